package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentAddUpdateCustomer;
import com.talroto.anhoxsfa.fragments.FragmentCustomerAddAddressDetails;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sfaserver.SfaServer;

public class CustomerTest extends AppTest {

    /** Picks the spinner entry shown as the label, as a user would, and lets its listener run. */
    static void pick(Spinner sp, String label) {
        waitFor(() -> index(sp, label) >= 0);
        sp.setSelection(index(sp, label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int index(Spinner sp, String label) {
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (((clsSpinner) sp.getAdapter().getItem(i)).getStrName().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void yes() {
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
    }

    JsonObject customerNamed(String name) {
        return server.first("customers", SfaServer.eq("name", name));
    }

    /** The add screen once its load sequence (brands, degrees, grades) has ended. */
    FragmentAddUpdateCustomer addScreen(ActivityMain main) {
        FragmentAddUpdateCustomer f = openDrawerItem(main, R.id.nav_add_update_customer, FragmentAddUpdateCustomer.class);
        waitFor(() -> f.spFragAddUpdateCustomerGread.getAdapter() != null && f.spFragAddUpdateCustomerGread.getAdapter().getCount() > 1);
        return f;
    }

    /** Opens the address screen from the form's Address tab, fills one address in Maninagar and returns to the form. */
    FragmentAddUpdateCustomer addAddress(ActivityMain main, FragmentAddUpdateCustomer f) {
        f.getView().findViewById(R.id.tvAddUpdateCustTabAddress).performClick();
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
        waitFor(() -> current(main) instanceof FragmentAddUpdateCustomer && current(main).getView() != null);
        FragmentAddUpdateCustomer back = (FragmentAddUpdateCustomer) current(main);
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

        f = addAddress(main, f);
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
        assertEquals("Customer DR020 added successfully", lastToast());

        JsonObject c = customerNamed("Dr. Ravi Kumar");
        assertEquals("DR020", SfaServer.s(c, "cardcode"));
        assertEquals("Maninagar", SfaServer.s(c, "patch"));
        assertEquals("E101", SfaServer.s(c, "hqcode"));
        assertEquals("A", SfaServer.s(c, "grade"));
        assertEquals("Male", SfaServer.s(c, "gender"));
        assertEquals("MBBS", SfaServer.s(c, "bachelordegree"));
        assertEquals("PED", SfaServer.s(c, "speciality"));
        assertEquals("[\"TAB003\"]", c.get("items").toString());
        assertEquals("Pending", SfaServer.s(c, "approval"));
        assertEquals("5, Kankaria Road", SfaServer.s(c, "address1"));
    }
}
