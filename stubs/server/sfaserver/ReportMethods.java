/*
 * Part of the server replacement (see SfaServer): the call-wise report, read from the submitted
 * daily activity calls (da_calls: empcode, date, cuscode, custype, action, pob, plus the request's
 * call row: CUST_NAME, CUST_TYP, EMP_N, DA_DATE, CUST_CODE, ACTION_TYPE, JOINT_CALL...).
 */
package sfaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.emp;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class ReportMethods {

    static void register(SfaServer srv) {
        // The day's calls the employee made or joined: who called, whom, individual (I) or joint (J).
        srv.json("getEmployeeWiseDailyActivityDetails", req -> {
            JsonObject me = emp(srv, s(req, "EMPCARDCODE"));
            if (me == null) {
                return fail("Employee not found");
            }
            String code = s(me, "empcode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : srv.rows("da_calls", eq("date", s(req, "DATE")))) {
                List<String> joint = new ArrayList<>();
                if (c.has("JOINT_CALL")) {
                    for (JsonElement j : c.getAsJsonArray("JOINT_CALL")) {
                        joint.add(s(j.getAsJsonObject(), "JOINT_EMP_N").toUpperCase());
                    }
                }
                if (!s(c, "empcode").equalsIgnoreCase(code) && !joint.contains(code.toUpperCase())) {
                    continue;
                }
                JsonObject caller = emp(srv, s(c, "empcode"));
                JsonObject cus = srv.first("customers", eq("cardcode", s(c, "cuscode")));
                JsonObject row = new JsonObject();
                row.addProperty("emp_N", s(caller, "empcode"));
                row.addProperty("emp_NAME", s(caller, "fullname"));
                row.addProperty("cust_CODE", s(c, "cuscode"));
                row.addProperty("cust_NAME", s(c, "CUST_NAME").isEmpty() ? s(cus, "name") : s(c, "CUST_NAME"));
                row.addProperty("call_STATUS", joint.isEmpty() ? "I" : "J");
                row.addProperty("cust_TYPE", s(c, "custype"));
                out.add(row);
            }
            return ok(out);
        });
    }
}
