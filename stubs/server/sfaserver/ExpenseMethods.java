/*
 * Part of the server replacement (see SfaServer): daily expenses and their monthly review and
 * approval. A day's expense lines are computed from its route (getSFCExpenseDetails), saved for a
 * day without daily activity (saveExpenseMtpDetails) or with it (the daily-activity save writes the
 * same tables), read and edited per day, totalled per day and per month, and a month is submitted
 * (S), then approved (A) or rejected (R) by a manager above the employee.
 *
 * Tables (seed/expense.json):
 *   expenses        one line per employee, day and expense type: empcode, date (yyyy-MM-dd),
 *                   expensetypeid, expensetypename, allowancerate (the amount), limitedallowance,
 *                   distance, isedit (Y/N), remarks (the day's remark), and the day's route when
 *                   known: poolid, fromhqid, tohqid, stationtypeid, calltypeid
 *   expense_images  receipt images of a day: empcode, date, imageName, imageRemarks, file (a row
 *                   of "files", served by SfaServer at /files/<name>)
 *   expense_months  status of an employee's month: empcode, month (MM), year (yyyy), status
 *                   (S submitted, A approved, R rejected; no row = open), remarks, approver
 *   expense_types   expensetypeid, expensetypename, isedit, limit (editable types), rate (per km
 *                   for travel)
 *   da_rates        daily allowance: stationtypeid, calltypeid ("" = any call type), rate
 *   distances       km between two places (patch or HQ names, either direction): from, to, km
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static sfaserver.MasterMethods.emp;
import static sfaserver.MasterMethods.team;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class ExpenseMethods {

    static final String DA = "1", TA = "2";

    static void register(SfaServer srv) {
        srv.json("getDailyExpenseForDate_new", req -> {
            String code = s(req, "EMPCARDCODE"), date = s(req, "DATE");
            List<JsonObject> lines = srv.rows("expenses", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date));
            if (lines.isEmpty()) {
                return fail("No expense found for " + date);
            }
            String status = monthStatus(srv, code, date);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : lines) {
                out.add(line(l, code, date, status));
            }
            JsonObject reply = ok(out);
            JsonArray images = new JsonArray();
            for (JsonObject i : srv.rows("expense_images", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date))) {
                JsonObject row = SfaServer.pick(i, "imageName", "imageRemarks", "date");
                row.addProperty("empNo", code);
                row.addProperty("image", srv.fileUrl(s(i, "file")));
                images.add(row);
            }
            reply.add("resultObject2", images);
            return reply;
        });

        // The lines of a day from its route: daily allowance by station and call type, travel by
        // the km between from and to, and the editable types up to their limits.
        srv.json("getSFCExpenseDetails", req -> {
            JsonObject emp = emp(srv, s(req, "employeenumber"));
            if (emp == null) {
                return fail("Employee not found");
            }
            if (s(req, "HQ").isBlank() || s(req, "From").isBlank() || s(req, "TO").isBlank()) {
                return fail("Please add HQ, source and destination in MTP");
            }
            JsonObject rate = daRate(srv, s(req, "StationType"), s(req, "CallType"));
            if (rate == null) {
                return fail("No allowance for station type " + s(req, "StationType") + " and call type " + s(req, "CallType"));
            }
            String date = s(req, "Date");
            BigDecimal km = km(srv, s(req, "From"), s(req, "TO"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : srv.rows("expense_types", r -> true)) {
                String id = s(t, "expensetypeid");
                BigDecimal amount = id.equals(DA) ? new BigDecimal(s(rate, "rate"))
                        : id.equals(TA) ? km.multiply(new BigDecimal(s(t, "rate"))) : BigDecimal.ZERO;
                JsonObject l = new JsonObject();
                l.addProperty("expensetypeid", id);
                l.addProperty("expensetypename", s(t, "expensetypename"));
                l.addProperty("allowancerate", num(amount));
                l.addProperty("limitedallowance", s(t, "isedit").equals("Y") ? s(t, "limit") : num(amount));
                l.addProperty("distance", id.equals(TA) ? num(km) : "0");
                l.addProperty("isedit", s(t, "isedit"));
                l.addProperty("remarks", "");
                out.add(line(l, s(emp, "empcode"), date, monthStatus(srv, s(emp, "empcode"), date)));
            }
            return ok(out);
        });

        // A new day's expense for a date without daily activity, with the day's route.
        srv.json("saveExpenseMtpDetails", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            String date = s(req, "DATE");
            JsonArray lines = req.has("EXPENSE_DETAIL") ? req.getAsJsonArray("EXPENSE_DETAIL") : new JsonArray();
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            if (lines.isEmpty()) {
                return fail("No expense to save");
            }
            if (srv.first("expenses", r -> s(r, "empcode").equals(code) && s(r, "date").equals(date)) != null) {
                return fail("Expense for " + date + " already exists");
            }
            String refused = closed(srv, code, date);
            if (refused == null) {
                refused = overLimit(lines, null);
            }
            if (refused != null) {
                return fail(refused);
            }
            for (JsonElement e : lines) {
                JsonObject row = expenseRow(code, date, e.getAsJsonObject(), s(req, "REMARKS"));
                for (String k : new String[]{"POOLID", "FROMHQID", "TOHQID", "STATIONTYPEID", "CALLTYPEID"}) {
                    row.addProperty(k.toLowerCase(), s(req, k));
                }
                srv.table("expenses").add(row);
            }
            return done("Expense saved successfully");
        });

        // Edits of a saved day: amounts of the editable lines, the remark, and the day's images
        // replaced by the ones sent.
        srv.json("updateDailyActivityExpenseDetail", req -> {
            JsonArray lines = req.has("EXPENSE_DETAIL") ? req.getAsJsonArray("EXPENSE_DETAIL") : new JsonArray();
            if (lines.isEmpty()) {
                return fail("No expense to update");
            }
            JsonObject first = lines.get(0).getAsJsonObject();
            String code = s(first, "EMP_N"), date = s(first, "EXP_DT");
            List<JsonObject> rows = srv.rows("expenses", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date));
            if (rows.isEmpty()) {
                return fail("No expense found for " + date);
            }
            String refused = closed(srv, code, date);
            if (refused == null) {
                refused = overLimit(lines, rows);
            }
            if (refused != null) {
                return fail(refused);
            }
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                for (JsonObject r : rows) {
                    if (s(r, "expensetypeid").equals(s(l, "EXP_TYP_ID"))) {
                        if (s(r, "isedit").equalsIgnoreCase("Y")) {
                            r.addProperty("allowancerate", s(l, "EXP_AMT"));
                        }
                        r.addProperty("remarks", s(l, "RMK_X"));
                    }
                }
            }
            if (req.has("Image")) {
                saveImages(srv, code, date, req.getAsJsonArray("Image"));
            }
            return done("Expense updated successfully");
        });

        // Every day of the range with its total ("" without expense) and its month's status.
        srv.json("getEmployeeTotalExpenseForDayBetweenDates", req -> {
            String code = s(req, "EMPCARDCODE");
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d = LocalDate.parse(s(req, "FROM_DATE")); !d.isAfter(LocalDate.parse(s(req, "TO_DATE"))); d = d.plusDays(1)) {
                String date = d.toString();
                List<JsonObject> lines = srv.rows("expenses", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "date").equals(date));
                JsonObject row = new JsonObject();
                row.addProperty("date", date);
                row.addProperty("totalexpense", lines.isEmpty() ? "" : num(sum(lines)));
                row.addProperty("status", monthStatus(srv, code, date));
                out.add(row);
            }
            return ok(out);
        });

        // The range's total per expense type.
        srv.json("getEmployeeTotalExpenseForMonth", req -> {
            String code = s(req, "EMPCARDCODE"), from = s(req, "FROM_DATE"), to = s(req, "TO_DATE");
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            for (JsonObject r : srv.rows("expenses", r -> s(r, "empcode").equalsIgnoreCase(code)
                    && s(r, "date").compareTo(from) >= 0 && s(r, "date").compareTo(to) <= 0)) {
                byType.computeIfAbsent(s(r, "expensetypeid"), k -> new ArrayList<>()).add(r);
            }
            if (byType.isEmpty()) {
                return fail("No expense found for this month");
            }
            List<JsonObject> out = new ArrayList<>();
            byType.forEach((id, lines) -> {
                JsonObject row = new JsonObject();
                row.addProperty("expensetypeid", id);
                row.addProperty("expensetypename", s(lines.get(0), "expensetypename"));
                row.addProperty("totalamount", num(sum(lines)));
                out.add(row);
            });
            return ok(out);
        });

        // S by the employee for an open or rejected month with expense; A or R by a manager above
        // each employee (EMP_N may list several, comma-separated) for a submitted month.
        srv.json("updateDAExpenseStatus", req -> {
            String status = s(req, "STATUS").toUpperCase(), mth = s(req, "MTH"), yr = s(req, "YR");
            List<JsonObject> emps = new ArrayList<>();
            for (String c : s(req, "EMP_N").split(",")) {
                if (!c.isBlank()) {
                    JsonObject e = emp(srv, c.trim());
                    if (e == null) {
                        return fail("Employee " + c.trim() + " not found");
                    }
                    emps.add(e);
                }
            }
            if (emps.isEmpty()) {
                return fail("Please select an employee");
            }
            JsonObject approver = emp(srv, s(req, "APPROVER_N"));
            for (JsonObject e : emps) {
                String code = s(e, "empcode"), now = status(srv, code, mth, yr);
                String month = mth + "-" + yr;
                if (status.equals("S")) {
                    if (now.equals("S") || now.equals("A")) {
                        return fail("Expense of " + month + " is already submitted");
                    }
                    if (srv.first("expenses", r -> s(r, "empcode").equals(code) && s(r, "date").startsWith(yr + "-" + mth)) == null) {
                        return fail("No expense to submit for " + month);
                    }
                } else if (status.equals("A") || status.equals("R")) {
                    if (approver == null || approver == e || !team(srv, approver).contains(e)) {
                        return fail("You can't approve the expense of " + code);
                    }
                    if (!now.equals("S")) {
                        return fail("Expense of " + code + " for " + month + " is not submitted");
                    }
                    if (status.equals("R") && s(req, "RMK_X").isBlank()) {
                        return fail("Please enter remarks");
                    }
                } else {
                    return fail("Unknown status " + status);
                }
            }
            for (JsonObject e : emps) {
                String code = s(e, "empcode");
                JsonObject row = srv.first("expense_months", r -> s(r, "empcode").equals(code) && s(r, "month").equals(mth) && s(r, "year").equals(yr));
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("empcode", code);
                    row.addProperty("month", mth);
                    row.addProperty("year", yr);
                    srv.table("expense_months").add(row);
                }
                row.addProperty("status", status);
                row.addProperty("remarks", s(req, "RMK_X"));
                row.addProperty("approver", s(req, "APPROVER_N"));
            }
            return done(status.equals("S") ? "Monthly expense submitted successfully"
                    : status.equals("A") ? "Monthly expense approved successfully" : "Monthly expense rejected successfully");
        });

        // The team's months (not the manager's own) in the asked status, with their totals.
        srv.json("getDAMyTeamRecords", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String mth = s(req, "MTH"), yr = s(req, "YR");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : team(srv, emp)) {
                String code = s(e, "empcode");
                if (e != emp && status(srv, code, mth, yr).equalsIgnoreCase(s(req, "STATUS"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("employeecode", code);
                    row.addProperty("employeename", s(e, "fullname"));
                    row.addProperty("month", mth);
                    row.addProperty("year", yr);
                    row.addProperty("totalamount", num(sum(srv.rows("expenses", r -> s(r, "empcode").equals(code) && s(r, "date").startsWith(yr + "-" + mth)))));
                    out.add(row);
                }
            }
            return ok(out);
        });
    }

    /** A line as the app reads it (clsCalculateDaExpenseRes); unit carries the month's status. */
    static JsonObject line(JsonObject l, String code, String date, String status) {
        JsonObject o = SfaServer.pick(l, "expensetypeid", "expensetypename", "allowancerate", "limitedallowance", "distance", "isedit", "remarks");
        o.addProperty("daviation", "");
        o.addProperty("unit", status);
        o.addProperty("employeenumber", code);
        o.addProperty("date", date);
        return o;
    }

    static String status(SfaServer srv, String code, String mth, String yr) {
        return s(srv.first("expense_months", r -> s(r, "empcode").equalsIgnoreCase(code) && s(r, "month").equals(mth) && s(r, "year").equals(yr)), "status");
    }

    static String monthStatus(SfaServer srv, String code, String date) {
        return date.length() < 7 ? "" : status(srv, code, date.substring(5, 7), date.substring(0, 4));
    }

    /** Why a day of a submitted or approved month can't change, or null. */
    static String closed(SfaServer srv, String code, String date) {
        String st = monthStatus(srv, code, date);
        return st.equals("S") || st.equals("A") ? "Expense of this month is already submitted" : null;
    }

    /** Why an editable line's amount is refused (over its limit), or null. */
    static String overLimit(JsonArray lines, List<JsonObject> rows) {
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            String limit = s(l, "EXP_LMT");
            if (rows != null) {
                limit = rows.stream().filter(r -> s(r, "expensetypeid").equals(s(l, "EXP_TYP_ID"))).map(r -> s(r, "limitedallowance")).findFirst().orElse(limit);
            }
            if (s(l, "IS_EDIT").equalsIgnoreCase("Y") && !limit.isBlank() && new BigDecimal(amount(l)).compareTo(new BigDecimal(limit)) > 0) {
                return s(l, "EXP_TYP_NAME") + " is over its limit of " + limit;
            }
        }
        return null;
    }

    static String amount(JsonObject l) {
        return s(l, "EXP_AMT").isBlank() ? "0" : s(l, "EXP_AMT");
    }

    static void saveImages(SfaServer srv, String code, String date, JsonArray images) {
        srv.table("expense_images").asList().removeIf(i -> s(i.getAsJsonObject(), "empcode").equalsIgnoreCase(code) && s(i.getAsJsonObject(), "date").equals(date));
        for (JsonElement e : images) {
            JsonObject i = e.getAsJsonObject();
            String file = s(i, "ImageName") + ".png";
            srv.table("files").asList().removeIf(f -> s(f.getAsJsonObject(), "name").equals(file));
            JsonObject f = new JsonObject();
            f.addProperty("name", file);
            f.addProperty("base64", s(i, "image"));
            srv.table("files").add(f);
            JsonObject row = new JsonObject();
            row.addProperty("empcode", code);
            row.addProperty("date", date);
            row.addProperty("imageName", s(i, "ImageName"));
            row.addProperty("imageRemarks", s(i, "ImageRemarks"));
            row.addProperty("file", file);
            srv.table("expense_images").add(row);
        }
    }

    static JsonObject daRate(SfaServer srv, String station, String call) {
        JsonObject r = srv.first("da_rates", x -> s(x, "stationtypeid").equals(station) && s(x, "calltypeid").equals(call));
        return r != null ? r : srv.first("da_rates", x -> s(x, "stationtypeid").equals(station) && s(x, "calltypeid").isEmpty());
    }

    static BigDecimal km(SfaServer srv, String from, String to) {
        JsonObject d = srv.first("distances", r -> (s(r, "from").equalsIgnoreCase(from) && s(r, "to").equalsIgnoreCase(to))
                || (s(r, "from").equalsIgnoreCase(to) && s(r, "to").equalsIgnoreCase(from)));
        return d == null ? BigDecimal.ZERO : new BigDecimal(s(d, "km"));
    }

    static BigDecimal sum(List<JsonObject> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject l : lines) {
            String a = s(l, "allowancerate");
            t = t.add(a.isBlank() ? BigDecimal.ZERO : new BigDecimal(a));
        }
        return t;
    }

    static String num(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    static JsonObject done(String msg) {
        JsonObject o = ok(List.of());
        o.addProperty("errorMsg", msg);
        return o;
    }

    /** A stored expense line from a sent one (EXPENSE_DETAIL's keys), without its route. */
    static JsonObject expenseRow(String code, String date, JsonObject l, String remarks) {
        JsonObject row = new JsonObject();
        row.addProperty("empcode", code);
        row.addProperty("date", date);
        row.addProperty("expensetypeid", s(l, "EXP_TYP_ID"));
        row.addProperty("expensetypename", s(l, "EXP_TYP_NAME"));
        row.addProperty("allowancerate", s(l, "EXP_AMT"));
        row.addProperty("limitedallowance", s(l, "EXP_LMT"));
        row.addProperty("distance", s(l, "DISTANCE"));
        row.addProperty("isedit", s(l, "IS_EDIT"));
        row.addProperty("remarks", remarks);
        return row;
    }
}
