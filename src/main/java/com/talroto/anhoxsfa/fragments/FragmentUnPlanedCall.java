/*
 * Lets the user pick an HQ, then a patch, then a customer type tab, and shows the matching
 * customers from the server in a searchable list. For the customer held in
 * Config.clsCustomerMaster, getLastMeetingAndVisitedCount_HRMS stores that customer and its visits
 * for the current month in the local database, then opens the daily activity screen. Choosing an
 * HQ requests its patches, and choosing a patch or a tab requests customers. Each request first
 * writes its kind into reqType, and the shared response handlers read that field to pick a fill
 * method. callWebService posts JSON to Config.URL and checks an error code, while
 * callWebServiceNET posts form parameters to Config.SAP_URL and dispatches without a check. SQL is
 * built from strings with values quoted through sqlText, and the selected tab is kept in
 * Config.TypeCustomerForUnplanSelection.
 */
package com.talroto.anhoxsfa.fragments;

import static android.content.ContentValues.TAG;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.talroto.anhoxsfa.modelrequest.clsGetCusTotalVisitedCountRes.clsGetCusTotalVisitedCount;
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

public class FragmentUnPlanedCall extends FragmentAnhox implements View.OnClickListener {
    TextView tvFragUnplanedCallDoctor, tvFragUnplanedCallChemist, tvFragUnplanedCallStockiest, tvFragUnplanedCallNoDataFound;
    Spinner spFragUnplanedCallHQ, spFragUnplanedCallPatch;
    EditText etFragUnPlanedCallSearch;
    ImageView ivFragUnPlanedCallCancel;
    RecyclerView rvFragUnplanedCall;
    /**
     * Filled from the first user master row in getUserMaster. The request-building code shown here
     * sends empty strings for these location levels rather than these values.
     */
    String strCity, strHQ, strZone, strState, strPool, strCountry;
    private RequestQueue requestQueue;
    /**
     * One Gson instance, built with PubFun's adapter factory. It parses every response in this
     * class and also serializes the last-meeting request body.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    /**
     * Holds the kind of the most recent request, one of the REQUEST_TYPE_* constants. Both
     * response handlers read it when a response arrives, not when the request was sent, so the
     * branch taken always follows the last request that set it.
     */
    int reqType = 0;
    /**
     * Scratch buffer shared by the SQL-building methods. Each of them resets it before building
     * its own statement, so its content only matters inside a single method call.
     */
    String sqlQuery = "";
    /**
     * Request kinds stored in reqType. Each constant selects which fill method handles the next
     * response.
     */
    public final static int REQUEST_TYPE_GET_TERRITORY = 1;
    public final static int REQUEST_TYPE_GET_PATCH = 2;
    public final static int REQUEST_TYPE_GET_CUSTOMER_LIST = 3;
    public final static int REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT = 4;
    /**
     * Spinner backing lists. Index 0 always holds a placeholder entry whose value is "-1", so a
     * spinner position can be used directly as an index into the list.
     */
    ArrayList<clsSpinner> alPatch, alHQ;
    AdapterSpinner adapterSPPatch, adapterSPHQ;
    /**
     * Values of the current HQ and patch selections. They are null until the matching spinner
     * first reports a selection, and "-1" while its placeholder is selected.
     */
    String strSelectedCity, strSelectedHQ;
    /**
     * Null until a customer list has been shown. It is set back to null when the day is already
     * planned for the selected patch, and the search box ignores typing while it is null.
     */
    AdapterDailyActivityCusList adapterCustomer;
    /**
     * Customer type flags. Only one is true after a tab click. getCusData checks them in the order
     * doctor, chemist, stockiest to choose the Type sent to the server.
     */
    boolean isDoc, isChemist, isStockiest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loads the user row first, because getHQData reads Config.EMP_HQ_ID, which getUserMaster
        // sets. Views and listeners are wired before the restored tab is clicked and the HQ
        // request is sent.
        View mainView = inflater.inflate(R.layout.fragment_unplaned_call, container, false);
        try {
            // Each view gets its own Volley queue, which onDestroyView stops.
            requestQueue = Volley.newRequestQueue(_activity);
            getUserMaster();

            tvFragUnplanedCallDoctor = mainView.findViewById(R.id.tvFragUnplanedCallDoctor);
            tvFragUnplanedCallChemist = mainView.findViewById(R.id.tvFragUnplanedCallChemist);
            tvFragUnplanedCallStockiest = mainView.findViewById(R.id.tvFragUnplanedCallStockiest);
            tvFragUnplanedCallNoDataFound = mainView.findViewById(R.id.tvFragUnplanedCallNoDataFound);
            spFragUnplanedCallHQ = mainView.findViewById(R.id.spFragUnplanedCallHQ);
            spFragUnplanedCallPatch = mainView.findViewById(R.id.spFragUnplanedCallPatch);
            etFragUnPlanedCallSearch = mainView.findViewById(R.id.etFragUnPlanedCallSearch);
            ivFragUnPlanedCallCancel = mainView.findViewById(R.id.ivFragUnPlanedCallCancel);
            rvFragUnplanedCall = mainView.findViewById(R.id.rvFragUnplanedCall);

            etFragUnPlanedCallSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    // The search box only filters once a list exists. Typing before customers load
                    // has no effect on what is shown later, because the new adapter starts
                    // unfiltered.
                    if (adapterCustomer != null) {
                        adapterCustomer.getFilter().filter(cs);
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            spFragUnplanedCallHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes alHQ directly, because the adapter was built from this same
                    // list.
                    clsSpinner clsSpTo = alHQ.get(position);
                    String value = clsSpTo.getStrValue();
                    // Publishes the chosen position to a global in Config, outside this fragment.
                    Config.posMTPDetailPoolList = position;
                    strSelectedHQ = clsSpTo.getStrValue();

                    // The placeholder entry is stored in strSelectedHQ but triggers no request.
                    // validation() then rejects tab clicks until a real HQ is chosen.
                    if (!clsSpTo.getStrValue().equalsIgnoreCase("-1")) {
                        getPatchData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            spFragUnplanedCallPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same pattern as the HQ spinner. The list is alPatch, which getPatchData
                    // rebuilds each time a new HQ is chosen.
                    clsSpinner clsSpCity = alPatch.get(position);
                    String value = clsSpCity.getStrValue();
                    Config.posMTPDetailToHQList = position;
                    strSelectedCity = clsSpCity.getStrValue();

                    // A real patch immediately loads customers for the current tab. getCusData
                    // still returns early if no HQ has been recorded yet.
                    if (!clsSpCity.getStrValue().equalsIgnoreCase("-1")) {
                        getCusData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            tvFragUnplanedCallDoctor.setOnClickListener(this);
            tvFragUnplanedCallChemist.setOnClickListener(this);
            tvFragUnplanedCallStockiest.setOnClickListener(this);
            ivFragUnPlanedCallCancel.setOnClickListener(this);


            // Restores the tab chosen on an earlier visit. Value 1 is doctor, 2 chemist and 3
            // stockiest; any other value leaves all three flags false. On a new view strSelectedHQ
            // is still null, so the getCusData call inside the click method returns at once, and
            // only the tab colours and flags change.
            switch (Config.TypeCustomerForUnplanSelection) {
                case 1:
                    DoctorClick();
                    break;
                case 2:
                    ChemistClick();
                    break;
                case 3:
                    StockiestClick();
                    break;
                default:
                    break;
            }

            // Starts the chain HQ list, then HQ selection, then patch list, then patch selection,
            // then customer list. Each step runs from the previous step's response or listener.
            getHQData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts Volley's dispatchers, so requests still queued are not sent
        // once the view is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void getPatchData() {
        try {
            // Resets the patch spinner to the placeholder alone before the request goes out, so
            // patches of the previous HQ are not offered while the new ones load. fillPatchData
            // later appends to this same list.
            alPatch = new ArrayList<>();
            alPatch.add(new clsSpinner("- SELECT PATCH -", "-1"));
            adapterSPPatch = new AdapterSpinner(_activity, alPatch, "spmtpDetailFromHQList");
            spFragUnplanedCallPatch.setAdapter(adapterSPPatch);

            // Set before sending, because callWebServiceNET's response handler reads it to route
            // the reply to fillPatchData.
            reqType = REQUEST_TYPE_GET_PATCH;
            JSONObject jobjCityBasic = new JSONObject();
            // Only HQ carries a value; the other location levels are sent empty.
            jobjCityBasic.put("Country", "");
            jobjCityBasic.put("State", "");
            jobjCityBasic.put("Zone", "");
            jobjCityBasic.put("Pool", "");
            jobjCityBasic.put("HQ", strSelectedHQ);
            jobjCityBasic.put("City", "");

            HashMap<String, String> params = new HashMap<String, String>();
            // The server receives the filter object as a JSON string inside a single form
            // parameter named CityBasic.
            params.put("CityBasic", jobjCityBasic.toString());
            callWebServiceNET("GetPatchData", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getPatchData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void getHQData() {
        try {
            // The reply to this request is handled by fillSpHQData, through the success branch of
            // callWebService.
            reqType = REQUEST_TYPE_GET_TERRITORY;
            JSONObject jobjRootData = new JSONObject();
            // EMP_HQ_ID comes from getUserMaster and falls back to the employee card code when the
            // user row has no HQ code.
            jobjRootData.put("EMPCARDCODE", Config.EMP_HQ_ID);
            callWebService("getHirarchyHqWise", jobjRootData);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
    }


    private void getCusData() {
        try {
            // Guards the calls made before both spinners have reported a selection, such as the
            // tab click in onCreateView. Placeholder values of "-1" do pass this check, but the
            // spinner listeners never call here with them.
            if (strSelectedHQ == null || strSelectedCity == null) {
                return;
            }
            // Dismissing before showing restarts the dialog chronometer from zero, even if an
            // earlier request left the dialog open.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            // With no flag set, for example after an unknown stored tab value, Type is sent as an
            // empty string.
            String CusType = "";
            if (isDoc) {
                CusType = Config.TYPE_FOR_DOCTOR;
            } else if (isChemist) {
                CusType = Config.TYPE_FOR_CHEMIEST;
            } else if (isStockiest) {
                CusType = Config.TYPE_FOR_STOCKIEST;
            }

            sqlQuery = "";
            // Reads the plan rows for the activity date. Only the first row's MTP_FOR_EMP_TO_HQ
            // value is compared below.
            sqlQuery = "select * from " + Config.TABLE_MTP_FOR_EMP
                    + " where MTP_FOR_EMP_MTP_DATE = '" + sqlText(Config.strDateForDailyActivity) + "'";
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $getCustData$ for Select data in " + Config.TABLE_MTP_FOR_EMP + " and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            String strAlreadyEnterMTP = "";
            // If there is no plan row, strAlreadyEnterMTP keeps its default of an empty string.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst())
                    strAlreadyEnterMTP = PubFun.isNULL(cursor, "MTP_FOR_EMP_TO_HQ", "");
            }
            if (cursor != null) cursor.close();

            // The comparison ignores case. If the first plan row for the day names the selected
            // patch, the list and adapter are cleared, a toast is shown, and no customer request
            // is sent.
            if (strAlreadyEnterMTP.equalsIgnoreCase(strSelectedCity)) {
                adapterCustomer = null;
                rvFragUnplanedCall.setAdapter(null);
                Toast.makeText(_activity, "You are already planned for today", Toast.LENGTH_SHORT).show();
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                return;
            }

            // Set only after the early returns, so an aborted call leaves reqType unchanged.
            reqType = REQUEST_TYPE_GET_CUSTOMER_LIST;

            JSONObject jobjCusBasic = new JSONObject();
            // The server filters customers by HQ, patch, type and division. The employee, pool and
            // city fields are sent empty.
            jobjCusBasic.put("EmpCardCode", "");
            jobjCusBasic.put("PoolID", "");
            jobjCusBasic.put("CityID", "");
            jobjCusBasic.put("HQ", strSelectedHQ);
            jobjCusBasic.put("Patch", strSelectedCity);
            jobjCusBasic.put("Type", CusType);

            // Reads the division from the first user row and keeps the text before the first '#'
            // of the row string. The result is also stored in Config.EMP_DIVISION_ID for other
            // screens.
            String strSelQuery = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
            String strDiv = Config.mainDB.GetRowCSV(strSelQuery);
            strDiv = strDiv.split("#")[0];
            Config.EMP_DIVISION_ID = strDiv;
            jobjCusBasic.put("DivisionCode", Config.EMP_DIVISION_ID);

            HashMap<String, String> params = new HashMap<String, String>();
            // Sent as one form parameter, BPDetail, holding the JSON string. The reply is handled
            // by fillCusMasterData.
            params.put("BPDetail", jobjCusBasic.toString());
            callWebServiceNET("GetBPMaster", params);
        } catch (Exception e) {
            // Any failure while building the request closes the dialog opened above, so the screen
            // is not left blocked.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }


    /**
     * Requires Config.clsCustomerMaster to be set before it is called. Its code, name and other
     * fields are written to the customer table and sent to the server. The visit history comes
     * back through callWebService, whose success branch calls
     * fillLastMeetingDateAndTotalVisitedCount.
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

            // The customer row is saved before the request, so it is stored locally even if the
            // history request fails.
            saveCusData();

            String strFromDate, strToDate;
            Calendar mCalendar = new GregorianCalendar();
            // SERVER_DATE must be in yyyy-MM-dd form. A parse failure jumps to the catch, which
            // closes the dialog and logs the error.
            mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(Config.SERVER_DATE));
            Date mDate = mCalendar.getTime();
            strToDate = new SimpleDateFormat("yyyy-MM-dd").format(mDate);

            // Moves the same calendar to day 1 of the server date's month. For example, a server
            // date on the 15th of a 30-day month gives FROM_DATE on the 1st.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mDate = mCalendar.getTime();
            strFromDate = new SimpleDateFormat("yyyy-MM-dd").format(mDate);

            // getActualMaximum uses the real length of the month, so TO_DATE falls on the 28th or
            // 29th for February and on the 30th or 31st for other months.
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDate = mCalendar.getTime();
            strToDate = new SimpleDateFormat("yyyy-MM-dd").format(mDate);

            // The body always lists exactly one customer, with its code, its name and the month
            // range.
            clsGetCusTotalVisitedCountRes clsGetCusTotalVisitedCountRes = new clsGetCusTotalVisitedCountRes();
            clsGetCusTotalVisitedCountRes.CUS_LIST = new ArrayList<>();
            clsGetCusTotalVisitedCount clsGetCusTotalVisitedCount = new clsGetCusTotalVisitedCount();
            clsGetCusTotalVisitedCount.CUST_CODE = Config.clsCustomerMaster._CusCode;
            clsGetCusTotalVisitedCount.CUST_NAME = Config.clsCustomerMaster._CusName;

            clsGetCusTotalVisitedCount.FROM_DATE = strFromDate.toString();
            clsGetCusTotalVisitedCount.TO_DATE = strToDate.toString();
            clsGetCusTotalVisitedCountRes.CUS_LIST.add(clsGetCusTotalVisitedCount);

            // The request object is serialized with Gson and reparsed as a JSONObject, because
            // JsonObjectRequest takes a JSONObject body.
            String strGetLastMetting = gson.toJson(clsGetCusTotalVisitedCountRes);
            JSONObject jobjLastMeeting = new JSONObject(strGetLastMetting);
            // Set just before sending, because callWebService reads reqType when the reply
            // arrives.
            reqType = REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT;

            callWebService("getLastMettingDetailForEmployee", jobjLastMeeting);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getLastMeetingAndVisitedCount_HRMS$ :: error = " + e.toString());
        }
    }

    /**
     * Replaces the customer's row by deleting any row with the same card code and then inserting a
     * new one. Repeated calls therefore keep at most one row per card code from this method.
     * Errors are logged and not passed to the caller.
     */
    private void saveCusData() {
        try {
            sqlQuery = "";
            // Removes any earlier copy of this customer, so the insert below does not add a second
            // row for the same card code.
            sqlQuery = "delete from " + Config.TABLE_CUS_MASTER
                    + " where CUS_MASTER_CUS_CARD_CODE = '" + sqlText(Config.clsCustomerMaster._CusCode) + "'";
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $saveCusData$ for Delete data in " + Config.TABLE_CUS_MASTER + " and query is = " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);

            sqlQuery = "";
            // Every value sits inside single quotes around a {NAME} token. Each token is replaced
            // by the quoted field value in the lines below.
            sqlQuery = "INSERT INTO " + Config.TABLE_CUS_MASTER + " " +
                    "(" +
                    "CUS_MASTER_CUS_SAP_ID," +
                    "CUS_MASTER_CUS_CARD_CODE," +
                    "CUS_MASTER_CUS_NAME," +
                    "CUS_MASTER_CUS_GENDER," +
                    "CUS_MASTER_CUS_MOBILE," +
                    "CUS_MASTER_CUS_EMAIL," +
                    "CUS_MASTER_CUS_DOB," +
                    "CUS_MASTER_CUS_DOA," +
                    "CUS_MASTER_CUS_STATUS," +
                    "CUS_MASTER_CUS_REGNO," +


                    "CUS_MASTER_CUS_ADDRESS1," +
                    "CUS_MASTER_CUS_ADDRESS2," +
                    "CUS_MASTER_CUS_ADDRESS3," +
                    "CUS_MASTER_CUS_TERRITORY," +
                    "CUS_MASTER_CUS_PATCH," +
                    "CUS_MASTER_CUS_CITY," +
                    "CUS_MASTER_CUS_POOL," +
                    "CUS_MASTER_CUS_ZONE," +
                    "CUS_MASTER_CUS_STATE," +
                    "CUS_MASTER_COUNTRY," +

                    "CUS_MASTER_PIN," +
                    "CUS_MASTER_STD," +
                    "CUS_MASTER_CUS_PHONE," +
                    "CUS_MASTER_BACHELOR_DEGREE," +
                    "CUS_MASTER_MASTER_DIPLOMA," +
                    "CUS_MASTER_MASTER_DEGREE," +
                    "CUS_MASTER_SPECIALITY," +
                    "CUS_MASTER_SUPER_SPECIALITY," +
                    "CUS_MASTER_TYPE," +
                    "CUS_MASTER_GRADE," +
                    "CUS_MASTER_REMARKS) " +
                    "VALUES " +
                    "(" +
                    "'{CUS_MASTER_CUS_SAP_ID}'," +
                    "'{CUS_MASTER_CUS_CARD_CODE}'," +
                    "'{CUS_MASTER_CUS_NAME}'," +
                    "'{CUS_MASTER_CUS_GENDER}'," +
                    "'{CUS_MASTER_CUS_MOBILE}'," +
                    "'{CUS_MASTER_CUS_EMAIL}'," +
                    "'{CUS_MASTER_CUS_DOB}'," +
                    "'{CUS_MASTER_CUS_DOA}'," +
                    "'{CUS_MASTER_CUS_STATUS}'," +
                    "'{CUS_MASTER_CUS_REGNO}'," +

                    "'{CUS_MASTER_CUS_ADDRESS1}'," +
                    "'{CUS_MASTER_CUS_ADDRESS2}'," +
                    "'{CUS_MASTER_CUS_ADDRESS3}'," +
                    "'{CUS_MASTER_CUS_TERRITORY}'," +
                    "'{CUS_MASTER_CUS_PATCH}'," +
                    "'{CUS_MASTER_CUS_CITY}'," +
                    "'{CUS_MASTER_CUS_POOL}'," +
                    "'{CUS_MASTER_CUS_ZONE}'," +
                    "'{CUS_MASTER_CUS_STATE}'," +
                    "'{CUS_MASTER_COUNTRY}'," +

                    "'{CUS_MASTER_PIN}'," +
                    "'{CUS_MASTER_STD}'," +
                    "'{CUS_MASTER_CUS_PHONE}'," +
                    "'{CUS_MASTER_BACHELOR_DEGREE}'," +
                    "'{CUS_MASTER_MASTER_DIPLOMA}'," +
                    "'{CUS_MASTER_MASTER_DEGREE}'," +
                    "'{CUS_MASTER_SPECIALITY}'," +
                    "'{CUS_MASTER_SUPER_SPECIALITY}'," +
                    "'{CUS_MASTER_TYPE}'," +
                    "'{CUS_MASTER_GRADE}'," +
                    "'{CUS_MASTER_REMARKS}')";

            // String.replace swaps every occurrence of the token. A null from sqlText makes
            // replace throw, which the catch logs, and the insert is skipped.
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_SAP_ID}", sqlText(Config.clsCustomerMaster._CusID));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CARD_CODE}", sqlText(Config.clsCustomerMaster._CusCode));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_NAME}", sqlText(Config.clsCustomerMaster._CusName));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_GENDER}", sqlText(Config.clsCustomerMaster._Gender));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_MOBILE}", sqlText(Config.clsCustomerMaster._MOBILE));

            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_EMAIL}", sqlText(Config.clsCustomerMaster._EMAIL));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOB}", sqlText(Config.clsCustomerMaster._DOB));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOA}", sqlText(Config.clsCustomerMaster._DOA));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATUS}", sqlText(Config.clsCustomerMaster._State));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_REGNO}", sqlText(Config.clsCustomerMaster._RegNo));

            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS1}", sqlText(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS2}", sqlText(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS3}", sqlText(Config.clsCustomerMaster._Address1));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_TERRITORY}", sqlText(Config.clsCustomerMaster._Territory));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PATCH}", sqlText(Config.clsCustomerMaster._Patch));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CITY}", sqlText(Config.clsCustomerMaster._City));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_POOL}", sqlText(Config.clsCustomerMaster._Pool));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ZONE}", sqlText(Config.clsCustomerMaster._Zone));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATE}", sqlText(Config.clsCustomerMaster._State));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_COUNTRY}", sqlText(Config.clsCustomerMaster._Country));

            sqlQuery = sqlQuery.replace("{CUS_MASTER_PIN}", sqlText(Config.clsCustomerMaster._PIN));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_STD}", sqlText(Config.clsCustomerMaster._STD));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PHONE}", sqlText(Config.clsCustomerMaster._Phone));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_BACHELOR_DEGREE}", sqlText(Config.clsCustomerMaster._BachelorDegree));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DIPLOMA}", sqlText(Config.clsCustomerMaster._MasterDiploma));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DEGREE}", sqlText(Config.clsCustomerMaster._MasterDegree));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_SPECIALITY}", sqlText(Config.clsCustomerMaster._Speciality));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_SUPER_SPECIALITY}", sqlText(Config.clsCustomerMaster._SuperSpeciality));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_TYPE}", sqlText(Config.clsCustomerMaster._BPType));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_GRADE}", sqlText(Config.clsCustomerMaster._Grade));
            sqlQuery = sqlQuery.replace("{CUS_MASTER_REMARKS}", sqlText(Config.clsCustomerMaster._Remarks));
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $saveCusData$ for Insert data in " + Config.TABLE_CUS_MASTER + " and query is = " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $saveCusData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example it's
     * becomes it''s. A null value passes through unchanged as null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Posts a JSON body to Config.URL plus the action name. The reply is parsed as clsCommonRes,
     * and only an _errorCode of "1" is routed by reqType; any other code shows the server's
     * message. This path handles the HQ list and the last-meeting reply.
     */
    public void callWebService(String strAction, JSONObject jobjRootData) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + strAction, jobjRootData,
                    response -> {
                        PubFun.writeLog("[FragmentUnPlanedCall] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());

                        // The full reply is parsed a second time by the specific fill method. This
                        // first parse only reads the common error code and message.
                        clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                        if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                            // There is no customer-list case on this path; those replies go
                            // through callWebServiceNET.
                            switch (reqType) {
                                case REQUEST_TYPE_GET_TERRITORY:
                                    fillSpHQData(response);
                                    break;
                                case REQUEST_TYPE_GET_PATCH:
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    // If reqType is still the patch kind when a successful reply
                                    // arrives here, the server message is shown and the app moves
                                    // to the home screen.
                                    Toast.makeText(_activity, "" + clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                                case REQUEST_TYPE_GET_LAST_MEETING_DATE_VISITED_COUNT:
                                    fillLastMeetingDateAndTotalVisitedCount(response);
                            }
                        } else {
                            // On a non-success code the dialog is closed and the server's
                            // _errorMsg is shown. Nothing else changes on screen.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        }

                    }, error -> {
                // Network and timeout failures close the dialog and are only logged; the user sees
                // no message.
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            });

            // Uses the configured timeout with zero retries, so a slow server produces one error
            // callback instead of repeated posts.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
     * Posts form parameters to Config.SAP_URL plus the request name and hands the raw reply
     * straight to the fill method chosen by reqType. There is no error-code check on this path.
     */
    private void callWebServiceNET(String strReqName, HashMap<String, String> params) {
        try {
            VolleyJSONPost jsonObjReq = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + strReqName, params,
                    response -> {
                        try {
                            PubFun.writeLog("[FragmentUnPlanedCall] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                            // There is no case for the last-meeting kind, so such a reply arriving
                            // here is ignored.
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
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // Exceptions thrown inside a fill method are caught here, so a
                            // malformed reply closes the dialog instead of propagating into
                            // Volley.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onResponse$ :: error = " + e.toString());
                        }
                    }, error -> {
                // Failures only close the dialog and write to the log, with no message to the
                // user.
                try {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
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
            });

            // Same single-attempt retry policy as callWebService.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }


    /**
     * Writes the month's visit headers for the customer into the daily activity tables, with
     * status 'L', together with their joint-call and GPI child rows. It then opens the daily
     * activity screen, whether or not any rows were written.
     */
    private void fillLastMeetingDateAndTotalVisitedCount(JSONObject response) {
        try {
            clsLastMeetingDataAndTotalVisitedCountRes clsLastMeetingDataAndTotalVisitedCountRes = gson.fromJson(response.toString(), clsLastMeetingDataAndTotalVisitedCountRes.class);

            // A null reply object or an empty list skips the database work, but navigation below
            // still happens.
            if (clsLastMeetingDataAndTotalVisitedCountRes != null && clsLastMeetingDataAndTotalVisitedCountRes.list.size() > 0) {
                for (int i = 0; i < clsLastMeetingDataAndTotalVisitedCountRes.list.size(); i++) {
                    // Entries without a unique id are skipped, because that id keys the header row
                    // and every child row.
                    if (TextUtils.isEmpty(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid))
                        continue;

                    sqlQuery = "";
                    // Only rows with status 'L' are deleted, so headers under this code with
                    // another status are left in place.
                    sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_CODE = '"
                            + sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid) + "' and TBL_DAILYACT_HDR_STATUS = 'L'";
                    PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    sqlQuery = "";
                    // The status column is filled with the literal L below rather than a server
                    // value, which marks these rows as the ones the delete above removes next
                    // time.
                    sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_HDR + " " +
                            "(" +
                            "TBL_DAILYACT_HDR_DA_CODE," +
                            "TBL_DAILYACT_HDR_EMP_N," +
                            "TBL_DAILYACT_HDR_DA_DATE," +
                            "TBL_DAILYACT_HDR_CUST_CODE," +
                            "TBL_DAILYACT_HDR_ACTION_TYPE," +
                            "TBL_DAILYACT_HDR_RMK_X," +
                            "TBL_DAILYACT_HDR_POB_VALUE," +
                            "TBL_DAILYACT_HDR_STATUS," +
                            "TBL_DAILYACT_HDR_JOINT_CALL_REMARKS) " +
                            "VALUES " +
                            "(" +
                            "'{TBL_DAILYACT_HDR_DA_CODE}'," +
                            "'{TBL_DAILYACT_HDR_EMP_N}'," +
                            "'{TBL_DAILYACT_HDR_DA_DATE}'," +
                            "'{TBL_DAILYACT_HDR_CUST_CODE}'," +
                            "'{TBL_DAILYACT_HDR_ACTION_TYPE}'," +
                            "'{TBL_DAILYACT_HDR_RMK_X}'," +
                            "'{TBL_DAILYACT_HDR_POB_VALUE}'," +
                            "'{TBL_DAILYACT_HDR_STATUS}'," +
                            "'{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}')";

                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._employeenumber));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_DATE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._dadate));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_CUST_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._customercode));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_ACTION_TYPE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._actiontype));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_RMK_X}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._remarks));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_POB_VALUE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._pobvalue));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_STATUS}", "L");
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._jointcallremarks));
                    PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    // Old joint-call rows for this code are replaced only when the server sends at
                    // least one. An empty list leaves any existing rows untouched.
                    if ((clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.size() > 0)) {
                        sqlQuery = "";
                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " where TBL_DAILYACT_JOINT_CALL_DA_CODE = '"
                                + sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid) + "'";
                        PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                        Config.mainDB.ExecuteQuery(sqlQuery);

                        // One row per joint employee, each keyed by the parent's unique id.
                        for (int j = 0; j < clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.size(); j++) {
                            sqlQuery = "";
                            sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " " +
                                    "(" +
                                    "TBL_DAILYACT_JOINT_CALL_DA_CODE," +
                                    "TBL_DAILYACT_JOINT_CALL_EMP_N," +
                                    "TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N) " +
                                    "VALUES " +
                                    "(" +
                                    "'{TBL_DAILYACT_JOINT_CALL_DA_CODE}'," +
                                    "'{TBL_DAILYACT_JOINT_CALL_EMP_N}'," +
                                    "'{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}')";

                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.get(j)._employeenumber));
                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.get(j)._jointemployee));
                            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                            Config.mainDB.ExecuteQuery(sqlQuery);
                        }
                    }

                    // Same replace-only-when-present rule as the joint calls, applied to the GPI
                    // item rows.
                    if (clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.size() > 0) {
                        sqlQuery = "";
                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_GPI + " where TBL_DAILYACT_GPI_DA_CODE = '"
                                + sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid) + "'";
                        PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Delete data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                        Config.mainDB.ExecuteQuery(sqlQuery);

                        for (int j = 0; j < clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.size(); j++) {
                            sqlQuery = "";
                            sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_GPI + " " +
                                    "(" +
                                    "TBL_DAILYACT_GPI_DA_CODE," +
                                    "TBL_DAILYACT_GPI_ITEM_CODE," +
                                    "TBL_DAILYACT_GPI_ITEM_NAME," +
                                    "TBL_DAILYACT_GPI_QTY) " +
                                    "VALUES " +
                                    "(" +
                                    "'{TBL_DAILYACT_GPI_DA_CODE}'," +
                                    "'{TBL_DAILYACT_GPI_ITEM_CODE}'," +
                                    "'{TBL_DAILYACT_GPI_ITEM_NAME}'," +
                                    "'{TBL_DAILYACT_GPI_QTY}')";

                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._itemcode));
                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_NAME}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._itemname));
                            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_QTY}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._quantity));
                            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $fillLastMeetingDateAndTotalVisitedCount$ for Insert data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                            Config.mainDB.ExecuteQuery(sqlQuery);
                        }
                    }
                }
            }

            // The daily activity screen opens also when the customer has no visits this month and
            // the list is empty. The flag is set first so that screen can tell where it was
            // opened from.
            Config.isComeFromUnplanedCall = true;
            _activity.goNext("FragmentDailyActivity", null);
            // The dialog is closed after navigation has been requested, so it stays visible until
            // the switch to the next screen begins.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            // A parse or database error closes the dialog and is logged. In that case the app
            // stays on this screen.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $fillLastMeetingDateAndTotalVisitedCount$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Adds the unique patch names from the reply to alPatch after the placeholder that
     * getPatchData put there. Each name is used as both text and value.
     */
    private void fillPatchData(JSONObject response) {
        try {
            clsPatchRes clsPatchRes = gson.fromJson(response.toString(), clsPatchRes.class);

            // An empty list leaves only the placeholder, so the spinner shows just the prompt and
            // stays enabled.
            if (clsPatchRes._list.size() > 0) {
                ArrayList<String> alData = new ArrayList<>();
                for (int i = 0; i < clsPatchRes._list.size(); i++) {
                    alData.add(clsPatchRes._list.get(i)._Patch);
                }

                // Passing the names through a HashSet removes duplicates. A HashSet has no defined
                // order, so the spinner order can differ from the server's order.
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(alData);
                alData.clear();
                alData.addAll(hashSet);

                for (int j = 0; j < alData.size(); j++) {
                    String strValue = alData.get(j);
                    String strText = alData.get(j);
                    alPatch.add(new clsSpinner(strText, strValue));
                }
            }

            // A new adapter is built over the same list so the spinner shows the appended entries.
            adapterSPPatch = new AdapterSpinner(_activity, alPatch, "spmtpDetailFromHQList");
            spFragUnplanedCallPatch.setAdapter(adapterSPPatch);

            // A size of 2 means exactly one real patch. It is selected and locked, and the
            // selection fires the patch listener, which loads customers without a tap. For
            // example, a reply with patch P three times gives the list placeholder and P.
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
     * Shows the returned customers in the RecyclerView, or the no-data label when the list is
     * empty. It always ends by closing the dialog that getCusData opened.
     */
    private void fillCusMasterData(JSONObject response) {
        try {
            clsCustomerMasterRes clsCustomerMasterRes = gson.fromJson(response.toString(), clsCustomerMasterRes.class);

            // A null reply object counts the same as an empty list and shows the no-data label.
            if (clsCustomerMasterRes != null && clsCustomerMasterRes.list.size() > 0) {
                rvFragUnplanedCall.setVisibility(View.VISIBLE);
                tvFragUnplanedCallNoDataFound.setVisibility(View.GONE);

                // A new adapter is built for each reply. Any text already in the search box is not
                // reapplied to it.
                adapterCustomer = new AdapterDailyActivityCusList(clsCustomerMasterRes.list, _activity, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragUnplanedCall.setLayoutManager(mLayoutManager);
                rvFragUnplanedCall.setItemAnimator(new DefaultItemAnimator());
                rvFragUnplanedCall.setAdapter(adapterCustomer);
                Log.e("ds", clsCustomerMasterRes.toString()

                );
            } else {
                rvFragUnplanedCall.setVisibility(View.GONE);
                tvFragUnplanedCallNoDataFound.setVisibility(View.VISIBLE);
            }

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
     * Returns false when a daily activity header already exists for this customer on
     * Config.strDateForDailyActivity for the current employee card code, and true otherwise. A
     * database error is logged and leaves the result true.
     */
    public boolean isCusCallValidation(String strCusCode) {
        boolean isSave = true;
        try {
            //check cus already in daily activity entry or not
            sqlQuery = "";
            // Any matching header counts, whatever its status, including the 'L' rows written by
            // fillLastMeetingDateAndTotalVisitedCount.
            sqlQuery = "select * from " + Config.TABLE_TBL_DAILYACT_HDR
                    + " where TBL_DAILYACT_HDR_CUST_CODE = '" + sqlText(strCusCode) + "'"
                    + " and TBL_DAILYACT_HDR_DA_DATE = '" + sqlText(Config.strDateForDailyActivity) + "'"
                    + " and TBL_DAILYACT_HDR_EMP_N = '" + sqlText(Config.EMP_CARD_CODE) + "'";
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() > 0) {
                isSave = false;
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* IN $isCusCallValidation$ :: error = " + e.toString());
        }

        return isSave;
    }

    /**
     * Rebuilds the HQ spinner from the unique employee names in the reply. The same name is used
     * as display text and as the value later sent as HQ.
     */
    private void fillSpHQData(JSONObject response) {
        try {
            //fill HQ spinner
            clsHQforEmpRes clsHQforEmpRes = gson.fromJson(response.toString(), clsHQforEmpRes.class);

            // With an empty list nothing is rebuilt, so alHQ keeps its earlier content, or stays
            // null on a new view.
            if (clsHQforEmpRes.list.size() > 0) {
                ArrayList<String> alTerrName = new ArrayList<>();
                for (int i = 0; i < clsHQforEmpRes.list.size(); i++) {
                    alTerrName.add(clsHQforEmpRes.list.get(i).getEmpName());
                }

                // Duplicates are removed through a HashSet, so each name appears once in an order
                // not set by the server.
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(alTerrName);
                alTerrName.clear();
                alTerrName.addAll(hashSet);

                // A new list with the "-1" placeholder at index 0 keeps positions aligned with the
                // spinner listener's lookups.
                alHQ = new ArrayList<>();
                alHQ.add(new clsSpinner("- SELECT HQ -", "-1"));

                for (int j = 0; j < alTerrName.size(); j++) {
                    String strValue = alTerrName.get(j);
                    String strText = alTerrName.get(j);
                    alHQ.add(new clsSpinner(strText, strValue));
                }

                adapterSPHQ = new AdapterSpinner(_activity, alHQ, "spmtpDetailpoolList");
                spFragUnplanedCallHQ.setAdapter(adapterSPHQ);

                // Exactly one real HQ is selected and locked. The selection fires the HQ listener,
                // which requests that HQ's patches.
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


    /**
     * Tab clicks switch type only after validation() passes. The cancel icon clears the search
     * text.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ivFragUnPlanedCallCancel:
                    // Clearing the text fires the text watcher, which passes the empty text to the
                    // adapter's filter when an adapter exists.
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
                default:
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Checks the HQ first and then the patch, and shows a toast for the first one still on its
     * placeholder. If either value is still null, equalsIgnoreCase throws; the catch logs it and
     * returns false without a toast, so the tab does not change.
     */
    private boolean validation() {
        try {
            if (strSelectedHQ.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select HQ", Toast.LENGTH_SHORT).show();
                return false;
            } else if (strSelectedCity.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Patch", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $validation$ :: error = " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Stores 1 in Config.TypeCustomerForUnplanSelection so onCreateView can restore this tab
     * later. It sets the three flags so only the doctor flag is true, then reloads customers for
     * the current HQ and patch.
     */
    private void DoctorClick() {
        try {
            Config.TypeCustomerForUnplanSelection = 1;
            isDoc = true;
            isChemist = false;
            isStockiest = false;

            // The selected tab gets a white background with dark text; the other two tabs get the
            // reverse.
            tvFragUnplanedCallDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragUnplanedCallDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));

            tvFragUnplanedCallChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            tvFragUnplanedCallStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragUnplanedCallStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            // Reloads the list with the new type. getCusData returns early when the HQ or patch is
            // still null.
            getCusData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }

    /**
     * Same steps as DoctorClick, with value 2 and the chemist flag and tab.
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
     * Same steps as DoctorClick, with value 3 and the stockiest flag and tab.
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
     * Copies the first user master row into Config and into this fragment's location fields. With
     * no rows, the login screen is started and the host activity is finished.
     */
    private void getUserMaster() {
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentUnPlanedCall] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor cursorUserMaster = Config.mainDB.FireQuery(sqlQuery);

            if (cursorUserMaster != null && cursorUserMaster.getCount() > 0) {
                if (cursorUserMaster.moveToFirst()) {
                    // PubFun.isNULL reads a column with a default of an empty string, so each of
                    // these fields is a string after this block.
                    Config.EMP_ID = PubFun.isNULL(cursorUserMaster, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursorUserMaster, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursorUserMaster, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(cursorUserMaster, "EMP_CODE_FOR_HQ", "");

                    // When no HQ code is stored, the card code is used instead, so getHQData
                    // always has an employee code to send.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID))
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;

                    strHQ = PubFun.isNULL(cursorUserMaster, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(cursorUserMaster, "USER_EMP_CITY_NAME", "");
                    strPool = PubFun.isNULL(cursorUserMaster, "USER_EMP_POOL", "");
                    strZone = PubFun.isNULL(cursorUserMaster, "USER_EMP_ZONE", "");
                    strState = PubFun.isNULL(cursorUserMaster, "USER_EMP_STATE", "");
                    strCountry = PubFun.isNULL(cursorUserMaster, "USER_EMP_COUNTRY", "");
                }
            } else {
                // An empty user table sends the user back to login. The rest of onCreateView still
                // runs against the finishing activity.
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // The cursor is closed on both branches. If an exception is thrown before this line,
            // the catch only logs it and the cursor is not closed.
            if (cursorUserMaster != null) cursorUserMaster.close();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }
}
