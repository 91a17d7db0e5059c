/*
 * Part of the server replacement (see SfaServer): log-in, server clock, menu grant, device
 * registration and the home dashboard.
 */
package sfaserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class StartMethods {

    static void register(SfaServer srv) {
        srv.json("validateAppLogin", req -> {
            JsonObject emp = srv.first("employees", eq("empcode", s(req, "USERNAME")));
            if (emp == null || !s(emp, "password").equals(s(req, "PASSWORD"))) {
                return fail("Invalid employee code or password");
            }
            if (!s(emp, "empstatus").equals("A")) {
                return fail("Employee is not active");
            }
            JsonObject row = emp.deepCopy();
            row.remove("password");
            return ok(List.of(row));
        });
        srv.json("getServerDateTime", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("sysdatetime", srv.clock().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return ok(List.of(row));
        });
        srv.json("getMenuAuthorizationListForEmployee", req -> {
            JsonObject emp = srv.first("employees", eq("empcode", s(req, "EMPCARDCODE")));
            if (emp == null) {
                return fail("Employee not found");
            }
            return ok(srv.rows("menu_grants", eq("empgroupid", s(emp, "empgroupid"))).stream()
                    .map(g -> SfaServer.pick(g, "menuname", "menudisplayname")).toList());
        });
        srv.json("saveUserDeviceDetail", req -> {
            if (srv.first("employees", eq("empcode", s(req, "EMP_N"))) == null) {
                return fail("Employee not found");
            }
            srv.table("devices").remove(srv.first("devices", eq("EMP_N", s(req, "EMP_N"))));
            srv.table("devices").add(req);
            return ok(List.of());
        });
        srv.json("fetchSfaDashboardData", req -> dashboard(srv, s(req, "EMPCARDCODE")));
    }

    /**
     * The month's figures of the employee whose HQ code is given: sales from sales_figures, calls
     * and POB from the submitted daily activity (da_calls), the customers of the HQ as the plan.
     */
    static JsonObject dashboard(SfaServer srv, String hqCode) {
        JsonObject emp = srv.first("employees", eq("emp_CODE_FOR_HQ", hqCode));
        if (emp == null) {
            return fail("Employee not found");
        }
        String empCode = s(emp, "empcode");
        String month = srv.today().substring(0, 7);
        JsonObject out = SfaServer.pick(srv.first("sales_figures", eq("empcode", empCode)),
                "target_value", "achivement", "out_standing", "collection_value");
        List<JsonObject> calls = srv.rows("da_calls", r -> s(r, "empcode").equalsIgnoreCase(empCode) && s(r, "date").startsWith(month));
        double pob = 0;
        for (JsonObject c : calls) {
            pob += num(s(c, "pob"));
        }
        out.addProperty("pob_value", fmt(pob));
        double secondary = 0;
        for (JsonObject r : srv.rows("secondary_sales", r -> s(r, "empcode").equalsIgnoreCase(empCode) && s(r, "date").startsWith(month))) {
            secondary += num(s(r, "amount"));
        }
        out.addProperty("secondary_sale_value", fmt(secondary));
        for (String type : new String[]{"Doctor", "Chemist", "Stockiest"}) {
            String key = type.toLowerCase();
            int plan = srv.rows("customers", r -> s(r, "hqcode").equalsIgnoreCase(hqCode) && s(r, "custype").equals(type)).size();
            Set<String> achieved = new HashSet<>();
            Set<String> days = new HashSet<>();
            int unplanned = 0;
            for (JsonObject c : calls) {
                if (!s(c, "custype").equals(type)) {
                    continue;
                }
                days.add(s(c, "date"));
                if (s(c, "action").equals("P")) {
                    achieved.add(s(c, "cuscode"));
                } else {
                    unplanned++;
                }
            }
            out.addProperty("plancall" + key, String.valueOf(plan));
            out.addProperty("achivecall" + key, String.valueOf(achieved.size()));
            out.addProperty("unplancall" + key, String.valueOf(unplanned));
            out.addProperty("misscall" + key, String.valueOf(Math.max(0, plan - achieved.size())));
            out.addProperty("averagecalls" + key, days.isEmpty() ? "0" : String.format("%.1f", (achieved.size() + unplanned) / (double) days.size()));
        }
        return ok(List.of(out));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }
}
