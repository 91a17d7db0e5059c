/*
 * Runs the call type change feature end to end against SfaServer. An employee asks to change a
 * planned day from the request screen, and a manager approves or rejects it from the approval
 * screen. Each test logs in through AppTest and works the screen with its own helpers. It then
 * checks toasts, the labels shown, the server's call_type_changes and mtp tables, and in one case
 * the device database. The server clock is pinned so the screen's default day and the seeded plans
 * line up.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentCallTypeChangeRequest;
import com.talroto.anhoxsfa.fragments.FragmentChangeCallTypeApprove;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.global.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

import sfaserver.SfaServer;

public class CallTypeChangeTest extends AppTest {

    @Before
    public void fixClock() {
        server.now = LocalDateTime.of(2026, 12, 2, 10, 0);
    }

    /** The request screen with the plan of the server's day loaded to its last step (the From/To lists). */
    private View requestScreen(ActivityMain main, String planTo) {
        // planTo is the To station of the plan for the shown day. Waiting for it, rather than only
        // for the view, means the replies are in before any field is read.
        FragmentCallTypeChangeRequest f = openDrawerItem(main, R.id.nav_call_type_change_req, FragmentCallTypeChangeRequest.class);
        View v = f.getView();
        waitFor(() -> text(v, R.id.txtTo).equals(planTo));
        return v;
    }

    /**
     * day is a day of December 2026; updateDate takes a zero-based month, so 11 is December and
     * day 3 gives 2026-12-03.
     */
    private static void pickDate(View v, int day) {
        v.findViewById(R.id.ivFragCallTypeChangeReqDate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        // Pressing OK is what fires the dialog's date listener, since updateDate alone only moves
        // the picker. The wait after it lets the reload for the new day run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void requestChangesAPlannedDayAndBlocksIt() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = requestScreen(main, "Gandhinagar");
        assertEquals("02-12-2026", text(v, R.id.tvFragCallTypeChangeReqDate));
        pickDate(v, 3);
        // Changing the day reloads the plan: To switches from Gandhinagar, the 2 December plan, to
        // Navrangpura, the 3 December one, which marks the reload as done.
        waitFor(() -> text(v, R.id.txtTo).equals("Navrangpura"));
        assertEquals("Gujarat", text(v, R.id.txtSelectedstate));
        assertEquals("Ahmedabad East", text(v, R.id.txtSelectedHq));
        assertEquals("Maninagar", text(v, R.id.txtFrom));
        assertEquals("Joint Field Work", text(v, R.id.txtSelectedCallType));
        assertEquals("HQ", text(v, R.id.txtSelectedStationType));
        choose(v, R.id.spFragCallTypeChangeReqChangeState, "Gujarat");
        choose(v, R.id.spFragCallTypeChangeReqChangeHQ, "Ahmedabad East");
        choose(v, R.id.spFragCallTypeChangeReqChangeFrom, "Maninagar");
        choose(v, R.id.spFragCallTypeChangeReqChangeTo, "Gandhinagar");
        // Compared with the 3 December plan just shown, the request changes To, call type and
        // station type and keeps state, HQ and From.
        choose(v, R.id.spFragCallTypeChangeReqChangeCallType, "Field Work");
        choose(v, R.id.spFragCallTypeChangeReqChangeStationType, "EX-HQ");
        v.findViewById(R.id.btnFragCallTypeChangeReqSubmit).performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Change request submitted successfully", lastToast());
        // The server stores ids, not names. existcalltype 2 is the plan's Joint Field Work,
        // newcalltype 1 is the chosen Field Work, newstationtype 2 is EX-HQ, and status P marks
        // the request pending.
        JsonObject req = server.first("call_type_changes", SfaServer.eq("employeenumber", "E101"));
        assertEquals("2026-12-03", SfaServer.s(req, "mtpdate"));
        assertEquals("P", SfaServer.s(req, "status"));
        assertEquals("2", SfaServer.s(req, "existcalltype"));
        assertEquals("1", SfaServer.s(req, "newcalltype"));
        assertEquals("Gandhinagar", SfaServer.s(req, "newtohq"));
        assertEquals("2", SfaServer.s(req, "newstationtype"));
        // the pending request is kept on the device, where the daily activity reads it
        Cursor c = Config.mainDB.FireQuery("select * from CHANGE_CALL_TYPE_DATE");
        assertTrue(c.moveToFirst());
        // On the device the same request is stored with status S, while the server holds P; the
        // date uses the same yyyy-MM-dd form.
        assertEquals("2026-12-03", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_DATE")));
        assertEquals("S", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_STATUS")));
        assertEquals("2", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE")));
        assertEquals("1", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE")));
    }

    @Test
    public void requestRefusesMissingOrUnchangedValuesAndASecondRequest() {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = requestScreen(main, "Gandhinagar");
        View submit = v.findViewById(R.id.btnFragCallTypeChangeReqSubmit);
        submit.performClick();
        // Validation names the first missing field, starting with State.
        assertEquals("please select State", lastToast());
        choose(v, R.id.spFragCallTypeChangeReqChangeState, "Gujarat");
        choose(v, R.id.spFragCallTypeChangeReqChangeHQ, "Ahmedabad East");
        submit.performClick();
        // With state and HQ chosen, the next missing field named is the source, which is the From
        // list.
        assertEquals("please select Source", lastToast());
        choose(v, R.id.spFragCallTypeChangeReqChangeFrom, "Navrangpura");
        choose(v, R.id.spFragCallTypeChangeReqChangeTo, "Gandhinagar");
        choose(v, R.id.spFragCallTypeChangeReqChangeCallType, "Field Work");
        choose(v, R.id.spFragCallTypeChangeReqChangeStationType, "EX-HQ");
        submit.performClick();
        // These picks equal the 2 December plan, so they are refused as no change. Switching only
        // the station type to OUT-STATION is enough to make the request valid.
        assertEquals("Please Select Some Different value For Change Request", lastToast());
        choose(v, R.id.spFragCallTypeChangeReqChangeStationType, "OUT-STATION");
        submit.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        // a second request for the day is refused while the first is pending
        View again = requestScreen(main, "Gandhinagar");
        again.findViewById(R.id.btnFragCallTypeChangeReqSubmit).performClick();
        assertEquals("You have already apply for this date", lastToast());
        // The refusal leaves the server with E101's single row.
        assertEquals(1, server.rows("call_type_changes", SfaServer.eq("employeenumber", "E101")).size());
        // a day without a plan shows nothing to change
        pickDate(again, 5);
        waitFor(() -> again.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns once either the data panel is visible with its adapter set or the no-data panel is
     * visible. Because && binds tighter than ||, the adapter check applies only to the data case.
     */
    private View approvalScreen(ActivityMain main) {
        FragmentChangeCallTypeApprove f = openDrawerItem(main, R.id.nav_call_type_change_approval, FragmentChangeCallTypeApprove.class);
        View v = f.getView();
        waitFor(() -> v.findViewById(R.id.llFragChangeCallTypeApproveData).getVisibility() == View.VISIBLE
                && ((RecyclerView) v.findViewById(R.id.rvFragChangeCallTypeApporveEmpList)).getAdapter() != null
                || v.findViewById(R.id.llFragChangeCallTypeApproveNoData).getVisibility() == View.VISIBLE);
        return v;
    }

    /**
     * Measuring and laying out the list by hand binds its rows, so
     * findViewHolderForAdapterPosition(0) has a holder to return; without a layout it returns
     * null.
     */
    private static View firstRow(View screen) {
        RecyclerView rv = screen.findViewById(R.id.rvFragChangeCallTypeApporveEmpList);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void managerApprovesAndTheDayIsReplanned() {
        // E100 sees E102's seeded pending request for 3 December as the first row.
        ActivityMain main = loginAs("E100", "ravi@123");
        View v = approvalScreen(main);
        View row = firstRow(v);
        assertEquals("Kiran Desai # E102", text(row, R.id.tvListCallTypeChangeEmpCusNameAndCode));
        assertEquals("2026-12-03", text(row, R.id.tvListCallTypeChangeEmpDate));
        assertEquals("Joint Field Work", text(row, R.id.tvListCallTypeChangeEmpOldCallType));
        assertEquals("Meeting", text(row, R.id.tvListCallTypeChangeEmpChangeCallType));
        assertEquals("Varachha", text(row, R.id.tvListCallTypeChangeEmpOldFromHQ));
        assertEquals("HQ", text(row, R.id.tvListCallTypeChangeEmpChangeStationType));
        // Tapping a row opens a DialogLogout used as the approve or reject prompt. Its logout
        // button approves here, and its cancel button rejects in the next test.
        row.performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Change request approved", lastToast());
        // Approval rewrites E102's plan for 3 December with the requested values: call type 3,
        // shown on the row as Meeting, and from HQ Adajan. The request's status becomes A.
        JsonObject plan = server.first("mtp", r -> SfaServer.s(r, "empcode").equals("E102") && SfaServer.s(r, "mtpdate").equals("2026-12-03"));
        assertEquals("3", SfaServer.s(plan, "calltypeid"));
        assertEquals("Adajan", SfaServer.s(plan, "fromhqid"));
        assertEquals("ADJ", SfaServer.s(plan, "tohqshortname"));
        assertEquals("A", SfaServer.s(server.first("call_type_changes", SfaServer.eq("employeenumber", "E102")), "status"));
        // With its only request decided, the list reloads to the no-data panel.
        View after = approvalScreen(main);
        assertEquals(View.VISIBLE, after.findViewById(R.id.llFragChangeCallTypeApproveNoData).getVisibility());
    }

    @Test
    public void managerRejectsAndThePlanStays() {
        ActivityMain main = loginAs("E100", "ravi@123");
        // Cancel on the approve prompt rejects the request.
        firstRow(approvalScreen(main)).performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogCancel.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Change request rejected", lastToast());
        assertEquals("R", SfaServer.s(server.first("call_type_changes", SfaServer.eq("employeenumber", "E102")), "status"));
        // After a rejection the plan keeps its seeded call type 2 and from HQ Varachha, and the
        // request's status is R.
        JsonObject plan = server.first("mtp", r -> SfaServer.s(r, "empcode").equals("E102") && SfaServer.s(r, "mtpdate").equals("2026-12-03"));
        assertEquals("2", SfaServer.s(plan, "calltypeid"));
        assertEquals("Varachha", SfaServer.s(plan, "fromhqid"));
        assertEquals(View.VISIBLE, approvalScreen(main).findViewById(R.id.llFragChangeCallTypeApproveNoData).getVisibility());
    }
}
