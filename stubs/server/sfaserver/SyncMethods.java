/*
 * Part of the server replacement (see SfaServer): the employee's master-sync details, the sync
 * window of daily activity and the tour plan rows of that window.
 *
 * Tables: da_sync (seed/sync.json; per employee: totalsyncdays, zigzagflag and lastsyncdate, the
 * latest day of daily activity the employee submitted, "" before the first; saveDAForEmployee
 * moves it on); the tour plan rows come from MtpMethods' mtp table, the day's call-type change
 * requests from CallTypeMethods' call_type_changes.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class SyncMethods {

    static void register(SfaServer srv) {
        srv.json("getDailyActivitySyncDetailForEmp", req -> {
            JsonObject emp = MasterMethods.emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            JsonObject set = settings(srv, s(emp, "empcode"));
            LocalDate today = srv.clock().toLocalDate();
            String first = today.withDayOfMonth(1) + " 00:00:00";
            String last = today.withDayOfMonth(today.lengthOfMonth()) + " 00:00:00";
            JsonObject row = new JsonObject();
            row.addProperty("start_date", first);
            row.addProperty("end_date", last);
            row.addProperty("secondary_sales_start_date", first);
            row.addProperty("secondary_sales_end_date", last);
            row.addProperty("lastsyncdate", lastSyncDate(srv, s(emp, "empcode")));
            row.addProperty("totalsyncdays", s(set, "totalsyncdays"));
            row.addProperty("zigzagflag", s(set, "zigzagflag"));
            return ok(List.of(row));
        });
        // The tour plan rows of the sync window: totalsyncdays days from the day after the last
        // sync, or from today on a first sync (as the app's older request built it).
        srv.json("getEmployeeSyncDetailWithMTP", req -> {
            JsonObject emp = MasterMethods.emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            String lastSync = lastSyncDate(srv, code);
            LocalDate from = lastSync.isEmpty() ? srv.clock().toLocalDate() : LocalDate.parse(lastSync).plusDays(1);
            LocalDate to = from.plusDays(Long.parseLong(s(settings(srv, code), "totalsyncdays")) - 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : tourPlan(srv, code)) {
                LocalDate d = LocalDate.parse(s(r, "mtpdate"));
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    rows.add(r);
                }
            }
            if (rows.isEmpty()) {
                return fail("No tour plan from " + from + " to " + to);
            }
            JsonObject out = ok(rows);
            // the window's call-type change requests (CallTypeMethods); a pending one (P) is sent as applied (S)
            JsonArray changes = new JsonArray();
            for (JsonObject c : srv.rows("call_type_changes", eq("employeenumber", code))) {
                LocalDate d = LocalDate.parse(s(c, "mtpdate"));
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    JsonObject row = SfaServer.pick(c, "mtpdate", "existcalltype", "newcalltype", "employeenumber");
                    row.addProperty("status", s(c, "status").equals("P") ? "S" : s(c, "status"));
                    changes.add(row);
                }
            }
            out.add("resultObj", changes);
            out.add("resultObject1", new JsonArray());
            return out;
        });
    }

    /** The employee's sync settings; one day without zig-zag when none are stored. */
    static JsonObject settings(SfaServer srv, String empCode) {
        JsonObject set = srv.first("da_sync", eq("empcode", empCode));
        if (set == null) {
            set = new JsonObject();
            set.addProperty("totalsyncdays", "1");
            set.addProperty("zigzagflag", "N");
            set.addProperty("lastsyncdate", "");
        }
        return set;
    }

    /** The latest day of the employee's submitted daily activity, "" when none. */
    static String lastSyncDate(SfaServer srv, String empCode) {
        return s(settings(srv, empCode), "lastsyncdate");
    }

    /** Records a submitted day: the last sync date moves on to it when it is later. */
    static void submitted(SfaServer srv, String empCode, String date) {
        JsonObject set = srv.first("da_sync", eq("empcode", empCode));
        if (set == null) {
            set = settings(srv, empCode);
            set.addProperty("empcode", empCode);
            srv.table("da_sync").add(set);
        }
        if (date.compareTo(s(set, "lastsyncdate")) > 0) {
            set.addProperty("lastsyncdate", date);
        }
    }

    /** The employee's tour plan rows, one per day, in the keys of the sync reply (clsMtpForDate). */
    static List<JsonObject> tourPlan(SfaServer srv, String empCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : srv.rows("mtp", eq("empcode", empCode))) {
            JsonObject row = SfaServer.pick(m, "mtpdate", "poolid", "fromhqid", "tohqid", "calltypeid", "stationtypeid", "remarks");
            row.addProperty("employeenumber", empCode);
            row.addProperty("poolname", s(m, "poolid"));
            row.addProperty("fromhqname", s(m, "fromhqid"));
            row.addProperty("tohqname", s(m, "tohqid"));
            row.addProperty("calltypename", s(srv.first("call_types", eq("calltypeid", s(m, "calltypeid"))), "calltypename"));
            row.addProperty("stationtypename", s(srv.first("station_types", eq("stationtype_N", s(m, "stationtypeid"))), "stationtype_M"));
            out.add(row);
        }
        out.sort(java.util.Comparator.comparing(r -> s(r, "mtpdate")));
        return out;
    }
}
