/*
 * Part of the server replacement (see SfaServer): leave balances, leave applications and their
 * approval by the employee's managers.
 *
 * Tables (seed/leave.json): leave_types (lv_N number, lv_C code, lv_M name, maintain "T" when a
 * balance is kept), leave_balances (empcode, lv_N, balance), leave_applications (one row per
 * application in the keys of the team list; status P pending, A approved, R rejected).
 */
package sfaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.emp;
import static sfaserver.MasterMethods.team;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;
import static sfaserver.StartMethods.fmt;
import static sfaserver.StartMethods.num;

class LeaveMethods {

    static void register(SfaServer srv) {
        srv.json("getEmployeeLeaveBalanceRecords", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : srv.rows("leave_types", r -> true)) {
                JsonObject row = SfaServer.pick(t, "lv_N", "lv_C", "lv_M", "maintain");
                row.addProperty("lv_BAL", fmt(left(srv, s(emp, "empcode"), s(t, "lv_N"))));
                out.add(row);
            }
            return ok(out);
        });
        srv.json("createLeaveApplication", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            JsonObject type = srv.first("leave_types", eq("lv_N", s(req, "LEAVE_N")));
            if (emp == null) {
                return fail("Employee not found");
            }
            if (type == null) {
                return fail("Please select Leave Type");
            }
            LocalDate from, to;
            try {
                from = LocalDate.parse(s(req, "START_DT"));
                to = LocalDate.parse(s(req, "END_DT"));
            } catch (Exception e) {
                return fail("Invalid leave dates");
            }
            double days = num(s(req, "TOTAL_DAYS"));
            if (to.isBefore(from) || days <= 0) {
                return fail("Invalid leave dates");
            }
            if (s(type, "maintain").equals("T") && left(srv, s(emp, "empcode"), s(type, "lv_N")) < days) {
                return fail("Leave balance is not sufficient");
            }
            int next = 1;
            for (JsonObject a : srv.rows("leave_applications", r -> true)) {
                next = Math.max(next, (int) num(s(a, "leaveapplicationnumber")) + 1);
            }
            JsonObject app = new JsonObject();
            app.addProperty("leaveapplicationnumber", String.valueOf(next));
            app.addProperty("employeenumber", s(emp, "empcode"));
            app.addProperty("leavenumber", s(type, "lv_N"));
            app.addProperty("startdate", from.toString());
            app.addProperty("enddate", to.toString());
            app.addProperty("hlfst", s(req, "HLFST_I"));
            app.addProperty("hlfrs", s(req, "HLFRS_I"));
            app.addProperty("leavecount", s(req, "TOTAL_DAYS"));
            app.addProperty("reason", s(req, "REASON"));
            app.addProperty("status", "P");
            app.addProperty("leaveentrydate", srv.today());
            app.addProperty("leaveprocessdate", "");
            srv.table("leave_applications").add(app);
            return okMsg("Leave application submitted successfully");
        });
        // The pending applications of everyone reporting to the employee, directly or not.
        srv.json("getMyTeamLeaveApplicationDetail", req -> {
            JsonObject mgr = emp(srv, s(req, "EMPCARDCODE"));
            if (mgr == null) {
                return fail("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : team(srv, mgr)) {
                if (e == mgr) {
                    continue;
                }
                for (JsonObject a : srv.rows("leave_applications", r -> eq("employeenumber", s(e, "empcode")).test(r) && s(r, "status").equals("P"))) {
                    JsonObject row = a.deepCopy();
                    row.addProperty("employeename", s(e, "fullname"));
                    row.addProperty("leavename", s(srv.first("leave_types", eq("lv_N", s(a, "leavenumber"))), "lv_M"));
                    out.add(row);
                }
            }
            return ok(out);
        });
        // Every listed application must be pending and of someone below the approver; an approval
        // takes its days off a kept balance.
        srv.json("approveRejectLeaveApplication", req -> {
            List<JsonObject[]> todo = new ArrayList<>();
            for (JsonElement el : req.has("LEAVE_APPROVE_REJECT_DTL") ? req.getAsJsonArray("LEAVE_APPROVE_REJECT_DTL") : new com.google.gson.JsonArray()) {
                JsonObject d = el.getAsJsonObject();
                JsonObject mgr = emp(srv, s(d, "EMPCARDCODE"));
                JsonObject app = srv.first("leave_applications", r -> eq("leaveapplicationnumber", s(d, "LEAVE_APP_N")).test(r)
                        && eq("employeenumber", s(d, "EMP_N")).test(r));
                if (mgr == null || app == null || !s(app, "status").equals("P")) {
                    return fail("Leave application " + s(d, "LEAVE_APP_N") + " is not pending");
                }
                if (team(srv, mgr).stream().skip(1).noneMatch(e -> s(e, "empcode").equalsIgnoreCase(s(app, "employeenumber")))) {
                    return fail("Not authorised to approve leave of " + s(app, "employeenumber"));
                }
                if (!s(d, "STATUS").equals("A") && !s(d, "STATUS").equals("R")) {
                    return fail("Invalid status");
                }
                todo.add(new JsonObject[]{app, d});
            }
            if (todo.isEmpty()) {
                return fail("Please select any employee");
            }
            for (JsonObject[] t : todo) {
                JsonObject app = t[0];
                app.addProperty("status", s(t[1], "STATUS"));
                app.addProperty("leaveprocessdate", srv.today());
                app.addProperty("approvedby", s(t[1], "EMPCARDCODE"));
                JsonObject type = srv.first("leave_types", eq("lv_N", s(app, "leavenumber")));
                if (s(t[1], "STATUS").equals("A") && s(type, "maintain").equals("T")) {
                    JsonObject bal = balance(srv, s(app, "employeenumber"), s(app, "leavenumber"));
                    bal.addProperty("balance", fmt(num(s(bal, "balance")) - num(s(app, "leavecount"))));
                }
            }
            return okMsg(s(todo.get(0)[1], "STATUS").equals("A") ? "Leave approved successfully" : "Leave rejected successfully");
        });
    }

    /** The days left of a leave type, 0 without a balance row. */
    static double left(SfaServer srv, String empCode, String leaveN) {
        return num(s(srv.first("leave_balances", r -> eq("empcode", empCode).test(r) && eq("lv_N", leaveN).test(r)), "balance"));
    }

    /** The employee's balance row of a leave type, added at 0 when missing. */
    static JsonObject balance(SfaServer srv, String empCode, String leaveN) {
        JsonObject b = srv.first("leave_balances", r -> eq("empcode", empCode).test(r) && eq("lv_N", leaveN).test(r));
        if (b == null) {
            b = new JsonObject();
            b.addProperty("empcode", empCode);
            b.addProperty("lv_N", leaveN);
            b.addProperty("balance", "0");
            srv.table("leave_balances").add(b);
        }
        return b;
    }

    static JsonObject okMsg(String msg) {
        JsonObject o = ok(List.of());
        o.addProperty("errorMsg", msg);
        return o;
    }
}
