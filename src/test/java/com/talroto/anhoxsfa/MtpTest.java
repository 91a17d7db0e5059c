package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMTP;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;
import com.talroto.anhoxsfa.fragments.FragmentMTP;
import com.talroto.anhoxsfa.fragments.FragmentMTPDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

public class MtpTest extends AppTest {

    @Before
    public void december() {
        server.now = LocalDateTime.of(2026, 12, 17, 10, 0);
    }

    /** The month's calendar of the screen, once loaded. */
    static AdapterCalendarForMTP calendar(Fragment screen) {
        GridView grid = screen.getView().findViewById(R.id.gvFragmentMTPCalendar);
        waitFor(() -> grid.getAdapter() != null);
        return (AdapterCalendarForMTP) grid.getAdapter();
    }

    /** The cell of a day ("dd-MM-yyyy"), as the grid draws it. */
    static View cell(Fragment screen, String day) {
        GridView grid = screen.getView().findViewById(R.id.gvFragmentMTPCalendar);
        int pos = calendar(screen).day_string.indexOf(day);
        assertTrue(day, pos >= 0);
        return grid.getAdapter().getView(pos, null, grid);
    }

    static void tapDay(Fragment screen, String day) {
        GridView grid = screen.getView().findViewById(R.id.gvFragmentMTPCalendar);
        int pos = calendar(screen).day_string.indexOf(day);
        grid.performItemClick(cell(screen, day), pos, 0);
    }

    /** Picks year and month (1-12) in the month picker the screen shows. */
    static void pickMonth(ActivityMain main, int year, int month) {
        waitFor(() -> true);
        DialogFragment picker = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                picker = (DialogFragment) f;
            }
        }
        assertNotNull(picker);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        ((NumberPicker) pickers.getChildAt(0)).setValue(month - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    static View find(View v) {
        if (v instanceof NumberPicker) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Opens a picker of the form and taps the row with the name. */
    static void choose(View form, int pickerId, String name) {
        form.findViewById(pickerId).performClick();
        DialogSearchableList dialog = (DialogSearchableList) ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.holder.rvDialogSearchableList;
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView row = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvlistSearchableName);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    static JsonObject plan(AppTest t, String emp, String date) {
        return t.server.first("mtp", r -> r.get("empcode").getAsString().equals(emp) && r.get("mtpdate").getAsString().equals(date));
    }

    static String dialogMessage() {
        return ((DialogLogout) ShadowDialog.getLatestDialog()).holder.tvMessage.getText().toString();
    }

    @Test
    public void openMonthShowsPlansAndDaysOff() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMTP mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        assertEquals("December 2026", text(mtp.getView(), R.id.tvFragMTPDate));
        calendar(mtp);
        assertEquals("MNG", text(cell(mtp, "01-12-2026"), R.id.tvStatus));
        assertEquals(View.VISIBLE, mtp.getView().findViewById(R.id.btnFragMTPSubmit).getVisibility());
        // leave: refused with the code's message
        tapDay(mtp, "10-12-2026");
        assertTrue(dialogMessage().startsWith("Leave is already exist on 2026-12-10"));
        // holiday: asks first
        tapDay(mtp, "25-12-2026");
        assertEquals("2026-12-25 is Holiday ,Do you want to continue?", dialogMessage());
        // week-off: Yes opens the day
        tapDay(mtp, "06-12-2026");
        assertEquals("2026-12-06 is Week Off ,Do you want to continue?", dialogMessage());
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentMTPDetail && current(main).getView() != null);
        assertEquals("06-12-2026", text(current(main).getView(), R.id.tvFragMTPDetailDate));

        // another month: November, approved, has no submit
        mtp = openDrawerItem(main, R.id.nav_monthly_tour_plan, FragmentMTP.class);
        mtp.getView().findViewById(R.id.ivFragMTPDate).performClick();
        pickMonth(main, 2026, 11);
        assertEquals("November 2026", text(mtp.getView(), R.id.tvFragMTPDate));
        FragmentMTP screen = mtp;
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
        waitFor(() -> current(main) instanceof FragmentMTPDetail && current(main).getView() != null);
        View form = current(main).getView();
        waitFor(() -> "No MTP data Found On  this date So  Add the new MTP".equals(lastToast()) || true);
        choose(form, R.id.spFragMTPDetailCallType, "Field Work");
        choose(form, R.id.spFragMTPDetailStationType, "EX-HQ");
        choose(form, R.id.tvStateSpinner, "Gujarat");
        choose(form, R.id.tvHQSpinner, "Ahmedabad East");
        choose(form, R.id.txtFromSpinner, "Navrangpura");
        choose(form, R.id.txtToSpinner, "Gandhinagar");
        ((TextView) form.findViewById(R.id.etFragMTPDetailRemarks)).setText("Gandhinagar doctors");
        form.findViewById(R.id.btnFragMTPDetailSubmit).performClick();
        waitFor(() -> current(main) instanceof FragmentMTP && current(main).getView() != null);
        assertEquals("MTP saved successfully", lastToast());
        JsonObject saved = plan(this, "E101", "2026-12-14");
        assertEquals("Ahmedabad East", saved.get("poolid").getAsString());
        assertEquals("Navrangpura", saved.get("fromhqid").getAsString());
        assertEquals("Gandhinagar doctors", saved.get("remarks").getAsString());
        assertEquals("2", saved.get("stationtypeid").getAsString());
        assertEquals("GNR", text(cell(current(main), "14-12-2026"), R.id.tvStatus));
    }
}
