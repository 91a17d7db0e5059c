/*
 * Drives the monthly tour plan screens through the main activity, the way a user would. A planner
 * logs in, opens the month calendar from the drawer, taps day cells, fills the day form and
 * submits the month. A manager opens a team member's month and approves it, rejects it or edits a
 * day. The static helpers find the calendar grid and its adapter, turn a "dd-MM-yyyy" day into a
 * grid position, drive the month picker and read the latest dialog through Robolectric's
 * ShadowDialog. Outcomes are checked on screen and in the server's "mtp" and "mtp_months" rows.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMTP;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentMTP;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentMTPApproval;
import com.talroto.anhoxsfa.fragments.FragmentMTPApprovalDetail;
import com.talroto.anhoxsfa.fragments.FragmentMTPApprovalEmpList;
import com.talroto.anhoxsfa.fragments.FragmentMTPDetail;
import com.talroto.anhoxsfa.fragments.FragmentMTPStatus;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

public class MtpTest extends AppTest {

    /**
     * Runs before every test. It pins the server clock to a December morning so each screen opens
     * on that month. It also clears Config.strMTPMonthStatus, a static field that outlives a test,
     * so a month status read in an earlier test is not still in force.
     */
    @Before
    public void december() {
        server.now = LocalDateTime.of(2026, 12, 17, 10, 0);
        Config.strMTPMonthStatus = "";
    }

    /** The month's calendar of the screen, once loaded. */
    static GridView grid(Fragment screen) {
        // The planner's screen is a FragmentMTP and uses its own calendar id. Any other screen
        // passed here is looked up by the approval calendar's id.
        return screen.getView().findViewById(screen instanceof FragmentMTP ? R.id.gvFragmentMTPCalendar : R.id.gvFragmentMTPApprovalCalendar);
    }

    static AdapterCalendarForMTP calendar(Fragment screen) {
        GridView grid = grid(screen);
        // Blocks until the grid has an adapter, then casts it. Tests call this just to wait for
        // the month to load before they read or tap cells.
        waitFor(() -> grid.getAdapter() != null);
        return (AdapterCalendarForMTP) grid.getAdapter();
    }

    /** The cell of a day ("dd-MM-yyyy"), as the grid draws it. */
    static View cell(Fragment screen, String day) {
        GridView grid = grid(screen);
        // A day's grid position is its index in the adapter's day_string list. The assert carries
        // the day as its message, so a missing day fails with that day's name.
        int pos = calendar(screen).day_string.indexOf(day);
        assertTrue(day, pos >= 0);
        // The cell is built fresh through getView with no view to recycle, so it shows the
        // adapter's current data rather than a child the grid has already laid out.
        return grid.getAdapter().getView(pos, null, grid);
    }

    static void tapDay(Fragment screen, String day) {
        // Passes the built cell and the same position to performItemClick with id 0, so the grid's
        // item-click listener runs as it would for a real tap.
        grid(screen).performItemClick(cell(screen, day), calendar(screen).day_string.indexOf(day), 0);
    }

    /** Picks year and month (1-12) in the month picker the screen shows. */
    static void pickMonth(ActivityMain main, int year, int month) {
        // A wait whose condition is already true lets queued UI work settle, so the picker's
        // dialog fragment is attached before it is looked up.
        waitFor(() -> true);
        // The reduce keeps the last DialogFragment in the manager's list, the most recently added
        // picker. The get() throws if no dialog fragment is showing.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // The parent of the first NumberPicker in the dialog holds both pickers: child 1 is the
        // year and child 0 is the month. The month picker counts from zero, so pickMonth(main,
        // 2026, 11) sets it to 10.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        ((NumberPicker) pickers.getChildAt(0)).setValue(month - 1);
        // Confirms with the positive button, then waits again so the screen can react to the new
        // month.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * Searches depth first for the first NumberPicker under v. It does not descend into a
     * NumberPicker's own children, and it returns null for any leaf that is not a picker.
     */
    static View find(View v) {
        for (int i = 0; v instanceof ViewGroup && !(v instanceof NumberPicker) && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return v instanceof NumberPicker ? v : null;
    }

    /** The view of the screen of that class, once it is current. */
    static View opened(ActivityMain main, Class<? extends Fragment> screen) {
        // The fragment transaction and its view creation finish after the tap, so this waits for
        // both the fragment type and a non-null view.
        waitFor(() -> screen.isInstance(current(main)) && current(main).getView() != null);
        return current(main).getView();
    }

    /**
     * Returns the first "mtp" row for that employee and "yyyy-MM-dd" date. One test expects null
     * when that day has not been saved.
     */
    JsonObject plan(String emp, String date) {
        return server.first("mtp", r -> r.get("empcode").getAsString().equals(emp) && r.get("mtpdate").getAsString().equals(date));
    }

    /**
     * The month is matched as a plain string such as "12". The get on the matched row fails if no
     * row exists.
     */
    String month(String emp, String month, String key) {
        return server.first("mtp_months", r -> r.get("empcode").getAsString().equals(emp)
                && r.get("month").getAsString().equals(month)).get(key).getAsString();
    }

    /** The manager's list of team months, a row tapped: the member's calendar. */
    static FragmentMTPApproval openTeamMonth(ActivityMain main, String row) {
        // Opens the manager's approval list from the drawer and waits until it has at least one
        // row.
        FragmentMTPApprovalEmpList list = openDrawerItem(main, R.id.nav_monthly_tour_plan_approval, FragmentMTPApprovalEmpList.class);
        RecyclerView rv = list.getView().findViewById(R.id.rvFragMTPApprovalEmpList);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A RecyclerView creates view holders only once it is measured and laid out. Without the
        // fixed 1000 by 3000 layout, findViewHolderForAdapterPosition(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        assertEquals(1, rv.getAdapter().getItemCount());
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        // The row text is compared as code, "#", name, then " / " and the lower-case month with
        // its year, for example "E102 # ... / december 2026".
        assertEquals(row, text(item, R.id.tvListMTPApprovalEmpNameAndCode) + " / " + text(item, R.id.tvListMTPApprovalMonthAndYear));
        item.findViewById(R.id.llListMtpApprovalEmpList).performClick();
        opened(main, FragmentMTPApproval.class);
        return (FragmentMTPApproval) current(main);
    }

    /** Taps Approve or Reject of the member's month and confirms with the remark. */
    static DialogEditText decide(FragmentMTPApproval screen, int button, String remark) {
        // The button id picks Approve or Reject. The latest dialog is then the remark dialog. It
        // is returned so a caller can check the field's error or whether the dialog is still
        // showing.
        screen.getView().findViewById(button).performClick();
        DialogEditText dialog = (DialogEditText) ShadowDialog.getLatestDialog();
        dialog.holder.etEditText.setText(remark);
        dialog.holder.btnDialogOk.performClick();
        return dialog;
    }

    static String dialogMessage() {
        // The calendar's refusals and confirmations both show up as a DialogLogout, so this reads
        // whichever one appeared last.
        return ((DialogLogout) ShadowDialog.getLatestDialog()).holder.tvMessage.getText().toString();
    }

    @Test
    public void openMonthShowsPlansAndDaysOff() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTP mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        assertEquals("December 2026", text(mtp.getView(), R.id.tvFragMTPDate));
        calendar(mtp);
        // A planned day's cell shows the short code stored for that day in its status view.
        assertEquals("MNG", text(cell(mtp, "01-12-2026"), R.id.tvStatus));
        // leave: refused with the code's message
        tapDay(mtp, "10-12-2026");
        // The message continues after the date, so only its start is compared. Messages write
        // dates as "yyyy-MM-dd", while cells are looked up as "dd-MM-yyyy".
        assertTrue(dialogMessage().startsWith("Leave is already exist on 2026-12-10"));
        // holiday: asks first
        tapDay(mtp, "25-12-2026");
        assertEquals("2026-12-25 is Holiday ,Do you want to continue?", dialogMessage());
        // week-off: Yes opens the day
        tapDay(mtp, "06-12-2026");
        assertEquals("2026-12-06 is Week Off ,Do you want to continue?", dialogMessage());
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        assertEquals("06-12-2026", text(opened(main, FragmentMTPDetail.class), R.id.tvFragMTPDetailDate));

        // another month: November, approved, has no submit
        mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        mtp.getView().findViewById(R.id.ivFragMTPDate).performClick();
        pickMonth(main, 2026, 11);
        assertEquals("November 2026", text(mtp.getView(), R.id.tvFragMTPDate));
        // mtp is reassigned above, so the lambda needs this effectively final copy.
        FragmentMTP screen = mtp;
        // Right after the pick, the grid may still hold December's statuses, so the test waits
        // until the first daily status is the 1st of November.
        waitFor(() -> calendar(screen).dailyStatuses.get(0)._MTPDate.equals("2026-11-01"));
        assertEquals("GNR", text(cell(mtp, "03-11-2026"), R.id.tvStatus));
        assertEquals(View.GONE, mtp.getView().findViewById(R.id.btnFragMTPSubmit).getVisibility());
    }

    @Test
    public void planOneDayAndSaveIt() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTP mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        calendar(mtp);
        tapDay(mtp, "14-12-2026");
        View form = opened(main, FragmentMTPDetail.class);
        // Fills every choice the form asks for. On save, the app returns to the calendar and shows
        // a toast.
        choose(form, R.id.spFragMTPDetailCallType, "Field Work");
        choose(form, R.id.spFragMTPDetailStationType, "EX-HQ");
        choose(form, R.id.tvStateSpinner, "Gujarat");
        choose(form, R.id.tvHQSpinner, "Ahmedabad East");
        choose(form, R.id.txtFromSpinner, "Navrangpura");
        choose(form, R.id.txtToSpinner, "Gandhinagar");
        ((TextView) form.findViewById(R.id.etFragMTPDetailRemarks)).setText("Gandhinagar doctors");
        form.findViewById(R.id.btnFragMTPDetailSubmit).performClick();
        opened(main, FragmentMTP.class);
        assertEquals("MTP saved successfully", lastToast());
        JsonObject saved = plan("E101", "2026-12-14");
        // The stored pool is the HQ name as chosen, and the "EX-HQ" station type is stored as id
        // "2".
        assertEquals("Ahmedabad East", saved.get("poolid").getAsString());
        assertEquals("Gandhinagar doctors", saved.get("remarks").getAsString());
        assertEquals("2", saved.get("stationtypeid").getAsString());
        // After the save, the current screen is the calendar again, and the day's cell now shows
        // the new code.
        assertEquals("GNR", text(cell(current(main), "14-12-2026"), R.id.tvStatus));
    }

    @Test
    public void planDayRefusesMissingChoicesAndNextOpensNextWorkingDay() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTP mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        calendar(mtp);
        tapDay(mtp, "12-12-2026");
        View form = opened(main, FragmentMTPDetail.class);
        choose(form, R.id.tvStateSpinner, "Gujarat");
        choose(form, R.id.tvHQSpinner, "Ahmedabad East");
        choose(form, R.id.txtFromSpinner, "Maninagar");
        // Next checks one missing choice per tap, in this order: destination, call type, station
        // type. Each refusal shows its own toast.
        form.findViewById(R.id.btnFragMTPDetailNext).performClick();
        assertEquals("Please select Destination ", lastToast());
        choose(form, R.id.txtToSpinner, "Navrangpura");
        form.findViewById(R.id.btnFragMTPDetailNext).performClick();
        assertEquals("Please select CalllType ", lastToast());
        choose(form, R.id.spFragMTPDetailCallType, "Meeting");
        form.findViewById(R.id.btnFragMTPDetailNext).performClick();
        assertEquals("Please select StationType ", lastToast());
        // None of the refused taps has stored the day.
        assertEquals(null, plan("E101", "2026-12-12"));
        choose(form, R.id.spFragMTPDetailStationType, "HQ");
        form.findViewById(R.id.btnFragMTPDetailNext).performClick();
        // Saturday's Next passes over Sunday, a week-off, to Monday, once
        waitFor(() -> current(main).getView() != form);
        run(2000);
        // After the Saturday is saved, the form that opens is Monday's, because Sunday is a
        // week-off.
        assertEquals("14-12-2026", text(opened(main, FragmentMTPDetail.class), R.id.tvFragMTPDetailDate));
        // "Meeting" is stored as call type id "3", and the destination is stored as its short
        // name.
        assertEquals("3", plan("E101", "2026-12-12").get("calltypeid").getAsString());
        assertEquals("NVR", plan("E101", "2026-12-12").get("tohqshortname").getAsString());
    }

    @Test
    public void submitMonthMakesItsDaysReadOnlyAndRefusesAnEmptyOne() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTP mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        // a month without a plan is refused
        calendar(mtp);
        // January 2027 has no planned day. The submit dialog is confirmed without a remark, and
        // the month is refused with a toast.
        mtp.getView().findViewById(R.id.ivFragMTPDate).performClick();
        pickMonth(main, 2027, 1);
        waitFor(() -> calendar(mtp).dailyStatuses.get(0)._MTPDate.equals("2027-01-01"));
        mtp.getView().findViewById(R.id.btnFragMTPSubmit).performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        waitFor(() -> "No MTP planned for this month".equals(lastToast()));
        // The refused submit creates no month row for 2027.
        assertTrue(server.rows("mtp_months", r -> r.get("year").getAsString().equals("2027")).isEmpty());

        mtp.getView().findViewById(R.id.ivFragMTPDate).performClick();
        pickMonth(main, 2026, 12);
        waitFor(() -> calendar(mtp).dailyStatuses.get(0)._MTPDate.equals("2026-12-01"));
        // Submitting December and confirming leads back to the home screen, and the month row's
        // status becomes "S".
        mtp.getView().findViewById(R.id.btnFragMTPSubmit).performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("MTP submitted successfully", lastToast());
        assertEquals("S", month("E101", "12", "status"));

        FragmentMTP again = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        calendar(again);
        // Once the month is submitted, the reopened calendar hides Submit.
        assertEquals(View.GONE, again.getView().findViewById(R.id.btnFragMTPSubmit).getVisibility());
        tapDay(again, "02-12-2026");
        View form = opened(main, FragmentMTPDetail.class);
        // The day form fills its choices after loading, so the test waits for the destination
        // before reading the HQ. In a submitted month, the form hides its submit button and
        // disables the HQ spinner.
        waitFor(() -> text(form, R.id.txtToSpinner).equals("Gandhinagar"));
        assertEquals("Ahmedabad East", text(form, R.id.tvHQSpinner));
        assertEquals(View.GONE, form.findViewById(R.id.btnFragMTPDetailSubmit).getVisibility());
        assertTrue(!form.findViewById(R.id.tvHQSpinner).isEnabled());
    }

    @Test
    public void approvalStatusOfPickedMonth() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTPStatus status = openDrawerItem(main, R.id.nav_monthly_tour_plan_approval_status, FragmentMTPStatus.class);
        View v = status.getView();
        // The current month first shows "Open". November then shows its approver, approval date
        // and remarks, and hides the update button.
        waitFor(() -> text(v, R.id.tvFragMTPApprovalApprovalStatus).equals("Open"));
        v.findViewById(R.id.ivFragMTPStatusDate).performClick();
        pickMonth(main, 2026, 11);
        waitFor(() -> text(v, R.id.tvFragMTPApprovalApprovalStatus).equals("Approved"));
        assertEquals("Ravi Shah", text(v, R.id.tvFragMTPApprovalApproverName));
        assertEquals("29-10-2026", text(v, R.id.tvFragMTPApprovalApprovedDate));
        assertEquals("Approved as planned", text(v, R.id.tvFragMTPApprovalApproverRemarks));
        assertEquals(View.GONE, v.findViewById(R.id.btnFragMTPStatusUpdateMTP).getVisibility());
        // a month without a plan
        v.findViewById(R.id.ivFragMTPStatusDate).performClick();
        // October has no plan. The screen shows a toast and leaves the status text empty.
        pickMonth(main, 2026, 10);
        waitFor(() -> "No MTP found for this month".equals(lastToast()));
        assertEquals("", text(v, R.id.tvFragMTPApprovalApprovalStatus));
    }

    @Test
    public void teamListOpensMemberCalendar() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMTPApproval screen = openTeamMonth(main, "E102 # Kiran Desai / december 2026");
        assertEquals("Kiran Desai # E102", text(screen.getView(), R.id.tvFragMTPApprovalEmpName));
        calendar(screen);
        // The member's calendar shows the member's own stored codes, not the manager's.
        assertEquals("BRD", text(cell(screen, "02-12-2026"), R.id.tvStatus));
    }

    @Test
    public void approveMemberMonthShowsInMemberStatus() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMTPApproval screen = openTeamMonth(main, "E102 # Kiran Desai / december 2026");
        // An empty remark is accepted for approval. Approval sets the status to "A" and stores the
        // approver's code in apprv_no.
        decide(screen, R.id.btnFragMTPApprovalSubmit, "");
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("MTP approved successfully", lastToast());
        assertEquals("A", month("E102", "12", "status"));
        assertEquals("E100", month("E102", "12", "apprv_no"));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        // Logs out through the drawer menu and the confirm dialog, so the member can log in on the
        // same app.
        next(main, ActivityLogin.class); // reaching the login screen ends the stored login
        ActivityMain member = loginAs("E102", "kiran@123");
        View v = openDrawerItem(member, R.id.nav_monthly_tour_plan_approval_status, FragmentMTPStatus.class).getView();
        waitFor(() -> text(v, R.id.tvFragMTPApprovalApprovalStatus).equals("Approved"));
        assertEquals("E100", text(v, R.id.tvFragMTPApprovalApproverCode));
    }

    @Test
    public void rejectNeedsRemark() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMTPApproval screen = openTeamMonth(main, "E102 # Kiran Desai / december 2026");
        // A remark made only of a space counts as empty. The field gets an error and the dialog
        // stays open until a real remark is typed.
        DialogEditText dialog = decide(screen, R.id.btnFragMTPApprovalReject, " ");
        assertEquals("Please enter Remarks..", String.valueOf(dialog.holder.etEditText.getError()));
        assertTrue(dialog.isShowing());
        dialog.holder.etEditText.setText("Plan more doctor calls");
        dialog.holder.btnDialogOk.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("MTP rejected successfully", lastToast());
        // Rejection stores status "R" and the typed remark on the member's month row.
        assertEquals("R", month("E102", "12", "status"));
        assertEquals("Plan more doctor calls", month("E102", "12", "remarks"));
    }

    @Test
    public void approverEditsMemberDay() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMTPApproval screen = openTeamMonth(main, "E102 # Kiran Desai / december 2026");
        calendar(screen);
        tapDay(screen, "02-12-2026");
        View form = opened(main, FragmentMTPApprovalDetail.class);
        // The approval form loads its values after opening, so the test waits for the destination
        // before it checks pool and station type.
        waitFor(() -> text(form, R.id.tvMTPApprovalDetailDestination).equals("Bardoli"));
        assertEquals("Surat City", text(form, R.id.tvMTPApprovalDetailPool));
        assertEquals("EX-HQ", text(form, R.id.tvFragMTPApprovalDetailStationType));
        Spinner pool = form.findViewById(R.id.spFragMTPApprovalDetailPool);
        waitFor(() -> pool.getAdapter() != null && pool.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnFragMTPApprovalDetailSubmit).getVisibility());
        // Selects the pool entry found by the name "Surat". The To spinner then reloads, and the
        // wait below holds until it has two entries with the second one selected.
        pool.setSelection(PubFun.getSpinnerIndexCompareWithName(pool, "Surat"));
        Spinner to = form.findViewById(R.id.spFragMTPApprovalDetailToHQ);
        waitFor(() -> to.getAdapter() != null && to.getAdapter().getCount() == 2 && to.getSelectedItemPosition() == 1);
        ((TextView) form.findViewById(R.id.etFragMTPApprovalDetailRemarks)).setText("Surat city only");
        // Lets the spinner and remark changes settle before the submit tap reads them.
        waitFor(() -> true);
        form.findViewById(R.id.btnFragMTPApprovalDetailSubmit).performClick();
        waitFor(() -> "Surat city only".equals(plan("E102", "2026-12-02").get("remarks").getAsString()));
        // After the edit, the member's day stores the chosen pool's name as its destination id.
        assertEquals("Surat City", plan("E102", "2026-12-02").get("tohqid").getAsString());
        // the manager's own day of that date is untouched
        assertEquals("", plan("E100", "2026-12-02").get("remarks").getAsString());
    }

    @Test
    public void approverDayIsReadOnlyWhenMonthSubmitted() {
        ActivityMain main = loginAs("E100", "ravi@123");
        // the manager's own month, submitted, sets the month status the day screen reads
        calendar(openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class));
        FragmentMTPApproval screen = openTeamMonth(main, "E102 # Kiran Desai / december 2026");
        calendar(screen);
        tapDay(screen, "01-12-2026");
        View form = opened(main, FragmentMTPApprovalDetail.class);
        Spinner pool = form.findViewById(R.id.spFragMTPApprovalDetailPool);
        // With the month status set, the form still loads its pool list but hides submit and
        // disables the pool spinner.
        waitFor(() -> pool.getAdapter() != null && pool.getAdapter().getCount() > 1);
        assertEquals(View.GONE, form.findViewById(R.id.btnFragMTPApprovalDetailSubmit).getVisibility());
        assertTrue(!pool.isEnabled());
    }
}
