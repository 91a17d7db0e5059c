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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

public class DailyActivityTest extends AppTest {

    ActivityMain main;

    /** Asha on the server day 2026-12-03, after a master sync, on the daily activity list. */
    FragmentDailyActivityCusList cusList() {
        server.now = LocalDateTime.of(2026, 12, 3, 10, 0);
        main = loginAs("E101", "asha@123");
        SyncTest.sync(main, openDrawerItem(main, R.id.nav_sync, FragmentSync.class));
        return openDrawerItem(main, R.id.nav_daily_activity, FragmentDailyActivityCusList.class);
    }

    static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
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
}
