/*
 * Part of the server replacement (see SfaServer): requests to change one planned day of the tour
 * plan (call type, station type, state, HQ, from and to) and their approval; an approved request
 * replaces that day's plan in the tour-plan table (mtp, see MtpMethods).
 *
 * Table (seed/calltype.json): call_type_changes: employeenumber, mtpdate (yyyy-MM-dd), status
 * (P pending, A approved, R rejected), existcalltype/newcalltype, oldstationtype/newstationtype,
 * oldfromhq/newfromhq, oldtohq/newtohq (patch names), oldpool/newpool (HQ names),
 * oldstate/newstate, entrydate, processdate.
 */
package sfaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.emp;
import static sfaserver.MasterMethods.patch;
import static sfaserver.MasterMethods.team;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class CallTypeMethods {

    /** Request fields to table keys. */
    static final String[][] KEYS = {{"EXIST_CALL_TYP", "existcalltype"}, {"NEW_CALL_TYP", "newcalltype"},
            {"OLD_STATIONTYPE_N", "oldstationtype"}, {"NEW_STATIONTYPE_N", "newstationtype"}, {"OLD_FROM_HQ", "oldfromhq"},
            {"NEW_FROM_HQ", "newfromhq"}, {"OLD_TO_HQ", "oldtohq"}, {"NEW_TO_HQ", "newtohq"}, {"OLD_POOL", "oldpool"},
            {"NEW_POOL", "newpool"}, {"OLD_STATE", "oldstate"}, {"NEW_STATE", "newstate"}};

    static void register(SfaServer srv) {
        srv.json("saveChangeCallTypeRequest", req -> {
            JsonObject emp = emp(srv, s(req, "EMP_N"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            String date = MtpMethods.date(s(req, "MTP_DT")).toString();
            if (MtpMethods.day(srv, code, date) == null) {
                return fail("No tour plan on " + date);
            }
            if (pending(srv, code, date) != null) {
                return fail("Change request is already pending for " + date);
            }
            for (String k : new String[]{"NEW_CALL_TYP", "NEW_STATIONTYPE_N", "NEW_FROM_HQ", "NEW_TO_HQ", "NEW_POOL", "NEW_STATE"}) {
                if (s(req, k).isBlank() || s(req, k).equals("-1")) {
                    return fail(k + " is required");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("employeenumber", code);
            row.addProperty("mtpdate", date);
            row.addProperty("status", "P");
            for (String[] k : KEYS) {
                row.addProperty(k[1], s(req, k[0]));
            }
            row.addProperty("entrydate", srv.today());
            row.addProperty("processdate", "");
            srv.table("call_type_changes").add(row);
            return MtpMethods.okMsg("Change request submitted successfully");
        });
        // The pending requests of everyone reporting to the employee, directly or not.
        srv.json("getMyTeamChangeCallTypeRecords", req -> {
            JsonObject mgr = emp(srv, s(req, "EMPCARDCODE"));
            if (mgr == null) {
                return fail("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : team(srv, mgr)) {
                for (JsonObject c : srv.rows("call_type_changes", r -> e != mgr && eq("employeenumber", s(e, "empcode")).test(r) && s(r, "status").equals("P"))) {
                    JsonObject row = SfaServer.pick(c, "employeenumber", "mtpdate", "oldfromhq", "newfromhq", "oldtohq", "newtohq",
                            "oldpool", "newpool", "oldstate", "newstate");
                    row.addProperty("employeename", s(e, "fullname"));
                    row.addProperty("oldcalltypenumber", s(c, "existcalltype"));
                    row.addProperty("oldcalltypename", callType(srv, s(c, "existcalltype")));
                    row.addProperty("newcalltypenumber", s(c, "newcalltype"));
                    row.addProperty("newcalltypename", callType(srv, s(c, "newcalltype")));
                    row.addProperty("oldstationtypenumber", s(c, "oldstationtype"));
                    row.addProperty("oldstationtypename", stationType(srv, s(c, "oldstationtype")));
                    row.addProperty("newstationtypenumber", s(c, "newstationtype"));
                    row.addProperty("newstationtypename", stationType(srv, s(c, "newstationtype")));
                    out.add(row);
                }
            }
            return ok(out);
        });
        // EMPCARDCODE is the requesting employee; an approval writes the new values into the day's plan.
        srv.json("updateMTPChangeCallTypeStatus", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            String status = s(req, "STATUS");
            if (emp == null) {
                return fail("Employee not found");
            }
            String date = MtpMethods.date(s(req, "DATE")).toString();
            JsonObject c = pending(srv, s(emp, "empcode"), date);
            if (c == null) {
                return fail("No pending change request on " + date);
            }
            if (!status.equals("A") && !status.equals("R")) {
                return fail("Invalid status");
            }
            c.addProperty("status", status);
            c.addProperty("processdate", srv.today());
            if (status.equals("R")) {
                return MtpMethods.okMsg("Change request rejected");
            }
            JsonObject plan = MtpMethods.day(srv, s(emp, "empcode"), date);
            String[][] set = {{"stateid", "newstate"}, {"poolid", "newpool"}, {"fromhqid", "newfromhq"}, {"tohqid", "newtohq"},
                    {"calltypeid", "newcalltype"}, {"stationtypeid", "newstationtype"}};
            for (String[] k : set) {
                plan.addProperty(k[0], s(c, k[1]));
            }
            plan.addProperty("tohqshortname", s(patch(srv, s(c, "newtohq")), "PShortName"));
            return MtpMethods.okMsg("Change request approved");
        });
    }

    static JsonObject pending(SfaServer srv, String empCode, String date) {
        return srv.first("call_type_changes", r -> eq("employeenumber", empCode).test(r) && eq("mtpdate", date).test(r) && s(r, "status").equals("P"));
    }

    static String callType(SfaServer srv, String id) {
        return s(srv.first("call_types", eq("calltypeid", id)), "calltypename");
    }

    static String stationType(SfaServer srv, String id) {
        return s(srv.first("station_types", eq("stationtype_N", id)), "stationtype_M");
    }
}
