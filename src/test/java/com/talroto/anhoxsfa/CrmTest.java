/*
 * Tests the CRM screens: monthly quantities of focus brands entered for a CRM doctor, and
 * registering a doctor as CRM with chosen products or taking a doctor off the CRM list. The
 * helpers move through the drawer, the patch spinner and the doctor rows to the screen under test.
 * Each wait also checks that no progress dialog is showing, so the test reads a screen only after
 * its request has finished. After each save the test checks the server tables and opens the
 * screens again to see how they changed.
 */
package com.talroto.anhoxsfa;

import static com.talroto.anhoxsfa.SecondaryTest.confirm;
import static com.talroto.anhoxsfa.SecondaryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroto.anhoxsfa.fragments.FragmentCRM;
import com.talroto.anhoxsfa.fragments.FragmentCRMDocList;
import com.talroto.anhoxsfa.fragments.FragmentCRMRegistration;
import com.talroto.anhoxsfa.fragments.FragmentCrmProductRegistration;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import sfaserver.SfaServer;

public class CrmTest extends AppTest {

    private String month() {
        String today = server.today();
        // Takes the month digits (5-7) and year (0-4) of the server's date and builds the label
        // the screens show: PubFun's month name, a space, then the year.
        return PubFun.MonthInString(Integer.parseInt(today.substring(5, 7))) + " " + today.substring(0, 4);
    }

    /** The codes of a customer list's rows. */
    private static List<String> codes(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // The doctor list and the registration list both put the customer code under this one
            // id, so one reader serves both.
            out.add(text(row(rv, i), R.id.tvListDaliyActivityCusCode));
        }
        return out;
    }

    /** The CRM doctor list with the patch chosen (its HQ is chosen by itself: the employee has one). */
    private FragmentCRMDocList doctors(ActivityMain main, String patch) {
        FragmentCRMDocList list = openDrawerItem(main, R.id.nav_crm, FragmentCRMDocList.class);
        Spinner patches = list.spFragCRMDocListPatch;
        // More than one entry means the patches have loaded, not just one item.
        waitFor(() -> patches.getAdapter().getCount() > 1);
        // There is no break, so the last entry with the name is selected; if none matches, the
        // selection is left as it was.
        for (int i = 0; i < patches.getAdapter().getCount(); i++) {
            if (((clsSpinner) patches.getAdapter().getItem(i)).getStrName().equals(patch)) {
                patches.setSelection(i);
            }
        }
        // A set adapter alone could still come from an earlier request; the loading check waits
        // for the patch's request to finish.
        waitFor(() -> list.rvFragCRMDocList.getAdapter() != null && !loading());
        return list;
    }

    /** Whether the progress dialog is up (a request is on its way). */
    private static boolean loading() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // instanceof is false for null, so when no dialog has been shown this counts as not
        // loading.
        return d instanceof com.talroto.anhoxsfa.dialogs.ProgressDialog && d.isShowing();
    }

    private FragmentCRM crm(ActivityMain main, String patch, int row) {
        FragmentCRMDocList list = doctors(main, patch);
        row(list.rvFragCRMDocList, row).performClick();
        waitFor(() -> current(main) instanceof FragmentCRM && current(main).getView() != null);
        FragmentCRM crm = (FragmentCRM) current(main);
        RecyclerView rv = crm.getView().findViewById(R.id.rvFragCRM);
        // The CRM item list loads after the screen opens; the wait covers both the adapter and the
        // request.
        waitFor(() -> rv.getAdapter() != null && !loading());
        return crm;
    }

    private static void quantity(RecyclerView rv, int i, String qty) {
        EditText et = row(rv, i).findViewById(R.id.etListCRMCount);
        // Focus comes first so that typing into another row later takes focus away from this
        // field, which is when the count is checked (see the test below).
        et.requestFocus();
        et.setText(qty);
    }

    @Test
    public void pickCrmDoctorOfPatch() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentCRMDocList list = doctors(main, "Navrangpura");
        assertEquals(month(), text(list.getView(), R.id.tvFragCRMDocListMonthYear));
        assertEquals("Ahmedabad East", ((clsSpinner) list.spFragCRMDocListHQ.getSelectedItem()).getStrName());
        assertEquals(List.of("DR001"), codes(list.rvFragCRMDocList)); // DR002 is no CRM doctor
        assertEquals("Dr. Mehul Shah", text(row(list.rvFragCRMDocList, 0), R.id.tvListDaliyActivityCusName));
        row(list.rvFragCRMDocList, 0).performClick();
        waitFor(() -> current(main) instanceof FragmentCRM);
    }

    @Test
    public void enterCrmQuantitiesThenMonthIsReadOnly() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentCRM crm = crm(main, "Navrangpura", 0);
        View v = crm.getView();
        assertEquals(month(), text(v, R.id.tvFragCRMMonthYear));
        RecyclerView rv = v.findViewById(R.id.rvFragCRM);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("TAB002", text(row(rv, 0), R.id.tvlistCRMItemCode));
        assertEquals("Calcimax Syrup 200 ml", text(row(rv, 1), R.id.tvlistCRMItemName));
        // Row 1 is typed into again below, which takes focus from this field; its saved value is
        // 3.
        quantity(rv, 1, "99999999999"); // too long for a count: left out when the field loses focus
        quantity(rv, 0, "5");
        quantity(rv, 1, "3");
        v.findViewById(R.id.btnFragCRMSubmit).performClick();
        // The save is confirmed in the dialog.
        confirm(true);
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("CRM data saved successfully", lastToast());
        JsonObject saved = server.first("crm_focus_brands", SfaServer.eq("CardCode", "DR001"));
        assertEquals("E101", SfaServer.s(saved, "EMPID"));
        // The record is filed under the server's current month as a number, not as the label.
        assertEquals(Integer.parseInt(server.today().substring(5, 7)), saved.get("Month").getAsInt());
        JsonArray brands = saved.getAsJsonArray("FocusBrands");
        assertEquals("TAB002", SfaServer.s(brands.get(0).getAsJsonObject(), "ItemCode"));
        // Quantities come back as numbers, compared exactly with a delta of 0.
        assertEquals(5.0, brands.get(0).getAsJsonObject().get("Quantity").getAsDouble(), 0);
        assertEquals(3.0, brands.get(1).getAsJsonObject().get("Quantity").getAsDouble(), 0);
        // the month now shows read-only with those quantities
        FragmentCRM again = crm(main, "Navrangpura", 0);
        RecyclerView rv2 = again.getView().findViewById(R.id.rvFragCRM);
        assertEquals("5", text(row(rv2, 0), R.id.etListCRMCount));
        assertEquals("3", text(row(rv2, 1), R.id.etListCRMCount));
        assertFalse(row(rv2, 0).findViewById(R.id.etListCRMCount).isEnabled());
        assertEquals(View.GONE, again.getView().findViewById(R.id.btnFragCRMSubmit).getVisibility());
    }

    @Test
    public void lastMonthsEntryLeavesThisMonthEditable() {
        // Puts a CRM entry for DR003 in an old month and year on the server before login.
        server.table("crm_focus_brands").add(JsonParser.parseString("{DocEntry:1,CardCode:'DR003',CardName:'Dr. Arvind Trivedi',EMPID:'E101',"
                + "DocDate:'2020-01-05',Year:2020,Month:1,Remark:'',FocusBrands:[{ItemCode:'TAB001',ItemName:'Paracip 500 Tablet',Quantity:9.0}]}").getAsJsonObject());
        ActivityMain main = loginAs("E101", "asha@123");
        // Row 0 of Maninagar is DR003, the doctor with the old entry.
        FragmentCRM crm = crm(main, "Maninagar", 0);
        RecyclerView rv = crm.getView().findViewById(R.id.rvFragCRM);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Counts are empty and editable, and submit shows, so only an entry for the current month
        // locks the screen.
        assertEquals("", text(row(rv, 0), R.id.etListCRMCount));
        assertTrue(row(rv, 0).findViewById(R.id.etListCRMCount).isEnabled());
        assertEquals(View.VISIBLE, crm.getView().findViewById(R.id.btnFragCRMSubmit).getVisibility());
    }

    private FragmentCrmProductRegistration products(ActivityMain main, String code) {
        FragmentCRMRegistration reg = openDrawerItem(main, R.id.nav_crm_registration, FragmentCRMRegistration.class);
        View v = reg.getView();
        // The choices go from state to HQ to patch.
        choose(v, R.id.tvStateSpinnerCRMRegistration, "Gujarat");
        choose(v, R.id.tvHQSpinner, "Ahmedabad East");
        choose(v, R.id.tvPatchSpinner, "Maninagar");
        RecyclerView docs = v.findViewById(R.id.rvFragCRMDocListList);
        waitFor(() -> docs.getAdapter() != null && !loading());
        // The patch's doctors appear here whether or not they are already CRM doctors.
        assertEquals(List.of("DR003", "DR004"), codes(docs));
        row(docs, codes(docs).indexOf(code)).performClick();
        waitFor(() -> current(main) instanceof FragmentCrmProductRegistration && current(main).getView() != null);
        FragmentCrmProductRegistration p = (FragmentCrmProductRegistration) current(main);
        RecyclerView rv = p.getView().findViewById(R.id.rvFragmentCRMProductRegistration);
        waitFor(() -> rv.getAdapter() != null && !loading());
        return p;
    }

    private static CheckBox tick(RecyclerView rv, int i) {
        return row(rv, i).findViewById(R.id.cbListCRMProduct);
    }

    @Test
    public void registerDoctorAsCrmWithProducts() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentCrmProductRegistration p = products(main, "DR004");
        View v = p.getView();
        assertEquals("DR004 # Dr. Pooja Mehta", text(v, R.id.tvFragCrmProductRegCus));
        // Cancel is hidden for a doctor who is not yet CRM; DR003 below, already CRM, has it.
        assertEquals(View.GONE, v.findViewById(R.id.btnFragmentCRMProductRegistrationCancel).getVisibility());
        RecyclerView rv = v.findViewById(R.id.rvFragmentCRMProductRegistration);
        assertEquals(6, rv.getAdapter().getItemCount()); // the division's items, no samples or gifts
        // TAB001, TAB002, TAB003, SYP001, SYP002, INJ001: the doctor has TAB002 and SYP001
        assertTrue(tick(rv, 1).isChecked());
        assertTrue(tick(rv, 3).isChecked());
        assertFalse(tick(rv, 0).isChecked());
        // Ticks TAB001 and unticks SYP001, leaving TAB002 and TAB001.
        tick(rv, 0).performClick();
        tick(rv, 3).performClick();
        v.findViewById(R.id.btnFragmentCRMProductRegistrationSubmit).performClick();
        confirm(true);
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("CRM products saved successfully", lastToast());
        JsonObject doc = server.first("customers", SfaServer.eq("cardcode", "DR004"));
        assertEquals("Y", SfaServer.s(doc, "iscrm"));
        // The array comparison counts order: the kept TAB002 comes first and the newly ticked
        // TAB001 after it.
        assertEquals(JsonParser.parseString("['TAB002','TAB001']"), doc.get("items"));
        // now among the CRM doctors
        assertEquals(List.of("DR003", "DR004"), codes(doctors(main, "Maninagar").rvFragCRMDocList));
    }

    @Test
    public void declineOrRemoveCrm() {
        ActivityMain main = loginAs("E101", "asha@123");
        // No to "add as CRM" goes back and changes nothing
        FragmentCrmProductRegistration p = products(main, "DR004");
        p.getView().findViewById(R.id.btnFragmentCRMProductRegistrationSubmit).performClick();
        // Answering no returns to the registration screen without sending anything.
        confirm(false);
        waitFor(() -> current(main) instanceof FragmentCRMRegistration);
        assertEquals("N", SfaServer.s(server.first("customers", SfaServer.eq("cardcode", "DR004")), "iscrm"));
        // a CRM doctor can be taken off the CRM list
        FragmentCrmProductRegistration crm = products(main, "DR003");
        View cancel = crm.getView().findViewById(R.id.btnFragmentCRMProductRegistrationCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel, once confirmed, takes DR003 off the CRM list, as the iscrm flag shows.
        cancel.performClick();
        confirm(true);
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Doctor updated successfully", lastToast());
        assertEquals("N", SfaServer.s(server.first("customers", SfaServer.eq("cardcode", "DR003")), "iscrm"));
    }
}
