/*
 * Drives the secondary-sales screens in Robolectric against the test server. It covers the
 * stockist list filtered by state and HQ, the monthly tracking form opened from a stockist row,
 * photo capture and the confirmed submit. Tests reach a form through stockists, which picks the
 * filters and waits for the list, and then tracking, which waits for the form's item list. Rows
 * are read through row, which lays the list out first. Server data is changed before loginAs so
 * the screens load it.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentSecondarySales;
import com.talroto.anhoxsfa.fragments.FragmentSecondaryTracking;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import sfaserver.SfaServer;

public class SecondaryTest extends AppTest {

    /**
     * Lays the list out on a 1000 by 20000 pixel area before asking for a holder, because a
     * RecyclerView only has view holders for laid-out positions; without the measure and layout
     * the lookup gives null and reading itemView throws.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps Yes (or No) in the latest confirmation dialog. */
    static void confirm(boolean yes) {
        // The confirmation is the app's DialogLogout, so its holder's logout button acts as Yes
        // and its cancel button as No; run(0) is called after the tap, before control returns to
        // the test.
        DialogLogout d = (DialogLogout) ShadowDialog.getLatestDialog();
        (yes ? d.holder.btnDialogLogout : d.holder.btnDialogCancel).performClick();
        run(0);
    }

    private FragmentSecondarySales stockists(ActivityMain main) {
        // The HQ is chosen after the state, and the list is awaited because its adapter may still
        // be null when the HQ choice returns.
        FragmentSecondarySales list = openDrawerItem(main, R.id.nav_secondary_sales, FragmentSecondarySales.class);
        choose(list.getView(), R.id.tvStateSpinnerSecondarySeles, "Gujarat");
        choose(list.getView(), R.id.tvHQSpinnerSecondarySales, "Ahmedabad East");
        waitFor(() -> list.rvFragSecondarySalesList.getAdapter() != null);
        return list;
    }

    private FragmentSecondaryTracking tracking(ActivityMain main) {
        // The fragment and then its view are awaited before the cast; the item list is awaited
        // separately, since it may have no adapter or not be visible yet.
        waitFor(() -> current(main) instanceof FragmentSecondaryTracking && current(main).getView() != null);
        FragmentSecondaryTracking t = (FragmentSecondaryTracking) current(main);
        RecyclerView rv = t.getView().findViewById(R.id.rvFragSecondarySalesList);
        waitFor(() -> rv.getAdapter() != null && rv.getVisibility() == View.VISIBLE);
        return t;
    }

    /** FileProvider keeps its roots in a static cache, which outlives the per-test app data directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection with a null instance;
        // clearing it before each test makes FileProvider work out its roots again for the current
        // test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the add-photo button and answers the camera with a small picture in the file it was given. */
    private static void takePhoto(ActivityMain main, FragmentSecondaryTracking t) throws Exception {
        Thread.sleep(1000); // photo files are named by the second
        // Earlier started-for-result intents are drained so that the next one read is the request
        // started by this tap.
        drainStarted(main);
        t.getView().findViewById(R.id.fabAddImage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The camera would write where EXTRA_OUTPUT points, so the test writes a 40 by 30 JPEG at
        // quality 90 into the app's image store under the URI's last path segment, then delivers
        // RESULT_OK with an empty Intent, since the picture is already in the file.
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream fos = new FileOutputStream(new File(PubFun.getStoreImageFilesPath(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        run(0);
    }

    private static void drainStarted(Activity a) {
        // getNextStartedActivityForResult takes off the oldest pending intent, so the loop ends
        // when none is left.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // activities started before (the main screen restarts itself)
        }
    }

    private static void type(RecyclerView rv, int row, int field, String qty) {
        ((TextView) row(rv, row).findViewById(field)).setText(qty);
    }

    @Test
    public void findStockistOfStateAndHqWithLastEntryDate() {
        // The stockist gets a last-entry timestamp on the server before login, and the list shows
        // it as day-month-year without the time.
        server.first("customers", SfaServer.eq("cardcode", "ST001")).addProperty("lastsecondarydt", "2026-10-15T00:00:00");
        FragmentSecondarySales list = stockists(loginAs("E101", "asha@123"));
        RecyclerView rv = list.rvFragSecondarySalesList;
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("St. Code: ST001", text(row(rv, 0), R.id.tvListSecondarySalesStockiestCode));
        assertEquals("Stockiest Name: St. Gujarat Pharma Distributors", text(row(rv, 0), R.id.tvListSecondarySalesStockiestName));
        assertEquals("15-10-2026", text(row(rv, 0), R.id.tvListSecondarySalesLastSecondary));
    }

    @Test
    public void enterSecondarySalesWithPhotos() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentSecondarySales list = stockists(main);
        row(list.rvFragSecondarySalesList, 0).findViewById(R.id.tvListSecondarySalesStockiestName).performClick();
        FragmentSecondaryTracking t = tracking(main);
        View v = t.getView();
        String today = server.today();
        // server.today() is yyyy-MM-dd, so characters 5 and 6 give the month number for
        // MonthInString and characters 0 to 3 give the year.
        String month = PubFun.MonthInString(Integer.parseInt(today.substring(5, 7))) + " " + today.substring(0, 4);
        assertEquals(month, text(v, R.id.tvFragSecondaryTrackDate));
        RecyclerView rv = v.findViewById(R.id.rvFragSecondarySalesList);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("TAB001", text(row(rv, 0), R.id.tvListSecondaryTrackingItemCode));
        assertEquals("25.5", text(row(rv, 0), R.id.tvListSecondaryTrackingItemPrice));
        // Row 0 gets a sell and a closing quantity, and row 3 a sell quantity only; the footer
        // total changes with the typed text and has two decimals, with row 0's four units at 25.5
        // making 102 of it.
        type(rv, 0, R.id.etListSecondaryTrackingSellQty, "4");
        type(rv, 0, R.id.etListSecondaryTrackingClQty, "10");
        type(rv, 3, R.id.etListSecondaryTrackingSellQty, "2");
        assertEquals("272.00", text(v, R.id.tvFragSecondaryTotal));

        // Two photos are taken one second apart, then the first is removed with its cross, which
        // leaves one to send.
        takePhoto(main, t);
        takePhoto(main, t);
        RecyclerView photos = v.findViewById(R.id.recShopImageList);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 0).findViewById(R.id.crossImage).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());

        // After Yes the app goes home, and the server row must hold the employee, today's date,
        // the total as a whole number, only the two items that had a quantity and the one
        // remaining photo.
        v.findViewById(R.id.btnFragSecondaryTrackSubmit).performClick();
        confirm(true);
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Secondary tracking saved successfully", lastToast());
        JsonObject saved = server.first("secondary_sales", SfaServer.eq("code", "ST001"));
        assertEquals("E101", SfaServer.s(saved, "empcode"));
        assertEquals(today, SfaServer.s(saved, "date"));
        assertEquals("272", SfaServer.s(saved, "amount"));
        assertEquals(2, saved.getAsJsonArray("items").size());
        assertEquals(1, saved.getAsJsonArray("images").size());
        // The stockist's last-entry timestamp on the server moves to today at midnight.
        assertEquals(today + "T00:00:00", SfaServer.s(server.first("customers", SfaServer.eq("cardcode", "ST001")), "lastsecondarydt"));
        // the list now shows the entry's date
        FragmentSecondarySales again = stockists(main);
        assertEquals(PubFun.parseDate(today, "yyyy-MM-dd", "dd-MM-yyyy"), text(row(again.rvFragSecondarySalesList, 0), R.id.tvListSecondarySalesLastSecondary));
    }

    @Test
    public void viewPastEntryReadOnly() {
        // A stored entry with two items and no images is added on the server, and the stockist's
        // last-entry timestamp points at its day.
        server.table("secondary_sales").add(JsonParser.parseString("{empcode:'E101',code:'ST001',date:'2026-10-15',month:'10',year:'2026',amount:'315',"
                + "items:[{ItemCode:'TAB003',SellQty:'3',CloQty:'7',Price:'95.0'},{ItemCode:'SYP002',SellQty:'0',CloQty:'5',Price:'140.0'}],images:[]}").getAsJsonObject());
        server.first("customers", SfaServer.eq("cardcode", "ST001")).addProperty("lastsecondarydt", "2026-10-15T00:00:00");
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentSecondarySales list = stockists(main);
        // Tapping the last-entry date instead of the name opens that stored entry, not a new one.
        row(list.rvFragSecondarySalesList, 0).findViewById(R.id.tvListSecondarySalesLastSecondary).performClick();
        FragmentSecondaryTracking t = tracking(main);
        View v = t.getView();
        RecyclerView rv = v.findViewById(R.id.rvFragSecondarySalesList);
        // Only the stored entry's items are listed, with their stored quantities; the fields are
        // disabled and submit is gone, so nothing can be changed or sent.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Pantoz 40 Tablet", text(row(rv, 0), R.id.tvListSecondaryTrackingItemName));
        assertEquals("3", text(row(rv, 0), R.id.etListSecondaryTrackingSellQty));
        assertEquals("7", text(row(rv, 0), R.id.etListSecondaryTrackingClQty));
        assertEquals("5", text(row(rv, 1), R.id.etListSecondaryTrackingClQty));
        assertFalse(row(rv, 0).findViewById(R.id.etListSecondaryTrackingSellQty).isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.btnFragSecondaryTrackSubmit).getVisibility());
        assertEquals("october 2026", text(v, R.id.tvFragSecondaryTrackDate));
    }

    @Test
    public void submitNeedsAQuantityAndAtMostFivePhotos() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentSecondarySales list = stockists(main);
        row(list.rvFragSecondarySalesList, 0).findViewById(R.id.tvListSecondarySalesStockiestCode).performClick();
        FragmentSecondaryTracking t = tracking(main);
        View v = t.getView();
        // No on the confirmation gives the buttons back
        v.findViewById(R.id.btnFragSecondaryTrackSubmit).performClick();
        // While the confirmation is showing, the footer with the buttons is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.llFragSecondaryTrackFooter).getVisibility());
        confirm(false);
        assertEquals(View.VISIBLE, v.findViewById(R.id.llFragSecondaryTrackFooter).getVisibility());
        // Yes without any quantity sends nothing
        v.findViewById(R.id.btnFragSecondaryTrackSubmit).performClick();
        confirm(true);
        assertEquals("Please fill atleast (1) Item Sales Quantity or Close Quantity.", lastToast());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llFragSecondaryTrackFooter).getVisibility());
        // The server table stays empty, so the refusal comes before anything is sent.
        assertTrue(server.table("secondary_sales").isEmpty());
        // five photos at most
        for (int i = 0; i < 5; i++) {
            takePhoto(main, t);
        }
        // At five photos the add button hides; a click on it anyway must only toast, and the
        // earlier drain lets assertNull show that no camera was started.
        assertEquals(View.GONE, v.findViewById(R.id.fabAddImage).getVisibility());
        drainStarted(main);
        v.findViewById(R.id.fabAddImage).performClick();
        assertEquals("you can select only 5 imsage ", lastToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
