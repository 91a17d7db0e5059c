/*
 * Tests the customer screens: adding a doctor through the tabbed form and its separate address
 * screen, reading back and updating an existing doctor, then making it in-active, and a manager
 * approving or rejecting pending customers. Two helpers take the form's own round trips:
 * addAddress returns a new form fragment that the caller has to keep using, and openForUpdate lets
 * the screen's replies through in the order they must arrive before opening a doctor. The last
 * test checks the form's and the address screen's messages in the order they come and that none of
 * those submits adds a customer.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.fragments.FragmentAddUpdateCustomer;
import com.talroto.anhoxsfa.fragments.FragmentCustomerAddAddressDetails;
import com.talroto.anhoxsfa.fragments.FragmentCustomerApproval;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentUpdateCustomer;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import sfaserver.SfaServer;

public class CustomerTest extends FormScreenTest {

    JsonObject customerNamed(String name) {
        return server.first("customers", SfaServer.eq("name", name));
    }

    /** The add screen once its load sequence (brands, degrees, grades) has ended. */
    FragmentAddUpdateCustomer addScreen(ActivityMain main) {
        FragmentAddUpdateCustomer f = openDrawerItem(main, R.id.nav_add_update_customer, FragmentAddUpdateCustomer.class);
        // The grade spinner is the last of the three to load, so its filling up marks the end of
        // the load.
        waitFor(() -> f.spFragAddUpdateCustomerGread.getAdapter() != null && f.spFragAddUpdateCustomerGread.getAdapter().getCount() > 1);
        return f;
    }

    /** Opens the address screen from the form's Address tab, fills one address in Maninagar and returns to the form. */
    FragmentAddUpdateCustomer addAddress(ActivityMain main, FragmentAddUpdateCustomer f) {
        f.getView().findViewById(R.id.tvAddUpdateCustTabAddress).performClick();
        // The Address tab is opened first, then its add button is used.
        f.fbFragAddUpdateCustAddAddress.performClick();
        waitFor(() -> current(main) instanceof FragmentCustomerAddAddressDetails && current(main).getView() != null);
        FragmentCustomerAddAddressDetails a = (FragmentCustomerAddAddressDetails) current(main);
        pick(a.spFragAddCutomerAddressCountry, "India");
        pick(a.spFragAddCutomerAddressState, "Gujarat");
        pick(a.spFragAddCutomerAddressZone, "West");
        pick(a.spFragAddCutomerAddressPool, "Ahmedabad");
        pick(a.spFragAddCustomerAddressTerritory, "Ahmedabad East");
        pick(a.spFragAddCutomerAddressCityHQ, "Ahmedabad");
        pick(a.spFragAddCutomerAddressPatch, "Maninagar");
        a.etFragAddCustomerAddressName.setText("Clinic");
        a.etFragAddCustomerAddress1.setText("5, Kankaria Road");
        a.etFragAddCustomerAddressPINCode.setText("380008");
        a.getView().findViewById(R.id.btnFragAddCustomerAddressSubmit).performClick();
        // Returning from the address screen gives a new form fragment, so the one passed in should
        // not be used again.
        waitFor(() -> current(main) instanceof FragmentAddUpdateCustomer && current(main).getView() != null);
        FragmentAddUpdateCustomer back = (FragmentAddUpdateCustomer) current(main);
        // The name is filled in again after the return, so the wait also covers the form's earlier
        // values coming back.
        waitFor(() -> back.spFragAddUpdateCustomerGread.getAdapter() != null && back.spFragAddUpdateCustomerGread.getAdapter().getCount() > 1
                && !back.etFragAddUpdateCustomerName.getText().toString().isEmpty());
        return back;
    }

    @Test
    public void addDoctorWithAddressEducationAndBrandWaitsForApproval() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentAddUpdateCustomer f = addScreen(main);
        pick(f.spFragAddUpdateCustomerType, "Doctor");
        f.etFragAddUpdateCustomerName.setText("Ravi Kumar");
        f.etFragAddUpdateCustomerMobile.setText("9825099999");
        f.etFragAddUpdateCustomerEmail.setText("ravi.kumar@clinic.example");
        pick(f.spFragAddUpdateCustomerGender, "Male");
        pick(f.spFragAddUpdateCustomerGread, "A");
        f.getView().findViewById(R.id.tvFragAddUpdateCustomerDOB).performClick();
        // The month argument starts at 0, so 5 is shown as 06 on the form.
        pickDate(main, "Select For DOB", 1985, 5, 20);
        assertEquals("20-06-1985", text(f.getView(), R.id.tvFragAddUpdateCustomerDOB));

        f = addAddress(main, f);
        assertEquals("20-06-1985", text(f.getView(), R.id.tvFragAddUpdateCustomerDOB));
        // A Doctor name gets the "Dr. " prefix.
        assertEquals("Dr. Ravi Kumar", f.etFragAddUpdateCustomerName.getText().toString());
        assertEquals(1, f.rvFragCustomerAddressList.getAdapter().getItemCount());

        f.getView().findViewById(R.id.tvAddUpdateCustTabEducation).performClick();
        pick(f.spFragCustomerAddEducationBachelorDegree, "MBBS");
        pick(f.spFragCustomerAddEducationSpeciality, "Paediatrics");
        f.getView().findViewById(R.id.tvAddUpdateCustTabFB).performClick();
        ((CheckBox) row(f.rvFragCustomerFocusBrandList, 2).findViewById(R.id.cbCustomerFBSelection)).performClick();

        f.getView().findViewById(R.id.tvAddUpdateCustTabGeneral).performClick();
        f.btnFragAddUpdateCustomerSubmit.performClick();
        yes();
        waitFor(() -> current(main) instanceof FragmentHome);
        // The server gave the new doctor the code DR020.
        assertEquals("Customer DR020 added successfully", lastToast());

        JsonObject c = customerNamed("Dr. Ravi Kumar");
        assertEquals("DR020", SfaServer.s(c, "cardcode"));
        assertEquals("Maninagar", SfaServer.s(c, "patch"));
        // The HQ code is the logged-in employee's id.
        assertEquals("E101", SfaServer.s(c, "hqcode"));
        assertEquals("A", SfaServer.s(c, "grade"));
        assertEquals("Male", SfaServer.s(c, "gender"));
        assertEquals("MBBS", SfaServer.s(c, "bachelordegree"));
        // The speciality is picked by its shown name but stored by its code.
        assertEquals("PED", SfaServer.s(c, "speciality"));
        assertEquals("[\"TAB003\"]", c.get("items").toString());
        // A customer added by an employee waits for approval.
        assertEquals("Pending", SfaServer.s(c, "approval"));
        assertEquals("5, Kankaria Road", SfaServer.s(c, "address1"));
        // The date of birth is stored as year-month-day, while the form shows day-month-year.
        assertEquals("1985-06-20", SfaServer.s(c, "dob"));
        // it comes back among its patch's doctors, and its detail fills the form
        f = openForUpdate(main, "Maninagar", "DR020", List.of("DR003", "DR004", "DR020"));
        assertEquals("Dr. Ravi Kumar", f.etFragAddUpdateCustomerName.getText().toString());
        assertEquals("20-06-1985", text(f.getView(), R.id.tvFragAddUpdateCustomerDOB));
        assertEquals(1, f.rvFragCustomerAddressList.getAdapter().getItemCount());
    }

    /** The update screen's list of doctors in the patch; a tap on the row of the code opens the form in update mode. */
    FragmentAddUpdateCustomer openForUpdate(ActivityMain main, String patch, String code, List<String> doctors) {
        FragmentUpdateCustomer u = openDrawerItem(main, R.id.nav_update_customer, FragmentUpdateCustomer.class);
        // The patch spinner of the update screen has this id.
        Spinner patches = u.getView().findViewById(R.id.spFragUnplanedCallPatch);
        // the screen first asks for the last type's customers of no patch; its reply must come
        // before the patch's, as replies go to whatever was asked last
        waitFor(() -> index(patches, patch) >= 0);
        // This lets the first, patch-less reply through, as the comment above says.
        replies();
        pick(patches, patch);
        // The second call lets the picked patch's reply through before the doctor tab is read.
        replies();
        u.getView().findViewById(R.id.tvFragUnplanedCallDoctor).performClick();
        RecyclerView rv = u.getView().findViewById(R.id.rvFragUnplanedCall);
        // The wait needs the exact list of codes, in order, so the expected list passed in is also
        // checked here.
        waitFor(() -> rv.getAdapter() != null && codes(rv).equals(doctors));
        int i = doctors.indexOf(code);
        row(rv, i).performClick();
        waitFor(() -> current(main) instanceof FragmentAddUpdateCustomer && current(main).getView() != null);
        FragmentAddUpdateCustomer f = (FragmentAddUpdateCustomer) current(main);
        // The form opens before its detail arrives; the code field showing the code marks the
        // detail as loaded.
        waitFor(() -> text(f.getView(), R.id.tvFragAddUpdateCutomerCode).equals(code));
        return f;
    }

    static List<String> codes(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), R.id.tvListDaliyActivityCusCode));
        }
        return out;
    }

    @Test
    public void updateFoundCustomerAndDeactivateAnother() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentAddUpdateCustomer f = openForUpdate(main, "Navrangpura", "DR001", List.of("DR001", "DR002"));
        assertEquals("Dr. Mehul Shah", f.etFragAddUpdateCustomerName.getText().toString());
        // The grade spinner shows the stored grade value, B.
        assertEquals("B", ((clsSpinner) f.spFragAddUpdateCustomerGread.getSelectedItem()).getStrValue());
        f.etFragAddUpdateCustomerMobile.setText("9825000111");
        f.etFragAddUpdateCustomerRemarks.setText("Moved clinic");
        f.getView().findViewById(R.id.tvAddUpdateCustTabEducation).performClick();
        settle(); // the tab shows: its spinners report their selections
        assertEquals("GP", ((clsSpinner) f.spFragCustomerAddEducationSpeciality.getSelectedItem()).getStrValue());
        f.getView().findViewById(R.id.tvAddUpdateCustTabGeneral).performClick();
        f.btnFragAddUpdateCustomerSubmit.performClick();
        yes();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Customer DR001 updated successfully", lastToast());
        JsonObject c = server.first("customers", SfaServer.eq("cardcode", "DR001"));
        assertEquals("9825000111", SfaServer.s(c, "mobile"));
        assertEquals("Moved clinic", SfaServer.s(c, "remarks"));
        // Updating leaves the customer active.
        assertEquals("Y", SfaServer.s(c, "status"));

        // the detail read again shows the change; In-active then takes the customer out of the lists
        f = openForUpdate(main, "Navrangpura", "DR001", List.of("DR001", "DR002"));
        assertEquals("9825000111", f.etFragAddUpdateCustomerMobile.getText().toString());
        // In-active is shown when an existing customer is opened.
        assertEquals(View.VISIBLE, f.btnFragAddUpdateCustomerInActive.getVisibility());
        f.btnFragAddUpdateCustomerInActive.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Customer DR001 is in active", lastToast());
        // After In-active both the status and web status are N.
        assertEquals("N", SfaServer.s(c, "status"));
        assertEquals("N", SfaServer.s(c, "webstatus"));
        // Only DR002 is left in the patch, so the in-active customer is no longer listed.
        openForUpdate(main, "Navrangpura", "DR002", List.of("DR002"));
    }

    @Test
    public void managerApprovesAndRejectsPendingCustomers() {
        // This login is the manager who approves the pending customers.
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentCustomerApproval f = openDrawerItem(main, R.id.nav_customer_approval, FragmentCustomerApproval.class);
        View v = f.getView();
        RecyclerView rv = v.findViewById(R.id.rvFragCustomerApprovalList);
        waitFor(() -> rv.getAdapter() != null);
        // Two customers are pending.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Kiran Desai", text(row(rv, 0), R.id.tvListCustomerApprovalCreatedBy));
        v.findViewById(R.id.btnFragCustomerApprovalSubmit).performClick();
        // Submitting with nothing ticked is refused with a toast.
        assertEquals("Please select any Customer", lastToast());

        // select-all ticks both; the search narrows to one, which alone is then ticked and approved
        ((CheckBox) v.findViewById(R.id.cbCustAppAllCheck)).performClick();
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cbListCustomerApprovalSelection)).isChecked());
        ((CheckBox) v.findViewById(R.id.cbCustAppAllCheck)).performClick();
        assertFalse(((CheckBox) row(rv, 1).findViewById(R.id.cbListCustomerApprovalSelection)).isChecked());
        ((TextView) v.findViewById(R.id.etFragCustomerApprovalListSearch)).setText("kavita");
        assertEquals(1, rv.getAdapter().getItemCount());
        ((CheckBox) row(rv, 0).findViewById(R.id.cbListCustomerApprovalSelection)).performClick();
        v.findViewById(R.id.btnFragCustomerApprovalSubmit).performClick();
        yes();
        waitFor(() -> current(main) instanceof FragmentHome);
        // The toast counts the customers that were updated, here 1.
        assertEquals("1 customer(s) updated", lastToast());
        assertEquals("Active", SfaServer.s(server.first("customers", SfaServer.eq("cardcode", "DR019")), "approval"));

        f = openDrawerItem(main, R.id.nav_customer_approval, FragmentCustomerApproval.class);
        View v2 = f.getView();
        RecyclerView rv2 = v2.findViewById(R.id.rvFragCustomerApprovalList);
        waitFor(() -> rv2.getAdapter() != null);
        // Only CH010 is still pending after the approval.
        assertEquals(1, rv2.getAdapter().getItemCount());
        ((CheckBox) row(rv2, 0).findViewById(R.id.cbListCustomerApprovalSelection)).performClick();
        v2.findViewById(R.id.btnFragCustomerApprovalReject).performClick();
        yes();
        waitFor(() -> current(main) instanceof FragmentHome);
        JsonObject ch = server.first("customers", SfaServer.eq("cardcode", "CH010"));
        // A rejected customer is marked Inactive and also gets status N.
        assertEquals("Inactive", SfaServer.s(ch, "approval"));
        assertEquals("N", SfaServer.s(ch, "status"));
    }

    @Test
    public void addCustomerChecksRunInTheCodesOrder() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentAddUpdateCustomer f = addScreen(main);
        // The customer count is kept so the end of the test can show none of these submits added
        // one.
        int customers = server.table("customers").size();
        f.btnFragAddUpdateCustomerSubmit.performClick();
        // The messages come in this order: customer type, grade, gender, then address.
        assertEquals("Please select Customer Type", lastToast());
        pick(f.spFragAddUpdateCustomerType, "Chemist");
        f.etFragAddUpdateCustomerName.setText("Om Pharma");
        f.btnFragAddUpdateCustomerSubmit.performClick();
        // The Chemist prefix "Ch. " is added at submit even when the submit is refused.
        assertEquals("Ch. Om Pharma", f.etFragAddUpdateCustomerName.getText().toString());
        assertEquals("Please select any grade type", lastToast());
        pick(f.spFragAddUpdateCustomerGread, "B");
        f.btnFragAddUpdateCustomerSubmit.performClick();
        assertEquals("Please select Customer Gender", lastToast());
        pick(f.spFragAddUpdateCustomerGender, "Female");
        f.btnFragAddUpdateCustomerSubmit.performClick();
        assertEquals("Please Enter any address", lastToast());
        f.getView().findViewById(R.id.tvFragAddUpdateCustomerDOA).performClick();
        pickDate(main, "Select For DOA", 2099, 0, 1);
        // A future date of anniversary is refused and the field stays empty.
        assertEquals("You can't select future date, please select valid date", lastToast());
        assertEquals("", text(f.getView(), R.id.tvFragAddUpdateCustomerDOA));

        // the address screen's own checks, from the first field down to the name
        f.getView().findViewById(R.id.tvAddUpdateCustTabAddress).performClick();
        f.fbFragAddUpdateCustAddAddress.performClick();
        waitFor(() -> current(main) instanceof FragmentCustomerAddAddressDetails && current(main).getView() != null);
        FragmentCustomerAddAddressDetails a = (FragmentCustomerAddAddressDetails) current(main);
        View submit = a.getView().findViewById(R.id.btnFragAddCustomerAddressSubmit);
        // The countries have to load before the first submit, so the country check has data to
        // use.
        waitFor(() -> a.spFragAddCutomerAddressCountry.getAdapter().getCount() > 1);
        submit.performClick();
        // On this screen the first address line is checked before any spinner.
        assertEquals("Please enter Address", lastToast());
        a.etFragAddCustomerAddress1.setText("Shop 4, Kankaria");
        submit.performClick();
        assertEquals("Please select Country", lastToast());
        pick(a.spFragAddCutomerAddressCountry, "India");
        pick(a.spFragAddCutomerAddressState, "Gujarat");
        pick(a.spFragAddCutomerAddressPool, "Ahmedabad");
        pick(a.spFragAddCustomerAddressTerritory, "Ahmedabad East");
        // the user's own city is preselected, so the patch is what is missing
        waitFor(() -> a.spFragAddCutomerAddressPatch.getAdapter().getCount() > 1);
        assertEquals("Ahmedabad", ((clsSpinner) a.spFragAddCutomerAddressCityHQ.getSelectedItem()).getStrName());
        submit.performClick();
        assertEquals("Please select Patch", lastToast());
        // Picking another city sets the patch to that city's name and disables the spinner, so the
        // name is the next field missing.
        pick(a.spFragAddCutomerAddressCityHQ, "Gandhinagar");
        waitFor(() -> ((clsSpinner) a.spFragAddCutomerAddressPatch.getSelectedItem()).getStrName().equals("Gandhinagar"));
        assertFalse(a.spFragAddCutomerAddressPatch.isEnabled());
        submit.performClick();
        assertEquals("Please address name", lastToast());
        assertTrue(current(main) instanceof FragmentCustomerAddAddressDetails);
        // None of the refused submits added a customer.
        assertEquals(customers, server.table("customers").size());
    }
}
