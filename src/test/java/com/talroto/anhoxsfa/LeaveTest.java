/*
 * Drives applying for leave and approving it against the test server, with the clock fixed so that
 * the apply screen's default from date is known. E101 applies through FragmentLeaveRequest_new,
 * whose spinners and date picker feed the day count. Its submit checks the fields in a set order
 * and then asks for a yes/no confirm. E100 then works the pending list in FragmentLeaveApproval:
 * selecting rows, searching, approving or rejecting, or opening one application read-only. Each
 * test checks the toasts and screens it lands on and the leave_applications and leave_balances
 * rows the server keeps.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentLeaveApproval;
import com.talroto.anhoxsfa.fragments.FragmentLeaveRequest;
import com.talroto.anhoxsfa.fragments.FragmentLeaveRequest_new;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.List;

import sfaserver.SfaServer;

public class LeaveTest extends AppTest {

    @Before
    public void fixClock() {
        // The apply screen's from date defaults to this day, and the to dates picked below count
        // from it.
        server.now = LocalDateTime.of(2026, 12, 17, 10, 0);
    }

    /** Asha's apply screen with its leave types loaded. */
    private FragmentLeaveRequest_new applyScreen(ActivityMain main) {
        // The leave types come from a request, so the screen counts as ready only once the type
        // spinner has an adapter.
        FragmentLeaveRequest_new f = openDrawerItem(main, R.id.nav_leave_req, FragmentLeaveRequest_new.class);
        waitFor(() -> f.spFragLeaveReqLeaveType.getAdapter() != null);
        return f;
    }

    private static void pickToDate(FragmentLeaveRequest_new f, int day) {
        // Tapping the to-date field shows a DatePickerDialog, and the wait covers its appearance.
        f.getView().findViewById(R.id.tvFragLeaveReqToDate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 11 is December, the clock's month; only the day
        // varies.
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that always holds just lets pending work run, so the picker's result reaches
        // the field and the total days are recomputed.
        waitFor(() -> true);
    }

    private static void choose(Spinner sp, int pos) {
        sp.setSelection(pos);
        // The same pass lets the spinner's selection listener run and update the dependent fields
        // before the next check.
        waitFor(() -> true);
    }

    private static void submit(FragmentLeaveRequest_new f) {
        // Clicks submit only. When validation passes, a DialogLogout confirm opens and the caller
        // presses its button.
        f.btnFragLeaveReqSubmit.performClick();
    }

    @Test
    public void applyFilesLeaveForTheManager() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentLeaveRequest_new f = applyScreen(main);
        assertEquals("E101 # Asha Patel", text(f.getView(), R.id.tvFragLeaveReqEmpName));
        assertEquals("E100", text(f.getView(), R.id.tvFragLeaveReqEmpManager));
        assertEquals("17-12-2026", text(f.getView(), R.id.tvFragLeaveReqFromDate));
        assertEquals(4, f.spFragLeaveReqLeaveType.getAdapter().getCount());
        pickToDate(f, 18);
        // Both days count whole by default, from the first half of the first day to the second
        // half of the last, giving 2.0.
        assertEquals("2.0", text(f.getView(), R.id.tvFragLeaveReqTotalDays));
        choose(f.spFragLeaveReqFromDateType, 1); // from the second half to the next day's first half
        choose(f.spFragLeaveReqToDateType, 0);
        // Starting on the second half drops half a day and ending on the first half drops another:
        // 2 - 0.5 - 0.5 = 1.0.
        assertEquals("1.0", text(f.getView(), R.id.tvFragLeaveReqTotalDays));
        choose(f.spFragLeaveReqFromDateType, 0);
        choose(f.spFragLeaveReqToDateType, 1);
        assertEquals("2.0", text(f.getView(), R.id.tvFragLeaveReqTotalDays));
        // Type index 1 is stored as leavenumber 1. Index 0 is the default entry, which counts as
        // no type chosen.
        choose(f.spFragLeaveReqLeaveType, 1);
        f.etFragLeaveReqRemark.setText("Family function");
        submit(f);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Leave application submitted successfully", lastToast());
        List<JsonObject> apps = server.rows("leave_applications", SfaServer.eq("reason", "Family function"));
        assertEquals(1, apps.size());
        assertEquals("E101", SfaServer.s(apps.get(0), "employeenumber"));
        assertEquals("2026-12-17", SfaServer.s(apps.get(0), "startdate"));
        assertEquals("2026-12-18", SfaServer.s(apps.get(0), "enddate"));
        assertEquals("1", SfaServer.s(apps.get(0), "leavenumber"));
        // P marks a pending application; approving and rejecting set A and R.
        assertEquals("P", SfaServer.s(apps.get(0), "status"));
        // the manager finds it among the pending applications
        logout(main);
        FragmentLeaveApproval list = approvalScreen(loginAs("E100", "ravi@123"));
        // Three are pending: the new one, at row 1, and those the server already held.
        assertEquals(3, list.alLeaveApproval.size());
        assertEquals("Asha Patel", text(row(list, 1), R.id.tvListLeaveAppEmpName));
        assertEquals("Casual Leave", text(row(list, 1), R.id.tvListLeaveAppLeaveType));
        assertEquals("2.0", text(row(list, 1), R.id.tvListLeaveAppDays));
    }

    @Test
    public void applyRefusesMissingFieldsAndMoreDaysThanTheBalance() {
        FragmentLeaveRequest_new f = applyScreen(loginAs("E101", "asha@123"));
        submit(f);
        assertEquals("Please select Leave Type", lastToast());
        choose(f.spFragLeaveReqLeaveType, 2); // Sick Leave, 2 days left
        assertEquals("Sick Leave (Bal. 2)", ((clsSpinner) f.spFragLeaveReqLeaveType.getSelectedItem()).getStrName());
        submit(f);
        assertEquals("Please enter Remark", lastToast());
        f.etFragLeaveReqRemark.setText("Unwell");
        submit(f);
        assertEquals("Please select To date", lastToast());
        pickToDate(f, 19);
        // The from day through the picked day, inclusive and both whole, gives 3.0, more than the
        // 2 left for this type.
        assertEquals("3.0", text(f.getView(), R.id.tvFragLeaveReqTotalDays));
        submit(f);
        assertEquals("Please select leave days less than or equal to Balance Leave", lastToast());
        // a type without a kept balance has no limit; it starts on the first day's second half
        choose(f.spFragLeaveReqLeaveType, 3);
        choose(f.spFragLeaveReqFromDateType, 1);
        submit(f);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> "Leave application submitted successfully".equals(lastToast()));
        JsonObject app = server.first("leave_applications", SfaServer.eq("reason", "Unwell"));
        assertEquals("3", SfaServer.s(app, "leavenumber"));
        // hlfst is Y after choosing the second half for the from day; hlfrs stays N because the
        // to-day type was left as it was.
        assertEquals("Y", SfaServer.s(app, "hlfst"));
        assertEquals("N", SfaServer.s(app, "hlfrs"));
        // One new row beside the two the server held before.
        assertEquals(3, server.table("leave_applications").size());
    }

    @Test
    public void managerSearchesAndApprovesLoweringTheBalance() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentLeaveApproval list = approvalScreen(main);
        list.btnFragLeaveApprove.performClick();
        // Approving with no row ticked is refused by toast before any dialog opens.
        assertEquals("Please Select Any Employee", lastToast());
        // The lowercase search still finds the one matching row, so the filter ignores case.
        list.etFragLeaveAppSearch.setText("kiran");
        assertEquals(1, list.rvFragLeaveAppList.getAdapter().getItemCount());
        assertEquals("E102", text(row(list, 0), R.id.tvListLeaveAppEmpCode));
        row(list, 0).findViewById(R.id.cbListLeaveAppSelection).performClick();
        list.btnFragLeaveApprove.performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Leave approved successfully", lastToast());
        assertEquals("A", SfaServer.s(server.first("leave_applications", SfaServer.eq("leaveapplicationnumber", "1")), "status"));
        assertEquals("P", SfaServer.s(server.first("leave_applications", SfaServer.eq("leaveapplicationnumber", "2")), "status"));
        // The reject test shows this balance staying at 3.0, so approving the two-day application
        // lowers it to 1.0.
        assertEquals(1.0, LeaveBalance.of(server, "E102", "2"), 0);
        // the approved one has left the pending list
        FragmentLeaveApproval again = approvalScreen(main);
        // The reopened list comes fresh from the server, so the approved row is gone and only
        // E101's remains.
        assertEquals(1, again.alLeaveApproval.size());
        assertEquals("E101", text(row(again, 0), R.id.tvListLeaveAppEmpCode));
    }

    @Test
    public void managerRejectsAllSelectedKeepingBalances() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentLeaveApproval list = approvalScreen(main);
        ((CheckBox) list.getView().findViewById(R.id.cbLeaveAppAllCheck)).setChecked(true);
        assertTrue(list.alLeaveApproval.get(0).isCheck && list.alLeaveApproval.get(1).isCheck);
        list.btnFragLeaveAppReject.performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Leave rejected successfully", lastToast());
        assertEquals(2, server.rows("leave_applications", SfaServer.eq("status", "R")).size());
        assertEquals(3.0, LeaveBalance.of(server, "E102", "2"), 0);
        assertEquals(5.0, LeaveBalance.of(server, "E101", "1"), 0);
        FragmentLeaveApproval again = approvalScreen(main);
        // With nothing pending, the no-data layout shows instead of rows.
        waitFor(() -> again.llFragLeaveAppNoData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowOpensTheApplicationReadOnly() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentLeaveApproval list = approvalScreen(main);
        row(list, 1).findViewById(R.id.llFragLeaveAppEmpInfo).performClick();
        waitFor(() -> current(main) instanceof FragmentLeaveRequest && current(main).getView() != null);
        View v = current(main).getView();
        waitFor(() -> true);
        assertEquals("E102", text(v, R.id.tvFragLeaveReqEmpCode));
        assertEquals("Kiran Desai", text(v, R.id.tvFragLeaveReqEmpName));
        assertEquals("E100 # Ravi Shah", text(v, R.id.tvFragLeaveReqEmpManager));
        assertEquals("21-12-2026", text(v, R.id.tvFragLeaveReqFromDate));
        assertEquals("22-12-2026", text(v, R.id.tvFragLeaveReqToDate));
        assertEquals("2.0", text(v, R.id.tvFragLeaveReqTotalDays));
        assertEquals("Fever", text(v, R.id.etFragLeaveReqRemark));
        Spinner type = v.findViewById(R.id.spFragLeaveReqLeaveType);
        assertEquals("Sick Leave", ((clsSpinner) type.getSelectedItem()).getStrName());
        // whole days: from the first half of the first day to the second half of the last
        assertEquals("First Half", ((clsSpinner) ((Spinner) v.findViewById(R.id.spFragLeaveReqFromDateType)).getSelectedItem()).getStrName());
        assertEquals("Second Half", ((clsSpinner) ((Spinner) v.findViewById(R.id.spFragLeaveReqToDateType)).getSelectedItem()).getStrName());
        assertFalse(type.isEnabled() || v.findViewById(R.id.etFragLeaveReqRemark).isEnabled() || v.findViewById(R.id.tvFragLeaveReqToDate).isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.llLeaveReqFooter).getVisibility());
        // Back returns to the approval list
        main.onBackPressed();
        waitFor(() -> current(main) instanceof FragmentLeaveApproval && current(main).getView() != null);
    }

    private FragmentLeaveApproval approvalScreen(ActivityMain main) {
        FragmentLeaveApproval f = openDrawerItem(main, R.id.nav_leave_approval, FragmentLeaveApproval.class);
        // An empty list may only show the no-data layout and never set an adapter, so either sign
        // counts as loaded.
        waitFor(() -> f.adapterLeaveApp != null || f.llFragLeaveAppNoData.getVisibility() == View.VISIBLE);
        return f;
    }

    /**
     * Lays the list out at 1080 px wide and at most 1920 px high so that holders exist; rows
     * beyond that height would not be found.
     */
    private static View row(FragmentLeaveApproval f, int i) {
        RecyclerView rv = f.rvFragLeaveAppList;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void logout(ActivityMain main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        next(main, ActivityLogin.class); // the login screen it lands on ends the stored login
    }

    /** A balance as the server keeps it. */
    private static final class LeaveBalance {
        /**
         * Reads the first leave_balances row for the employee and leave type id and parses its
         * balance text as a double.
         */
        static double of(SfaServer srv, String emp, String type) {
            return Double.parseDouble(SfaServer.s(srv.first("leave_balances",
                    r -> SfaServer.s(r, "empcode").equals(emp) && SfaServer.s(r, "lv_N").equals(type)), "balance"));
        }
    }
}
