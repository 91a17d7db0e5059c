/*
 * Lets an employee pick an HQ, a patch and a customer type, shows the matching customers in a
 * searchable list, and stores one chosen customer's visit history locally before opening the daily
 * activity screen. Creating the view reads the employee from the local user table and then
 * requests HQs. Picking an HQ requests its patches, and picking a patch or a type tab requests
 * customers. getLastMeetingAndVisitedCount_HRMS stores the customer in Config.clsCustomerMaster,
 * fetches this month's meetings and writes them to the daily activity tables. Every request shares
 * one Volley queue and the reqType field, which picks the handler for each reply.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterDailyActivityCusList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsGetCusTotalVisitedCountRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsHQforEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsLastMeetingDataAndTotalVisitedCountRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Acts as the click listener for the type tabs and the search-cancel icon, and passes itself to
 * AdapterDailyActivityCusList when the customer list is built.
 */
public class FragmentUpdateCustomer extends FragmentAnhox implements View.OnClickListener {
    EditText etFragUnPlanedCallSearch;
    Spinner spFragUnplanedCallHQ, spFragUnplanedCallPatch;
    ImageView ivFragUnPlanedCallCancel;
    RecyclerView rvFragUnplanedCall;
    TextView tvFragUnplanedCallDoctor, tvFragUnplanedCallChemist, tvFragUnplanedCallStockiest, tvFragUnplanedCallNoDataFound;
    /**
     * Every server reply in this class is parsed by this one Gson instance, which also builds the
     * visited-count request body; the PubFun adapter factory registered here applies to all of
     * those conversions.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory())
            .create();
    /**
     * Created in onCreateView before the first request and stopped in onDestroyView; both
     * web-service helpers add their requests to it.
     */
    private RequestQueue requestQueue;
    AdapterDailyActivityCusList adapterCustomer;
    /**
     * Codes stored in reqType. Codes 1 and 4 are sent through callWebService and codes 2 and 3
     * through callWebServiceNET, and each response listener switches on the code to pick its
     * handler.
     */
    public static final int REQUEST_TYPE_GET_TERRITORY = 1;
    public static final int REQUEST_TYPE_GET_PATCH = 2;
    public static final int REQUEST_TYPE_GET_CUSTOMER_LIST = 3;
    public static final int REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT = 4;
    /**
     * Read when a reply arrives, not when its request was sent. If a second request is sent before
     * the first one answers, the first reply goes to the handler for the second request's type.
     */
    int reqType = 0;
    /**
     * Values of the selected HQ and patch items. They stay null until a spinner first reports a
     * selection and hold "-1" while the placeholder is chosen. getCusData returns early on null,
     * and validation rejects "-1".
     */
    String strSelectedHQ, strSelectedCity;
    String strZone, strPool, strState, strCountry, strCity, strHQ;
    AdapterSpinner adapterSPHQ, adapterSPPatch;
    /**
     * The spinner listeners index these lists by position, so each list must be the one backing
     * its spinner's current adapter.
     */
    ArrayList<clsSpinner> alHQ;
    ArrayList<clsSpinner> alPatch;
    /**
     * Shared buffer that each SQL builder overwrites before executing. getUserMaster declares a
     * local of the same name instead.
     */
    String sqlQuery = "";
    /**
     * Each tab method sets exactly one of these to true. If none has run yet, all are false and
     * getCusData sends an empty Type.
     */
    boolean isDoc, isChemist, isStockiest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unplaned_call, container, false);

        try {
            // The queue must exist before getUserMaster and getHQData run, because getHQData sends
            // its request at the end of this block.
            requestQueue = Volley.newRequestQueue(_activity);
            // Must run before getHQData, because it sets Config.EMP_HQ_ID, which the HQ request
            // sends. With an empty user table it starts the login screen and finishes the
            // activity, and the setup below still runs.
            getUserMaster();
            tvFragUnplanedCallDoctor = v.findViewById(R.id.tvFragUnplanedCallDoctor);
            tvFragUnplanedCallChemist = v.findViewById(R.id.tvFragUnplanedCallChemist);
            tvFragUnplanedCallStockiest = v.findViewById(R.id.tvFragUnplanedCallStockiest);
            tvFragUnplanedCallNoDataFound = v.findViewById(R.id.tvFragUnplanedCallNoDataFound);

            spFragUnplanedCallHQ = v.findViewById(R.id.spFragUnplanedCallHQ);
            spFragUnplanedCallPatch = v.findViewById(R.id.spFragUnplanedCallPatch);

            etFragUnPlanedCallSearch = v.findViewById(R.id.etFragUnPlanedCallSearch);
            ivFragUnPlanedCallCancel = v.findViewById(R.id.ivFragUnPlanedCallCancel);

            rvFragUnplanedCall = v.findViewById(R.id.rvFragUnplanedCall);

            // Typing filters the current customer adapter. Text typed before any customer list has
            // loaded is ignored.
            etFragUnPlanedCallSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterCustomer != null) {
                        adapterCustomer.getFilter().filter(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            spFragUnplanedCallHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // Position 0 is the "-1" placeholder. That value is still stored in
                    // strSelectedHQ, so validation blocks the type tabs until a real HQ is picked.
                    clsSpinner clsSP = alHQ.get(i);
                    String strSelName = clsSP.getStrValue();
                    // The chosen position is also kept in a Config global for use outside this
                    // fragment.
                    Config.posMTPDetailPoolList = i;

                    strSelectedHQ = clsSP.getStrValue();

                    // getPatchData replaces the patch spinner's list, so patches from an earlier
                    // HQ never remain selectable.
                    if (!clsSP.getStrValue().equalsIgnoreCase("-1")) {
                        getPatchData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spFragUnplanedCallPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // Mirrors the HQ listener. The placeholder stores "-1" in strSelectedCity, and
                    // any real patch reloads customers with the current type flags.
                    clsSpinner clsSP = alPatch.get(i);
                    String strSelName = clsSP.getStrValue();
                    Config.posMTPDetailToHQList = i;

                    strSelectedCity = clsSP.getStrValue();
                    if (!clsSP.getStrValue().equalsIgnoreCase("-1")) {
                        getCusData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            tvFragUnplanedCallDoctor.setOnClickListener(this);
            tvFragUnplanedCallChemist.setOnClickListener(this);
            tvFragUnplanedCallStockiest.setOnClickListener(this);
            ivFragUnPlanedCallCancel.setOnClickListener(this);

            // Restores the last chosen customer type. Customers are requested only once an HQ
            // and patch are chosen, because strSelectedHQ and strSelectedCity are still null here.
            if (Config.TypeCustomerForUnplanSelection == 1) {
                // Each tab method calls getCusData, which returns early here because no HQ or
                // patch has been chosen yet.
                DoctorClick();
            } else if (Config.TypeCustomerForUnplanSelection == 2) {
                ChemistClick();
            } else if (Config.TypeCustomerForUnplanSelection == 3) {
                StockiestClick();
            }
            // Hidden after the restore above, so a saved type of 3 still sets the stockist flag
            // and colours even though that tab is not shown.
            tvFragUnplanedCallStockiest.setVisibility(View.GONE);

            // Starts the HQ, patch, customer chain. If an exception occurs earlier in this block,
            // the catch below skips everything after it but the inflated view is still returned.
            getHQData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUpdateCustomer] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers so requests still queued are not processed once
        // the view is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String sqlEscape(String value) {
        // Null input returns null. In the builders below, passing null as a replacement to
        // String.replace throws, so that statement is abandoned in its method's catch.
        return value == null ? null : value.replace("'", "''");
    }

    private void getPatchData() {
        try {
            // The patch list is reset to the placeholder before the request, and fillPatchData
            // appends to this same list, so it must be called only after this method.
            alPatch = new ArrayList<>();
            alPatch.add(new clsSpinner("- SELECT PATCH -", "-1"));
            adapterSPPatch = new AdapterSpinner(_activity, alPatch, "spmtpDetailFromHQList");
            spFragUnplanedCallPatch.setAdapter(adapterSPPatch);
            reqType = REQUEST_TYPE_GET_PATCH;

            // Only the HQ key carries a value; the other location keys are sent as empty strings.
            JSONObject joBPList = new JSONObject();
            joBPList.put("Country", "");
            joBPList.put("State", "");
            joBPList.put("Zone", "");
            joBPList.put("Pool", "");
            joBPList.put("HQ", strSelectedHQ);
            joBPList.put("City", "");

            HashMap<String, String> hashMapParams = new HashMap<>();
            // The JSON is sent as a string inside the form parameter CityBasic, not as a request
            // body.
            hashMapParams.put("CityBasic", joBPList.toString());
            callWebServiceNET("GetPatchData", hashMapParams);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getPatchData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void getHQData() {
        try {
            // The request is keyed by Config.EMP_HQ_ID, set in getUserMaster. fillSpHQData handles
            // the reply only when its _errorCode is "1".
            reqType = REQUEST_TYPE_GET_TERRITORY;
            JSONObject joMTPList = new JSONObject();
            joMTPList.put("EMPCARDCODE", Config.EMP_HQ_ID);
            callWebService("getHirarchyHqWise", joMTPList);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
    }

    private void getCusData() {
        try {
            // Both values must have been set by the spinners. Calls made during setup, before any
            // selection, return here without a request.
            if (strSelectedHQ == null || strSelectedCity == null) {
                return;
            }
            // Dismissing first and then showing restarts the chronometer from zero even if the
            // dialog was already open. Showing is skipped while the activity is finishing.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            String selType = "";
            // Flags are checked in the order doctor, chemist, stockist. The tab methods keep only
            // one of them true.
            if (isDoc == true) {
                selType = Config.TYPE_FOR_DOCTOR;
            } else if (isChemist == true) {
                selType = Config.TYPE_FOR_CHEMIEST;
            } else if (isStockiest == true) {
                selType = Config.TYPE_FOR_STOCKIEST;
            }

            reqType = REQUEST_TYPE_GET_CUSTOMER_LIST;
            JSONObject joBPDetail = new JSONObject();
            // Employee, pool and city IDs are sent empty, and the division code is fixed, so
            // filtering relies on HQ, Patch and Type.
            joBPDetail.put("EmpCardCode", "");
            joBPDetail.put("PoolID", "");
            joBPDetail.put("CityID", "");
            joBPDetail.put("HQ", strSelectedHQ);
            joBPDetail.put("Patch", strSelectedCity);
            joBPDetail.put("Type", selType);
            joBPDetail.put("DivisionCode", "ANHOX");

            HashMap<String, String> hashMapParams = new HashMap<>();
            hashMapParams.put("BPDetail", joBPDetail.toString());
            callWebServiceNET("GetBPMaster", hashMapParams);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }

    /**
     * Works on the customer held in Config.clsCustomerMaster, which must be set before the call.
     * It stores that customer and requests its meeting history for the server date's month.
     */
    public void getLastMeetingAndVisitedCount_HRMS() {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            // The customer row is written before the request is built, so it is stored even if the
            // date parse below fails or the server call fails.
            saveCusData();

            Calendar cal = new GregorianCalendar();
            // Config.SERVER_DATE must be in yyyy-MM-dd form. A parse failure throws into the
            // catch, which closes the dialog without sending a request.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(Config.SERVER_DATE));
            Date fromDate = cal.getTime();
            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd");
            // This first value is replaced two lines below by the first day of the month.
            String strFromDate = sdfFrom.format(fromDate);

            // For a server date on the 15th of a 31-day month, FROM_DATE becomes the 1st and
            // TO_DATE the 31st of that month. Both keep the same year and month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            strFromDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

            // getActualMaximum adapts to the month's length, giving 30, 31, or 28 or 29 for
            // February depending on the year.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            String strToDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

            // The request body lists exactly one customer, the one in Config.clsCustomerMaster.
            clsGetCusTotalVisitedCountRes obj = new clsGetCusTotalVisitedCountRes();
            obj.CUS_LIST = new ArrayList<>();
            clsGetCusTotalVisitedCountRes.clsGetCusTotalVisitedCount temp = new clsGetCusTotalVisitedCountRes.clsGetCusTotalVisitedCount();
            temp.CUST_CODE = Config.clsCustomerMaster._CusCode;
            temp.CUST_NAME = Config.clsCustomerMaster._CusName;
            temp.FROM_DATE = strFromDate.toString();
            temp.TO_DATE = strToDate.toString();
            obj.CUS_LIST.add(temp);
            // Gson builds the JSON text, and it is parsed back into a JSONObject because
            // JsonObjectRequest takes that type as its body.
            String json = gson.toJson(obj);
            JSONObject joCustomerList = new JSONObject(json);

            // Set immediately before sending so the reply goes to
            // fillLastMeetingDateAndTotalVisitedCount.
            reqType = REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT;
            callWebService("getLastMettingDetailForEmployee", joCustomerList);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getLastMeetingAndVisitedCount_HRMS$ :: error = " + e.toString());
        }
    }

    private void saveCusData() {
        try {
            sqlQuery = "";
            // Deleting by card code before the insert replaces any stored row for this customer
            // instead of adding a second one.
            sqlQuery = "delete from " + Config.TABLE_CUS_MASTER + " where CUS_MASTER_CUS_CARD_CODE = '" + sqlEscape(Config.clsCustomerMaster._CusCode) + "'";
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $saveCusData$ for Delete data in " + Config.TABLE_CUS_MASTER + " and query is = " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);

            sqlQuery = "";

            // Each {TOKEN} sits inside single quotes and is replaced by an escaped value below.
            // Every column is therefore stored as a quoted text literal.
            sqlQuery = "INSERT INTO " + Config.TABLE_CUS_MASTER + " (CUS_MASTER_CUS_SAP_ID,CUS_MASTER_CUS_CARD_CODE,CUS_MASTER_CUS_NAME,"
                    + "CUS_MASTER_CUS_GENDER,CUS_MASTER_CUS_MOBILE,CUS_MASTER_CUS_EMAIL,CUS_MASTER_CUS_DOB,CUS_MASTER_CUS_DOA"
                    + ",CUS_MASTER_CUS_STATUS,CUS_MASTER_CUS_REGNO,CUS_MASTER_CUS_ADDRESS1,CUS_MASTER_CUS_ADDRESS2,CUS_MASTER_CUS_ADDRESS3"
                    + ",CUS_MASTER_CUS_TERRITORY,CUS_MASTER_CUS_PATCH,CUS_MASTER_CUS_CITY,CUS_MASTER_CUS_POOL,CUS_MASTER_CUS_ZONE,"
                    + "CUS_MASTER_CUS_STATE,CUS_MASTER_COUNTRY,CUS_MASTER_PIN,CUS_MASTER_STD,CUS_MASTER_CUS_PHONE"
                    + ",CUS_MASTER_BACHELOR_DEGREE,CUS_MASTER_MASTER_DIPLOMA,CUS_MASTER_MASTER_DEGREE,CUS_MASTER_SPECIALITY"
                    + ",CUS_MASTER_SUPER_SPECIALITY,CUS_MASTER_TYPE,CUS_MASTER_GRADE,CUS_MASTER_REMARKS) VALUES ("

                    + "'{CUS_MASTER_CUS_SAP_ID}'" + "," + "'{CUS_MASTER_CUS_CARD_CODE}'" + "," + "'{CUS_MASTER_CUS_NAME}'" + "," + "'{CUS_MASTER_CUS_GENDER}'" + ","
                    + "'{CUS_MASTER_CUS_MOBILE}'" + "," + "'{CUS_MASTER_CUS_EMAIL}'" + "," + "'{CUS_MASTER_CUS_DOB}'" + "," + "'{CUS_MASTER_CUS_DOA}'" + ","
                    + "'{CUS_MASTER_CUS_STATUS}'" + "," + "'{CUS_MASTER_CUS_REGNO}'" + "," + "'{CUS_MASTER_CUS_ADDRESS1}'" + "," + "'{CUS_MASTER_CUS_ADDRESS2}'" + ","
                    + "'{CUS_MASTER_CUS_ADDRESS3}'" + "," + "'{CUS_MASTER_CUS_TERRITORY}'" + "," + "'{CUS_MASTER_CUS_PATCH}'" + "," + "'{CUS_MASTER_CUS_CITY}'" + ","
                    + "'{CUS_MASTER_CUS_POOL}'" + "," + "'{CUS_MASTER_CUS_ZONE}'" + "," + "'{CUS_MASTER_CUS_STATE}'" + "," + "'{CUS_MASTER_COUNTRY}'" + "," + "'{CUS_MASTER_PIN}'"
                    + "," + "'{CUS_MASTER_STD}'" + "," + "'{CUS_MASTER_CUS_PHONE}'" + "," + "'{CUS_MASTER_BACHELOR_DEGREE}'" + "," + "'{CUS_MASTER_MASTER_DIPLOMA}'"
                    + "," + "'{CUS_MASTER_MASTER_DEGREE}'" + "," + "'{CUS_MASTER_SPECIALITY}'" + "," + "'{CUS_MASTER_SUPER_SPECIALITY}'" + "," + "'{CUS_MASTER_TYPE}'" + "," + "'{CUS_MASTER_GRADE}'"
                    + "," + "'{CUS_MASTER_REMARKS}'" + ")";

            // String.replace changes every occurrence, but the braces keep tokens distinct, so
            // replacing {CUS_MASTER_CUS_STATE} never touches {CUS_MASTER_CUS_STATUS}.
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_SAP_ID}", sqlEscape(Config.clsCustomerMaster._CusID));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CARD_CODE}", sqlEscape(Config.clsCustomerMaster._CusCode));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_NAME}", sqlEscape(Config.clsCustomerMaster._CusName));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_GENDER}", sqlEscape(Config.clsCustomerMaster._Gender));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_MOBILE}", sqlEscape(Config.clsCustomerMaster._MOBILE));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_EMAIL}", sqlEscape(Config.clsCustomerMaster._EMAIL));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOB}", sqlEscape(Config.clsCustomerMaster._DOB));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOA}", sqlEscape(Config.clsCustomerMaster._DOA));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATUS}", sqlEscape(Config.clsCustomerMaster._State));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_REGNO}", sqlEscape(Config.clsCustomerMaster._RegNo));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS1}", sqlEscape(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS2}", sqlEscape(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS3}", sqlEscape(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_TERRITORY}", sqlEscape(Config.clsCustomerMaster._Territory));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PATCH}", sqlEscape(Config.clsCustomerMaster._Patch));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CITY}", sqlEscape(Config.clsCustomerMaster._City));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_POOL}", sqlEscape(Config.clsCustomerMaster._Pool));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ZONE}", sqlEscape(Config.clsCustomerMaster._Zone));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATE}", sqlEscape(Config.clsCustomerMaster._State));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_COUNTRY}", sqlEscape(Config.clsCustomerMaster._Country));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_PIN}", sqlEscape(Config.clsCustomerMaster._PIN));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_STD}", sqlEscape(Config.clsCustomerMaster._STD));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PHONE}", sqlEscape(Config.clsCustomerMaster._Phone));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_BACHELOR_DEGREE}", sqlEscape(Config.clsCustomerMaster._BachelorDegree));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DIPLOMA}", sqlEscape(Config.clsCustomerMaster._MasterDiploma));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DEGREE}", sqlEscape(Config.clsCustomerMaster._MasterDegree));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_SPECIALITY}", sqlEscape(Config.clsCustomerMaster._Speciality));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_SUPER_SPECIALITY}", sqlEscape(Config.clsCustomerMaster._SuperSpeciality));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_TYPE}", sqlEscape(Config.clsCustomerMaster._BPType));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_GRADE}", sqlEscape(Config.clsCustomerMaster._Grade));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_REMARKS}", sqlEscape(Config.clsCustomerMaster._Remarks));

            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $saveCusData$ for Insert data in " + Config.TABLE_CUS_MASTER + " and query is = " + sqlQuery);
            // If any field is null, the exception skips this insert, but the delete above has
            // already run.
            Config.mainDB.ExecuteQuery(sqlQuery);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $saveCusData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts a JSON body to Config.URL plus the method name. The reply is handled only when its
     * common _errorCode is "1"; any other code closes the dialog and toasts _errorMsg.
     */
    public void callWebService(String method, JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.URL + method, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    PubFun.writeLog("[FragmentUnPlanedCall] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + jsonObject.toString());

                    // Parses the same reply a second time as clsCommonRes just to read the shared
                    // error code and message; the typed handlers parse it again.
                    clsCommonRes tempRes = gson.fromJson(jsonObject.toString(), clsCommonRes.class);
                    if (tempRes._errorCode.equalsIgnoreCase("1")) {
                        // This switch has no case for REQUEST_TYPE_GET_CUSTOMER_LIST, so a
                        // successful reply of that type changes nothing here.
                        switch (reqType) {
                            case REQUEST_TYPE_GET_TERRITORY:
                                fillSpHQData(jsonObject);
                                break;
                            case REQUEST_TYPE_GET_PATCH:
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }

                                Toast.makeText(_activity, "" + tempRes._errorMsg, Toast.LENGTH_SHORT).show();

                                _activity.goNext("FragmentHome", null);
                                break;
                            case REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT:
                                fillLastMeetingDateAndTotalVisitedCount(jsonObject);
                                break;
                        }
                    } else {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        Toast.makeText(_activity, tempRes._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
//hide the progress dialog
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // A retry count of 0 means one attempt that times out after
            // Config.serverRequestTimeOut, with no resend.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            Config.serverRequestTimeOut,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $callWebServiceJAVA$ :: error = " + e.toString());
        }
    }

    /**
     * Posts the form parameters through VolleyJSONPost to Config.SAP_URL plus the method name. It
     * does not check an error code; each handler reads the reply directly.
     */
    private void callWebServiceNET(String method, HashMap<String, String> hashMapParams) {
        try {

            VolleyJSONPost innerPostRequest = new VolleyJSONPost(Request.Method.POST,
                    Config.SAP_URL + method, hashMapParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentUnPlanedCall] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                        // This switch has no case for
                        // REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT, so such a reply
                        // arriving here is only logged.
                        switch (reqType) {
                            case REQUEST_TYPE_GET_TERRITORY:
                                fillSpHQData(response);
                                break;
                            case REQUEST_TYPE_GET_PATCH:
                                fillPatchData(response);
                                break;
                            case REQUEST_TYPE_GET_CUSTOMER_LIST:
                                fillCusMasterData(response);
                                break;
                        }
                    } catch (Exception e) {
                        // Handler exceptions end here, so the progress dialog is closed even when
                        // parsing fails.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // The dialog is closed before the null check, so it is closed even when no
                        // error object is passed.
                        if (error != null) {
                            PubFun.writeLog("[FragmentUnPlanedCall:onErrorResponse] error = " + error.toString());
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }

                }
            });
            innerPostRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            Config.serverRequestTimeOut,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(innerPostRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * For each returned meeting it replaces the local header row and, when the server sent any,
     * its joint-call and GPI rows. It then navigates to the daily activity screen.
     */
    private void fillLastMeetingDateAndTotalVisitedCount(JSONObject jsonObject) {
        try {
            clsLastMeetingDataAndTotalVisitedCountRes tempObj = gson.fromJson(jsonObject.toString(), clsLastMeetingDataAndTotalVisitedCountRes.class);
            // A null reply or an empty list skips all writes and navigation; the else branch below
            // only closes the dialog.
            if (tempObj != null && tempObj.list.size() > 0) {
                for (int i = 0; i < tempObj.list.size(); i++) {
                    // Entries without a unique id are skipped, because that id is the key for
                    // every row written below.
                    if (!TextUtils.isEmpty(tempObj.list.get(i)._sfauniqueid)) {
                        sqlQuery = "";
                        // Only rows with status L are deleted, and each insert uses status L.
                        // Re-running the sync therefore never duplicates L rows and leaves rows of
                        // other statuses with the same code untouched.
                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_CODE = '" + sqlEscape(tempObj.list.get(i)._sfauniqueid) + "'" + " and TBL_DAILYACT_HDR_STATUS = 'L'";
                        PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
                        Config.mainDB.ExecuteQuery(sqlQuery);

                        sqlQuery = "";

                        sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_HDR + " (TBL_DAILYACT_HDR_DA_CODE,TBL_DAILYACT_HDR_EMP_N,"
                                + "TBL_DAILYACT_HDR_DA_DATE,TBL_DAILYACT_HDR_CUST_CODE,TBL_DAILYACT_HDR_ACTION_TYPE,"
                                + "TBL_DAILYACT_HDR_RMK_X,TBL_DAILYACT_HDR_POB_VALUE,TBL_DAILYACT_HDR_STATUS,TBL_DAILYACT_HDR_JOINT_CALL_REMARKS) "
                                + "VALUES ('{TBL_DAILYACT_HDR_DA_CODE}','{TBL_DAILYACT_HDR_EMP_N}','{TBL_DAILYACT_HDR_DA_DATE}',"
                                + "'{TBL_DAILYACT_HDR_CUST_CODE}','{TBL_DAILYACT_HDR_ACTION_TYPE}','{TBL_DAILYACT_HDR_RMK_X}',"
                                + "'{TBL_DAILYACT_HDR_POB_VALUE}','{TBL_DAILYACT_HDR_STATUS}','{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}')";

                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_CODE}", sqlEscape(tempObj.list.get(i)._sfauniqueid));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_EMP_N}", sqlEscape(tempObj.list.get(i)._employeenumber));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_DATE}", sqlEscape(tempObj.list.get(i)._dadate));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_CUST_CODE}", sqlEscape(tempObj.list.get(i)._customercode));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_ACTION_TYPE}", sqlEscape(tempObj.list.get(i)._actiontype));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_RMK_X}", sqlEscape(tempObj.list.get(i)._remarks));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_POB_VALUE}", sqlEscape(tempObj.list.get(i)._pobvalue));
                        // The literal L is inserted unescaped because it contains no quote.
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_STATUS}", "L");
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}", sqlEscape(tempObj.list.get(i)._jointcallremarks));


                        PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
                        Config.mainDB.ExecuteQuery(sqlQuery);

                        // Child rows are replaced only when the server sends some. An empty list
                        // leaves any older joint-call rows for this code in place.
                        if (tempObj.list.get(i).listjointcalldetails.size() > 0) {
                            sqlQuery = "";
                            // All joint-call rows for the code are cleared once before the loop,
                            // so every row inserted in the loop is kept.
                            sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " where TBL_DAILYACT_JOINT_CALL_DA_CODE = '" + sqlEscape(tempObj.list.get(i)._sfauniqueid) + "'";
                            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                            Config.mainDB.ExecuteQuery(sqlQuery);
                            for (int j = 0; j < tempObj.list.get(i).listjointcalldetails.size(); j++) {
                                sqlQuery = "";
                                sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " (TBL_DAILYACT_JOINT_CALL_DA_CODE,"
                                        + "TBL_DAILYACT_JOINT_CALL_EMP_N,TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N) "
                                        + "VALUES ('{TBL_DAILYACT_JOINT_CALL_DA_CODE}','{TBL_DAILYACT_JOINT_CALL_EMP_N}','{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}')";

                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_DA_CODE}", sqlEscape(tempObj.list.get(i)._sfauniqueid));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_EMP_N}", sqlEscape(tempObj.list.get(i).listjointcalldetails.get(j)._employeenumber));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}", sqlEscape(tempObj.list.get(i).listjointcalldetails.get(j)._jointemployee));

                                PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                                Config.mainDB.ExecuteQuery(sqlQuery);
                            }
                        }

                        // Same replace-when-present rule as the joint-call block, applied to the
                        // GPI item rows.
                        if (tempObj.list.get(i).listgpidetails.size() > 0) {
                            sqlQuery = "";
                            sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_GPI + " where TBL_DAILYACT_GPI_DA_CODE = '" + sqlEscape(tempObj.list.get(i)._sfauniqueid) + "'";
                            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                            Config.mainDB.ExecuteQuery(sqlQuery);
                            for (int j = 0; j < tempObj.list.get(i).listgpidetails.size(); j++) {
                                sqlQuery = "";
                                sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_GPI + " (TBL_DAILYACT_GPI_DA_CODE,"
                                        + "TBL_DAILYACT_GPI_ITEM_CODE,TBL_DAILYACT_GPI_ITEM_NAME,TBL_DAILYACT_GPI_QTY) "
                                        + "VALUES ('{TBL_DAILYACT_GPI_DA_CODE}','{TBL_DAILYACT_GPI_ITEM_CODE}','{TBL_DAILYACT_GPI_ITEM_NAME}',"
                                        + "'{TBL_DAILYACT_GPI_QTY}')";

                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_DA_CODE}", sqlEscape(tempObj.list.get(i)._sfauniqueid));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_CODE}", sqlEscape(tempObj.list.get(i).listgpidetails.get(j)._itemcode));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_NAME}", sqlEscape(tempObj.list.get(i).listgpidetails.get(j)._itemname));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_QTY}", sqlEscape(tempObj.list.get(i).listgpidetails.get(j)._quantity));

                                PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                                Config.mainDB.ExecuteQuery(sqlQuery);
                            }
                        }
                    }
                }

                // The flag is set before navigating, so FragmentDailyActivity sees it. Navigation
                // happens whenever the list is non-empty, even if every entry was skipped for
                // lacking an id.
                Config.isComeFromUnplanedCall = true;
                _activity.goNext("FragmentDailyActivity", null);
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
            } else if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $fillLastMeetingDateAndTotalVisitedCount$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Adds the unique patch names from the reply to the list that getPatchData started, then
     * rebinds the spinner.
     */
    private void fillPatchData(JSONObject jsonObject) {
        try {
            clsPatchRes tempList = gson.fromJson(jsonObject.toString(), clsPatchRes.class);

            // An empty reply leaves only the placeholder, but the adapter is still rebuilt and the
            // spinner enabled.
            if (tempList._list.size() > 0) {


                ArrayList<String> alNewList = new ArrayList<>();
                for (int i = 0; i < tempList._list.size(); i++) {
                    alNewList.add(tempList._list.get(i)._Patch);
                }

                // Passing the names through a HashSet removes duplicates but loses their order.
                // For example, three rows with patches A, B and A give two spinner entries in hash
                // order.
                HashSet<String> hashSet = new HashSet<>();
                hashSet.addAll(alNewList);
                alNewList.clear();
                alNewList.addAll(hashSet);

                for (int i = 0; i < alNewList.size(); i++) {

                    // The patch name is both label and value, so strSelectedCity holds the name
                    // that getCusData sends as Patch.
                    String strCode = alNewList.get(i);
                    String strName = alNewList.get(i);

                    alPatch.add(new clsSpinner(strName, strCode));
                }
            }
            adapterSPPatch = new AdapterSpinner(_activity, alPatch, "spmtpDetailFromHQList");
            spFragUnplanedCallPatch.setAdapter(adapterSPPatch);

            // A size of 2 means the placeholder plus one patch. That patch is selected, which
            // fires the listener and loads customers, and the spinner is locked.
            if (alPatch.size() == 2) {
                spFragUnplanedCallPatch.setSelection(1);
                spFragUnplanedCallPatch.setEnabled(false);
            } else {
                spFragUnplanedCallPatch.setEnabled(true);
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $fillSpFromAndToHQData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shows the customer list for the chosen HQ, patch and type, or the no-data text when the
     * reply has no customers.
     */
    private void fillCusMasterData(JSONObject jsonObject) {
        try {
            clsCustomerMasterRes tempObj = gson.fromJson(jsonObject.toString(), clsCustomerMasterRes.class);
            if (tempObj != null && tempObj.list.size() > 0) {
                rvFragUnplanedCall.setVisibility(View.VISIBLE);
                tvFragUnplanedCallNoDataFound.setVisibility(View.GONE);
                // A new adapter is built for each reply, so text already in the search box is not
                // applied until it changes again.
                adapterCustomer = new AdapterDailyActivityCusList(tempObj.list, _activity, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragUnplanedCall.setLayoutManager(mLayoutManager);
                rvFragUnplanedCall.setItemAnimator(new DefaultItemAnimator());
                rvFragUnplanedCall.setAdapter(adapterCustomer);
                Log.e("ds", tempObj.toString());
            } else {
                rvFragUnplanedCall.setVisibility(View.GONE);
                tvFragUnplanedCallNoDataFound.setVisibility(View.VISIBLE);
            }
            // The dialog opened in getCusData is closed in both branches.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $fillCusMasterData$ :: error = " + e.toString());
        }
    }

    /**
     * Builds the HQ spinner from the unique employee names in the reply, with a "-1" placeholder
     * first.
     */
    private void fillSpHQData(JSONObject jsonObject) {
        try {
            clsHQforEmpRes tempList = gson.fromJson(jsonObject.toString(), clsHQforEmpRes.class);

            // An empty reply changes nothing, so on first load alHQ stays null and the spinner
            // keeps no adapter.
            if (tempList.list.size() > 0) {

                ArrayList<String> alNewList = new ArrayList<>();
                for (int i = 0; i < tempList.list.size(); i++) {
                    alNewList.add(tempList.list.get(i).getEmpName());
                }

                // As with patches, duplicates are removed through a HashSet and the resulting
                // order is arbitrary.
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(alNewList);
                alNewList.clear();
                alNewList.addAll(hashSet);

                alHQ = new ArrayList<>();
                alHQ.add(new clsSpinner("- SELECT HQ -", "-1"));

                for (int i = 0; i < alNewList.size(); i++) {

                    // The employee name is both label and value, so strSelectedHQ, later sent as
                    // HQ, is that name.
                    String strCode = alNewList.get(i);
                    String strName = alNewList.get(i);

                    alHQ.add(new clsSpinner(strName, strCode));
                }
                adapterSPHQ = new AdapterSpinner(_activity, alHQ, "spmtpDetailpoolList");
                spFragUnplanedCallHQ.setAdapter(adapterSPHQ);

                // With exactly one HQ, position 1 is selected automatically. That fires the HQ
                // listener and requests patches, and the spinner is locked.
                if (alHQ.size() == 2) {
                    spFragUnplanedCallHQ.setSelection(1);
                    spFragUnplanedCallHQ.setEnabled(false);
                } else {
                    spFragUnplanedCallHQ.setEnabled(true);
                }
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $fillSpHQData$ :: error = " + e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The tab cases run only when validation passes. The cancel icon always works.
            switch (view.getId()) {
                case R.id.ivFragUnPlanedCallCancel:
                    // Clearing the text fires onTextChanged, which filters the current adapter
                    // with an empty string.
                    etFragUnPlanedCallSearch.setText("");
                    break;
                case R.id.tvFragUnplanedCallChemist:
                    if (validation()) {
                        ChemistClick();
                    }
                    break;
                case R.id.tvFragUnplanedCallDoctor:
                    if (validation()) {
                        DoctorClick();
                    }
                    break;
                case R.id.tvFragUnplanedCallStockiest:
                    if (validation()) {
                        StockiestClick();
                    }
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Returns true only when both spinners hold real values. The HQ is checked first, so at most
     * one toast is shown.
     */
    private boolean validation() {
        boolean isValid = true;
        try {
            // If no HQ has ever been selected, strSelectedHQ is null. The call then throws, and
            // the catch returns false without a toast.
            if (strSelectedHQ.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select HQ", Toast.LENGTH_SHORT).show();
                isValid = false;
            } else if (strSelectedCity.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Patch", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        } catch (Exception e) {
            isValid = false;
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $validation$ :: error = " + e.toString());
        }
        return isValid;
    }

    /**
     * Marks the doctor tab as the active type, saves that choice in Config, restyles the tabs and
     * reloads customers.
     */
    private void DoctorClick() {
        try {
            // Stored globally so onCreateView can restore this tab when the fragment is created
            // again.
            Config.TypeCustomerForUnplanSelection = 1;
            isDoc = true;
            isChemist = false;
            isStockiest = false;
            // The selected tab gets a white background with primary-dark text, and the other two
            // get the reverse.
            tvFragUnplanedCallDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            // Returns early without a request if the HQ or patch has not been chosen yet.
            getCusData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }

    /**
     * Same steps as DoctorClick for the chemist type, saved as 2.
     */
    private void ChemistClick() {
        try {
            Config.TypeCustomerForUnplanSelection = 2;
            isDoc = false;
            isChemist = true;
            isStockiest = false;
            tvFragUnplanedCallDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            getCusData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }

    /**
     * Same steps as DoctorClick for the stockist type, saved as 3.
     */
    private void StockiestClick() {
        try {
            Config.TypeCustomerForUnplanSelection = 3;
            isDoc = false;
            isChemist = false;
            isStockiest = true;
            tvFragUnplanedCallDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            getCusData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }

    /**
     * Copies the first user-table row into Config employee fields and this fragment's location
     * fields, or redirects to login when the table is empty.
     */
    private void getUserMaster() {
        try {
            // The query has no filter and no order, so if several rows exist only the first one
            // the cursor returns is used.
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // "" is passed to PubFun.isNULL as the default for each column read.
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");

                    Config.EMP_HQ_ID = PubFun.isNULL(cursor, "EMP_CODE_FOR_HQ", "");
                    // With no HQ code stored, the card code is sent in the HQ request instead.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID)) {
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;
                    }

                    strHQ = PubFun.isNULL(cursor, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(cursor, "USER_EMP_CITY_NAME", "");

                    strPool = PubFun.isNULL(cursor, "USER_EMP_POOL", "");
                    strZone = PubFun.isNULL(cursor, "USER_EMP_ZONE", "");
                    strState = PubFun.isNULL(cursor, "USER_EMP_STATE", "");
                    strCountry = PubFun.isNULL(cursor, "USER_EMP_COUNTRY", "");
                }
            } else {
                // The redirect does not return early, so onCreateView continues its setup after
                // this method ends.
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // The cursor is closed on both the found and not-found paths, but not when an
            // exception skips to the catch.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }
}
