/*
 * Drives the chemist booking screens through the UI after a login and then checks what the server
 * stored. The helpers open the chemist list for a patch, read its rows as "code | name | last
 * booking" strings and wait until a given fragment is current with its view built. The tests cover
 * three cases: a new booking with two items that sets the chemist's last booking date, the order
 * of messages when an incomplete order is refused, and an earlier booking opened from the
 * last-booking cell, where it cannot be edited.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentChemistBooking;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentOrderBooking;
import com.talroto.anhoxsfa.fragments.FragmentOrderItem;
import com.talroto.anhoxsfa.global.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sfaserver.SfaServer;

public class ChemistBookingTest extends FormScreenTest {


    /** The chemists of the patch, as the rows show them: code, name and last booking. */
    static List<String> chemists(FragmentChemistBooking f) {
        // Each row is joined from three cells; the code and name cells carry their own labels, so
        // a row reads like "Ch. Code: CH001 | Chemist Name: … | N/A".
        RecyclerView rv = f.getView().findViewById(R.id.rvFragChemistBookingList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            out.add(text(r, R.id.tvListChemistBookingChemistCode) + " | " + text(r, R.id.tvListChemistBookingCustomerName)
                    + " | " + text(r, R.id.tvListChemistBookingLastOrder));
        }
        return out;
    }

    static FragmentChemistBooking chemistList(ActivityMain main, String patch, String code) {
        FragmentChemistBooking f = openDrawerItem(main, R.id.nav_chemist_booking, FragmentChemistBooking.class);
        // the first patch is chosen and its chemists asked for; that list comes before the pick's
        waitFor(() -> f.adapterChemistBookingList != null);
        // The first patch's reply is let through before the pick; if it came in later it would
        // take the place of the picked patch's list.
        replies();
        pick(f.spFragChemistBookingPatch, patch);
        // The wait needs exactly one row whose text starts with the labelled code, so this helper
        // only fits patches that hold a single chemist.
        waitFor(() -> chemists(f).size() == 1 && chemists(f).get(0).startsWith("Ch. Code: " + code));
        return f;
    }

    static <T> T waitScreen(ActivityMain main, Class<T> screen) {
        // Both checks are needed: a fragment can be current before its view exists, and the
        // callers' findViewById on a null view would throw.
        waitFor(() -> screen.isInstance(current(main)) && current(main).getView() != null);
        return screen.cast(current(main));
    }

    static RecyclerView items(FragmentOrderItem f) {
        RecyclerView rv = f.getView().findViewById(R.id.rvFragOrderItemList);
        // The item adapter is set after the screen is shown, so rows are not read before it is
        // there.
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    static String today() {
        // Reorders SERVER_DATE from YYYY-MM-DD (year 0-4, month 5-7, day 8-10) into DD-MM-YYYY,
        // the form the screens show.
        return Config.SERVER_DATE.substring(8, 10) + "-" + Config.SERVER_DATE.substring(5, 7) + "-" + Config.SERVER_DATE.substring(0, 4);
    }

    @Test
    public void bookOrderWithItemsUpdatesLastBookingDate() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentChemistBooking list = chemistList(main, "Navrangpura", "CH001");
        assertEquals(List.of("Ch. Code: CH001 | Chemist Name: Ch. Jay Ambe Medical | N/A"), chemists(list));
        // A tap on the name cell starts a new booking; the last-booking cell opens the earlier one
        // instead (see the third test).
        row(list.getView().findViewById(R.id.rvFragChemistBookingList), 0).findViewById(R.id.tvListChemistBookingCustomerName).performClick();
        FragmentOrderBooking b = waitScreen(main, FragmentOrderBooking.class);
        assertEquals("CH001", text(b.getView(), R.id.tvFragOrderBookingCode));
        assertEquals(today(), text(b.getView(), R.id.tvFragOrderBookingDate));
        b.etFragOrderBookingArea.setText("Navrangpura Circle");
        b.fbFragOrderBookingOpenItem.performClick();

        FragmentOrderItem items = waitScreen(main, FragmentOrderItem.class);
        RecyclerView rv = items(items);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("20+3", text(row(rv, 2), R.id.tvListOrderItemScheme));
        ((EditText) items.getView().findViewById(R.id.etFragOrderItemSearch)).setText("pantoz");
        assertEquals(1, rv.getAdapter().getItemCount());
        ((EditText) row(rv, 0).findViewById(R.id.etFragOrderItemQty)).setText("10");
        // Cancel clears the search, so the full list is back and row 0 is the first item, TAB001.
        items.getView().findViewById(R.id.ivFragOrderItemCancel).performClick();
        ((EditText) row(rv, 0).findViewById(R.id.etFragOrderItemQty)).setText("5");
        // The total adds both quantities, 10 for TAB003 and 5 for TAB001, giving 15.
        assertEquals("15", text(items.getView(), R.id.tvFragOrderItemQty));
        items.btnFragOrderItemSubmit.performClick();

        b = waitScreen(main, FragmentOrderBooking.class);
        // Two items have a quantity, so the count shows 2.
        assertEquals("2", text(b.getView(), R.id.tvFragOrderItemCountBatch));
        // The area typed before going to the items screen is still there on return.
        assertEquals("Navrangpura Circle", b.etFragOrderBookingArea.getText().toString());
        b.etFragOrderBookingContactPerson.setText("Jayesh");
        b.etFragOrderBookingMobileNumber.setText("9879000001");
        b.etFragOrderBookingRemark.setText("Urgent");
        // The stockiest is picked by its name but stored by its code, ST001.
        pick(b.getView().findViewById(R.id.spFragOrderBookingStockiest), "St. Gujarat Pharma Distributors");
        b.btnFragOrderBookingSubmit.performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogCancel.performClick();
        assertEquals(View.VISIBLE, b.getView().findViewById(R.id.llFragOrderBookingFooter).getVisibility());
        b.btnFragOrderBookingSubmit.performClick();
        yes();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Chemist booking saved successfully", lastToast());

        JsonObject saved = server.first("chemist_bookings", SfaServer.eq("cardcode", "CH001"));
        assertEquals(Config.SERVER_DATE, SfaServer.s(saved, "date"));
        assertEquals("ST001", SfaServer.s(saved, "stockiest"));
        assertEquals("Jayesh", SfaServer.s(saved, "contact"));
        // Items are stored in list order with the quantities as strings, so TAB001 comes before
        // TAB003 even though TAB003 was filled first.
        assertEquals("[{\"ItemCode\":\"TAB001\",\"Scheme\":\"10+1\",\"qty\":\"5\"},{\"ItemCode\":\"TAB003\",\"Scheme\":\"20+3\",\"qty\":\"10\"}]",
                saved.get("items").toString());
        // The customer's last booking date gets a midnight time part added to the server date.
        assertEquals(Config.SERVER_DATE + "T00:00:00", SfaServer.s(server.first("customers", SfaServer.eq("cardcode", "CH001")), "lastchemistbookdt"));
        list = chemistList(main, "Navrangpura", "CH001");
        // The list, opened again, shows today's date in the last-booking cell.
        assertTrue(chemists(list).get(0).endsWith("| " + today()));
    }

    @Test
    public void incompleteOrderIsRefusedWithTheCodesMessages() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentChemistBooking list = chemistList(main, "Navrangpura", "CH001");
        row(list.getView().findViewById(R.id.rvFragChemistBookingList), 0).findViewById(R.id.tvListChemistBookingChemistCode).performClick();
        FragmentOrderBooking b = waitScreen(main, FragmentOrderBooking.class);
        Spinner stockiest = b.getView().findViewById(R.id.spFragOrderBookingStockiest);
        // The stockiest list has to be loaded, or the pick in the stockiest step would not find
        // its entry.
        waitFor(() -> stockiest.getAdapter().getCount() == 2);
        // Each pair names the field to fill before a submit and the exact toast that submit must
        // give; the first pair fills nothing.
        String[][] steps = {{"", "Please enter Area"}, {"area", "Please enter Contact Person"}, {"contact", "Please enter Mobile Number"},
                {"mobile", "Please any Stockiest"}, {"stockiest", "Please enter Order Detail"}};
        // Fields stay filled from step to step, so each submit is refused for the next missing
        // field: area, contact, mobile, stockiest, then the item detail.
        for (String[] step : steps) {
            switch (step[0]) {
                case "area": b.etFragOrderBookingArea.setText("Navrangpura"); break;
                case "contact": b.etFragOrderBookingContactPerson.setText("Jayesh"); break;
                case "mobile": b.etFragOrderBookingMobileNumber.setText("9879000001"); break;
                case "stockiest": pick(stockiest, "St. Gujarat Pharma Distributors"); break;
                default: break;
            }
            b.btnFragOrderBookingSubmit.performClick();
            assertEquals(step[1], lastToast());
            assertEquals(View.VISIBLE, b.getView().findViewById(R.id.llFragOrderBookingFooter).getVisibility());
        }
        // No refused submit sent a booking to the server.
        assertTrue(server.rows("chemist_bookings", SfaServer.eq("cardcode", "CH001")).isEmpty());
        // reached from the drawer, Cancel leads back to the chemist list
        b.btnFragOrderBookingCancel.performClick();
        waitScreen(main, FragmentChemistBooking.class);
    }

    @Test
    public void lastBookingDateOpensThePastBookingReadOnly() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentChemistBooking list = chemistList(main, "Maninagar", "CH002");
        assertEquals(List.of("Ch. Code: CH002 | Chemist Name: Ch. Shiv Pharmacy | 20-11-2025"), chemists(list));
        row(list.getView().findViewById(R.id.rvFragChemistBookingList), 0).findViewById(R.id.tvListChemistBookingLastOrder).performClick();
        FragmentOrderBooking b = waitScreen(main, FragmentOrderBooking.class);
        // The earlier booking's detail arrives after the screen opens, so the test waits for the
        // area to fill in.
        waitFor(() -> b.etFragOrderBookingArea.getText().toString().equals("Maninagar Cross Road"));
        assertEquals("Ramesh Shah", b.etFragOrderBookingContactPerson.getText().toString());
        assertEquals("Monthly stock", b.etFragOrderBookingRemark.getText().toString());
        assertEquals("20-11-2025", text(b.getView(), R.id.tvFragOrderBookingDate));
        // An earlier booking cannot be submitted again, and its fields are disabled.
        assertEquals(View.GONE, b.btnFragOrderBookingSubmit.getVisibility());
        assertTrue(!b.etFragOrderBookingArea.isEnabled());
        b.fbFragOrderBookingOpenItem.performClick();

        FragmentOrderItem items = waitScreen(main, FragmentOrderItem.class);
        RecyclerView rv = items(items);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("SYP001", text(row(rv, 1), R.id.tvListOrderItemItemCode));
        assertEquals("12", ((TextView) row(rv, 1).findViewById(R.id.etFragOrderItemQty)).getText().toString());
        // The two rows hold 20 and 12, and the total shows 32.
        assertEquals("32", text(items.getView(), R.id.tvFragOrderItemQty));
        assertEquals(View.GONE, items.btnFragOrderItemSubmit.getVisibility());
    }
}
