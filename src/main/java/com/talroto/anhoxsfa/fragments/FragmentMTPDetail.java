package com.talroto.anhoxsfa.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSearchableList;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.CustomJSONObjectRequest;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.GetEmployeeHierarchyWiseState;
import com.talroto.anhoxsfa.modelresponse.GetHQDataByState;
import com.talroto.anhoxsfa.modelresponse.GetMtpSyncRecordForDate;
import com.talroto.anhoxsfa.modelresponse.clsAllStationTypeRes;
import com.talroto.anhoxsfa.modelresponse.clsCallTypRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPDailySyncRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.AppController;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;
import com.talroto.anhoxsfa.volley.VolleyResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the Next and Submit buttons and as the VolleyResponse callback
 * for every tagged request it sends, so onResponse and onError receive replies from several
 * different endpoints and tell them apart only by tag.
 */
public class FragmentMTPDetail extends FragmentAnhox implements View.OnClickListener, VolleyResponse {
    /**
     * String tags handed to each CustomJSONObjectRequest and switched on in onResponse to choose a
     * handler; each value equals its constant's name, so a logged tag points straight at the
     * constant.
     */
    public static final String REQUEST_SYNC_MTP_RECORD = "REQUEST_SYNC_MTP_RECORD";
    public static final String REQUEST_TYPE_SAVE_MTP_RECORD = "REQUEST_TYPE_SAVE_MTP_RECORD";
    public static final String REQUEST_TYPE_GET_TERRITORY = "REQUEST_TYPE_GET_TERRITORY";
    /**
     * An int rather than a tag: getCityData stores it in reqType and the listener built in
     * callWebServiceNET compares reqType with it, because that path never reaches onResponse.
     */
    public static final int REQUEST_TYPE_GET_PATCH = 2;
    public static final String REQUEST_TYPE_GET_CALL_TYPE = "REQUEST_TYPE_GET_CALL_TYPE";
    public static final String REQUEST_TYPE_GET_STATION_TYPE = "REQUEST_TYPE_GET_STATION_TYPE";
    public static final String REQUEST_PAST_MONTH_DATA = "REQUEST_PAST_MONTH_DATA";
    /**
     * This is the tag getAllStationType sends; onResponse passes its success to
     * fillAllStationTypeData and shows its failure message in a toast.
     */
    public static final String REQUEST_ALL_CALL_TYPE = "REQUEST_ALL_CALL_TYPE";
    public static final String REQUEST_GET_HQ_DATA_BY_STATE = "REQUEST_GET_HQ_DATA_BY_STATE";
    public static final String REQUEST_GET_EMP_HIERARCHY_WISE_STATE = "REQUEST_GET_EMP_HIERARCHY_WISE_STATE";
    /**
     * One Gson instance, built with PubFun's NullStringToEmptyAdapterFactory, parses every server
     * response in this fragment into the model classes.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Set to REQUEST_TYPE_GET_PATCH just before callWebServiceNET posts; the response listener
     * reads it to decide which handler gets the JSON, so any new call on that path has to set it
     * first.
     */
    int reqType = 0;
    /**
     * Set to true by Next and false by Submit just before insertData; after a successful save
     * onResponse reads it to choose between goToNextDate and returning to FragmentMTP.
     */
    boolean isNext = false;
    boolean isSync = false;
    private String sqlQuery = "";
    private boolean isPastMonth = false;
    /**
     * Fragment-owned Volley queue, created in onCreateView and stopped in onDestroyView; only
     * callWebServiceNET adds requests to it.
     */
    private RequestQueue requestQueue;
    /**
     * Short name of the chosen destination, looked up in alToHQShortName by
     * getSelectedDestinationFromList and sent to the server as SHRT_TO_HQ.
     */
    private String strSortName;
    /**
     * Filled from the user master row in getUserMaster.
     */
    String strHQ, strCity, strPool, strZone, strState, strCountry;
    TextView tvFragMTPDetailDate, tvFragMTPDetailStationType, spFragMTPDetailCallType, spFragMTPDetailStationType, tvHQSpinner, txtFromSpinner, txtToSpinner, tvStateSpinner;
    Button btnFragMTPDetailSubmit, btnFragMTPDetailNext;
    EditText etFragMTPDetailRemarks;
    clsMTPDailySyncRes clsMTPDailySyncRes;
    ArrayList<clsSpinner> alCallType;
    ArrayList<clsSpinner> alStationType;

    /**
     * HQ picker state. The list starts with a "- SELECT HQ -" placeholder whose value is "-1", and
     * "-1" in selectedHQId means no HQ is chosen; getCityData, isValidation and the picker taps
     * all test for it.
     */
    AdapterSearchableList hqAdapter = null;
    String selectedHQName = "";
    String selectedHQId = "-1";
    int selectedHQPos = 0;

    /**
     * Set to null when a new state is picked, so isValidation reports a missing HQ list until
     * getHQByState refills it.
     */
    ArrayList<clsSpinner> arrayListHQ = null;

    /**
     * Source picker state. Entries carry the patch name as display name and the patch short name
     * as value, behind a placeholder at index 0 whose value is "-1".
     */
    AdapterSearchableList fromAdapter = null;
    ArrayList<clsSpinner> arrayListSource = null;
    String selectedSourceId = "-1";
    int selectedSourcePos = 0;
    String selectedSourceName = "";
    /**
     * Short names in the same order as the non-placeholder destination entries, so destination
     * index i maps to index i - 1 here.
     */
    ArrayList<String> alToHQShortName;

    /**
     * Destination picker state, built in step with the source list from the same patch response;
     * arrayListCallType backs the call type picker.
     */
    AdapterSearchableList toAdapter = null;
    ArrayList<clsSpinner> arrayListDestination = null;
    ArrayList<clsSpinner> arrayListCallType = null;
    String selectedDestinationId = "-1";
    int selectedDestinationPos = 0;
    String selectedDestinationName = "";

    /**
     * State picker state. Each entry uses the state name as both display name and value, so
     * selectedEmpHierarchyWiseStateId actually holds a name; "-1" means no state.
     */
    AdapterSearchableList empHierarchyWiseStateAdapter;
    String selectedEmpHierarchyWiseStateId = "-1";
    int selectedEmpHierarchyWiseStatePos = 0;
    String selectedEmpHierarchyWiseStateName = "";
    ArrayList<clsSpinner> arrayListEmpHierachyState = null;


    /**
     * Adapters for the call type and station type pickers; each stays null until its list response
     * arrives, and a tap on its label does nothing until then.
     */
    AdapterSearchableList callTypeAdapter = null;
    AdapterSearchableList stationTypeAdapter = null;
    ArrayList<clsSpinner> arrayListStationType = null;
    /**
     * These selectedCalltype* and selectedStationtype* values are what isValidation checks and
     * insertData sends; they are set from the sync record, by the getSelected*FromList lookups, or
     * by the on*ItemSelected methods after a dialog pick.
     */
    String selectedCalltypeName = "";
    String selectedCalltypeId = "-1";
    int selectedCalltypePos = 0;

    String selectedStationtypeName = "";
    String selectedStationtypeId = "-1";
    int selectedStationtypePos = 0;


    /**
     * Written by the dialog click callbacks alongside the selectedCalltype* and
     * selectedStationtype* fields; the values sent to the server come from the latter.
     */
    String selectedChangedCalltypeName = "";
    String selectedChangedCalltypeId = "-1";
    int selectedChangedCalltypePos = 0;

    String selectedChangedStationtypeName = "";
    String selectedChangedStationtypeId = "-1";
    int selectedChangedStationtypePos = 0;

    /**
     * Binds the views and click handlers, shows the plan date converted from yyyy-MM-dd to
     * dd-MM-yyyy, and starts loading. When Config.isNextDate is set, the date's entry in
     * Config.mtpDates decides whether to load this date or skip ahead; otherwise loading starts
     * directly. Any exception is logged and the inflated view is still returned.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mtp_detail, container, false);
        try {
            // Separate from AppController's queue; only the patch request uses it, and
            // onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);

            tvFragMTPDetailDate = v.findViewById(R.id.tvFragMTPDetailDate);
            tvHQSpinner = v.findViewById(R.id.tvHQSpinner);
            txtFromSpinner = v.findViewById(R.id.txtFromSpinner);
            txtToSpinner = v.findViewById(R.id.txtToSpinner);
            tvStateSpinner = v.findViewById(R.id.tvStateSpinner);

            spFragMTPDetailCallType = v.findViewById(R.id.spFragMTPDetailCallType);
            spFragMTPDetailStationType = v.findViewById(R.id.spFragMTPDetailStationType);

            btnFragMTPDetailSubmit = v.findViewById(R.id.btnFragMTPDetailSubmit);
            btnFragMTPDetailNext = v.findViewById(R.id.btnFragMTPDetailNext);

            etFragMTPDetailRemarks = v.findViewById(R.id.etFragMTPDetailRemarks);

//-----------------------------------State----------------------------------------------------

            tvStateSpinner.setOnClickListener(view -> {
                // The state dialog opens only after the state list response has built its adapter;
                // before that a tap does nothing.
                if (empHierarchyWiseStateAdapter != null) {
                    fillStateModelListDialog(empHierarchyWiseStateAdapter);

                }
            });

//-----------------------------------HQ----------------------------------------------------

            tvHQSpinner.setOnClickListener(view -> {

                // hqAdapter is null until an HQ list arrives and is cleared again on a state
                // change, so the tap is ignored in both cases.
                if (hqAdapter != null) {
                    fillHQModelListDialog(hqAdapter);

                }
            });

//-----------------------------------Source----------------------------------------------------

            txtFromSpinner.setOnClickListener(view -> {
                // With patch lists loaded, the picker opens; otherwise the tap retries
                // getCityData, which needs a chosen state and an HQ other than the "-1"
                // placeholder.
                if (fromAdapter != null) {
                    fillFromModelListDialog(fromAdapter);
                } else {


                    // The state must be non-null and non-empty and the HQ non-empty and not "-1".
                    // A state change resets the HQ to "-1", so this shows the toast until a new HQ
                    // is picked.
                    if (selectedEmpHierarchyWiseStateId != null && !selectedEmpHierarchyWiseStateId.equalsIgnoreCase("") && selectedHQId != null && !selectedHQId.equalsIgnoreCase("") && !selectedHQId.equals("-1")) {
                        getCityData();
                    } else {
                        Toast.makeText(_activity, "Please Select HQ first !!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

//-----------------------------------Destination----------------------------------------------------

            txtToSpinner.setOnClickListener(view -> {
                if (toAdapter != null) {
                    fillToModelListDialog(toAdapter);
                } else {


                    // Same rule as the source picker plus a non-empty source id; selectedSourceId
                    // starts at "-1", which is non-empty, so the patch lists can be fetched from
                    // either picker.
                    if (selectedEmpHierarchyWiseStateId != null && !selectedEmpHierarchyWiseStateId.equalsIgnoreCase("") && selectedHQId != null && !selectedHQId.equalsIgnoreCase("") && !selectedHQId.equals("-1")) {
                        if (selectedSourceId != null && !selectedSourceId.equalsIgnoreCase("")) {
                            getCityData();
                        } else {
                            Toast.makeText(_activity, "Please Select Source first !!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(_activity, "Please Select HQ first !!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

//-----------------------------------Call Type----------------------------------------------------

            spFragMTPDetailCallType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the call type dialog only once fillSpCallType has built
                    // callTypeAdapter.
                    if (callTypeAdapter != null) {
                        fillChangeCAllTypeModelListDialog(callTypeAdapter);
                    }
                }
            });

//-----------------------------------StationType----------------------------------------------------

            spFragMTPDetailStationType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the station type dialog only once fillAllStationTypeData has built
                    // stationTypeAdapter.
                    if (stationTypeAdapter != null) {
                        fillChangeStationTypeModelListDialog(stationTypeAdapter);
                    }
                }
            });

            // Config.strMTPDate stays in yyyy-MM-dd for the server; only the label shows the
            // reordered dd-MM-yyyy form.
            tvFragMTPDetailDate.setText(PubFun.parseDate(Config.strMTPDate, "yyyy-MM-dd", "dd-MM-yyyy"));

            btnFragMTPDetailNext.setOnClickListener(this);
            btnFragMTPDetailSubmit.setOnClickListener(this);

            // Config.isNextDate is set by the Next button before saving, so a fragment reloaded by
            // goToNextDate looks up its new date here. If no entry in Config.mtpDates matches the
            // date, neither branch runs and nothing is loaded.
            if (Config.isNextDate) {
                for (int i = 0; i < Config.mtpDates.list.size(); i++) {
                    // Dates are compared as parsed Date values through Objects.equals rather than
                    // as raw strings.
                    if (Objects.equals(PubFun.stringToDate(Config.mtpDates.list.get(i)._MTPDate), PubFun.stringToDate(Config.strMTPDate))) {
                        // Entries with status H, WO or L are not loaded at all; the fragment moves
                        // straight on to the following date.
                        if (Config.mtpDates.list.get(i)._MTPStatus.equalsIgnoreCase("H") || Config.mtpDates.list.get(i)._MTPStatus.equalsIgnoreCase("WO") || Config.mtpDates.list.get(i)._MTPStatus.equalsIgnoreCase("L")) {
                            // Posted 500 ms later on a Handler for the current thread, so it runs
                            // after onCreateView has returned its view; goToNextDate then replaces
                            // this fragment through _activity.goNext.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToNextDate();
                                }
                            }, 500);
                        } else {
                            // User details must be in Config before init: the sync, call type,
                            // station type and save requests read Config.EMP_CARD_CODE, and the
                            // state and HQ requests read Config.EMP_ID.
                            getUserMaster();
                            init();

                        }
                    }
                }
            } else {
                getUserMaster();
                init();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers so queued patch requests are not processed
        // after the view is destroyed; requests on AppController's shared queue are not affected.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Copies the first row of the user master table into Config globals and the strHQ…strCountry
     * fields. An empty or missing table starts ActivityLogin and finishes the host activity
     * instead.
     */
    @SuppressLint("SetTextI18n")
    private void getUserMaster() {
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentMTPDetail] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(cursor, "EMP_CODE_FOR_HQ", "");

                    // When no separate HQ code is stored, the card code doubles as the HQ id: an
                    // empty EMP_CODE_FOR_HQ with card code C leaves Config.EMP_HQ_ID equal to C.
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
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // Closed on both the found and the empty path.
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Entry point of the load chain; the sync response decides the form's state and starts every
     * request that follows.
     */
    private void init() {
        try {
            getSyncData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    /**
     * Posts the card code and plan date to getMtpSyncRecordForDate with tag
     * REQUEST_SYNC_MTP_RECORD. The progress dialog stays up until onResponse or onError hides it;
     * a failure while building the request hides it at once.
     */
    private void getSyncData() {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jsonObject.put("DATE", Config.strMTPDate);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "getMtpSyncRecordForDate", jsonObject, REQUEST_SYNC_MTP_RECORD, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getSyncData$ :: error = " + e.toString());
            hideProgressDialoge();
        }

    }

    /**
     * Builds the HQ picker from getHQDataByState's string list: the placeholder first, then each
     * non-empty name used as both display name and value, so ["P", "", "Q"] becomes
     * [placeholder/-1, P/P, Q/Q]. An empty result leaves arrayListHQ and hqAdapter as they were.
     * It then restores selectedHQId and continues the chain with getCityData, which does nothing
     * while the HQ is "-1".
     */
    private void fillSpHqData(JSONObject response) {
        try {
            GetHQDataByState getHQDataByState = gson.fromJson(response.toString(), GetHQDataByState.class);
            ArrayList<String> arrayList = (ArrayList<String>) getHQDataByState.getResultString();

            if (arrayList.size() > 0) {
                arrayListHQ = new ArrayList<>();
                arrayListHQ.add(new clsSpinner("- SELECT HQ -", "-1"));
                for (String list : arrayList) {

                    String strDescription = PubFun.isNULL(list, "");
                    String hqName = list;
                    if (!TextUtils.isEmpty(strDescription)) {
                        arrayListHQ.add(new clsSpinner(hqName, hqName));
                    }
                }
                hqAdapter = new AdapterSearchableList(arrayListHQ, _activity);
            }

            // Restores the HQ taken from the sync record by matching it against entry values; if
            // it is not in the list, the selection stays as it was.
            getSelectedHqFromList(selectedHQId);

            hideProgressDialoge();
            // Called after the dialog is hidden because getCityData shows it again for the patch
            // request.
            getCityData();

        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillSpHqData$ :: error = " + e.toString());
        }

    }

    /**
     * Requests the patches of the selected HQ from the GetPatchData method on Config.SAP_URL. Only
     * the HQ is filled in; the other location fields go as empty strings, and the whole JSON is
     * wrapped as the single CityBasic form parameter that VolleyJSONPost sends.
     */
    private void getCityData() {
        try {
            String HQName = selectedHQId;

            if (!HQName.equals("-1")) {
                showProgressDialoge();
                // Fresh lists with their placeholders are built before the request because
                // fillSpSourceAnddestination appends to them; keeping the old lists would mix in
                // patches from the previous HQ.
                arrayListSource = new ArrayList<>();
                arrayListSource.add(new clsSpinner(getString(R.string.defualtsource), "-1"));
                arrayListDestination = new ArrayList<>();
                arrayListDestination.add(new clsSpinner(getString(R.string.defualtdestination), "-1"));
                // Must be set before callWebServiceNET so that the shared listener routes the
                // reply to fillSpSourceAnddestination.
                reqType = REQUEST_TYPE_GET_PATCH;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Country", "");
                jsonObject.put("State", "");
                jsonObject.put("Zone", "");
                jsonObject.put("Pool", "");
                jsonObject.put("HQ", selectedHQId);
                jsonObject.put("City", "");
                HashMap<String, String> param = new HashMap<>();
                param.put("CityBasic", jsonObject.toString());
                callWebServiceNET("GetPatchData", param);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getCityData$ :: error = " + e.toString());
        }
    }


    /**
     * Turns the patch response into source and destination pickers with identical entries: one per
     * distinct patch name, sorted, labelled with that name and valued with the short name of the
     * first record carrying it. Example: records B/b1, A/a1, B/b2 give sorted names [A, B],
     * entries (A, a1) and (B, b1) after the placeholder, and alToHQShortName [a1, b1]. It then
     * re-selects the source and destination names held in the selected*Name fields.
     */
    @SuppressLint("BatteryLife")
    private void fillSpSourceAnddestination(JSONObject response) {
        try {
            clsPatchRes clsPatchRes = gson.fromJson(response.toString(), clsPatchRes.class);
            if (clsPatchRes._list.size() > 0) {
                ArrayList<String> shortNameList = new ArrayList<>();

                // distinct patch names, sorted
                for (int i = 0; i < clsPatchRes._list.size(); i++) {
                    shortNameList.add(clsPatchRes._list.get(i)._Patch);
                }
                // The HashSet drops duplicate names but loses their order, hence the sort that
                // follows.
                HashSet set = new HashSet();
                set.addAll(shortNameList);
                shortNameList.clear();
                shortNameList.addAll(set);
                Collections.sort(shortNameList);

                alToHQShortName = new ArrayList<>();
                for (int i = 0; i < shortNameList.size(); i++) {
                    // The inner loop stops at the first record whose name matches ignoring case,
                    // so the short names of later records with the same name are dropped.
                    for (int j = 0; j < clsPatchRes._list.size(); j++) {
                        if (shortNameList.get(i).equalsIgnoreCase(clsPatchRes._list.get(j)._Patch)) {
                            String strDescription = clsPatchRes._list.get(j)._Patch;
                            String strName = clsPatchRes._list.get(j)._Patch;
                            alToHQShortName.add(clsPatchRes._list.get(j)._PShortName);
                            arrayListSource.add(new clsSpinner(strName, clsPatchRes._list.get(j)._PShortName));
                            arrayListDestination.add(new clsSpinner(strName, clsPatchRes._list.get(j)._PShortName));
                            break;
                        }
                    }
                }
            }
            // The adapters are rebuilt even when the response list is empty, which leaves both
            // pickers holding only their placeholders.
            fromAdapter = new AdapterSearchableList(arrayListSource, _activity);
            toAdapter = new AdapterSearchableList(arrayListDestination, _activity);

            hideProgressDialoge();
            // Matching is by display name because the sync record and insertData carry patch
            // names, not the short-name values.
            getSelectedSourceFromList(selectedSourceName);
            getSelectedDestinationFromList(selectedDestinationName);

        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillSpFromAndToHQData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Second step of the chain, reached from each branch of the sync handling; posts the card code
     * to getAllCallTypeRecords with tag REQUEST_TYPE_GET_CALL_TYPE.
     */
    private void getCallType() {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "getAllCallTypeRecords", jsonObject, REQUEST_TYPE_GET_CALL_TYPE, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $getCallTypeData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds the call type picker as the placeholder followed by (name, id) pairs in server order,
     * restores selectedCalltypeId into the label, then requests station types. The dialog is
     * hidden just before that request so getAllStationType can show it again.
     */
    private void fillSpCallType(JSONObject jsonObject) {
        try {
            clsCallTypRes clsCallTypRes = gson.fromJson(jsonObject.toString(), clsCallTypRes.class);
            if (clsCallTypRes.list.size() > 0) {
                arrayListCallType = new ArrayList<>();
                arrayListCallType.add(new clsSpinner("- SELECT CALLTYPE -", "-1"));
                for (int i = 0; i < clsCallTypRes.list.size(); i++) {
                    String id = clsCallTypRes.list.get(i)._CallTypeID;
                    String name = clsCallTypRes.list.get(i)._CallTypeName;
                    arrayListCallType.add(new clsSpinner(name, id));
                }
            }
            callTypeAdapter = new AdapterSearchableList(arrayListCallType, _activity);

            getSelectedCAllTypeFromList(selectedCalltypeId);
            hideProgressDialoge();
            getAllStationType();

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillSpCallType$ :: error = " + e.toString());
            hideProgressDialoge();
        }
    }

    /**
     * Stores the picked station type. The id goes through PubFun.isNULL with "-1" as its fallback
     * and is trimmed; "-1" is what isValidation rejects.
     */
    void onStationTypeItemSelected(String selectedName, String id, int pos) {
        selectedStationtypeName = selectedName;
        selectedStationtypeId = PubFun.isNULL(id, "-1").trim();
        selectedStationtypePos = pos;
        if (selectedStationtypeId.equals("-1")) {
        }
    }

    /**
     * Builds the station type picker from the response list, turning each _stationtype_N into a
     * String with String.valueOf so it compares with the String ids, restores
     * selectedStationtypeId into the label, then asks for the employee's states.
     */
    private void fillAllStationTypeData(JSONObject jsonObject) {
        try {
            clsAllStationTypeRes getAllStationType = gson.fromJson(jsonObject.toString(), clsAllStationTypeRes.class);
            // A null parse result or an empty list keeps the previous arrayListStationType.
            if (getAllStationType != null && getAllStationType.list.size() > 0) {
                arrayListStationType = new ArrayList<>();
                arrayListStationType.add(new clsSpinner("-Select Stn Type-", "-1"));
                for (int i = 0; i < getAllStationType.list.size(); i++) {
                    arrayListStationType.add(new clsSpinner(getAllStationType.list.get(i)._stationtype_M, String.valueOf(getAllStationType.list.get(i)._stationtype_N)));
                }
            }

            stationTypeAdapter = new AdapterSearchableList(arrayListStationType, _activity);

            // The restored id must equal an entry value exactly for the label to be filled in.
            getSelectedStationTypeFromList(selectedStationtypeId);

            hideProgressDialoge();
            getEmpHierarchyWiseState();
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillAllStationTypeData$ :: error = " + e.toString());
            hideProgressDialoge();
        }
    }

    /**
     * Opens the shared searchable dialog over the station type adapter. The adapter is reused
     * between openings, so its filter is cleared first and its click listener is set again each
     * time; a pick copies name, id and position into the fields, closes the dialog and shows the
     * name on the label.
     */
    void fillChangeStationTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText("-Select Stn Type-");
                // Clears any search text filter left from the last time this adapter was shown.
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        // Each text change refilters the list; an empty search restores all
                        // entries, and when nothing matches, the not-found view replaces the list.
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                // Set on each opening so the callback dismisses the dialog object created in this
                // call.
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedChangedStationtypeName, String selectedChangedStationtypeId, int selectedChangedStationtypePos) {
                        FragmentMTPDetail.this.selectedChangedStationtypeName = selectedChangedStationtypeName;
                        FragmentMTPDetail.this.selectedChangedStationtypeId = selectedChangedStationtypeId;
                        FragmentMTPDetail.this.selectedChangedStationtypePos = selectedChangedStationtypePos;
                        dialog.dismiss();
                        // This call is what updates selectedStationtypeId, the value validation
                        // and saving read.
                        onStationTypeItemSelected(selectedChangedStationtypeName, selectedChangedStationtypeId, selectedChangedStationtypePos);
                        spFragMTPDetailStationType.setText(selectedChangedStationtypeName);
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Posts the card code to getAllStationTypeRecords under the REQUEST_ALL_CALL_TYPE tag;
     * onResponse sends that tag's success to fillAllStationTypeData.
     */
    private void getAllStationType() {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "getAllStationTypeRecords", jsonObject, REQUEST_ALL_CALL_TYPE, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* In $fillSpCallType$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Both buttons validate and then save the same record. Next also sets isNext and
     * Config.isNextDate, so that after a successful save goToNextDate runs and the reloaded
     * fragment checks the next date's status in Config.mtpDates.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btnFragMTPDetailNext:
                    if (isValidation()) {
                        isNext = true;
                        Config.isNextDate = true;
                        insertData();
                    }
                    break;
                case R.id.btnFragMTPDetailSubmit:
                    if (isValidation()) {
                        isNext = false;
                        insertData();
                    }
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }


    /**
     * Checks every selection needed before the MTP record is saved.
     *
     * @return true false
     */
    private boolean isValidation() {
        // Checks run in a fixed order and the first failure shows its toast and returns false:
        // state list, HQ list, HQ choice, source list and choice, destination list and choice,
        // call type, then station type. The chosen state itself is not checked here, and any
        // exception also returns false.
        try {
            if (arrayListEmpHierachyState == null) {
                Toast.makeText(_activity, "State list Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListEmpHierachyState.size() == 0) {
                Toast.makeText(_activity, "State list Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListHQ == null || arrayListHQ.size() == 0) {
                Toast.makeText(_activity, "HQ list Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedHQId.equals("-1")) {
                Toast.makeText(_activity, "Please select HQ", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListSource == null) {
                Toast.makeText(_activity, "Source List Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListSource.size() == 0) {
                Toast.makeText(_activity, "Source List Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedSourceId.equals("-1")) {
                Toast.makeText(_activity, "Please select Source ", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListDestination == null) {
                Toast.makeText(_activity, "Destination list Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (arrayListDestination.size() == 0) {
                Toast.makeText(_activity, "Destination list Not Found", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedDestinationId.equals("-1")) {
                Toast.makeText(_activity, "Please select Destination ", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedCalltypeId.equals("-1")) {
                Toast.makeText(_activity, "Please select CalllType ", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedStationtypeId.equals("-1")) {
                Toast.makeText(_activity, "Please select StationType ", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $isValidation$ :: error = " + e.toString());
            return false;
        }
        return true;
    }


    /**
     * Sends the MTP record to the server.
     */
    private void insertData() {
        // Posts the record to saveMtpRecord with tag REQUEST_TYPE_SAVE_MTP_RECORD. POOLID carries
        // the HQ value, which is the HQ name, STATE the state name, and FROMHQID and TOHQID the
        // source and destination display names; the sync handler reads fromhqid and tohqid back
        // into the name fields, which are matched by name when patches load.
        try {
            showProgressDialoge();

            // Trimmed, so remarks made only of whitespace are sent as an empty string.
            String strRemarks = etFragMTPDetailRemarks.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jsonObject.put("DATE", Config.strMTPDate);
            jsonObject.put("POOLID", selectedHQId);
            jsonObject.put("STATE", PubFun.isNULL(selectedEmpHierarchyWiseStateId, ""));
            jsonObject.put("FROMHQID", PubFun.isNULL(selectedSourceName, ""));
            jsonObject.put("TOHQID", PubFun.isNULL(selectedDestinationName, ""));
            jsonObject.put("STATIONTYPEID", selectedStationtypeId);
            jsonObject.put("CALLTYPEID", selectedCalltypeId);
            // strSortName stays null until a destination has been matched; isNULL is given "" as
            // the fallback for that case.
            jsonObject.put("SHRT_TO_HQ", PubFun.isNULL(strSortName, ""));
            jsonObject.put("REMARKS", strRemarks);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "saveMtpRecord", jsonObject, REQUEST_TYPE_SAVE_MTP_RECORD, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());

        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $insertData$ :: error = " + e.toString());
        }
    }

    /**
     * Moves the plan one day forward within the same month. The date is converted to dd-MM-yyyy,
     * parsed, incremented, reformatted as yyyy-MM-dd and compared with the last day of the month;
     * if it is still inside the month, Config.strMTPDate is advanced and this fragment reloaded,
     * otherwise the app returns to FragmentMTP with a toast.
     */
    @SuppressLint("SimpleDateFormat")
    private void goToNextDate() {
        try {
            String strMTPDate = Config.strMTPDate;
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(PubFun.parseDate(strMTPDate, "yyyy-MM-dd", "dd-MM-yyyy")));
            // Calendar.add rolls over month and year boundaries, so day 31 of a 31-day month
            // becomes day 1 of the following month.
            calendar.add(Calendar.DATE, 1);

            Date mtpDate = calendar.getTime();
            String strDateModify = new SimpleDateFormat("yyyy-MM-dd").format(mtpDate);

            String lastday = strMTPDate;

            // last day of the current MTP month
            Calendar calendar2 = new GregorianCalendar();
            calendar2.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(PubFun.parseDate(lastday, "yyyy-MM-dd", "dd-MM-yyyy")));
            // getActualMaximum gives 28 to 31 depending on the month and on leap years.
            calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));

            Date date1 = calendar2.getTime();
            Date date2 = mtpDate;

            // Both dates are parsed without a time of day, so equality means the next day is the
            // month's last day, which is still allowed. Day 29 of a 30-day month gives next day 30
            // and proceeds; day 30 gives day 1 of the next month and stops.
            if (date1.compareTo(date2) >= 0) {
                System.out.println("date2 is Greater than my date1");
                // Updating the global date before goNext is what makes the reloaded fragment work
                // on the new day.
                Config.strMTPDate = strDateModify;
                _activity.goNext("FragmentMTPDetail", null);
            } else {
                _activity.goNext("FragmentMTP", null);
                Toast.makeText(_activity, "Please select next strMonth", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $goToNextDate$ :: error = " + e.toString());
        }
    }

    /**
     * Posts the chosen HQ, source id and destination id to getStationTypeFromHqs with tag
     * REQUEST_TYPE_GET_STATION_TYPE; onResponse passes its success to fillAllStationTypeData, the
     * same builder used for the full station type list.
     */
    private void getStationType() {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HQ", selectedHQId);
            jsonObject.put("FROM_HQ", selectedSourceId);
            jsonObject.put("TO_HQ", selectedDestinationId);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "getStationTypeFromHqs", jsonObject, REQUEST_TYPE_GET_STATION_TYPE, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getStationType$ :: error = " + e.toString());
        }
    }

    /**
     * Posts form parameters to Config.SAP_URL plus the method name on this fragment's own queue.
     * The success listener dispatches on the reqType field rather than a tag, and the error
     * listener only hides the dialog and logs, with no toast.
     */
    private void callWebServiceNET(String methodName, HashMap<String, String> params) {
        try {
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentMTPDetail] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: response = " + response.toString());
                        if (reqType == REQUEST_TYPE_GET_PATCH) {
                            fillSpSourceAnddestination(response);
                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            };
            Response.ErrorListener err = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        hideProgressDialoge();
                        if (error != null) {
                            PubFun.writeLog("[FragmentMTPDetail:onErrorResponse] error = " + error.toString());
                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            };
            VolleyJSONPost volleyJSONPost = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + methodName, params, res, err);
            // Zero retries with Config.serverRequestTimeOut as the timeout, so one slow call ends
            // in the error listener instead of being sent again.
            volleyJSONPost.setRetryPolicy(new DefaultRetryPolicy(
                    Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(volleyJSONPost);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * HQ picker over the shared searchable dialog; a pick closes the dialog and hands name, value
     * and position to onHqItemSelected, which reloads the patch lists.
     */
    void fillHQModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.defaultSelectHQ));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedHQName, String selectedHQId, int selectedHQPos) {
                        dialog.dismiss();
                        onHqItemSelected(selectedHQName, selectedHQId, selectedHQPos);

                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Source picker over the shared searchable dialog; a pick closes the dialog, records the
     * position in Config.posMTPDetailFromHQList, and lets onSourceItemSelected store the
     * selection.
     */
    void fillFromModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(R.string.defualtsource);
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedSourceName, String selectedSourceId, int posMTPDetailFromHQList) {
                        try {
                            dialog.dismiss();
                            Config.posMTPDetailFromHQList = posMTPDetailFromHQList;

                            onSourceItemSelected(selectedSourceName, selectedSourceId, posMTPDetailFromHQList);
                        } catch (Exception e) {
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $spFragMTPDetailSource.setOnItemSelectedListener$ :: error = " + e.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillFromModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Destination picker over the shared searchable dialog; a pick closes the dialog, records the
     * position in Config.posMTPDetailToHQList, and lets onDestinationItemSelected store the
     * selection and its short name.
     */
    void fillToModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(R.string.defualtdestination);
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedDestinationName, String selectedDestinationId, int posMTPDetailToHQList) {
                        dialog.dismiss();
                        Config.posMTPDetailToHQList = posMTPDetailToHQList;
                        onDestinationItemSelected(selectedDestinationName, selectedDestinationId, posMTPDetailToHQList);

                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillToModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * State picker. Choosing a state clears everything that depends on it, namely the HQ list and
     * adapter, the source and destination adapters, and their labels and selections (reset to
     * "-1", "" and 0), then requests the HQs of the new state.
     */
    void fillStateModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.defaultState));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedEmpHierarchyWiseStateName, String selectedEmpHierarchyWiseStateId, int selectedEmpHierarchyWiseStatePos) {

                        FragmentMTPDetail.this.selectedEmpHierarchyWiseStateId = selectedEmpHierarchyWiseStateId;
                        FragmentMTPDetail.this.selectedEmpHierarchyWiseStateName = selectedEmpHierarchyWiseStateName;
                        FragmentMTPDetail.this.selectedEmpHierarchyWiseStatePos = selectedEmpHierarchyWiseStatePos;
                        tvStateSpinner.setText(PubFun.isNULL(selectedEmpHierarchyWiseStateName, ""));

                        dialog.dismiss();
                        // With the adapters null, an HQ tap does nothing and source or destination
                        // taps fall back to the HQ check, which shows its toast because
                        // selectedHQId is "-1"; arrayListSource and arrayListDestination keep
                        // their old entries until getCityData replaces them.
                        arrayListHQ = null;
                        hqAdapter = null;
                        fromAdapter = null;
                        toAdapter = null;

                        tvHQSpinner.setText("");
                        selectedHQId = "-1";
                        selectedHQName = "";
                        selectedHQPos = 0;

                        txtFromSpinner.setText("");
                        selectedSourceId = "-1";
                        selectedSourceName = "";
                        selectedSourcePos = 0;

                        txtToSpinner.setText("");
                        selectedDestinationId = "-1";
                        selectedDestinationName = "";
                        selectedDestinationPos = 0;

                        // If the placeholder was picked, the state id is "-1" and getHQByState
                        // only shows a toast.
                        getHQByState();

                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillStateModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Stores the picked source and shows its name on the label; the id goes through PubFun.isNULL
     * with "-1" as its fallback.
     */
    void onSourceItemSelected(String selectedName, String id, int pos) {
        selectedSourcePos = pos;
        selectedSourceName = selectedName;
        selectedSourceId = PubFun.isNULL(id, "-1");
        txtFromSpinner.setText(selectedSourceName);
        if (!selectedSourceId.equals(-1)) {
            if (selectedDestinationId.equals("-1")) {
            }
        }
    }

    /**
     * Stores the picked destination, then looks the name up again in
     * getSelectedDestinationFromList, the step that sets strSortName from alToHQShortName.
     */
    void onDestinationItemSelected(String selectedName, String id, int pos) {
        selectedDestinationId = PubFun.isNULL(id, "-1");
        selectedDestinationName = selectedName;
        selectedDestinationPos = pos;
        txtToSpinner.setText(selectedDestinationName);
        getSelectedDestinationFromList(selectedDestinationName);
        if (!selectedSourceId.equals(-1)) {
            if (selectedDestinationId.equals("-1")) {
            }
        }
    }

    /**
     * Makes the first entry whose display name equals the given name exactly the current source,
     * label included; with no match the fields stay as they were. Example: if the restored name is
     * the entry at index 2, selectedSourceId becomes that entry's short name and selectedSourcePos
     * 2.
     */
    private void getSelectedSourceFromList(String selectedSourceName) {
        for (int i = 0; i < arrayListSource.size(); i++) {
            if (selectedSourceName.equals(arrayListSource.get(i).getStrName())) {
                this.selectedSourceId = arrayListSource.get(i).getStrValue();
                this.selectedSourceName = arrayListSource.get(i).getStrName();
                this.selectedSourcePos = i;
                txtFromSpinner.setText(this.selectedSourceName);
                return;
            }
        }
    }

    /**
     * Same lookup for the destination, which also fills strSortName from the short-name list.
     */
    private void getSelectedDestinationFromList(String selectedDestinationName) {
        for (int i = 0; i < arrayListDestination.size(); i++) {
            if (selectedDestinationName.equals(arrayListDestination.get(i).getStrName())) {
                this.selectedDestinationId = arrayListDestination.get(i).getStrValue();
                this.selectedDestinationName = arrayListDestination.get(i).getStrName();
                this.selectedDestinationPos = i;
                try {
                    // The index minus one skips the placeholder at index 0 of
                    // arrayListDestination, which alToHQShortName lacks, so a destination at index
                    // 3 reads short name index 2. The placeholder gives index -1, which throws;
                    // the catch leaves strSortName as it was.
                    strSortName = alToHQShortName.get(selectedDestinationPos - 1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                txtToSpinner.setText(this.selectedDestinationName);
                return;
            }
        }
    }

    /**
     * Restores the state label by matching entry values; because state values equal names, the
     * restored id has to equal a state name for the label to be filled in.
     */
    private void getSelectedStateFromList(String selectedEmpHierarchyWiseStateId) {
        for (int i = 0; i < arrayListEmpHierachyState.size(); i++) {
            if (selectedEmpHierarchyWiseStateId.equals(arrayListEmpHierachyState.get(i).getStrValue())) {
                this.selectedEmpHierarchyWiseStateId = selectedEmpHierarchyWiseStateId;
                this.selectedEmpHierarchyWiseStateName = arrayListEmpHierachyState.get(i).getStrName();
                this.selectedEmpHierarchyWiseStatePos = i;
                tvStateSpinner.setText(this.selectedEmpHierarchyWiseStateName);
                return;
            }
        }
    }

    /**
     * Matches selectedHQId against entry values, which are HQ names, and on a match fills in the
     * name, position and label.
     */
    private void getSelectedHqFromList(String selectedHQId) {
        for (int i = 0; i < arrayListHQ.size(); i++) {
            if (selectedHQId.equals(arrayListHQ.get(i).getStrValue())) {
                this.selectedHQId = selectedHQId;
                this.selectedHQName = arrayListHQ.get(i).getStrName();
                this.selectedHQPos = i;
                tvHQSpinner.setText(this.selectedHQName);
                return;
            }
        }
    }

    /**
     * Picking the placeholder gives "-1" and only shows a toast. Any real HQ reloads the source
     * and destination lists; since fillSpSourceAnddestination re-selects by the stored names, a
     * source or destination whose patch name also exists under the new HQ stays selected.
     */
    void onHqItemSelected(String selectedName, String id, int pos) {
        selectedHQName = selectedName;
        selectedHQId = PubFun.isNULL(id, "-1").trim();
        tvHQSpinner.setText(selectedHQName);
        selectedHQPos = pos;
        if (selectedHQId.equals("-1")) {
            Toast.makeText(_activity, "Please select the HQ", Toast.LENGTH_SHORT).show();
        } else {
            getCityData();
        }
    }


    /**
     * Handles every tagged response from the shared queue. The dialog is hidden first, a null
     * response shows a toast, and the body is parsed as clsCommonRes; an _errorCode of "1" routes
     * by tag to the success handlers and anything else goes to the failure branch. Handlers that
     * continue the chain show the dialog again themselves.
     */
    @Override
    public void onResponse(JSONObject response, String tag) {
        try {
            PubFun.writeLog("[FragmentExpenseRequest] *MSG* FROM $callWebService.onResponse$ :: Server tag = " + tag + " and response = " + response);
            hideProgressDialoge();

            if (response == null) {
                Toast.makeText(_activity, "Invalid response from server, please try again later", Toast.LENGTH_SHORT).show();
                return;
            }


            clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
            // Only the string "1" counts as success; the comparison ignores case.
            if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {

                switch (tag) {
                    case REQUEST_TYPE_GET_CALL_TYPE:
                        fillSpCallType(response);
                        break;
                    case REQUEST_TYPE_SAVE_MTP_RECORD:
                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        if (isNext) {
                            goToNextDate();
                        } else {
                            _activity.goNext("FragmentMTP", null);
                        }
                        break;
                    // The response is parsed a second time as GetMtpSyncRecordForDate, whose own
                    // error code is checked as an int. Each status branch and each no-data branch
                    // calls getCallType, so the rest of the chain loads whether or not a record
                    // exists.
                    case REQUEST_SYNC_MTP_RECORD:
                        hideProgressDialoge();
                        try {

                            GetMtpSyncRecordForDate syncRecordForDate = gson.fromJson(response.toString(), GetMtpSyncRecordForDate.class);
                            if (syncRecordForDate != null && syncRecordForDate.getErrorCode() == 1) {
                                ArrayList<GetMtpSyncRecordForDate.ResultObject> resultObject = (ArrayList<GetMtpSyncRecordForDate.ResultObject>) syncRecordForDate.getResultObject();

                                if (resultObject != null && resultObject.size() > 0) {
                                    // Only the first record of the result list is used.
                                    GetMtpSyncRecordForDate.ResultObject object = resultObject.get(0);
                                    if (object != null && !TextUtils.isEmpty(PubFun.isNULL(object.getMtpdate(), ""))) {
                                        String status = PubFun.isNULL(object.getStatus(), "");
                                        if (!TextUtils.isEmpty(status)) {

                                            // The status decides whether the form can be edited.
                                            // O, R and any unlisted status enable every input and
                                            // show both buttons; A and S disable the inputs and
                                            // hide both buttons. In every case the saved state,
                                            // HQ, call type, station type, source and destination
                                            // are copied into the selected* fields to be matched
                                            // as each list arrives, and the remarks are shown
                                            // directly.
                                            switch (status) {
                                                case "O":
                                                    try {
                                                        tvStateSpinner.setEnabled(true);
                                                        tvHQSpinner.setEnabled(true);
                                                        txtFromSpinner.setEnabled(true);
                                                        txtToSpinner.setEnabled(true);
                                                        tvHQSpinner.setEnabled(true);
                                                        spFragMTPDetailCallType.setEnabled(true);
                                                        spFragMTPDetailStationType.setEnabled(true);
                                                        etFragMTPDetailRemarks.setEnabled(true);

                                                        btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                                        btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                                        selectedEmpHierarchyWiseStateId = PubFun.isNULL(object.getStateid(), "-1");
                                                        selectedCalltypeId = PubFun.isNULL(object.getCalltypeid(), "-1");
                                                        selectedStationtypeId = PubFun.isNULL(object.getStationtypeid(), "-1");
                                                        // The record's poolid goes into selectedHQId,
                                                        // mirroring insertData, which sends the HQ as
                                                        // POOLID.
                                                        selectedHQId = PubFun.isNULL(object.getPoolid(), "-1");
                                                        // Source and destination come back as names;
                                                        // getSelectedSourceFromList and
                                                        // getSelectedDestinationFromList turn them into ids
                                                        // once the patches load.
                                                        selectedSourceName = PubFun.isNULL(object.getFromhqid(), "");
                                                        selectedDestinationName = PubFun.isNULL(object.getTohqid(), "");
                                                        etFragMTPDetailRemarks.setText(object.getRemarks());
                                                        getCallType();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $STATUS_UPDATE_MTP_STATUS_OPEN$ API  :: error = " + e.toString());
                                                    }


                                                    break;
                                                case "R":
                                                    tvStateSpinner.setEnabled(true);
                                                    tvHQSpinner.setEnabled(true);
                                                    txtFromSpinner.setEnabled(true);
                                                    txtToSpinner.setEnabled(true);
                                                    spFragMTPDetailCallType.setEnabled(true);
                                                    spFragMTPDetailStationType.setEnabled(true);
                                                    etFragMTPDetailRemarks.setEnabled(true);

                                                    selectedEmpHierarchyWiseStateId = PubFun.isNULL(object.getStateid(), "-1");
                                                    selectedCalltypeId = PubFun.isNULL(object.getCalltypeid(), "-1");
                                                    selectedStationtypeId = PubFun.isNULL(object.getStationtypeid(), "-1");
                                                    selectedHQId = PubFun.isNULL(object.getPoolid(), "-1");
                                                    selectedSourceName = PubFun.isNULL(object.getFromhqid(), "");
                                                    selectedDestinationName = PubFun.isNULL(object.getTohqid(), "");
                                                    etFragMTPDetailRemarks.setText(object.getRemarks());

                                                    btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                                    btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                                    getCallType();


                                                    break;
                                                case "A":
                                                    try {
                                                        tvStateSpinner.setEnabled(false);
                                                        tvHQSpinner.setEnabled(false);
                                                        txtFromSpinner.setEnabled(false);
                                                        txtToSpinner.setEnabled(false);
                                                        spFragMTPDetailCallType.setEnabled(false);
                                                        spFragMTPDetailStationType.setEnabled(false);
                                                        etFragMTPDetailRemarks.setEnabled(false);

                                                        selectedEmpHierarchyWiseStateId = PubFun.isNULL(object.getStateid(), "-1");
                                                        selectedCalltypeId = PubFun.isNULL(object.getCalltypeid(), "-1");
                                                        selectedStationtypeId = PubFun.isNULL(object.getStationtypeid(), "-1");
                                                        selectedHQId = PubFun.isNULL(object.getPoolid(), "-1");
                                                        selectedSourceName = PubFun.isNULL(object.getFromhqid(), "");
                                                        selectedDestinationName = PubFun.isNULL(object.getTohqid(), "");
                                                        etFragMTPDetailRemarks.setText(object.getRemarks());

                                                        btnFragMTPDetailNext.setVisibility(View.GONE);
                                                        btnFragMTPDetailSubmit.setVisibility(View.GONE);

                                                        getCallType();

                                                        System.out.print("");

                                                    } catch (Exception exception) {
                                                        exception.printStackTrace();
                                                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $STATUS_UPDATE_MTP_STATUS_APPROVAL$ API  :: error = " + exception.toString());
                                                    }
                                                    break;
                                                case "S":
                                                    try {
                                                        tvStateSpinner.setEnabled(false);
                                                        tvHQSpinner.setEnabled(false);
                                                        txtFromSpinner.setEnabled(false);
                                                        txtToSpinner.setEnabled(false);
                                                        spFragMTPDetailCallType.setEnabled(false);
                                                        spFragMTPDetailStationType.setEnabled(false);
                                                        etFragMTPDetailRemarks.setEnabled(false);

                                                        selectedEmpHierarchyWiseStateId = PubFun.isNULL(object.getStateid(), "-1");
                                                        selectedCalltypeId = PubFun.isNULL(object.getCalltypeid(), "-1");
                                                        selectedStationtypeId = PubFun.isNULL(object.getStationtypeid(), "-1");
                                                        selectedHQId = PubFun.isNULL(object.getPoolid(), "-1");
                                                        selectedSourceName = PubFun.isNULL(object.getFromhqid(), "");
                                                        selectedDestinationName = PubFun.isNULL(object.getTohqid(), "");
                                                        etFragMTPDetailRemarks.setText(object.getRemarks());

                                                        btnFragMTPDetailNext.setVisibility(View.GONE);
                                                        btnFragMTPDetailSubmit.setVisibility(View.GONE);

                                                        getCallType();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $STATUS_UPDATE_MTP_STATUS_CLOSE$ API  :: error = " + e.toString());
                                                    }

                                                    break;
                                                default:
                                                    tvStateSpinner.setEnabled(true);
                                                    tvHQSpinner.setEnabled(true);
                                                    txtFromSpinner.setEnabled(true);
                                                    txtToSpinner.setEnabled(true);
                                                    spFragMTPDetailCallType.setEnabled(true);
                                                    spFragMTPDetailStationType.setEnabled(true);
                                                    etFragMTPDetailRemarks.setEnabled(true);

                                                    selectedEmpHierarchyWiseStateId = PubFun.isNULL(object.getStateid(), "-1");
                                                    selectedCalltypeId = PubFun.isNULL(object.getCalltypeid(), "-1");
                                                    selectedStationtypeId = PubFun.isNULL(object.getStationtypeid(), "-1");
                                                    selectedHQId = PubFun.isNULL(object.getPoolid(), "-1");
                                                    selectedSourceName = PubFun.isNULL(object.getFromhqid(), "");
                                                    selectedDestinationName = PubFun.isNULL(object.getTohqid(), "");
                                                    etFragMTPDetailRemarks.setText(object.getRemarks());

                                                    btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                                    btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                                    getCallType();

                                                    break;
                                            }

                                        } else {

                                            // A record with a date but no status leaves the form
                                            // editable with nothing restored.
                                            Toast.makeText(_activity, "MTP Details Is Empty", Toast.LENGTH_SHORT).show();
                                            try {
                                                tvStateSpinner.setEnabled(true);
                                                tvHQSpinner.setEnabled(true);
                                                txtFromSpinner.setEnabled(true);
                                                txtToSpinner.setEnabled(true);
                                                spFragMTPDetailCallType.setEnabled(true);
                                                spFragMTPDetailStationType.setEnabled(true);
                                                etFragMTPDetailRemarks.setEnabled(true);

                                                btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                                btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                                getCallType();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $MTP Status$  MTP Status Empty:: error = " + e.toString());
                                            }
                                        }
                                    } else {
                                        // A null first record or one without a date opens the form
                                        // empty and editable so a new entry can be added.
                                        Toast.makeText(_activity, "No MTP data Found On  this date So  Add the new MTP", Toast.LENGTH_SHORT).show();
                                        try {
                                            tvStateSpinner.setEnabled(true);
                                            tvHQSpinner.setEnabled(true);
                                            txtFromSpinner.setEnabled(true);
                                            txtToSpinner.setEnabled(true);
                                            spFragMTPDetailCallType.setEnabled(true);
                                            spFragMTPDetailStationType.setEnabled(true);
                                            etFragMTPDetailRemarks.setEnabled(true);

                                            btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                            btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                            getCallType();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$  list is null:: error = " + e.toString());
                                        }


                                    }

                                } else {
                                    Toast.makeText(_activity, "No MTP data Found On  this date So  Add the new MTP", Toast.LENGTH_SHORT).show();
                                    try {
                                        tvStateSpinner.setEnabled(true);
                                        tvHQSpinner.setEnabled(true);
                                        txtFromSpinner.setEnabled(true);
                                        txtToSpinner.setEnabled(true);
                                        spFragMTPDetailCallType.setEnabled(true);
                                        spFragMTPDetailStationType.setEnabled(true);
                                        etFragMTPDetailRemarks.setEnabled(true);

                                        btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                        btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);

                                        getCallType();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$  list is null:: error = " + e.toString());
                                    }
                                }

                            } else {
                                // A sync error code other than 1 also leaves the form editable,
                                // without a toast.
                                try {
                                    tvStateSpinner.setEnabled(true);
                                    tvHQSpinner.setEnabled(true);
                                    txtFromSpinner.setEnabled(true);
                                    txtToSpinner.setEnabled(true);
                                    spFragMTPDetailCallType.setEnabled(true);
                                    spFragMTPDetailStationType.setEnabled(true);
                                    etFragMTPDetailRemarks.setEnabled(true);

                                    btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                                    btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);
                                    getCallType();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getMtpsync Record$ GetMTP Sync record is null :: error = " + e.toString());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgressDialoge();
                        }

                        break;
                    // Handled like an HQ-by-state response, through fillSpHqData.
                    case REQUEST_TYPE_GET_TERRITORY:
                        fillSpHqData(response);
                        break;
                    case REQUEST_TYPE_GET_STATION_TYPE:
                        fillAllStationTypeData(response);
                        break;
                    // A success for this tag does nothing here; a failure goes to getHQByState.
                    case REQUEST_PAST_MONTH_DATA:
                        break;
                    case REQUEST_ALL_CALL_TYPE:
                        fillAllStationTypeData(response);
                        break;

                    case REQUEST_GET_HQ_DATA_BY_STATE:
                        try {
                            fillSpHqData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $REQUEST_GET_HQ_DATA_BY_STATE whie Api CAll$ :: error = " + e.toString());
                        }
                        break;

                    // Builds the state picker as the placeholder followed by each non-empty name,
                    // used as both display name and value, then requests HQs for
                    // selectedEmpHierarchyWiseStateId. getSelectedStateFromList runs afterwards
                    // and fills the label when the restored id matches a state.
                    case REQUEST_GET_EMP_HIERARCHY_WISE_STATE: {
                        try {
                            GetEmployeeHierarchyWiseState getEmployeeHierarchyWiseState = gson.fromJson(response.toString(), GetEmployeeHierarchyWiseState.class);
                            if (getEmployeeHierarchyWiseState != null) {
                                ArrayList<String> arrayList = (ArrayList<String>) getEmployeeHierarchyWiseState.getResultSet();
                                if (arrayList != null && arrayList.size() > 0) {
                                    arrayListEmpHierachyState = new ArrayList<>();
                                    arrayListEmpHierachyState.add(new clsSpinner(getString(R.string.defaultState), "-1"));
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        String id = arrayList.get(i);
                                        String name = arrayList.get(i);
                                        if (!TextUtils.isEmpty(name)) {
                                            arrayListEmpHierachyState.add(new clsSpinner(name, id));
                                        }
                                    }

                                    empHierarchyWiseStateAdapter = new AdapterSearchableList(arrayListEmpHierachyState, _activity);

                                    // getHQByState reads selectedEmpHierarchyWiseStateId, which
                                    // the sync handler has already set, so it can run before the
                                    // state label is restored; with no restored state it shows the
                                    // select-state toast instead.
                                    getHQByState();
                                } else {
                                    Toast.makeText(getActivity(), "State List Not Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Invalid Response", Toast.LENGTH_SHORT).show();
                            }
                            getSelectedStateFromList(selectedEmpHierarchyWiseStateId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $REQUEST_GET_EMP_HIERARCHY_WISE_STATE while Api CAll$ :: error = " + e.toString());
                        }
                    }
                    break;
                }

            } else {

                // Failures: save, state, territory and REQUEST_ALL_CALL_TYPE show the server
                // message; a failed sync still moves on to getCallType; a failed past-month
                // request goes to getHQByState; any other tag, such as call types or HQ by state,
                // ends silently with the dialog already hidden.
                switch (tag) {
                    case REQUEST_TYPE_SAVE_MTP_RECORD:
                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case REQUEST_GET_EMP_HIERARCHY_WISE_STATE:
                        try {
                            Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$ REQUEST_GET_EMP_HIERARCHY_WISE_STATE :: error = " + e.toString());
                        }
                        break;
                    case REQUEST_SYNC_MTP_RECORD:
                        getCallType();
                        break;

                    case REQUEST_TYPE_GET_TERRITORY:
                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case REQUEST_PAST_MONTH_DATA:
                        getHQByState();
                        break;
                    case REQUEST_ALL_CALL_TYPE:
                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$ :: error = " + e.toString());
        }
    }

    /**
     * Transport failures for tagged requests hide the dialog, log with the tag and show a generic
     * toast; the chain stops there, so the later lists stay unloaded.
     */
    @Override
    public void onError(VolleyError error, String tag) {
        try {
            hideProgressDialoge();
            if (error != null) {
                PubFun.writeLog("[FragmentMTPDetail:onErrorResponse] Server error in " + tag + " = " + error.toString());
                Toast.makeText(_activity, "Invalid response from server, please try again later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $onResponse$  :: error = " + e.toString());
        }
    }

    /**
     * Sends Config.EMP_ID, not the card code, under the EMPCARDCODE key; only a JSONException
     * while building the body is caught, and it hides the dialog.
     */
    private void getEmpHierarchyWiseState() {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_ID);
            CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                    Config.URL + "getEmployeeHierarchyWiseState", jsonObject, REQUEST_GET_EMP_HIERARCHY_WISE_STATE, FragmentMTPDetail.this);
            AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getEmpHierarchyWiseState$ :: error = " + e.toString());
        }
    }

    /**
     * Requests the HQs of the chosen state, again keyed by Config.EMP_ID. A null or "-1" state
     * shows a toast and sends nothing, so the dialog is not shown.
     */
    private void getHQByState() {
        try {
            String state = selectedEmpHierarchyWiseStateId;
            if (!PubFun.isNULL(state, "-1").equals("-1") && state != null) {
                showProgressDialoge();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EMPCARDCODE", Config.EMP_ID);
                jsonObject.put("STATE", state);
                CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                        Config.URL + "getHQDataByState", jsonObject, REQUEST_GET_HQ_DATA_BY_STATE, FragmentMTPDetail.this);
                AppController.getInstance().addToRequestQueue(customJSONObjectRequest.getJsonObjectRequest());
            } else {
                Toast.makeText(getActivity(), getString(R.string.toastMsgSelectState), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getHQByState$ :: error = " + e.toString());
        }
    }

    /**
     * Stores the picked call type with a trimmed id; "-1" from the placeholder fails validation
     * later.
     */
    void onCalltypeItemSelected(String selectedName, String id, int pos) {
        selectedCalltypeName = selectedName;
        selectedCalltypeId = PubFun.isNULL(id, "-1").trim();
        selectedCalltypePos = pos;
        if (selectedCalltypeId.equals("-1")) {
        }
    }

    /**
     * Call type picker over the shared searchable dialog; a pick fills the label, closes the
     * dialog and passes the choice to onCalltypeItemSelected, which sets the fields validation and
     * saving read.
     */
    void fillChangeCAllTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText("- SELECT CALLTYPE -");
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strSearch = s.toString();
                        if (strSearch.length() > 0) {
                            adapterSingleSelection.filter(strSearch);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }

                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedChangedCalltypeName, String selectedChangedCalltypeId, int selectedChangedCalltypePos) {
                        FragmentMTPDetail.this.selectedChangedCalltypeId = selectedChangedCalltypeId;
                        FragmentMTPDetail.this.selectedChangedCalltypeName = selectedChangedCalltypeName;
                        FragmentMTPDetail.this.selectedChangedCalltypePos = selectedChangedCalltypePos;
                        spFragMTPDetailCallType.setText(selectedChangedCalltypeName);
                        dialog.dismiss();
                        onCalltypeItemSelected(selectedChangedCalltypeName, selectedChangedCalltypeId, selectedChangedCalltypePos);
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillChangeCAllTypeModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Restores a call type by exact match of the id against entry values; with no match the
     * current fields stay unchanged.
     */
    private void getSelectedCAllTypeFromList(String selectedCalltypeId) {
        for (int i = 0; i < arrayListCallType.size(); i++) {
            if (selectedCalltypeId.equals(arrayListCallType.get(i).getStrValue())) {
                this.selectedCalltypeId = selectedCalltypeId;
                this.selectedCalltypeName = arrayListCallType.get(i).getStrName();
                this.selectedCalltypePos = i;
                spFragMTPDetailCallType.setText(this.selectedCalltypeName);
                return;
            }
        }
    }

    /**
     * Restores a station type the same way, by exact match of the id against entry values.
     */
    private void getSelectedStationTypeFromList(String selectedStationtypeId) {
        for (int i = 0; i < arrayListStationType.size(); i++) {
            if (selectedStationtypeId.equals(arrayListStationType.get(i).getStrValue())) {
                this.selectedStationtypeId = arrayListStationType.get(i).getStrValue();
                this.selectedStationtypeName = arrayListStationType.get(i).getStrName();
                this.selectedStationtypePos = i;
                spFragMTPDetailStationType.setText(this.selectedStationtypeName);
                return;
            }
        }
    }

    /**
     * Shows the shared progress dialog unless the host activity is finishing or the dialog is
     * already up; its chronometer restarts from the current elapsed time only when the dialog is
     * newly shown.
     */
    void showProgressDialoge() {
        if (!_activity.isFinishing()) {
            if (!_ProgressDialog.isShowing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
        }
    }

    /**
     * Dismisses the dialog and stops its chronometer only when it is showing, so calling it while
     * hidden does nothing.
     */
    void hideProgressDialoge() {
        if (_ProgressDialog != null) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }
}
