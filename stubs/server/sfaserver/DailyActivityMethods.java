/*
 * Part of the server replacement (see SfaServer): daily activity. A day's calls are saved with
 * their joint calls, samples, expense lines and routes; the last meeting and visit count of a
 * customer, the expense of a day's routes, whether a past day is still open, and the app version.
 *
 * Tables: da_calls (one per call: the request's call row as sent - CUST_CODE, CUST_NAME, CUST_TYP,
 * EMP_N, DA_DATE, ACTION_TYPE, RMK_X, POB_VALUE, JOINT_CALL_RMK, SFA_UNIQUE_ID, JOINT_CALL[],
 * GIP[] - plus empcode, date, cuscode, cusname, custype, action (P/U), pob, remarks), expenses
 * (the day's expense lines per employee in ExpenseMethods' shape, with the day's tour plan route),
 * da_routes (CALL_WISE_SFC rows), the receipts in ExpenseMethods' expense_images/files; seed/dailyactivity.json:
 * da_allowances (expense lines per station type), da_open_dates (past days HO reopened per
 * employee), sfa_version. Samples given lower the employee's gpi_stock.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class DailyActivityMethods {

    static void register(SfaServer srv) {
        srv.json("saveDAForEmployee", req -> {
            JsonArray calls = req.has("DAILY_ACT_CUS_LIST") ? req.getAsJsonArray("DAILY_ACT_CUS_LIST") : new JsonArray();
            if (calls.isEmpty()) {
                return fail("No daily activity to save");
            }
            for (JsonElement e : calls) {
                JsonObject c = e.getAsJsonObject();
                if (MasterMethods.emp(srv, s(c, "EMP_N")) == null) {
                    return fail("Employee not found: " + s(c, "EMP_N"));
                }
                if (srv.first("customers", eq("cardcode", s(c, "CUST_CODE"))) == null) {
                    return fail("Customer not found: " + s(c, "CUST_CODE"));
                }
            }
            for (JsonElement e : calls) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String emp = MasterMethods.emp(srv, s(c, "EMP_N")).get("empcode").getAsString();
                srv.table("da_calls").remove(srv.first("da_calls", eq("SFA_UNIQUE_ID", s(c, "SFA_UNIQUE_ID"))));
                JsonObject cus = srv.first("customers", eq("cardcode", s(c, "CUST_CODE")));
                c.addProperty("empcode", emp);
                c.addProperty("date", s(c, "DA_DATE"));
                c.addProperty("cuscode", s(cus, "cardcode"));
                c.addProperty("cusname", s(cus, "name"));
                c.addProperty("custype", s(cus, "custype"));
                c.addProperty("action", s(c, "ACTION_TYPE").equalsIgnoreCase("U") ? "U" : "P");
                c.addProperty("pob", StartMethods.fmt(StartMethods.num(s(c, "POB_VALUE"))));
                c.addProperty("remarks", s(c, "RMK_X"));
                srv.table("da_calls").add(c);
                SyncMethods.submitted(srv, emp, s(c, "date"));
                if (c.has("GIP")) {
                    for (JsonElement g : c.getAsJsonArray("GIP")) {
                        JsonObject st = srv.first("gpi_stock", r -> s(r, "empcode").equalsIgnoreCase(emp)
                                && s(r, "ItemCode").equalsIgnoreCase(s(g.getAsJsonObject(), "ITEM_CODE")));
                        if (st != null) {
                            double left = StartMethods.num(s(st, "qty")) - StartMethods.num(s(g.getAsJsonObject(), "QTY"));
                            st.addProperty("qty", StartMethods.fmt(Math.max(0, left)));
                        }
                    }
                }
            }
            // expense lines go to the expenses table (ExpenseMethods' shape), replacing the day's earlier ones
            JsonArray lines = req.has("DAILY_ACT_EXPENCE") ? req.getAsJsonArray("DAILY_ACT_EXPENCE") : new JsonArray();
            for (JsonElement e : lines) {
                JsonObject x = e.getAsJsonObject();
                JsonObject emp = MasterMethods.emp(srv, s(x, "EMP_N"));
                String code = emp == null ? s(x, "EMP_N") : s(emp, "empcode");
                srv.table("expenses").asList().removeIf(r -> s(r.getAsJsonObject(), "empcode").equalsIgnoreCase(code)
                        && s(r.getAsJsonObject(), "date").equals(s(x, "EXP_DT")));
            }
            for (JsonElement e : lines) {
                JsonObject x = e.getAsJsonObject();
                JsonObject emp = MasterMethods.emp(srv, s(x, "EMP_N"));
                String code = emp == null ? s(x, "EMP_N") : s(emp, "empcode");
                JsonObject plan = srv.first("mtp", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "mtpdate").equals(s(x, "EXP_DT")));
                JsonObject row = ExpenseMethods.expenseRow(code, s(x, "EXP_DT"), x, s(x, "RMK_X"));
                for (String k : new String[]{"poolid", "fromhqid", "tohqid", "stationtypeid", "calltypeid"}) {
                    row.addProperty(k, s(plan, k));
                }
                srv.table("expenses").add(row);
            }
            if (req.has("CALL_WISE_SFC") && req.get("CALL_WISE_SFC").isJsonArray()) {
                req.getAsJsonArray("CALL_WISE_SFC").forEach(r -> srv.table("da_routes").add(r.deepCopy()));
            }
            // the day's receipts go where the day's expense detail reads them (ExpenseMethods)
            if (req.has("Image") && req.get("Image").isJsonArray() && req.getAsJsonArray("Image").size() > 0) {
                JsonObject first = req.getAsJsonArray("Image").get(0).getAsJsonObject();
                JsonObject emp = MasterMethods.emp(srv, s(first, "EmpNo"));
                ExpenseMethods.saveImages(srv, emp == null ? s(first, "EmpNo") : s(emp, "empcode"), s(first, "Date"), req.getAsJsonArray("Image"));
            }
            JsonObject out = ok(List.of());
            out.addProperty("errorMsg", "Daily activity saved");
            return out;
        });

        // Per customer asked: the visits in the range and the latest call (with its joint calls and samples).
        srv.json("getLastMettingDetailForEmployee", req -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray list = req.has("CUS_LIST") ? req.getAsJsonArray("CUS_LIST") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject q = e.getAsJsonObject();
                List<JsonObject> calls = srv.rows("da_calls", eq("cuscode", s(q, "CUST_CODE")));
                calls.sort(Comparator.comparing((JsonObject c) -> s(c, "date")));
                long visits = calls.stream().filter(c -> s(c, "date").compareTo(s(q, "FROM_DATE")) >= 0
                        && (s(q, "TO_DATE").isEmpty() || s(c, "date").compareTo(s(q, "TO_DATE")) <= 0)).count();
                JsonObject row = new JsonObject();
                row.addProperty("customercode", s(q, "CUST_CODE"));
                row.addProperty("totalvisit", String.valueOf(visits));
                JsonArray gpi = new JsonArray();
                JsonArray joint = new JsonArray();
                if (!calls.isEmpty()) {
                    JsonObject last = calls.get(calls.size() - 1);
                    String id = s(last, "SFA_UNIQUE_ID");
                    row.addProperty("sfauniqueid", id);
                    row.addProperty("dacode", id);
                    row.addProperty("dadate", s(last, "date"));
                    row.addProperty("employeenumber", s(last, "empcode"));
                    row.addProperty("actiontype", s(last, "action"));
                    row.addProperty("remarks", s(last, "remarks"));
                    row.addProperty("pobvalue", s(last, "pob"));
                    row.addProperty("jointcallremarks", s(last, "JOINT_CALL_RMK"));
                    for (JsonElement g : last.has("GIP") ? last.getAsJsonArray("GIP") : new JsonArray()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("dacode", id);
                        o.addProperty("dadate", s(last, "date"));
                        o.addProperty("itemcode", s(g.getAsJsonObject(), "ITEM_CODE"));
                        o.addProperty("itemname", s(g.getAsJsonObject(), "ITEM_NAME"));
                        o.addProperty("quantity", s(g.getAsJsonObject(), "QTY"));
                        gpi.add(o);
                    }
                    for (JsonElement j : last.has("JOINT_CALL") ? last.getAsJsonArray("JOINT_CALL") : new JsonArray()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("dacode", id);
                        o.addProperty("dadate", s(last, "date"));
                        o.addProperty("employeenumber", s(last, "empcode"));
                        o.addProperty("jointemployee", s(j.getAsJsonObject(), "JOINT_EMP_N"));
                        joint.add(o);
                    }
                }
                row.add("gpidetails", gpi);
                row.add("jointcalldetails", joint);
                out.add(row);
            }
            return ok(out);
        });

        // The day's expense lines per employee: the allowances of the farthest station type of their routes.
        srv.json("calculateExpenseWithJCEmployee", req -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray list = req.has("EXPENSE_LIST") ? req.getAsJsonArray("EXPENSE_LIST") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject x = e.getAsJsonObject();
                JsonObject emp = MasterMethods.emp(srv, s(x, "EMPCARDCODE"));
                if (emp == null) {
                    return fail("Employee not found: " + s(x, "EMPCARDCODE"));
                }
                int type = 1;
                for (JsonElement d : x.has("EXPENSE_DETAIL") ? x.getAsJsonArray("EXPENSE_DETAIL") : new JsonArray()) {
                    for (String end : new String[]{"FROM_HQ", "TO_HQ"}) {
                        type = Math.max(type, stationType(srv, emp, s(d.getAsJsonObject(), end)));
                    }
                }
                for (JsonObject a : srv.rows("da_allowances", eq("stationtype", String.valueOf(type)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("employeenumber", s(emp, "empcode"));
                    row.addProperty("date", s(x, "HD_DATE"));
                    row.addProperty("expensetypeid", s(a, "expensetypeid"));
                    row.addProperty("expensetypename", s(a, "expensetypename"));
                    row.addProperty("allowancerate", s(a, "rate"));
                    row.addProperty("limitedallowance", s(a, "rate"));
                    row.addProperty("isedit", s(a, "isedit"));
                    row.addProperty("distance", "0");
                    row.addProperty("unit", s(a, "unit"));
                    row.addProperty("daviation", "");
                    row.addProperty("remarks", "");
                    out.add(row);
                }
            }
            JsonObject res = ok(out);
            res.add("resultObject2", new JsonArray());
            return res;
        });

        // A day outside the sync window is open when it is not in the future, nothing was submitted
        // for it and HO reopened it (da_open_dates).
        srv.json("checkDailyAcitivityDateOpen", req -> {
            JsonObject emp = MasterMethods.emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            String date = s(req, "DA_DATE");
            boolean open = !LocalDate.parse(date).isAfter(srv.clock().toLocalDate())
                    && srv.first("da_calls", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date)) == null
                    && srv.first("da_open_dates", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date)) != null;
            JsonObject out = ok(List.of());
            out.addProperty("resultObj", open ? "Y" : "N");
            return out;
        });

        // The current app version travels as errorMsg.
        srv.json("getSFAVersion", req -> {
            JsonObject out = ok(List.of());
            out.addProperty("errorMsg", s(srv.first("sfa_version", r -> true), "version"));
            return out;
        });
    }

    /** 1 (HQ) for the employee's own HQ, its patches' own type, 3 (out-station) for another HQ's place. */
    static int stationType(SfaServer srv, JsonObject emp, String place) {
        JsonObject p = MasterMethods.patch(srv, place);
        if (p == null) {
            p = MasterMethods.patches(srv).stream().filter(g -> s(g, "City").equalsIgnoreCase(place.trim()))
                    .min(Comparator.comparing(g -> !s(g, "terrcode").equalsIgnoreCase(s(emp, "empterritory")))).orElse(null);
        }
        JsonObject t = p != null ? p : MasterMethods.territory(srv, place);
        if (t == null) {
            return 1;
        }
        if (!s(t, "terrcode").equalsIgnoreCase(s(emp, "empterritory"))) {
            return 3;
        }
        return p != null ? Integer.parseInt(s(p, "stationtype")) : 1;
    }
}
