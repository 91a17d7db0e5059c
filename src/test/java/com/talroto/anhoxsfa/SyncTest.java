/*
 * Runs the master sync against the test server with its clock fixed, then checks what lands in the
 * local database and on the home screen. Tests log in, open the sync screen from the drawer or the
 * home label, tap Master Sync and wait until the app is home again. count and value then query
 * Config.mainDB directly. The cases are a normal window, a repeated sync, an offline tap, a first
 * sync whose plan has no destination, and an employee with no tour plan.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.database.Cursor;
import android.net.ConnectivityManager;

import com.google.gson.JsonElement;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentSync;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;

public class SyncTest extends AppTest {

    static int count(String table, String where) throws Exception {
        // A null cursor counts as zero rows, and an empty where covers the whole table.
        Cursor c = Config.mainDB.FireQuery("select * from " + table + (where.isEmpty() ? "" : " where " + where));
        return c == null ? 0 : c.getCount();
    }

    static String value(String sql) {
        // The result is cut at the first '#' and the first piece is returned; each query passed
        // here selects one column.
        return Config.mainDB.GetRowCSV(sql).split("#")[0];
    }

    /** Taps Master Sync on the sync screen and waits until the chain has gone home. */
    static FragmentHome sync(ActivityMain main, FragmentSync sync) {
        // The sync runs as a chain that ends on the home screen, so home with a view marks its
        // end.
        sync.getView().findViewById(R.id.btnFragSyncMasterSync).performClick();
        waitFor(() -> current(main) instanceof FragmentHome && current(main).getView() != null);
        return (FragmentHome) current(main);
    }

    /** Logs in on the server day 2026-12-03 and runs the master sync from the drawer. */
    protected FragmentHome loginAndSync(String code, String password) {
        // A fixed server clock gives the same sync window and home-screen dates on every run.
        server.now = LocalDateTime.of(2026, 12, 3, 10, 0);
        ActivityMain main = loginAs(code, password);
        return sync(main, openDrawerItem(main, R.id.nav_sync, FragmentSync.class));
    }

    @Test
    public void homeSyncLabelSyncsTheMastersOfTheTourPlanWindow() throws Exception {
        server.now = LocalDateTime.of(2026, 12, 3, 10, 0);
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentHome home = (FragmentHome) current(main);
        // Before any sync the label shows a dash.
        assertEquals("Last sync date is -", text(home.getView(), R.id.tvFragHomeSync));
        home.getView().findViewById(R.id.tvFragHomeSync).performClick();
        waitFor(() -> current(main) instanceof FragmentSync && current(main).getView() != null);
        home = sync(main, (FragmentSync) current(main));
        assertEquals("Master Data Synced", lastToast());
        // The home labels show the last sync day and the day by which the next sync is due.
        assertEquals("Last sync date is 30-11-2026", text(home.getView(), R.id.tvFragHomeSync));
        assertEquals("You must have to sync by 03-12-2026", text(home.getView(), R.id.tvFragHomeMaxSyncDate));
        // the window after the last sync: 3 days of the tour plan
        assertEquals(3, count(Config.TABLE_MTP_FOR_EMP, ""));
        assertEquals("Gandhinagar", value("select MTP_FOR_EMP_TO_HQ from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '2026-12-02'"));
        assertEquals("Ahmedabad East", value("select MTP_FOR_EMP_POOL_ID from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '2026-12-02'"));
        // The employee master row is marked not local and records three sync days, matching the
        // three tour-plan rows.
        assertEquals("N", value("select DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        assertEquals("3", value("select DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        // the customers of the planned patches, their focus brands, items, stock, team and grades
        assertEquals(10, count(Config.TABLE_CUS_MASTER, ""));
        assertEquals(6, count(Config.TABLE_CUS_MASTER, "CUS_MASTER_TYPE = 'Doctor' and CUS_MASTER_CUS_TERRITORY = 'Ahmedabad East'"));
        // A doctor outside the planned patches is left out.
        assertEquals(0, count(Config.TABLE_CUS_MASTER, "CUS_MASTER_CUS_CARD_CODE = 'DR007'"));
        assertEquals(2, count(Config.TABLE_FOCUS_BRAND_CUS, "FOCUS_BRAND_CUS_NAME = 'DR001'"));
        assertEquals(6, count(Config.TABLE_ITEM_GROUP_MASTER, ""));
        assertEquals(3, count(Config.TABLE_GPI_MASTER, ""));
        assertEquals("50", value("select AvailableQTY from " + Config.TABLE_GPI_MASTER + " where GPI_ITEM_MASTER_EMP_CODE = 'SMP001'"));
        assertEquals(1, count(Config.TABLE_EMP_HEIRARCHY_MASTER, "EMP_HEIRARCHY_MASTER_EMP_CODE = 'E100'"));
        assertEquals(3, count(Config.TABLE_GRADE_MASTER, ""));
    }

    @Test
    public void syncAgainReplacesTheMastersAndAnOfflineTapSendsNothing() throws Exception {
        ActivityMain main = (ActivityMain) loginAndSync("E101", "asha@123").getActivity();
        sync(main, openDrawerItem(main, R.id.nav_sync, FragmentSync.class));
        // A second sync leaves the same counts, so the tables are replaced rather than added to.
        assertEquals(2, count(Config.TABLE_FOCUS_BRAND_CUS, "FOCUS_BRAND_CUS_NAME = 'DR001'"));
        assertEquals(3, count(Config.TABLE_GPI_MASTER, ""));
        // the GPI table already has its quantity columns, so no ALTER is tried and fails
        for (File log : new File(PubFun.getLogFilesPath()).listFiles()) {
            assertFalse(new String(Files.readAllBytes(log.toPath())).contains("duplicate column"));
        }
        FragmentSync screen = openDrawerItem(main, R.id.nav_sync, FragmentSync.class);
        // With no active network the tap shows the connection toast, leaves no dialog showing and
        // stays on the sync screen.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.getView().findViewById(R.id.btnFragSyncMasterSync).performClick();
        assertEquals("Internet connection not found, please try again.", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current(main) instanceof FragmentSync);
    }

    @Test
    public void firstSyncStartsTodayAndPlanWithoutPatchEndsTheSyncEarly() throws Exception {
        // Kiran's first sync: the window starts on the server day; that day has no destination
        for (JsonElement e : server.table("mtp")) {
            if (e.getAsJsonObject().get("empcode").getAsString().equals("E102")) {
                e.getAsJsonObject().addProperty("tohqid", "");
            }
        }
        FragmentHome home = loginAndSync("E102", "kiran@123");
        // This sync ends early with its own toast and marks the employee master local, with its
        // last sync on the server day; it keeps the single plan row but no customers or grades.
        assertEquals("Master Sync Done", lastToast());
        assertEquals("Y", value("select DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        assertEquals("2026-12-03", value("select DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER));
        assertEquals(1, count(Config.TABLE_MTP_FOR_EMP, ""));
        assertEquals(0, count(Config.TABLE_CUS_MASTER, ""));
        assertEquals(0, count(Config.TABLE_GRADE_MASTER, ""));
        assertEquals("You must have to sync by 03-12-2026", text(home.getView(), R.id.tvFragHomeMaxSyncDate));
    }

    @Test
    public void syncWithoutTourPlanStopsAtTheTourPlan() throws Exception {
        loginAndSync("E100", "ravi@123");
        // showedToast looks at every toast shown during the test, while lastToast gives only the
        // final one, so both messages are checked.
        assertTrue(ShadowToast.showedToast("You not done MTP for the Month"));
        assertEquals("No tour plan from 2026-12-03 to 2026-12-05", lastToast());
        assertEquals(0, count(Config.TABLE_MTP_FOR_EMP, ""));
        // Item groups are loaded even though no plan rows are, so that step does not wait for a
        // tour plan.
        assertEquals(6, count(Config.TABLE_ITEM_GROUP_MASTER, ""));
    }
}
