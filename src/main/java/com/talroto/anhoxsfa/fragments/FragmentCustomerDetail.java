/*
 * Shows a read-only detail screen for the customer object held in Config.clsCustomerMaster. It
 * splits the screen into three tabbed panels: address, education and focus brands. onCreateView
 * binds the views and click listeners, hides the update button for the "Stockiest" type, then
 * calls init. init copies the customer fields into the text views, reformats the two date strings,
 * fills the brand list and selects the address tab. onClick moves to other fragments through
 * _activity.goNext, or switches tabs with AddressClick, EducationClick or FocusBrandClick. Each of
 * these methods catches and logs its own exceptions, so a failure leaves later views unset rather
 * than ending the screen.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterFocusBrandList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;

/**
 * One listener, this fragment, handles all five clickable views, and onClick tells them apart by
 * view id.
 */
public class FragmentCustomerDetail extends FragmentAnhox implements View.OnClickListener {

    /**
     * These text views are written once in init from Config.clsCustomerMaster; the fragment keeps
     * no customer data of its own.
     */
    TextView tvFragCustomerDetailType, tvFragCustomerDetailCode, tvFragCustomerDetailName, tvFragCustomerDetailGender;
    TextView tvFragCustomerDetailMobile, tvFragCustomerDetailEmail, tvFragCustomerDetailDOB, tvFragCustomerDetailDOA;
    TextView tvFragCustomerDetailStatus, tvFragCustomerDetailAddress, tvFragCustomerDetailEducation, tvFragCustomerDetailFocusBrand, tvFragCustomerDetailRemarks;
    TextView tvFragCustomerDetailAddressAdd, tvFragCustomerDetailAddressLocation, tvFragCustomerDetailAddressPatch;
    TextView tvFragCustomerDetailAddressTerritory, tvFragCustomerDetailAddressCity, tvFragCustomerDetailAddressPool;
    TextView tvFragCustomerDetailAddressZoon, tvFragCustomerDetailAddressState, tvFragCustomerDetailAddressCountry;
    TextView tvFragCustomerDetailAddressPINCode, tvFragCustomerDetailAddressSTDCode, tvFragCustomerDetailAddressPhone;
    TextView tvFragCustomerDetailAddressBachelor_Degree, tvFragCustomerDetailAddressMaster_Diploma, tvFragCustomerDetailAddressMaster_Degree;
    TextView tvFragCustomerDetailAddressSpeciality, tvFragCustomerDetailAddressSuperSpeciality;
    /**
     * The update button is hidden in onCreateView when the customer type is "Stockiest"; the
     * submit button is always shown.
     */
    Button btnFragCustomerDetailSubmit, btnFragDailyActivtyUpdateCustomer;
    RecyclerView rvFragCustomerDetailFocusBrand;
    /**
     * These three panels are the tab bodies; after any of the three tab methods runs, exactly one
     * of them is VISIBLE and the other two are GONE.
     */
    LinearLayout llFragCustomerDetailAddress, llFragCustomerDetailEducation, llFragCustomerDetailFocusBrand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_customer_detail, container, false);
        // Every lookup and setup step shares this one try, so a missing id or a null customer
        // stops the remaining steps, gets logged, and the partly configured view is still
        // returned.
        try {
            tvFragCustomerDetailType = view.findViewById(R.id.tvFragCustomerDetailType);
            tvFragCustomerDetailCode = view.findViewById(R.id.tvFragCustomerDetailCode);
            tvFragCustomerDetailName = view.findViewById(R.id.tvFragCustomerDetailName);
            tvFragCustomerDetailGender = view.findViewById(R.id.tvFragCustomerDetailGender);
            tvFragCustomerDetailMobile = view.findViewById(R.id.tvFragCustomerDetailMobile);
            tvFragCustomerDetailEmail = view.findViewById(R.id.tvFragCustomerDetailEmail);
            tvFragCustomerDetailDOB = view.findViewById(R.id.tvFragCustomerDetailDOB);
            tvFragCustomerDetailDOA = view.findViewById(R.id.tvFragCustomerDetailDOA);
            tvFragCustomerDetailStatus = view.findViewById(R.id.tvFragCustomerDetailStatus);
            tvFragCustomerDetailAddress = view.findViewById(R.id.tvFragCustomerDetailAddress);
            tvFragCustomerDetailEducation = view.findViewById(R.id.tvFragCustomerDetailEducation);
            tvFragCustomerDetailFocusBrand = view.findViewById(R.id.tvFragCustomerDetailFocusBrand);
            tvFragCustomerDetailRemarks = view.findViewById(R.id.tvFragCustomerDetailRemarks);
            btnFragCustomerDetailSubmit = view.findViewById(R.id.btnFragCustomerDetailSubmit);
            btnFragDailyActivtyUpdateCustomer = view.findViewById(R.id.btnFragDailyActivtyUpdateCustomer);
            rvFragCustomerDetailFocusBrand = view.findViewById(R.id.rvFragCustomerDetailFocusBrand);
            //Address
            tvFragCustomerDetailAddressAdd = view.findViewById(R.id.tvFragCustomerDetailAddressAdd);
            tvFragCustomerDetailAddressLocation = view.findViewById(R.id.tvFragCustomerDetailAddressLocation);
            tvFragCustomerDetailAddressPatch = view.findViewById(R.id.tvFragCustomerDetailAddressPatch);
            tvFragCustomerDetailAddressTerritory = view.findViewById(R.id.tvFragCustomerDetailAddressTerritory);
            tvFragCustomerDetailAddressCity = view.findViewById(R.id.tvFragCustomerDetailAddressCity);
            tvFragCustomerDetailAddressPool = view.findViewById(R.id.tvFragCustomerDetailAddressPool);
            tvFragCustomerDetailAddressZoon = view.findViewById(R.id.tvFragCustomerDetailAddressZoon);
            tvFragCustomerDetailAddressState = view.findViewById(R.id.tvFragCustomerDetailAddressState);
            tvFragCustomerDetailAddressCountry = view.findViewById(R.id.tvFragCustomerDetailAddressCountry);
            tvFragCustomerDetailAddressPINCode = view.findViewById(R.id.tvFragCustomerDetailAddressPINCode);
            tvFragCustomerDetailAddressSTDCode = view.findViewById(R.id.tvFragCustomerDetailAddressSTDCode);
            tvFragCustomerDetailAddressPhone = view.findViewById(R.id.tvFragCustomerDetailAddressPhone);
            //Education
            tvFragCustomerDetailAddressBachelor_Degree = view.findViewById(R.id.tvFragCustomerDetailAddressBachelor_Degree);
            tvFragCustomerDetailAddressMaster_Diploma = view.findViewById(R.id.tvFragCustomerDetailAddressMaster_Diploma);
            tvFragCustomerDetailAddressMaster_Degree = view.findViewById(R.id.tvFragCustomerDetailAddressMaster_Degree);
            tvFragCustomerDetailAddressSpeciality = view.findViewById(R.id.tvFragCustomerDetailAddressSpeciality);
            tvFragCustomerDetailAddressSuperSpeciality = view.findViewById(R.id.tvFragCustomerDetailAddressSuperSpeciality);
            llFragCustomerDetailAddress = view.findViewById(R.id.llFragCustomerDetailAddress);
            llFragCustomerDetailEducation = view.findViewById(R.id.llFragCustomerDetailEducation);
            llFragCustomerDetailFocusBrand = view.findViewById(R.id.llFragCustomerDetailFocusBrand);
            //set default click listener
            tvFragCustomerDetailAddress.setOnClickListener(this);
            tvFragCustomerDetailEducation.setOnClickListener(this);
            tvFragCustomerDetailFocusBrand.setOnClickListener(this);
            btnFragCustomerDetailSubmit.setOnClickListener(this);
            btnFragDailyActivtyUpdateCustomer.setOnClickListener(this);

            // equalsIgnoreCase matches the type in any letter case; if _BPType is null this call
            // throws, the catch below logs it, and init never runs.
            if (Config.clsCustomerMaster._BPType.equalsIgnoreCase("Stockiest")) {
                btnFragDailyActivtyUpdateCustomer.setVisibility(View.GONE);
            } else {
                btnFragDailyActivtyUpdateCustomer.setVisibility(View.VISIBLE);
            }

            // init must come after all the findViewById calls above, because it writes straight
            // into those fields.
            init();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $onCreateView$ :: error  = " + e.toString());
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Fills every view from the current Config.clsCustomerMaster and ends by selecting the address
     * tab, so the screen reflects whichever customer was set before this fragment was created.
     */
    private void init() {
        try {

            tvFragCustomerDetailType.setText(Config.clsCustomerMaster._BPType);
            tvFragCustomerDetailCode.setText(Config.clsCustomerMaster._CusCode);
            tvFragCustomerDetailName.setText(Config.clsCustomerMaster._CusName);
            tvFragCustomerDetailGender.setText(Config.clsCustomerMaster._Gender);
            tvFragCustomerDetailMobile.setText(Config.clsCustomerMaster._MOBILE);
            tvFragCustomerDetailEmail.setText(Config.clsCustomerMaster._EMAIL);
            // A date with a time part is cut at 'T' and reformatted. For example
            // "1990-05-21T00:00:00" becomes "1990-05-21", which parseDate turns into "21-05-1990",
            // and PubFun.isNULL is given "N/A" as its fallback. A value without 'T' and an empty
            // value are shown as they are.
            if (!Config.clsCustomerMaster._DOB.equalsIgnoreCase("")) {
                if (Config.clsCustomerMaster._DOB.length() > 0 && Config.clsCustomerMaster._DOB.contains("T")) {
                    String DOB = Config.clsCustomerMaster._DOB.substring(0, Config.clsCustomerMaster._DOB.indexOf('T')).trim();
                    String SetDate = PubFun.parseDate(DOB, "yyyy-MM-dd", "dd-MM-yyyy");
                    tvFragCustomerDetailDOB.setText(PubFun.isNULL(SetDate, "N/A"));
                } else {
                    tvFragCustomerDetailDOB.setText(Config.clsCustomerMaster._DOB);
                }
            } else {
                tvFragCustomerDetailDOB.setText(Config.clsCustomerMaster._DOB);
            }

            // Same handling as the birth date. For example "2015-11-30T10:15:00" is shown as
            // "30-11-2015", and text with no 'T' passes through unchanged.
            if (!Config.clsCustomerMaster._DOA.equalsIgnoreCase("")) {
                if (Config.clsCustomerMaster._DOA.length() > 0 && Config.clsCustomerMaster._DOA.contains("T")) {
                    String DOA = Config.clsCustomerMaster._DOA.substring(0, Config.clsCustomerMaster._DOA.indexOf('T')).trim();
                    String SetDate = PubFun.parseDate(DOA, "yyyy-MM-dd", "dd-MM-yyyy");
                    tvFragCustomerDetailDOA.setText(PubFun.isNULL(SetDate, "N/A"));
                } else {
                    tvFragCustomerDetailDOA.setText(Config.clsCustomerMaster._DOA);
                }
            } else {
                tvFragCustomerDetailDOA.setText(Config.clsCustomerMaster._DOA);
            }
            // An empty status shows "-" instead of a blank field. A null status throws at isEmpty
            // and ends init through its catch.
            if (Config.clsCustomerMaster._Status.isEmpty()) {
                tvFragCustomerDetailStatus.setText("-");
            } else {
                tvFragCustomerDetailStatus.setText(Config.clsCustomerMaster._Status);
            }
            tvFragCustomerDetailRemarks.setText(Config.clsCustomerMaster._Remarks);
            //Address
            tvFragCustomerDetailAddressAdd.setText(Config.clsCustomerMaster._Address1);
            tvFragCustomerDetailAddressPatch.setText(Config.clsCustomerMaster._Patch);
            tvFragCustomerDetailAddressLocation.setText(Config.clsCustomerMaster._Address1);
            tvFragCustomerDetailAddressTerritory.setText(Config.clsCustomerMaster._Territory);
            tvFragCustomerDetailAddressCity.setText(Config.clsCustomerMaster._City);
            tvFragCustomerDetailAddressPool.setText(Config.clsCustomerMaster._Pool);
            tvFragCustomerDetailAddressZoon.setText(Config.clsCustomerMaster._Zone);
            tvFragCustomerDetailAddressState.setText(Config.clsCustomerMaster._State_M);
            tvFragCustomerDetailAddressCountry.setText(Config.clsCustomerMaster._Country_M);
            tvFragCustomerDetailAddressPINCode.setText(Config.clsCustomerMaster._PIN);
            tvFragCustomerDetailAddressSTDCode.setText(Config.clsCustomerMaster._STD);
            tvFragCustomerDetailAddressPhone.setText(Config.clsCustomerMaster._Phone);
            //Education
            tvFragCustomerDetailAddressBachelor_Degree.setText(Config.clsCustomerMaster._BachelorDegree);
            tvFragCustomerDetailAddressMaster_Diploma.setText(Config.clsCustomerMaster._MasterDiploma);
            tvFragCustomerDetailAddressMaster_Degree.setText(Config.clsCustomerMaster._MasterDegree);
            tvFragCustomerDetailAddressSpeciality.setText(Config.clsCustomerMaster._Speciality);
            tvFragCustomerDetailAddressSuperSpeciality.setText(Config.clsCustomerMaster._SuperSpeciality);

            // The brand panel lists the customer's _Item collection with a vertical
            // LinearLayoutManager. The adapter gets the hosting activity as its context.
            AdapterFocusBrandList adapterFocusBrandList = new AdapterFocusBrandList(Config.clsCustomerMaster._Item, _activity);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(_activity);
            rvFragCustomerDetailFocusBrand.setLayoutManager(mLayoutManager);
            rvFragCustomerDetailFocusBrand.setItemAnimator(new DefaultItemAnimator());
            rvFragCustomerDetailFocusBrand.setAdapter(adapterFocusBrandList);

            // Selecting the address tab here makes it the default tab each time the view is
            // created, whatever tab was open before.
            AddressClick();

        } catch (Exception e) {
            // Unlike onCreateView and onClick, this catch only logs the message and prints no
            // stack trace.
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $init$ :: error  = " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The view id picks the action; an id with no matching case does nothing.
            switch (v.getId()) {
                case R.id.btnFragCustomerDetailSubmit:
                    // Moves to the daily activity screen with no arguments; nothing in Config is
                    // changed first.
                    _activity.goNext("FragmentDailyActivity", null);
                    break;
                case R.id.btnFragDailyActivtyUpdateCustomer:
                    // These three shared Config collections are set to null before leaving. The
                    // add/update screen therefore starts without whatever they held from an
                    // earlier pass.
                    Config.alCustomerAddress = null;
                    Config.alAddCusFBList = null;
                    Config.arryCustAdd = null;

                    // The three entry-path flags are set together so that only the customer-update
                    // flag is true when FragmentAddUpdateCustomer opens.
                    Config.isComeFromCusUpdate = true;
                    Config.isComeFromCusAddress = false;
                    Config.isComeFromUpdateCusMenu = false;
                    _activity.goNext("FragmentAddUpdateCustomer", null);
                    break;
                // Tapping a tab header only changes panel visibility and header colours; the data
                // was already loaded by init.
                case R.id.tvFragCustomerDetailAddress:
                    AddressClick();
                    break;
                case R.id.tvFragCustomerDetailEducation:
                    EducationClick();
                    break;
                case R.id.tvFragCustomerDetailFocusBrand:
                    FocusBrandClick();
                    break;
            }
        } catch (Exception el) {
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $onClick$ :: error  = " + el.toString());
            el.printStackTrace();
        }
    }

    /**
     * Shows the address panel and marks its header as selected, with dark text on white, while the
     * other two headers get white text on dark. All three panels and all three headers are set
     * each time, so the result does not depend on which tab was open before.
     */
    private void AddressClick() {
        try {
            llFragCustomerDetailAddress.setVisibility(View.VISIBLE);
            llFragCustomerDetailFocusBrand.setVisibility(View.GONE);
            llFragCustomerDetailEducation.setVisibility(View.GONE);
            tvFragCustomerDetailAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailFocusBrand.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailFocusBrand.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
        } catch (Exception e) {
            // A failure here, such as _activity being null when the colours are looked up, is
            // logged and leaves the tabs partly restyled.
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $AddressClick$ :: error  = " + e.toString());
        }
    }

    /**
     * Same pattern as AddressClick, with the focus brand panel and its header as the selected
     * pair. The RecyclerView inside that panel was already filled by init.
     */
    private void FocusBrandClick() {
        try {

            llFragCustomerDetailFocusBrand.setVisibility(View.VISIBLE);
            llFragCustomerDetailEducation.setVisibility(View.GONE);
            llFragCustomerDetailAddress.setVisibility(View.GONE);
            tvFragCustomerDetailAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailFocusBrand.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailFocusBrand.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $FocusBrandClick$ :: error  = " + e.toString());
        }
    }

    /**
     * Same pattern as AddressClick, with the education panel and its header as the selected pair.
     * Together with the other two tab methods, it keeps exactly one header in the white-background
     * selected style.
     */
    private void EducationClick() {
        try {

            llFragCustomerDetailEducation.setVisibility(View.VISIBLE);
            llFragCustomerDetailAddress.setVisibility(View.GONE);
            llFragCustomerDetailFocusBrand.setVisibility(View.GONE);
            tvFragCustomerDetailAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCustomerDetailEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailFocusBrand.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCustomerDetailFocusBrand.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerDetail] *ERROR* IN $EducationClick$ :: error  = " + e.toString());
        }
    }

}
