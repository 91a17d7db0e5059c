package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivity;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.fragments.FragmentSync;
import com.talroto.anhoxsfa.global.Config;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityReview;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentCustomerDetail;
import com.talroto.anhoxsfa.fragments.FragmentLastMeetingDetailOfCus;
import com.talroto.anhoxsfa.fragments.FragmentUnPlanedCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

public class DailyActivityTest extends AppTest {

    ActivityMain main;

    /** Frames only as the test advances the clock: the progress bar's endless animation otherwise never lets the looper idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Asha on the server day 2026-12-03, after a master sync, on the daily activity list. */
    FragmentDailyActivityCusList cusList() {
        server.now = LocalDateTime.of(2026, 12, 3, 10, 0);
        main = loginAs("E101", "asha@123");
        SyncTest.sync(main, openDrawerItem(main, R.id.nav_sync, FragmentSync.class));
        return openDrawerItem(main, R.id.nav_daily_activity, FragmentDailyActivityCusList.class);
    }

    static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View row(View root, int id, int position) {
        return list(root, id).findViewHolderForAdapterPosition(position).itemView;
    }

    static void dialogYes() {
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void planDateListsTheSyncedCustomersOfItsPatch() {
        View v = cusList().getView();
        Spinner dates = v.findViewById(R.id.spFragDailyActivityCusListDate);
        assertEquals(4, dates.getAdapter().getCount());
        select(v, R.id.spFragDailyActivityCusListDate, 1);
        // 01-12: Maninagar; doctors by name with visits of the month against their grade's visits
        RecyclerView doctors = list(v, R.id.rvFragDailyActivityCusListDoctor);
        assertEquals(2, doctors.getAdapter().getItemCount());
        assertEquals("Dr. Arvind Trivedi", text(row(v, R.id.rvFragDailyActivityCusListDoctor, 0), R.id.tvListDaliyActivityCusName));
        assertEquals("0/4", text(row(v, R.id.rvFragDailyActivityCusListDoctor, 0), R.id.tvListDaliyActivityVisitVsVisited));
        ((EditText) v.findViewById(R.id.etFragDailyActivityCusListSearch)).setText("pooja");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list(v, R.id.rvFragDailyActivityCusListDoctor).getAdapter().getItemCount());
        v.findViewById(R.id.tvFragDailyActivityCusListChemist).performClick();
        assertEquals("Ch. Shiv Pharmacy", text(row(v, R.id.rvFragDailyActivityCusListChemist, 0), R.id.tvListDaliyActivityCusName));
        v.findViewById(R.id.tvFragDailyActivityCusListStockiest).performClick();
        assertEquals("ST001", text(row(v, R.id.rvFragDailyActivityCusListStockiest, 0), R.id.tvListDaliyActivityCusCode));
        v.findViewById(R.id.tvFragDailyActivityCusListDoctor).performClick();
        row(v, R.id.rvFragDailyActivityCusListDoctor, 0).performClick();
        waitFor(() -> current(main) instanceof FragmentDailyActivity && current(main).getView() != null);
        View call = current(main).getView();
        assertEquals("DR003", text(call, R.id.tvFragDailyActivtyCusCode));
        assertEquals("Dr. Arvind Trivedi", text(call, R.id.tvFragDailyActivtyCusName));
        assertEquals("01-12-2026", text(call, R.id.tvFragDailyActivtyCallDate));
        assertEquals("2026-12-01", Config.strDateForDailyActivity);
    }

    /** From the list on the given date (spinner position), opens the call of the row on a tab. */
    View openCall(View list, int date, int tab, int rv, int position) {
        select(list, R.id.spFragDailyActivityCusListDate, date);
        list.findViewById(tab).performClick();
        row(list, rv, position).performClick();
        waitFor(() -> current(main) instanceof FragmentDailyActivity && current(main).getView() != null);
        return current(main).getView();
    }

    <T> View open(View from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        waitFor(() -> screen.isInstance(current(main)) && current(main).getView() != null);
        return current(main).getView();
    }

    /** Fills POB and remarks and confirms Submit; waits for the list again. */
    View submitCall(View call, String pob, String remarks) {
        ((EditText) call.findViewById(R.id.etFragDailyActivtyPOBValue)).setText(pob);
        ((EditText) call.findViewById(R.id.etFragDailyActivtyRemarks)).setText(remarks);
        call.findViewById(R.id.btnFragDailyActivtySubmit).performClick();
        dialogYes();
        return call;
    }

    /** 01-12, Dr. Arvind Trivedi: a joint call with the manager, 5 Paracip samples (60 refused), POB 1500. */
    void reportCall(View v) {
        View call = openCall(v, 1, R.id.tvFragDailyActivityCusListDoctor, R.id.rvFragDailyActivityCusListDoctor, 0);
        // joint call with the manager from the synced hierarchy
        View joint = open(call, R.id.tvFragDailyActivtyJointCall, com.talroto.anhoxsfa.fragments.FragmentJointCall.class);
        View emp = row(joint, R.id.rvFragJointCall, 0);
        assertEquals("E100", text(emp, R.id.tvListJointCallCusCode));
        ((android.widget.CheckBox) emp.findViewById(R.id.cbListJointCall)).setChecked(true);
        ((EditText) joint.findViewById(R.id.etFragJointCallOther)).setText("With area manager");
        call = open(joint, R.id.btnFragJointCallSubmit, FragmentDailyActivity.class);
        assertEquals("Joint Call\n(1)", text(call, R.id.tvFragDailyActivtyJointCall));
        // samples: more than the stock is refused
        View gpi = open(call, R.id.tvFragDailyActivtyGPI, com.talroto.anhoxsfa.fragments.FragmentGPI.class);
        select(gpi, R.id.spFragGPIGroup, 1);
        waitFor(() -> ((RecyclerView) gpi.findViewById(R.id.rvFragGPICall)).getAdapter() != null);
        View item = row(gpi, R.id.rvFragGPICall, 0);
        assertEquals("SMP001", text(item, R.id.tvListGPIItemCode));
        assertEquals("50", text(item, R.id.tvAvlQty));
        ((EditText) item.findViewById(R.id.etListGPICount)).setText("60");
        gpi.findViewById(R.id.btnFragGIPCallSubmit).performClick();
        assertEquals("TotalQty( 60 ) in Paracip 500 Sample Stripis greater than AvlQty 50", lastToast());
        ((EditText) item.findViewById(R.id.etListGPICount)).setText("5");
        call = open(gpi, R.id.btnFragGIPCallSubmit, FragmentDailyActivity.class);
        assertEquals("Sample \n(1)", text(call, R.id.tvFragDailyActivtyGPI));
        assertEquals("DR003", text(call, R.id.tvFragDailyActivtyCusCode));
        submitCall(call, "1500", "Discussed Paracip");
        waitFor(() -> current(main) instanceof FragmentDailyActivityCusList && current(main).getView() != null);
    }

    @Test
    public void reportACallWithJointCallAndSamples() throws Exception {
        View v = cusList().getView();
        reportCall(v);
        // the local call tables, the lowered stock and the raised visit count
        String hdr = "select TBL_DAILYACT_HDR_ACTION_TYPE || '#' || TBL_DAILYACT_HDR_POB_VALUE || '#' || TBL_DAILYACT_HDR_RMK_X || '#' ||"
                + " TBL_DAILYACT_HDR_TYPE || '#' || TBL_DAILYACT_HDR_JOINT_CALL_REMARKS from " + Config.TABLE_TBL_DAILYACT_HDR
                + " where TBL_DAILYACT_HDR_CUST_CODE = 'DR003' and TBL_DAILYACT_HDR_DA_DATE = '2026-12-01' and TBL_DAILYACT_HDR_STATUS = 'N'";
        assertEquals("P#1500#Discussed Paracip#Doctor#With area manager", Config.mainDB.GetRowCSV(hdr));
        assertEquals(1, SyncTest.count(Config.TABLE_TBL_DAILYACT_JOINT_CALL, "TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N = 'E100'"));
        assertEquals("5", SyncTest.value("select TBL_DAILYACT_GPI_QTY from " + Config.TABLE_TBL_DAILYACT_GPI + " where TBL_DAILYACT_GPI_ITEM_CODE = 'SMP001'"));
        assertEquals("45", SyncTest.value("select AvailableQTY from " + Config.TABLE_GPI_MASTER + " where GPI_ITEM_MASTER_EMP_CODE = 'SMP001'"));
        View list = current(main).getView();
        select(list, R.id.spFragDailyActivityCusListDate, 1);
        assertEquals("1/4", text(row(list, R.id.rvFragDailyActivityCusListDoctor, 0), R.id.tvListDaliyActivityVisitVsVisited));
        // the same customer again that day is refused
        row(list, R.id.rvFragDailyActivityCusListDoctor, 0).performClick();
        assertEquals("You can't call this same customer again for today", lastToast());
        assertTrue(current(main) instanceof FragmentDailyActivityCusList);
    }

    @Test
    public void reviewAndSubmitTheDay() {
        reportCall(cusList().getView());
        View r = openDrawerItem(main, R.id.nav_daily_activity_review, FragmentDailyActivityReview.class).getView();
        select(r, R.id.spFragDailyActivityReviewListDate, 1);
        waitFor(() -> text(r, R.id.tvFragDailyActivityExpenseDetail).equals("150.0"));
        assertEquals("1", text(r, R.id.tvFragDailyActivityReviewForDocPlanVsAchieved));
        assertEquals("0", text(r, R.id.tvFragDailyActivityReviewForDocUnPlan));
        assertEquals("1500", text(r, R.id.tvFragDailyActivityReviewForDocPOB));
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        DialogLogout confirm = (DialogLogout) ShadowDialog.getLatestDialog();
        assertEquals("Your Expense Amt is 150.0, do you want to continue?", confirm.holder.tvMessage.getText().toString());
        dialogYes();
        waitFor(() -> current(main) instanceof FragmentHome && current(main).getView() != null);
        assertTrue(ShadowToast.showedToast("Daily activity saved"));
        // the server holds the day's call with its joint call and samples, and the expense
        JsonObject c = server.first("da_calls", r2 -> r2.get("cuscode").getAsString().equals("DR003"));
        assertEquals("E101|2026-12-01|Doctor|P|1500|Discussed Paracip", String.join("|", c.get("empcode").getAsString(),
                c.get("date").getAsString(), c.get("custype").getAsString(), c.get("action").getAsString(), c.get("pob").getAsString(), c.get("remarks").getAsString()));
        assertEquals("E100", c.getAsJsonArray("JOINT_CALL").get(0).getAsJsonObject().get("JOINT_EMP_N").getAsString());
        assertEquals("5", c.getAsJsonArray("GIP").get(0).getAsJsonObject().get("QTY").getAsString());
        assertEquals("With area manager", c.get("JOINT_CALL_RMK").getAsString());
        assertEquals("150", server.first("expenses", r2 -> r2.get("empcode").getAsString().equals("E101")
                && r2.get("date").getAsString().equals("2026-12-01")).get("allowancerate").getAsString());
        assertEquals("45", server.first("gpi_stock", r2 -> r2.get("empcode").getAsString().equals("E101")
                && r2.get("ItemCode").getAsString().equals("SMP001")).get("qty").getAsString());
        // the day is gone locally; the next sync starts after it; Home counts the call
        assertEquals("", SyncTest.value("select TBL_DAILYACT_HDR_DA_CODE from " + Config.TABLE_TBL_DAILYACT_HDR));
        assertEquals("", SyncTest.value("select MTP_FOR_EMP_MTP_DATE from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '2026-12-01'"));
        assertEquals("2026-12-01", server.first("da_sync", r2 -> r2.get("empcode").getAsString().equals("E101")).get("lastsyncdate").getAsString());
        waitFor(() -> text(current(main).getView(), R.id.tvFragHomePOBValue).equals("1500"));
    }

    @Test
    public void unplannedCallFromAnotherPatchWithLastMeeting() {
        // Dr. Mehul Shah was called on 20-11 with a joint call and samples
        server.table("da_calls").add(com.google.gson.JsonParser.parseString("{'empcode':'E101','date':'2026-11-20','cuscode':'DR001',"
                + "'custype':'Doctor','action':'P','pob':'800','remarks':'Samples left','SFA_UNIQUE_ID':'E101-1120','JOINT_CALL_RMK':'',"
                + "'JOINT_CALL':[{'JOINT_EMP_N':'E100'}],'GIP':[{'ITEM_CODE':'SMP002','ITEM_NAME':'Pantoz 40 Sample Strip','QTY':'2'}]}"));
        View v = cusList().getView();
        v.findViewById(R.id.fbFragDailyActivityCusListUnPlanedCall).performClick();
        dialogYes();
        assertEquals("Please select date", lastToast());
        select(v, R.id.spFragDailyActivityCusListDate, 1);
        v.findViewById(R.id.fbFragDailyActivityCusListUnPlanedCall).performClick();
        dialogYes();
        waitFor(() -> current(main) instanceof FragmentUnPlanedCall && current(main).getView() != null);
        View u = current(main).getView();
        Spinner patches = u.findViewById(R.id.spFragUnplanedCallPatch);
        waitFor(() -> patches.getAdapter() != null && patches.getAdapter().getCount() == 4);
        // the day's planned patch is refused; another patch lists its doctors from the server
        select(u, R.id.spFragUnplanedCallPatch, position(patches, "Maninagar"));
        assertEquals("You are already planned for today", lastToast());
        select(u, R.id.spFragUnplanedCallPatch, position(patches, "Navrangpura"));
        waitFor(() -> ((RecyclerView) u.findViewById(R.id.rvFragUnplanedCall)).getAdapter() != null);
        assertEquals(2, list(u, R.id.rvFragUnplanedCall).getAdapter().getItemCount());
        row(u, R.id.rvFragUnplanedCall, 0).performClick();
        waitFor(() -> current(main) instanceof FragmentDailyActivity && current(main).getView() != null);
        View call = current(main).getView();
        assertEquals("DR001", text(call, R.id.tvFragDailyActivtyCusCode));
        assertEquals("20-11-2026", text(call, R.id.tvFragDailyActivtyLastMeetingDate));
        View detail = open(call, R.id.tvFragDailyActivtyCusCode, FragmentCustomerDetail.class);
        assertEquals("Dr. Mehul Shah", text(detail, R.id.tvFragCustomerDetailName));
        main.onBackPressed();
        waitFor(() -> current(main) instanceof FragmentDailyActivity && current(main).getView() != null);
        View meeting = open(current(main).getView(), R.id.tvFragDailyActivtyLastMeetingDate, FragmentLastMeetingDetailOfCus.class);
        assertEquals("Samples left", text(meeting, R.id.tvFragLastMeetingDetailRemarks));
        main.onBackPressed();
        waitFor(() -> current(main) instanceof FragmentDailyActivity && current(main).getView() != null);
        submitCall(current(main).getView(), "200", "Unplanned visit");
        waitFor(() -> current(main) instanceof FragmentDailyActivityCusList);
        assertEquals("U", SyncTest.value("select TBL_DAILYACT_HDR_ACTION_TYPE from " + Config.TABLE_TBL_DAILYACT_HDR
                + " where TBL_DAILYACT_HDR_CUST_CODE = 'DR001' and TBL_DAILYACT_HDR_STATUS = 'N'"));
    }

    @Test
    public void pendingDatesAndCallTypeChangesAreAskedOrRefused() {
        // a pending change for 02-12 and a rejected one without the old call type for 03-12
        server.table("call_type_changes").add(com.google.gson.JsonParser.parseString(
                "{'employeenumber':'E101','mtpdate':'2026-12-02','status':'P','existcalltype':'1','newcalltype':'3'}"));
        server.table("call_type_changes").add(com.google.gson.JsonParser.parseString(
                "{'employeenumber':'E101','mtpdate':'2026-12-03','status':'R','existcalltype':'','newcalltype':'3'}"));
        View v = cusList().getView();
        assertEquals("2", SyncTest.value("select count(*) from " + Config.TABLE_CHANGE_CALL_TYPE_DATE));
        select(v, R.id.spFragDailyActivityCusListDate, 2);
        DialogLogout pending = (DialogLogout) ShadowDialog.getLatestDialog();
        assertEquals("01-12-2026 reporting is pending, Do you want continue?", pending.holder.tvMessage.getText().toString());
        pending.holder.btnDialogCancel.performClick();
        assertEquals(null, list(v, R.id.rvFragDailyActivityCusListDoctor).getAdapter());
        select(v, R.id.spFragDailyActivityCusListDate, 1);
        select(v, R.id.spFragDailyActivityCusListDate, 2);
        dialogYes();
        // 02-12: Gandhinagar's doctors, but the day waits for its call-type change
        assertEquals("DR006", text(row(v, R.id.rvFragDailyActivityCusListDoctor, 0), R.id.tvListDaliyActivityCusCode));
        row(v, R.id.rvFragDailyActivityCusListDoctor, 0).performClick();
        assertEquals("You have already apply for this date, Please approve from your manager and sync again", lastToast());
        select(v, R.id.spFragDailyActivityCusListDate, 3);
        dialogYes();
        row(v, R.id.rvFragDailyActivityCusListDoctor, 0).performClick();
        assertEquals("Please Call Admin", lastToast());
        assertTrue(current(main) instanceof FragmentDailyActivityCusList);
    }

    @Test
    public void chemistCallOffersTheChemistBooking() {
        View v = cusList().getView();
        View call = openCall(v, 1, R.id.tvFragDailyActivityCusListChemist, R.id.rvFragDailyActivityCusListChemist, 0);
        assertEquals("CH002", text(call, R.id.tvFragDailyActivtyCusCode));
        assertEquals(View.GONE, call.findViewById(R.id.tvFragDailyActivtyGPI).getVisibility());
        submitCall(call, "2500", "Stock check");
        DialogLogout offer = (DialogLogout) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to do chemist booking?", offer.holder.tvMessage.getText().toString());
        dialogYes();
        waitFor(() -> current(main) instanceof com.talroto.anhoxsfa.fragments.FragmentOrderBooking);
        assertEquals("CH002", Config.ChemistBookingChemistCode);
        assertEquals("Chemist", SyncTest.value("select TBL_DAILYACT_HDR_TYPE from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_CUST_CODE = 'CH002'"));
    }

    @Test
    public void submitOutsideTheSyncWindowNeedsAnOpenDateAndAnUnlockedSync() {
        // a one-day window: only 01-12 is synced
        server.first("da_sync", r -> r.get("empcode").getAsString().equals("E101")).addProperty("totalsyncdays", "1");
        View v = cusList().getView();
        submitCall(openCall(v, 1, R.id.tvFragDailyActivityCusListDoctor, R.id.rvFragDailyActivityCusListDoctor, 0), "300", "");
        View r = openDrawerItem(main, R.id.nav_daily_activity_review, FragmentDailyActivityReview.class).getView();
        waitFor(() -> text(r, R.id.tvFragDailyActivityExpenseDetail).equals("150.0"));
        // 03-12 from the date picker lies after the window: the server is asked whether it is open
        r.findViewById(R.id.ivFragDailyActivityReviewDate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("Select FromDate")).getDialog();
        picker.updateDate(2026, 11, 3);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("03-12-2026", text(r, R.id.tvFragDailyActivityReviewDate));
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        waitFor(() -> "Your daily activity date is not open due to last sync date has you miss.".equals(lastToast()));
        // reopened by HO it may go on, but the sync is locked once the server day passes the plan
        server.table("da_open_dates").add(com.google.gson.JsonParser.parseString("{'empcode':'E101','date':'2026-12-03'}"));
        r.findViewById(R.id.btnFragDailyActivityReviewSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogLogout && ShadowDialog.getLatestDialog().isShowing());
        dialogYes();
        waitFor(() -> "Your Master SYNC is Lock kindly contact to HO".equals(lastToast()));
        assertEquals(null, server.first("da_calls", c -> c.get("empcode").getAsString().equals("E101") && c.get("date").getAsString().equals("2026-12-01")));
        assertEquals("1", SyncTest.value("select count(*) from " + Config.TABLE_TBL_DAILYACT_HDR));
    }

    static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((com.talroto.anhoxsfa.modelresponse.clsSpinner) spinner.getAdapter().getItem(i)).getStrValue().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
