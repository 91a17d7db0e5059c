package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentSync;
import com.talroto.anhoxsfa.global.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends AppTest {

    /** The rows of a local table matching the where clause, as "col=value" joined per row. */
    static int count(String table, String where) throws Exception {
        Cursor c = Config.mainDB.FireQuery("select * from " + table + (where.isEmpty() ? "" : " where " + where));
        return c == null ? 0 : c.getCount();
    }

    static String value(String sql) {
        return Config.mainDB.GetRowCSV(sql).split("#")[0];
    }

    /** Opens Sync from the drawer, taps Master Sync and waits until the chain has gone home. */
    static void runSync(ActivityMain main) {
        FragmentSync sync = openDrawerItem(main, R.id.nav_sync, FragmentSync.class);
        sync.getView().findViewById(R.id.btnFragSyncMasterSync).performClick();
        waitFor(() -> current(main) instanceof FragmentHome && current(main).getView() != null);
    }

    @Test
    public void syncWithoutTourPlanStopsAtTheTourPlan() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        runSync(main);
        assertTrue(ShadowToast.showedToast("You not done MTP for the Month"));
        assertTrue(lastToast().startsWith("No tour plan"));
        // the steps before the tour plan filled their tables
        assertEquals(6, count(Config.TABLE_ITEM_GROUP_MASTER, ""));
        assertEquals(3, count(Config.TABLE_GPI_MASTER, ""));
        assertEquals("50", value("select AvailableQTY from " + Config.TABLE_GPI_MASTER + " where GPI_ITEM_MASTER_EMP_CODE = 'SMP001'"));
        assertEquals(1, count(Config.TABLE_EMP_HEIRARCHY_MASTER, "EMP_HEIRARCHY_MASTER_EMP_CODE = 'E100'"));
        assertEquals("Y", value("select DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        assertEquals("3", value("select DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        assertEquals(0, count(Config.TABLE_MTP_FOR_EMP, ""));
    }
}
