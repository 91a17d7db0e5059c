/*
 * Part of the server replacement (see SfaServer): the monthly tour plan (MTP): a month's calendar,
 * one day's plan, saving a day, the month's status (submit, approve, reject), the approval status
 * and the team's submitted months.
 *
 * Tables (seed/mtp.json):
 *  - mtp: one planned day: empcode, mtpdate (yyyy-MM-dd), stateid (state name), poolid (HQ name,
 *    U_HQ), fromhqid and tohqid (patch names), tohqshortname (the destination's short name),
 *    calltypeid, stationtypeid, remarks.
 *  - mtp_months: a month's header: empcode, year, month ("MM"), status (O open, S submitted,
 *    A approved, R rejected), apprv_no, apprv_date, mody_no, mody_date, remarks (the approver's).
 *  - mtp_day_status: days off: empcode ("" for everyone), date, status (H holiday, L leave);
 *    Sundays are week-offs (WO).
 * Dates are taken as yyyy-MM-dd or dd-MM-yyyy (the approver's save sends the latter).
 */
package sfaserver;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.emp;
import static sfaserver.MasterMethods.patch;
import static sfaserver.MasterMethods.team;
import static sfaserver.MasterMethods.territory;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class MtpMethods {

    static final String[] DAY_KEYS = {"mtpdate", "stateid", "poolid", "fromhqid", "tohqid", "tohqshortname", "calltypeid", "stationtypeid", "remarks"};

    static void register(SfaServer srv) {
        // Every day of the range, planned or not: its plan, its day status and the month's status.
        srv.json("getMtpRecordsForMonth", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d = date(s(req, "FROMDATE")); !d.isAfter(date(s(req, "TODATE"))); d = d.plusDays(1)) {
                String day = d.toString();
                JsonObject plan = day(srv, code, day);
                JsonObject row = SfaServer.pick(plan, DAY_KEYS);
                row.addProperty("mtpdate", day);
                row.addProperty("mtpstatus", dayStatus(srv, code, d));
                row.addProperty("mtpheaderstatus", s(month(srv, code, day), "status"));
                out.add(row);
            }
            return ok(out);
        });
        // One planned day with its month's status; no row when the day is not planned.
        srv.json("getMtpSyncRecordForDate", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            LocalDate d = date(s(req, "DATE"));
            JsonObject plan = day(srv, code, d.toString());
            if (plan == null) {
                return ok(List.of());
            }
            JsonObject row = SfaServer.pick(plan, DAY_KEYS);
            row.addProperty("status", s(month(srv, code, d.toString()), "status"));
            row.addProperty("mtpstatus", dayStatus(srv, code, d));
            return ok(List.of(row));
        });
        srv.json("saveMtpRecord", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            LocalDate d = LocalDate.parse(s(req, "DATE"));
            String day = d.toString();
            JsonObject month = month(srv, code, day);
            // A submitted month is still changed by its approver; an approved one is closed.
            if (s(month, "status").equals("A")) {
                return fail("MTP of this month is already approved");
            }
            if (dayStatus(srv, code, d).equals("L")) {
                return fail("Leave is already exist on " + day);
            }
            for (String k : new String[]{"POOLID", "FROMHQID", "TOHQID", "CALLTYPEID", "STATIONTYPEID"}) {
                if (s(req, k).isBlank() || s(req, k).equals("-1")) {
                    return fail(k + " is required");
                }
            }
            JsonObject plan = day(srv, code, day);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("empcode", code);
                plan.addProperty("mtpdate", day);
                srv.table("mtp").add(plan);
            }
            String[][] keys = {{"STATE", "stateid"}, {"POOLID", "poolid"}, {"FROMHQID", "fromhqid"}, {"TOHQID", "tohqid"},
                    {"CALLTYPEID", "calltypeid"}, {"STATIONTYPEID", "stationtypeid"}, {"REMARKS", "remarks"}};
            for (String[] k : keys) {
                if (req.has(k[0])) {
                    plan.addProperty(k[1], s(req, k[0]));
                }
            }
            // The destination's short name: sent, or that of the patch (or HQ, as the approver sends) named.
            JsonObject to = patch(srv, s(req, "TOHQID"));
            String shortName = !s(req, "SHRT_TO_HQ").isBlank() ? s(req, "SHRT_TO_HQ")
                    : to != null ? s(to, "PShortName") : s(territory(srv, s(req, "TOHQID")), "U_ShortName");
            plan.addProperty("tohqshortname", shortName);
            if (month == null) {
                month = new JsonObject();
                month.addProperty("empcode", code);
                month.addProperty("year", day.substring(0, 4));
                month.addProperty("month", day.substring(5, 7));
                month.addProperty("status", "O");
                srv.table("mtp_months").add(month);
            }
            return okMsg("MTP saved successfully");
        });
        // S: the employee submits an open or rejected month; A/R: the approver decides a submitted one.
        srv.json("updateMTPStatus", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            String code = s(emp, "empcode");
            String status = s(req, "STATUS").toUpperCase();
            String day = s(req, "YEAR") + "-" + pad(s(req, "MONTH")) + "-01";
            JsonObject month = month(srv, code, day);
            String now = month == null ? "" : s(month, "status");
            switch (status) {
                case "S":
                    if (month == null || srv.rows("mtp", r -> s(r, "empcode").equals(code) && s(r, "mtpdate").startsWith(day.substring(0, 8))).isEmpty()) {
                        return fail("No MTP planned for this month");
                    }
                    if (now.equals("S") || now.equals("A")) {
                        return fail("MTP of this month is already " + statusName(now).toLowerCase());
                    }
                    month.addProperty("mody_no", s(req, "MODY_NO"));
                    month.addProperty("mody_date", srv.today());
                    break;
                case "A":
                case "R":
                    if (!now.equals("S")) {
                        return fail("MTP of this month is not submitted");
                    }
                    if (status.equals("R") && s(req, "REMARKS").isBlank()) {
                        return fail("Remarks are required to reject");
                    }
                    month.addProperty("apprv_no", s(req, "APPRV_NO"));
                    month.addProperty("apprv_date", srv.today());
                    month.addProperty("remarks", s(req, "REMARKS"));
                    break;
                default:
                    return fail("Invalid status " + status);
            }
            month.addProperty("status", status);
            return okMsg("MTP " + statusName(status).toLowerCase() + " successfully");
        });
        srv.json("getMTPApprovalStatus", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            JsonObject month = month(srv, s(emp, "empcode"), s(req, "YEAR") + "-" + pad(s(req, "MONTH")) + "-01");
            if (month == null) {
                return fail("No MTP found for this month");
            }
            return ok(List.of(status(srv, emp, month)));
        });
        // The submitted months of everyone under the manager.
        srv.json("getMtpMyTeamRecords", req -> {
            JsonObject boss = emp(srv, s(req, "EMPCARDCODE"));
            if (boss == null) {
                return fail("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> team = team(srv, boss);
            for (JsonObject e : team.subList(1, team.size())) {
                for (JsonObject m : srv.rows("mtp_months", r -> s(r, "empcode").equalsIgnoreCase(s(e, "empcode")) && s(r, "status").equals("S"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("employeecode", s(e, "empcode"));
                    row.addProperty("employeename", s(e, "fullname"));
                    row.addProperty("year", s(m, "year"));
                    row.addProperty("month", s(m, "month"));
                    out.add(row);
                }
            }
            return ok(out);
        });
    }

    static JsonObject status(SfaServer srv, JsonObject emp, JsonObject month) {
        JsonObject approver = emp(srv, s(month, "apprv_no"));
        JsonObject row = new JsonObject();
        row.addProperty("employeecode", s(emp, "empcode"));
        row.addProperty("employeename", s(emp, "fullname"));
        row.addProperty("approvercode", s(month, "apprv_no"));
        row.addProperty("approvername", s(approver, "fullname"));
        row.addProperty("approvalstatus", s(month, "status"));
        row.addProperty("approvalstatusname", statusName(s(month, "status")));
        row.addProperty("approveddate", s(month, "apprv_date"));
        row.addProperty("approverremarks", s(month, "remarks"));
        row.addProperty("year", s(month, "year"));
        row.addProperty("month", s(month, "month"));
        return row;
    }

    static String statusName(String status) {
        switch (status) {
            case "S":
                return "Submitted";
            case "A":
                return "Approved";
            case "R":
                return "Rejected";
            default:
                return "Open";
        }
    }

    /** The employee's planned day, or null. */
    static JsonObject day(SfaServer srv, String empCode, String date) {
        return srv.first("mtp", r -> s(r, "empcode").equalsIgnoreCase(empCode) && s(r, "mtpdate").equals(date));
    }

    /** The header of the month holding the date (yyyy-MM-dd), or null. */
    static JsonObject month(SfaServer srv, String empCode, String date) {
        return srv.first("mtp_months", r -> s(r, "empcode").equalsIgnoreCase(empCode)
                && s(r, "year").equals(date.substring(0, 4)) && pad(s(r, "month")).equals(date.substring(5, 7)));
    }

    /** H, L (from mtp_day_status), WO (Sunday) or "". */
    static String dayStatus(SfaServer srv, String empCode, LocalDate d) {
        JsonObject off = srv.first("mtp_day_status", r -> s(r, "date").equals(d.toString())
                && (s(r, "empcode").isEmpty() || s(r, "empcode").equalsIgnoreCase(empCode)));
        if (off != null) {
            return s(off, "status");
        }
        return d.getDayOfWeek() == DayOfWeek.SUNDAY ? "WO" : "";
    }

    static LocalDate date(String v) {
        String d = v.trim().split("[T ]")[0];
        return d.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(d, DateTimeFormatter.ofPattern("dd-MM-yyyy")) : LocalDate.parse(d);
    }

    static String pad(String month) {
        return month.length() == 1 ? "0" + month : month;
    }

    static JsonObject okMsg(String msg) {
        JsonObject o = ok(List.of());
        o.addProperty("errorMsg", msg);
        return o;
    }
}
