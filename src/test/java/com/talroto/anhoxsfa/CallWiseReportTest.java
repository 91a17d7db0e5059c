/*
 * Checks the call-wise report screen. A user picks a day in a date dialog and sees that day's
 * calls split into doctor, chemist and stockist tabs. The calls can be filtered as all, individual
 * or joint, with a total below the list. report logs in, opens the screen and waits for the first
 * load, and pickDay, rows and tap then work the screen. The tests check the listed rows, counts
 * and visibility, the date dialog's upper bound, and a call row added to the server's da_calls
 * table during the test.
 */
package com.talroto.anhoxsfa;

import static com.talroto.anhoxsfa.SecondaryTest.row;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talroto.anhoxsfa.fragments.FragmentCallWiseReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallWiseReportTest extends AppTest {

    /**
     * The toast marks that the screen's first load has finished, so later steps start from a
     * settled screen.
     */
    private FragmentCallWiseReport report(String code, String password) {
        ActivityMain main = loginAs(code, password);
        FragmentCallWiseReport r = openDrawerItem(main, R.id.nav_call_wise_report, FragmentCallWiseReport.class);
        // the server date is asked for first: no calls today
        waitFor(() -> "You don't have any call on this date".equals(lastToast()));
        return r;
    }

    /** Picks a day in the date dialog (yyyy-MM-dd) and waits for its calls. */
    private static DatePickerDialog pickDay(FragmentCallWiseReport r, String day) {
        // Toasts are cleared first, so a later wait for the no-call toast cannot be met by one
        // left over from an earlier load.
        ShadowToast.reset();
        r.getView().findViewById(R.id.ivFragCallWiseReportDate).performClick();
        // run(0) drains the looper's pending tasks without moving the clock, which is enough for
        // the dialog to appear after the click.
        run(0);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = day.split("-");
        // The month is zero-based, so 2026-10-20 becomes updateDate(2026, 9, 20).
        d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0);
        // The dialog is returned so a caller can read its picker's bounds.
        return d;
    }

    private static List<String> rows(FragmentCallWiseReport r) {
        RecyclerView rv = r.getView().findViewById(R.id.rvFragCallWiseReport);
        List<String> out = new ArrayList<>();
        // Gives an empty list while no adapter is set, so it can be called before the first reply.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), R.id.tvListCallWiseReportCusName));
        }
        return out;
    }

    private static void tap(FragmentCallWiseReport r, int id) {
        View v = r.getView().findViewById(id);
        // The filters are radio buttons and are switched with setChecked; the tabs are plain views
        // and get a click.
        if (v instanceof RadioButton) {
            ((RadioButton) v).setChecked(true);
        } else {
            v.performClick();
        }
    }

    @Test
    public void viewMyCallsOfADayByTypeAndFilter() {
        FragmentCallWiseReport r = report("E101", "asha@123");
        View v = r.getView();
        pickDay(r, "2026-10-20");
        RecyclerView rv = v.findViewById(R.id.rvFragCallWiseReport);
        // The list fills only after the reply for the picked day; a non-empty adapter shows the
        // reply is in.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals("20-10-2026", text(v, R.id.tvFragCallWiseReportDate));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rgfragCallWiseFilter).getVisibility());
        // doctors, all calls: her own three and the manager's call she joined
        assertEquals(List.of("DR001 # Dr. Mehul Shah", "DR002 # Dr. Nisha Joshi", "DR003 # Dr. Arvind Trivedi", "DR004 # Dr. Pooja Mehta"), rows(r));
        assertEquals("4", text(v, R.id.tvFragCallWiseReportTotal));
        // The employee-name line is hidden on her own calls and shown on the joined call, where it
        // names the manager.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.llListCallWiseReportEmpName).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.llListCallWiseReportEmpName).getVisibility());
        assertEquals("E100 # Ravi Shah", text(row(rv, 3), R.id.tvListCallWiseReportEmpName));
        tap(r, R.id.rbFragCallWiseReportIndivigual);
        // Individual keeps DR002 and DR003, and joint keeps DR001 and DR004, so DR001 is one of
        // her own calls made jointly.
        assertEquals(List.of("DR002 # Dr. Nisha Joshi", "DR003 # Dr. Arvind Trivedi"), rows(r));
        assertEquals("2", text(v, R.id.tvFragCallWiseReportTotal));
        tap(r, R.id.rbFragCallWiseReportJoint);
        assertEquals(List.of("DR001 # Dr. Mehul Shah", "DR004 # Dr. Pooja Mehta"), rows(r));
        // the tabs keep the filter
        tap(r, R.id.tvFragCallWiseReportChemist);
        assertEquals(List.of("CH001 # Ch. Jay Ambe Medical"), rows(r));
        tap(r, R.id.tvFragCallWiseReportStockiest);
        // With joint still selected, the stockist tab totals 0; switching to all brings up its one
        // row.
        assertEquals("0", text(v, R.id.tvFragCallWiseReportTotal));
        tap(r, R.id.rbFragCallWiseReportAll);
        assertEquals(List.of("ST001 # St. Gujarat Pharma Distributors"), rows(r));
        assertEquals("1", text(v, R.id.tvFragCallWiseReportTotal));
    }

    @Test
    public void dayWithoutCallsAndNoDayAfterServerDate() throws Exception {
        FragmentCallWiseReport r = report("E101", "asha@123");
        View v = r.getView();
        // Before any day with calls is loaded, the filter group and footer stay hidden.
        assertEquals(View.GONE, v.findViewById(R.id.rgfragCallWiseFilter).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llFragCallWiseReportFooter).getVisibility());
        pickDay(r, "2026-10-20");
        waitFor(() -> !rows(r).isEmpty());
        DatePickerDialog d = pickDay(r, "2026-10-19");
        // The dialog's max date is midnight of the server's day, parsed as yyyy-MM-dd in the
        // default time zone, so later days cannot be picked.
        long serverDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(server.today()).getTime();
        assertEquals(serverDay, d.getDatePicker().getMaxDate());
        waitFor(() -> "You don't have any call on this date".equals(lastToast()));
        assertEquals("19-10-2026", text(v, R.id.tvFragCallWiseReportDate));
        assertEquals(View.GONE, v.findViewById(R.id.rgfragCallWiseFilter).getVisibility());
        // An empty list shows the 20 October rows were cleared rather than left on screen.
        assertEquals(List.of(), rows(r)); // the day before's calls are gone
    }

    @Test
    public void daySubmittedThroughDailyActivityIsListed() {
        // a call row as the daily activity submit stores it
        server.table("da_calls").add(JsonParser.parseString("{empcode:'E102',date:'2026-11-25',cuscode:'CH004',custype:'Chemist',action:'P',pob:'300',"
                + "CUST_NAME:'Ch. Sai Medical Hall',CUST_TYP:'Chemist',EMP_N:'E102',DA_DATE:'2026-11-25',CUST_CODE:'CH004',ACTION_TYPE:'P',"
                + "POB_VALUE:'300',SFA_UNIQUE_ID:'X1',JOINT_CALL:[],GIP:[]}").getAsJsonObject());
        // E102 logs in only after the row is added, so her report reads it from the server's
        // table.
        FragmentCallWiseReport r = report("E102", "kiran@123");
        pickDay(r, "2026-11-25");
        RecyclerView rv = r.getView().findViewById(R.id.rvFragCallWiseReport);
        waitFor(() -> rv.getAdapter() != null);
        // The added row is a chemist call, so the doctor tab, shown first, is empty even though an
        // adapter is set.
        assertEquals(List.of(), rows(r)); // no doctor calls that day
        tap(r, R.id.tvFragCallWiseReportChemist);
        assertEquals(List.of("CH004 # Ch. Sai Medical Hall"), rows(r));
        // E101's seeded days are not hers
        pickDay(r, "2026-10-20");
        // The date label confirms the pick took effect, and the toast shows E102 has no calls that
        // day.
        waitFor(() -> "You don't have any call on this date".equals(lastToast()) && "20-10-2026".equals(text(r.getView(), R.id.tvFragCallWiseReportDate)));
    }
}
