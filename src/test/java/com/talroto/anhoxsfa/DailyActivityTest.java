/*
 * Robolectric tests that run the daily activity flow end to end against the fake server kept by
 * AppTest. Each test logs in, runs a master sync, opens the daily activity list and then reports,
 * reviews or submits calls through the real fragments. The helpers force a layout on RecyclerViews
 * so rows can be read, press the shared confirm dialog and read the local database through
 * SyncTest. The checks compare local tables, the fake server's JSON tables and toasts. After each
 * action idle calls run(100), so the next read sees that action's effect.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentCustomerDetail;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivity;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityReview;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetail;
import com.talroto.anhoxsfa.fragments.FragmentGPI;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentJointCall;
import com.talroto.anhoxsfa.fragments.FragmentLastMeetingDetailOfCus;
import com.talroto.anhoxsfa.fragments.FragmentOrderBooking;
import com.talroto.anhoxsfa.fragments.FragmentSync;
import com.talroto.anhoxsfa.fragments.FragmentUnPlanedCall;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.function.Predicate;

public class DailyActivityTest extends AppTest {

    /**
     * Ids used by most tests: the plan date spinner, the doctor and chemist lists, and the
     * customer code cell of a list row.
     */
    static final int DATES = R.id.spFragDailyActivityCusListDate, DOCS = R.id.rvFragDailyActivityCusListDoctor,
            CHEMS = R.id.rvFragDailyActivityCusListChemist, CODE = R.id.tvListDaliyActivityCusCode;
    /**
     * The activity from the last login. cusList sets it and screen, open and the tests read it, so
     * cusList must run before any of them.
     */
    ActivityMain main;

    /** Asha on the server day 2026-12-03, after a master sync, on the daily activity list. */
    View cusList() {
        // The fake server's clock sets the plan dates the sync brings. In these tests spinner
        // positions 1 to 3 then hold 01-12 to 03-12, and position 0 holds no date.
        server.now = LocalDateTime.of(2026, 12, 3, 10, 0);
        main = loginAs("E101", "asha@123");
        // The master sync must finish before the list opens, because the list reads its dates and
        // customers from the synced tables.
        SyncTest.sync(main, openDrawerItem(main, R.id.nav_sync, FragmentSync.class));
        return openDrawerItem(main, R.id.nav_daily_activity, FragmentDailyActivityCusList.class).getView();
    }

    static void idle() {
        // Lets work queued by the last action advance before the test reads the screen.
        run(100);
    }

    static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        // Spinner selection listeners do not run inside setSelection, so idle follows to let the
        // fragment refill its lists or show its prompt.
        idle();
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // A RecyclerView that was never laid out has no view holders. Measuring it 1080 wide
        // exactly and up to 4000 tall, then laying it out, binds the rows that fit so they can be
        // found by position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View row(View root, int id, int position) {
        // Throws a NullPointerException when the position has no bound holder, for example past
        // the end of the list or below the 4000 pixel layout.
        return list(root, id).findViewHolderForAdapterPosition(position).itemView;
    }

    static String cell(View root, int rv, int position, int id) {
        return text(row(root, rv, position), id);
    }

    static String dialogText() {
        // The app's confirm prompts are DialogLogout instances, and their message is read through
        // the holder of the most recently shown one.
        return ((DialogLogout) ShadowDialog.getLatestDialog()).holder.tvMessage.getText().toString();
    }

    /**
     * Presses the prompt's confirm button, then idles so the follow-up runs: a save, a screen
     * change or the next prompt.
     */
    static void dialogYes() {
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        idle();
    }

    /**
     * Does not idle. Callers that need a text watcher to react idle themselves, as the search step
     * does.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String sql(String query) {
        // A single value from the local database. The tests expect an empty string when no row
        // matches.
        return SyncTest.value(query);
    }

    static String f(JsonObject o, String key) {
        // get returns null for a missing key, so a missing server field fails the test with an
        // exception.
        return o.get(key).getAsString();
    }

    JsonObject serverRow(String table, Predicate<JsonObject> where) {
        // First row of the fake server table that matches the predicate, or null when none does,
        // as the refused submit test asserts.
        return server.first(table, where);
    }

    /** Waits for the screen to be shown and returns its view. */
    View screen(Class<?> screen) {
        // Waits for both the fragment type and its view, because a fragment can be current before
        // its view exists.
        waitFor(() -> screen.isInstance(current(main)) && current(main).getView() != null);
        return current(main).getView();
    }

    View open(View from, int id, Class<?> screen) {
        from.findViewById(id).performClick();
        return screen(screen);
    }

    /** From the list on the date at the spinner position, opens the call of the tab's row. */
    View openCall(View list, int date, int tab, int rv, int position) {
        // The list shows customers only after a date is chosen, so the date comes first, then the
        // tab, then the row.
        select(list, DATES, date);
        list.findViewById(tab).performClick();
        // The call opens from the row's inner layout view, and the method waits for the call
        // screen.
        return open(row(list, rv, position), R.id.llListDaliyActivityCusList, FragmentDailyActivity.class);
    }

    static void submitCall(View call, String pob, String remarks) {
        // POB and remarks are typed, then Submit is pressed; the tests then wait for the list
        // screen or check a follow-up prompt.
        type(call, R.id.etFragDailyActivtyPOBValue, pob);
        type(call, R.id.etFragDailyActivtyRemarks, remarks);
        call.findViewById(R.id.btnFragDailyActivtySubmit).performClick();
        // Confirms the save prompt that the submit click shows.
        dialogYes();
    }

    @Test
    public void planDateListsTheSyncedCustomersOfItsPatch() {
        View v = cusList();
        // Four entries: one with no date, then the three plan dates.
        assertEquals(4, ((Spinner) v.findViewById(DATES)).getAdapter().getCount());
        select(v, DATES, 1);
        // 01-12: Maninagar; doctors by name with visits of the month against their grade's visits
        assertEquals(2, list(v, DOCS).getAdapter().getItemCount());
        assertEquals("Dr. Arvind Trivedi", cell(v, DOCS, 0, R.id.tvListDaliyActivityCusName));
        assertEquals("0/4", cell(v, DOCS, 0, R.id.tvListDaliyActivityVisitVsVisited));
        // The search narrows the doctor list by name, and the text used here leaves one of the two
        // doctors.
        type(v, R.id.etFragDailyActivityCusListSearch, "pooja");
        idle();
        assertEquals(1, list(v, DOCS).getAdapter().getItemCount());
        // Each tab click shows that tab's list for the same chosen date.
        v.findViewById(R.id.tvFragDailyActivityCusListChemist).performClick();
        assertEquals("Ch. Shiv Pharmacy", cell(v, CHEMS, 0, R.id.tvListDaliyActivityCusName));
        v.findViewById(R.id.tvFragDailyActivityCusListStockiest).performClick();
        assertEquals("ST001", cell(v, R.id.rvFragDailyActivityCusListStockiest, 0, CODE));
        // openCall selects the date again and returns to the doctor tab before it opens the first
        // row.
        View call = openCall(v, 1, R.id.tvFragDailyActivityCusListDoctor, DOCS, 0);
        assertEquals("DR003", text(call, R.id.tvFragDailyActivtyCusCode));
        assertEquals("Dr. Arvind Trivedi", text(call, R.id.tvFragDailyActivtyCusName));
        // The call date is the chosen plan date written as dd-MM-yyyy.
        assertEquals("01-12-2026", text(call, R.id.tvFragDailyActivtyCallDate));
    }

    /** 01-12, Dr. Arvind Trivedi: a joint call with the manager, 5 Paracip samples (60 refused), POB 1500. */
    void reportCall(View v) {
        View call = openCall(v, 1, R.id.tvFragDailyActivityCusListDoctor, DOCS, 0);
        // The joint call screen lists colleagues with E100 first. That row is ticked and a free
        // text remark is added.
        View joint = open(call, R.id.tvFragDailyActivtyJointCall, FragmentJointCall.class);
        assertEquals("E100", cell(joint, R.id.rvFragJointCall, 0, R.id.tvListJointCallCusCode));
        ((CheckBox) row(joint, R.id.rvFragJointCall, 0).findViewById(R.id.cbListJointCall)).setChecked(true);
        type(joint, R.id.etFragJointCallOther, "With area manager");
        // Submitting returns to the same call, whose joint call label counts the one ticked row.
        call = open(joint, R.id.btnFragJointCallSubmit, FragmentDailyActivity.class);
        assertEquals("Joint Call\n(1)", text(call, R.id.tvFragDailyActivtyJointCall));
        View gpi = open(call, R.id.tvFragDailyActivtyGPI, FragmentGPI.class);
        // Position 1 of the group spinner picks a group, and its item list fills later, hence the
        // wait for an adapter.
        select(gpi, R.id.spFragGPIGroup, 1);
        waitFor(() -> ((RecyclerView) gpi.findViewById(R.id.rvFragGPICall)).getAdapter() != null);
        View item = row(gpi, R.id.rvFragGPICall, 0);
        assertEquals("SMP001", text(item, R.id.tvListGPIItemCode));
        assertEquals("50", text(item, R.id.tvAvlQty));
        // 60 is above the 50 available, so submit is refused with a toast and the screen stays; 5
        // is then accepted.
        type(item, R.id.etListGPICount, "60");
        gpi.findViewById(R.id.btnFragGIPCallSubmit).performClick();
        assertEquals("TotalQty( 60 ) in Paracip 500 Sample Stripis greater than AvlQty 50", lastToast());
        type(item, R.id.etListGPICount, "5");
        call = open(gpi, R.id.btnFragGIPCallSubmit, FragmentDailyActivity.class);
        // The label counts item lines, not quantity: one line of 5 shows (1).
        assertEquals("Sample \n(1)", text(call, R.id.tvFragDailyActivtyGPI));
        submitCall(call, "1500", "Discussed Paracip");
        // The list screen returning means the call was saved.
        screen(FragmentDailyActivityCusList.class);
    }

    @Test
    public void reportACallWithJointCallAndSamples() throws Exception {
        reportCall(cusList());
        // the local call tables, the lowered stock and the raised visit count
        assertEquals("P|1500|Discussed Paracip|Doctor|With area manager", sql("select TBL_DAILYACT_HDR_ACTION_TYPE || '|' || TBL_DAILYACT_HDR_POB_VALUE"
                + " || '|' || TBL_DAILYACT_HDR_RMK_X || '|' || TBL_DAILYACT_HDR_TYPE || '|' || TBL_DAILYACT_HDR_JOINT_CALL_REMARKS from TBL_DAILYACT_HDR"
                + " where TBL_DAILYACT_HDR_CUST_CODE = 'DR003' and TBL_DAILYACT_HDR_DA_DATE = '2026-12-01' and TBL_DAILYACT_HDR_STATUS = 'N'"));
        // the route leg from the plan's starting patch to the customer's city
        assertEquals("Navrangpura|Ahmedabad", sql("select SFC_FOR_EMP_FROM_HQ || '|' || SFC_FOR_EMP_TO_HQ from SFC_FOR_EMP where SFC_FOR_EMP_CARD_CODE = 'E101'"));
        // One joint call row exists, for the ticked E100.
        assertEquals(1, SyncTest.count(Config.TABLE_TBL_DAILYACT_JOINT_CALL, "TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N = 'E100'"));
        assertEquals("5", sql("select TBL_DAILYACT_GPI_QTY from TBL_DAILYACT_GPI where TBL_DAILYACT_GPI_ITEM_CODE = 'SMP001'"));
        // Local stock drops by the samples given: 50 available minus 5 leaves 45.
        assertEquals("45", sql("select AvailableQTY from GPI_ITEM_MASTER where GPI_ITEM_MASTER_EMP_CODE = 'SMP001'"));
        View list = current(main).getView();
        // Selecting the date again rebinds the rows, and the first doctor's visits move from 0/4
        // to 1/4.
        select(list, DATES, 1);
        assertEquals("1/4", cell(list, DOCS, 0, R.id.tvListDaliyActivityVisitVsVisited));
        // the same customer again that day is refused
        row(list, DOCS, 0).performClick();
        assertEquals("You can't call this same customer again for today", lastToast());
        // The refused row click leaves the list on screen and opens no call.
        assertTrue(current(main) instanceof FragmentDailyActivityCusList);
    }

    @Test
    public void reviewAndSubmitTheDay() {
        reportCall(cusList());
        View r = openDrawerItem(main, R.id.nav_daily_activity_review, FragmentDailyActivityReview.class).getView();
        select(r, R.id.spFragDailyActivityReviewListDate, 1);
        // The expense total loads later. 150.0 is the day's amount with the synced allowances
        // alone; the receipt test adds 100 to that.
        waitFor(() -> text(r, R.id.tvFragDailyActivityExpenseDetail).equals("150.0"));
        // Planned doctor calls achieved, unplanned calls and POB for the date: one planned call
        // worth 1500.
        assertEquals("1|0|1500", text(r, R.id.tvFragDailyActivityReviewForDocPlanVsAchieved) + "|"
                + text(r, R.id.tvFragDailyActivityReviewForDocUnPlan) + "|" + text(r, R.id.tvFragDailyActivityReviewForDocPOB));
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        // The confirm prompt quotes the expense total before anything is sent.
        assertEquals("Your Expense Amt is 150.0, do you want to continue?", dialogText());
        dialogYes();
        // Home appears after the upload and its success toast.
        View home = screen(FragmentHome.class);
        assertTrue(ShadowToast.showedToast("Daily activity saved"));
        // the server holds the day's call with its joint call and samples, and the expense
        JsonObject c = serverRow("da_calls", o -> f(o, "cuscode").equals("DR003") && f(o, "date").equals("2026-12-01"));
        assertEquals("E101|2026-12-01|Doctor|P|1500|Discussed Paracip|With area manager", String.join("|", f(c, "empcode"), f(c, "date"),
                f(c, "custype"), f(c, "action"), f(c, "pob"), f(c, "remarks"), f(c, "JOINT_CALL_RMK")));
        assertEquals("E100", f(c.getAsJsonArray("JOINT_CALL").get(0).getAsJsonObject(), "JOINT_EMP_N"));
        assertEquals("5", f(c.getAsJsonArray("GIP").get(0).getAsJsonObject(), "QTY"));
        // The server keeps the allowance as 150, without the .0 the review shows.
        assertEquals("150", f(serverRow("expenses", o -> f(o, "empcode").equals("E101") && f(o, "date").equals("2026-12-01")), "allowancerate"));
        // The server stock matches the lowered local stock of 45.
        assertEquals("45", f(serverRow("gpi_stock", o -> f(o, "empcode").equals("E101") && f(o, "ItemCode").equals("SMP001")), "qty"));
        // the day is gone locally; the next sync starts after it; Home counts the call
        assertEquals("", sql("select TBL_DAILYACT_HDR_DA_CODE from TBL_DAILYACT_HDR"));
        // The submitted date's plan row is also removed locally.
        assertEquals("", sql("select MTP_FOR_EMP_MTP_DATE from MTP_FOR_EMP where MTP_FOR_EMP_MTP_DATE = '2026-12-01'"));
        // The server's last sync date moves to the submitted day.
        assertEquals("2026-12-01", f(serverRow("da_sync", o -> f(o, "empcode").equals("E101")), "lastsyncdate"));
        // Home's POB total loads later and includes the submitted 1500.
        waitFor(() -> text(home, R.id.tvFragHomePOBValue).equals("1500"));
    }

    @Test
    public void unplannedCallFromAnotherPatchWithLastMeeting() {
        // Dr. Mehul Shah was called on 20-11 with a joint call and samples
        server.table("da_calls").add(JsonParser.parseString("{'empcode':'E101','date':'2026-11-20','cuscode':'DR001','custype':'Doctor',"
                + "'action':'P','pob':'800','remarks':'Samples left','SFA_UNIQUE_ID':'E101-1120','JOINT_CALL_RMK':'',"
                + "'JOINT_CALL':[{'JOINT_EMP_N':'E100'}],'GIP':[{'ITEM_CODE':'SMP002','ITEM_NAME':'Pantoz 40 Sample Strip','QTY':'2'}]}"));
        View v = cusList();
        // Choosing a date and then position 0 leaves no date selected.
        select(v, DATES, 1);
        select(v, DATES, 0);
        // The unplanned call button asks for confirmation first and checks the date only after
        // that.
        v.findViewById(R.id.fbFragDailyActivityCusListUnPlanedCall).performClick();
        dialogYes();
        assertEquals("Please select date", lastToast());
        select(v, DATES, 1);
        v.findViewById(R.id.fbFragDailyActivityCusListUnPlanedCall).performClick();
        dialogYes();
        View u = screen(FragmentUnPlanedCall.class);
        Spinner patches = u.findViewById(R.id.spFragUnplanedCallPatch);
        // The patch spinner fills from the server, and four patches must be listed before one is
        // selected.
        waitFor(() -> patches.getAdapter() != null && patches.getAdapter().getCount() == 4);
        // the day's planned patch is refused; another patch lists its doctors from the server
        select(u, R.id.spFragUnplanedCallPatch, position(patches, "Maninagar"));
        assertEquals("You are already planned for today", lastToast());
        select(u, R.id.spFragUnplanedCallPatch, position(patches, "Navrangpura"));
        waitFor(() -> ((RecyclerView) u.findViewById(R.id.rvFragUnplanedCall)).getAdapter() != null);
        // The other patch lists two doctors, and the first is the one seeded above.
        assertEquals(2, list(u, R.id.rvFragUnplanedCall).getAdapter().getItemCount());
        View call = open(row(u, R.id.rvFragUnplanedCall, 0), R.id.llListDaliyActivityCusList, FragmentDailyActivity.class);
        assertEquals("DR001", text(call, R.id.tvFragDailyActivtyCusCode));
        // The last meeting date comes from the seeded 20-11 call.
        assertEquals("20-11-2026", text(call, R.id.tvFragDailyActivtyLastMeetingDate));
        // Tapping the code opens the customer detail, and back returns to the call.
        assertEquals("Dr. Mehul Shah", text(open(call, R.id.tvFragDailyActivtyCusCode, FragmentCustomerDetail.class), R.id.tvFragCustomerDetailName));
        main.onBackPressed();
        // The call view is fetched again after back instead of reusing the earlier reference.
        View meeting = open(screen(FragmentDailyActivity.class), R.id.tvFragDailyActivtyLastMeetingDate, FragmentLastMeetingDetailOfCus.class);
        assertEquals("Samples left", text(meeting, R.id.tvFragLastMeetingDetailRemarks));
        main.onBackPressed();
        submitCall(screen(FragmentDailyActivity.class), "200", "Unplanned visit");
        screen(FragmentDailyActivityCusList.class);
        // Unplanned calls are saved with action type U; the planned call of reportCall is saved as
        // P.
        assertEquals("U", sql("select TBL_DAILYACT_HDR_ACTION_TYPE from TBL_DAILYACT_HDR where TBL_DAILYACT_HDR_CUST_CODE = 'DR001'"
                + " and TBL_DAILYACT_HDR_STATUS = 'N'"));
    }

    @Test
    public void pendingDatesAndCallTypeChangesAreAskedOrRefused() {
        // a pending change for 02-12 and a rejected one without the old call type for 03-12
        server.table("call_type_changes").add(JsonParser.parseString("{'employeenumber':'E101','mtpdate':'2026-12-02','status':'P','existcalltype':'1','newcalltype':'3'}"));
        server.table("call_type_changes").add(JsonParser.parseString("{'employeenumber':'E101','mtpdate':'2026-12-03','status':'R','existcalltype':'','newcalltype':'3'}"));
        View v = cusList();
        // Both server rows, the pending one and the rejected one, are kept locally after the sync.
        assertEquals("2", sql("select count(*) from CHANGE_CALL_TYPE_DATE"));
        // Moving to 02-12 while 01-12 is unreported shows a prompt before the list fills.
        select(v, DATES, 2);
        assertEquals("01-12-2026 reporting is pending, Do you want continue?", dialogText());
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogCancel.performClick();
        assertNull(list(v, DOCS).getAdapter());
        // Moving away and back to 02-12 shows the prompt again, and this time it is confirmed.
        select(v, DATES, 1);
        select(v, DATES, 2);
        dialogYes();
        // 02-12: Gandhinagar's doctors, but the day waits for its call-type change
        assertEquals("DR006", cell(v, DOCS, 0, CODE));
        // The date's pending change (status P) refuses the call.
        row(v, DOCS, 0).performClick();
        assertEquals("You have already apply for this date, Please approve from your manager and sync again", lastToast());
        // 03-12 also asks about 01-12 first. Its rejected change with an empty old call type then
        // gives the admin toast.
        select(v, DATES, 3);
        dialogYes();
        row(v, DOCS, 0).performClick();
        assertEquals("Please Call Admin", lastToast());
        assertTrue(current(main) instanceof FragmentDailyActivityCusList);
    }

    @Test
    public void chemistCallOffersTheChemistBooking() {
        // First chemist on 01-12.
        View call = openCall(cusList(), 1, R.id.tvFragDailyActivityCusListChemist, CHEMS, 0);
        assertEquals("CH002", text(call, R.id.tvFragDailyActivtyCusCode));
        // Chemist calls hide the sample button.
        assertEquals(View.GONE, call.findViewById(R.id.tvFragDailyActivtyGPI).getVisibility());
        submitCall(call, "2500", "Stock check");
        // After a chemist call is saved, a second prompt offers a booking. Confirming opens order
        // booking, with the chemist's code kept in the static Config field.
        assertEquals("Do you want to do chemist booking?", dialogText());
        dialogYes();
        screen(FragmentOrderBooking.class);
        assertEquals("CH002", Config.ChemistBookingChemistCode);
        assertEquals("Chemist", sql("select TBL_DAILYACT_HDR_TYPE from TBL_DAILYACT_HDR where TBL_DAILYACT_HDR_CUST_CODE = 'CH002'"));
    }

    @Test
    public void submitOutsideTheSyncWindowNeedsAnOpenDateAndAnUnlockedSync() {
        // a one-day window: only 01-12 is synced
        serverRow("da_sync", o -> f(o, "empcode").equals("E101")).addProperty("totalsyncdays", "1");
        // A planned call with empty remarks gives 01-12 something to submit.
        submitCall(openCall(cusList(), 1, R.id.tvFragDailyActivityCusListDoctor, DOCS, 0), "300", "");
        View r = openDrawerItem(main, R.id.nav_daily_activity_review, FragmentDailyActivityReview.class).getView();
        waitFor(() -> text(r, R.id.tvFragDailyActivityExpenseDetail).equals("150.0"));
        // 03-12 from the date picker lies after the window: the server is asked whether it is open
        r.findViewById(R.id.ivFragDailyActivityReviewDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select FromDate")).getDialog();
        picker.updateDate(2026, 11, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03-12-2026", text(r, R.id.tvFragDailyActivityReviewDate));
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        // The refusal depends on a server answer, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "Your daily activity date is not open due to last sync date has you miss.".equals(lastToast()));
        // reopened by HO it may go on, but the sync is locked once the server day passes the plan
        server.table("da_open_dates").add(JsonParser.parseString("{'empcode':'E101','date':'2026-12-03'}"));
        // With the date reopened, submit now reaches the confirm prompt.
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogLogout && ShadowDialog.getLatestDialog().isShowing());
        dialogYes();
        waitFor(() -> "Your Master SYNC is Lock kindly contact to HO".equals(lastToast()));
        // Nothing reaches the server, and the one local call header is kept.
        assertNull(serverRow("da_calls", o -> f(o, "empcode").equals("E101") && f(o, "date").equals("2026-12-01")));
        assertEquals("1", sql("select count(*) from TBL_DAILYACT_HDR"));
    }

    @Test
    public void adjustTheDaysExpenseWithAReceiptBeforeSubmit() throws Exception {
        // An editable Mobile allowance of 100 a day raises the day's expense from 150.0 to 250.0.
        server.table("da_allowances").add(JsonParser.parseString("{'stationtype':'1','expensetypeid':'3','expensetypename':'Mobile','rate':'100','unit':'Day','isedit':'Y'}"));
        // Clears FileProvider's static path cache by reflection, so it is built again for this
        // test's context and no entry from an earlier test is reused.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        reportCall(cusList());
        View r = openDrawerItem(main, R.id.nav_daily_activity_review, FragmentDailyActivityReview.class).getView();
        select(r, R.id.spFragDailyActivityReviewListDate, 1);
        waitFor(() -> text(r, R.id.tvFragDailyActivityExpenseDetail).equals("250.0"));
        // the expense detail: the mobile line lowered within its limit, a remark and a receipt by camera
        View d = open(r, R.id.tvFragDailyActivityExpenseDetail, FragmentDailyExpenseDetail.class);
        ((EditText) row(d, R.id.rvFragDailyExpenceDetail, 1).findViewById(R.id.etListDaliyExpenseAmt)).setText("80");
        // 250 minus the Mobile line's 100 plus the new 80 gives 230.0.
        assertEquals("230.0", text(d, R.id.tvFragDailyExpenseDetailTotalExpense));
        type(d, R.id.etFragDailyExpenseDetailRemarks, "Call at clinic");
        ImageView slot = d.findViewById(R.id.ivFragDailyExpenseDetailImage1);
        // The placeholder drawable is kept so the wait can see it replaced by the receipt bitmap.
        Drawable camera = slot.getDrawable();
        // Adds a receipt to the first image slot through ExpenseTest's helper.
        ExpenseTest.addReceipt(main, d, R.id.ivFragDailyExpenseDetailImage1, 0, null);
        waitFor(() -> slot.getDrawable() != camera && slot.getDrawable() instanceof BitmapDrawable);
        type(d, R.id.etFragDailyExpenseDetailRemarksImage1, "Phone bill");
        d.findViewById(R.id.btnFragDailyExpenseDetailSubmit).performClick();
        dialogYes();
        // back on the review with the changed total; the submit carries the lines and the receipt
        View back = screen(FragmentDailyActivityReview.class);
        // The review reloads its total from the saved detail.
        waitFor(() -> text(back, R.id.tvFragDailyActivityExpenseDetail).equals("230.0"));
        back.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        assertEquals("Your Expense Amt is 230.0, do you want to continue?", dialogText());
        dialogYes();
        screen(FragmentHome.class);
        JsonObject line = serverRow("expenses", o -> f(o, "date").equals("2026-12-01") && f(o, "expensetypeid").equals("3"));
        // The edited line goes to the server with 80 and the day's remark.
        assertEquals("80|Call at clinic", f(line, "allowancerate") + "|" + f(line, "remarks"));
        JsonObject receipt = serverRow("expense_images", o -> f(o, "empcode").equals("E101") && f(o, "date").equals("2026-12-01"));
        assertEquals("Phone bill", f(receipt, "imageRemarks"));
        // The receipt's file name must match a file uploaded to the fake server.
        assertTrue(serverRow("files", o -> f(o, "name").equals(f(receipt, "file"))) != null);
    }

    /**
     * Index of the entry whose string value equals name. The test fails when no entry matches, so
     * a missing patch is reported by name.
     */
    static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((clsSpinner) spinner.getAdapter().getItem(i)).getStrValue().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
