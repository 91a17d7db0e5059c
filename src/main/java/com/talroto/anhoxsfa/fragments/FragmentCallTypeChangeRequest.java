/*
 * Lets a user ask to change one day's planned call: its state, HQ, from and to patches, call type
 * and station type. The user picks a date, the screen loads and shows that day's current plan, and
 * the user submits a set of new values. Setting the date starts a chain of POST requests in a
 * fixed order: the day's plan, call types, station types, states, the HQs of the state, and then
 * the patches of the HQ. Each response handler sends the next request. Current values are kept in
 * the selected* fields and requested values in the selectedChanged* fields, with "-1" meaning no
 * choice. Submit checks both sets, posts them, and records the request in a local table keyed by
 * date.
 */
package com.talroto.anhoxsfa.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSearchableList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.GetEmployeeHierarchyWiseState;
import com.talroto.anhoxsfa.modelresponse.GetHQDataByState;
import com.talroto.anhoxsfa.modelresponse.clsAllStationTypeRes;
import com.talroto.anhoxsfa.modelresponse.clsCallTypRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPDailySyncRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the date icon and the submit button share one onClick,
 * which switches on the view id. All other taps use their own listeners, which are set in
 * onCreateView.
 */
public class FragmentCallTypeChangeRequest extends FragmentAnhox implements View.OnClickListener {

    /**
     * These are the values reqType can take. The response switch in callWebService matches on
     * them, so each value it tests has to be distinct from the others it tests.
     */
    private static final int REQUEST_TYPE_GET_CALL_TYPE = 1;
    private static final int REQUEST_TYPE_SAVE_DATA = 3;

    /**
     * Patch replies arrive through callWebServiceNET, which tests only this value. Its listener is
     * separate from the one in callWebService that handles REQUEST_TYPE_CALL_TYPE_FOR_DATE, which
     * has the same value 2.
     */
    public static final int REQUEST_TYPE_GET_PATCH = 2;
    private static final int REQUEST_TYPE_CHANGE_FROM = 6;
    private static final int REQUEST_TYPE_CALL_TYPE_FOR_DATE = 2;
    private static final int REQUEST_GET_STATION_TYPE = 4;
    private static final int REQUEST_GET_EMP_HIERARCHY_WISE_STATE_CALL_TYPE_CHANGE_REQ = 5;
    private static final int REQUEST_GET_HQ_DATA_BY_STATE_CALL_TYPE_CHANGE_REQ = 6;

    /**
     * One queue carries every request in the class, both the JSON posts and the form-style posts.
     * It is created in onCreateView and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;
    public static String calltypeFromAPI = "", stationtypeFromAPI = "";
    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>())
            .create();

    /**
     * Static so that the nested static SelectDateFragment can write the picked date into it.
     * Changing its text is what reloads the screen, through the watcher added in onCreateView.
     */
    static TextView tvFragCallTypeChangeReqDate;
    ImageView ivFragCallTypeChangeReqDate;
    /**
     * The txt* views show the current plan and the sp* views are the tappable fields for the
     * requested values. Because they are class-wide, each onCreateView rebinds them to the newest
     * inflated layout.
     */
    static TextView txtSelectedstate, txtSelectedHq, txtFrom, txtTo,
            txtSelectedCallType, txtSelectedStationType;
    static TextView spFragCallTypeChangeReqChangeState, spFragCallTypeChangeReqChangeHQ,
            spFragCallTypeChangeReqChangeFrom, spFragCallTypeChangeReqChangeTo,
            spFragCallTypeChangeReqChangeCallType, spFragCallTypeChangeReqChangeStationType;
    LinearLayout linData;
    static TextView txtNoDataFound;
    Button btnFragCallTypeChangeReqSubmit;

    clsMTPDailySyncRes clsMTPDailySyncRes;

    /**
     * Tag of the request sent last. Every get* and save method writes it just before sending, and
     * the listeners read it only when a reply arrives. A reply is therefore handled as whatever
     * request was sent most recently, which is why the load chain sends each request only from the
     * handler of the one before it.
     */
    int reqType = 0;
    String strSelectedCallType = "", strSelectedState = "", strSelectedHq = "", strCurrentCallType = "";

    /**
     * Holds the SQL text most recently built for the local change-request table. Both validation
     * and the save-response branch reuse it.
     */
    private String sqlQuery = "";

    ArrayList<clsSpinner> alCurrentState, alCurrentCallType, alCurrentSpHQ,
            aluChangeState, aluChangeSource, aluChangeDestination, alChangeCallType, alChangeSpHQ, alStationType;
    AdapterSpinner adapterSpCurrentState, adapterSpChangeState, adapterSpChangeHQ,
            adapterSpChangeSource, adapterSpChangeDestination;

    AdapterSpinner adapterSPCurrentCallType, adapterSPChangeCallType, adapterStationType;

    /**
     * Short names of the distinct patches, added in sorted patch-name order by
     * fillSpSourceAnddestination.
     */
    ArrayList<String> alToHQShortName;

    // State data
    ArrayList<clsSpinner> arrayListEmpHierachyState = null;
    /**
     * Current plan's state: its id, name and position in the list. fillSyncData loads it from the
     * day's plan, and getSelectedEmpHierachyStateList confirms it against the state list, where a
     * state's id equals its name.
     */
    String selectedEmpHierarchyWiseStateId = "";
    int selectedEmpHierarchyWiseStatePos = 0;
    String selectedEmpHierarchyWiseStateName = "";

    // HQ data
    String selectedHQName = "";
    /**
     * "-1" is the id of the placeholder that every list in this class puts at position 0. An id of
     * "-1" therefore means nothing is chosen.
     */
    String selectedHQId = "-1";
    int selectedHQPos = 0;
    ArrayList<clsSpinner> arrayListHQSecondarySales = null;

    boolean isSync = false;

    // Call Type data
    String selectedCalltypeName = "";
    /**
     * Current plan's call type. fillSyncData sets the id, and getSelectedCAllTypeFromList sets the
     * name and position once the call type list is in.
     */
    String selectedCalltypeId = "-1";
    int selectedCalltypePos = 0;
    ArrayList<clsSpinner> arrayListCallType = null;

    // Station Type data
    String selectedStationtypeName = "";
    /**
     * Current plan's station type, filled the same way as the call type, with
     * getSelectedStationTypeFromList doing the lookup.
     */
    String selectedStationtypeId = "-1";
    int selectedStationtypePos = 0;
    ArrayList<clsSpinner> arrayListStationType = null;

    // Patch data
    ArrayList<clsSpinner> arrayListSource = null;
    /**
     * Current from and to patches. fillSyncData puts the plan's from and to HQ values into the
     * *Name fields. The *Id fields take the matching patch short names only when the patch list
     * arrives and a name matches.
     */
    String selectedSourceId = "-1";
    int selectedSourcePos = 0;
    String selectedSourceName = "";
    ArrayList<clsSpinner> arrayListDestination = null;
    String selectedDestinationId = "-1";
    int selectedDestinationPos = 0;
    String selectedDestinationName = "";


    /**
     * The selectedChanged* fields hold what the user asks for in the change dialogs. validation
     * requires each of them to have a name and a non-"-1" id, and saveData sends them as the NEW_*
     * values.
     */
    String selectedChangedEmpHierarchyWiseStateId = "-1";
    String selectedChangedEmpHierarchyWiseStateName = "";
    int selectedChangedEmpHierarchyWiseStatePos = 0;

    String selectedChangedHQName = "";
    String selectedChangedHQId = "-1";
    int selectedChangedHQPos = 0;

    String selectedChangedSourceId = "-1";
    int selectedChangedSourcePos = 0;
    String selectedChangedSourceName = "";
    String selectedChangedDestinationId = "-1";
    int selectedChangedDestinationPos = 0;
    String selectedChangedDestinationName = "";

    String selectedChangedCalltypeName = "";
    String selectedChangedCalltypeId = "-1";
    int selectedChangedCalltypePos = 0;

    String selectedChangedStationtypeName = "";
    String selectedChangedStationtypeId = "-1";
    int selectedChangedStationtypePos = 0;
    /**
     * Adapters behind the dialogs. Each one stays null until its response has been handled, and
     * the tap listeners in onCreateView ignore taps while it is null. Clearing one therefore
     * disables its picker.
     */
    AdapterSearchableList empHierarchyWiseStateAdapterSecondarySales;
    AdapterSearchableList hqAdapterSecondarySales;
    AdapterSearchableList fromAdapter;
    AdapterSearchableList toAdapter;
    AdapterSearchableList stationTypeAdapter;
    AdapterSearchableList callTypeAdapter;


    public FragmentCallTypeChangeRequest() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        // Stops the queue before the views go away, so queued requests are no longer dispatched.
        // The next onCreateView makes a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_call_type_change_request, container, false);

        try {
            // A new queue is made for each view. The first request is only sent after the date
            // text is set at the end of this method.
            requestQueue = Volley.newRequestQueue(_activity);

            txtSelectedstate = root.findViewById(R.id.txtSelectedstate);
            txtSelectedHq = root.findViewById(R.id.txtSelectedHq);

            txtFrom = root.findViewById(R.id.txtFrom);
            txtTo = root.findViewById(R.id.txtTo);
            txtSelectedCallType = root.findViewById(R.id.txtSelectedCallType);
            txtSelectedStationType = root.findViewById(R.id.txtSelectedStationType);

            spFragCallTypeChangeReqChangeState = root.findViewById(R.id.spFragCallTypeChangeReqChangeState);
            spFragCallTypeChangeReqChangeHQ = root.findViewById(R.id.spFragCallTypeChangeReqChangeHQ);
            spFragCallTypeChangeReqChangeFrom = root.findViewById(R.id.spFragCallTypeChangeReqChangeFrom);
            spFragCallTypeChangeReqChangeTo = root.findViewById(R.id.spFragCallTypeChangeReqChangeTo);

            tvFragCallTypeChangeReqDate = root.findViewById(R.id.tvFragCallTypeChangeReqDate);
            ivFragCallTypeChangeReqDate = root.findViewById(R.id.ivFragCallTypeChangeReqDate);

            linData = root.findViewById(R.id.linData);
            txtNoDataFound = root.findViewById(R.id.txtNoDataFound);

            spFragCallTypeChangeReqChangeCallType = root.findViewById(R.id.spFragCallTypeChangeReqChangeCallType);
            spFragCallTypeChangeReqChangeStationType = root.findViewById(R.id.spFragCallTypeChangeReqChangeStationType);

            btnFragCallTypeChangeReqSubmit = root.findViewById(R.id.btnFragCallTypeChangeReqSubmit);

            // The watcher is added before the initial setText below, so that setText fires
            // afterTextChanged and starts the first load.
            tvFragCallTypeChangeReqDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change of the date text restarts the whole load chain from the day's
                    // plan. This covers both the initial server date and a date picked in
                    // SelectDateFragment.
                    getData();
                }

            });

            /*
             * Set State dialog
             * */
            spFragCallTypeChangeReqChangeState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // empHierarchyWiseStateAdapterSecondarySales is built only when the state list
                    // reply is handled, so a tap before then does nothing.
                    if (empHierarchyWiseStateAdapterSecondarySales != null) {
                        fillChangeStateModelListDialog(empHierarchyWiseStateAdapterSecondarySales);
                    }
                }
            });

            /*
             * Set HQ dialog
             * */
            spFragCallTypeChangeReqChangeHQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HQ adapter is rebuilt by each HQ reply and is set to null when a new
                    // requested state is picked. Taps during that gap are ignored.
                    if (hqAdapterSecondarySales != null) {
                        fillChangeHQModelListDialog(hqAdapterSecondarySales);
                    }
                }
            });

            /*
             * Set Calltype dialog
             * */
            spFragCallTypeChangeReqChangeCallType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callTypeAdapter != null) {
                        fillChangeCAllTypeModelListDialog(callTypeAdapter);
                    }
                }
            });

            /*
             * Set Station Type dialog
             * */
            spFragCallTypeChangeReqChangeStationType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stationTypeAdapter != null) {
                        fillChangeStationTypeModelListDialog(stationTypeAdapter);
                    }
                }
            });


            /*
             * Set From Source dialog
             * */
            spFragCallTypeChangeReqChangeFrom.setOnClickListener(v -> {
                // fromAdapter and toAdapter are rebuilt by every patch reply, so these pickers
                // always list the patches of the HQ fetched most recently.
                if (fromAdapter != null) {
                    fillChangeFromModelListDialog(fromAdapter);
                }
            });

            /*
             * Set To Destination dialog
             * */
            spFragCallTypeChangeReqChangeTo.setOnClickListener(v -> {
                if (toAdapter != null) {
                    fillChangeToModelListDialog(toAdapter);
                }
            });


            // Both views send their clicks to this fragment's onClick.
            ivFragCallTypeChangeReqDate.setOnClickListener(this);
            btnFragCallTypeChangeReqSubmit.setOnClickListener(this);

            // Config.SERVER_DATE is held as year-month-day and the screen shows day-month-year.
            // Every request converts the shown text back before sending.
            String sDate = PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy");

            // This is the last step on purpose. The setText fires the watcher and starts getData.
            tvFragCallTypeChangeReqDate.setText(sDate);

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }

        return root;
    }

    /*
     * Get employee hierarchy wise state
     * */
    private void getEmpHierarchyWiseState() {
        try {
            showProgressDialoge();
            // This is the fifth step of the chain, called from fillStationTypeData. Its reply is
            // handled inline in callWebService, which builds the state list and may go on to
            // getHQByState.
            reqType = REQUEST_GET_EMP_HIERARCHY_WISE_STATE_CALL_TYPE_CHANGE_REQ;
            JSONObject js = new JSONObject();
            js.put("EMPCARDCODE", Config.EMP_ID);
            callWebService("getEmployeeHierarchyWiseState", js);
        } catch (JSONException e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $getEmpHierarchyWiseState$ :: error = " + e.toString());
        }

    }

    /**
     * Starts the patch request for one HQ. Both patch lists are first reset to just their
     * placeholder, so the reply handler appends to fresh lists. All filters except HQ are sent
     * empty. The body is a form-style map whose single CityBasic entry carries the JSON text,
     * posted through callWebServiceNET.
     */
    private void getCityData(String selectedChangedHQId) {
        try {
            showProgressDialoge();

            arrayListSource = new ArrayList<>();
            arrayListSource.add(0, new clsSpinner("- Select From -", "-1"));

            arrayListDestination = new ArrayList<>();
            arrayListDestination.add(0, new clsSpinner("- Select To -", "-1"));

            reqType = REQUEST_TYPE_GET_PATCH;
            JSONObject jObj = new JSONObject();
            jObj.put("Country", "");
            jObj.put("State", "");
            jObj.put("Zone", "");
            jObj.put("Pool", "");
            jObj.put("HQ", selectedChangedHQId);
            jObj.put("City", "");

            HashMap<String, String> jObj_Main = new HashMap<String, String>();
            jObj_Main.put("CityBasic", jObj.toString());
            callWebServiceNET("GetPatchData", jObj_Main);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $getCityData$ :: error = " + e.toString());
        }
    }

    /**
     * Requests the HQs of a state. The "-1" guard tests the selectedEmpHierarchyWiseStateId field,
     * while the STATE value sent is the argument. When called from the requested-state dialog, the
     * argument is the requested state and the guard still looks at the current one.
     */
    private void getHQByState(String selectedEmpHierarchyWiseStateId) {
        try {
            if (this.selectedEmpHierarchyWiseStateId.equals("-1")) {
                Toast.makeText(getActivity(), getString(R.string.toastMsgSelectState), Toast.LENGTH_SHORT).show();
            } else {
                showProgressDialoge();
                reqType = REQUEST_GET_HQ_DATA_BY_STATE_CALL_TYPE_CHANGE_REQ;
                JSONObject js = new JSONObject();
                js.put("EMPCARDCODE", Config.EMP_ID);
                js.put("STATE", selectedEmpHierarchyWiseStateId);
                callWebService("getHQDataByState", js);
            }

        } catch (JSONException e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $getHQByState$ :: error = " + e.toString());
        }

    }

    /**
     * This is the second step of the chain, called from fillSyncData once the plan's ids are
     * stored. The reply goes to fillSpCallType.
     */
    private void getCallTypeData() {
        try {

            showProgressDialoge();

            reqType = REQUEST_TYPE_GET_CALL_TYPE;

            JSONObject jobj = new JSONObject();
            // This request and getData are keyed by Config.EMP_CARD_CODE. The state and HQ
            // requests send Config.EMP_ID under the same EMPCARDCODE key.
            jobj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService("getAllCallTypeRecords", jobj);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $getCallTypeData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * First step of the load chain. The shown day-month-year text is turned into year-month-day
     * for DATE. If anything here throws, the progress dialog is hidden and nothing is sent, so the
     * chain stops.
     */
    private void getData() {
        try {
            showProgressDialoge();
            reqType = REQUEST_TYPE_CALL_TYPE_FOR_DATE;

            String date = PubFun.parseDate(tvFragCallTypeChangeReqDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");

            JSONObject jobj = new JSONObject();
            jobj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jobj.put("DATE", date);
            callWebService("getMtpSyncRecordForDate", jobj);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $getData$ :: error = " + e.toString());
            hideProgressDialoge();
        }
    }

    /**
     * Posts a JSON body to Config.URL plus the given endpoint and routes the reply by reqType.
     * Every reply is first checked for _errorCode "1". Any other code hides the data area, shows
     * the no-data text and toasts _errorMsg, whatever request it was. A network failure only hides
     * the progress dialog and toasts the error message.
     */
    public void callWebService(String patch, final JSONObject js) {
        try {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.URL + patch, js, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentCallTypeChangeRequest] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());

                    // Used only for the error code and message. Each branch of the switch parses
                    // the same JSON again into its own response type.
                    clsCommonRes res = gson.fromJson(response.toString(), clsCommonRes.class);

                    if (res._errorCode.equalsIgnoreCase("1")) {
                        switch (reqType) {
                            case REQUEST_TYPE_GET_CALL_TYPE:
                                fillSpCallType(response);
                                break;
                            case REQUEST_TYPE_CALL_TYPE_FOR_DATE:
                                fillSyncData(response);
                                break;
                            // The progress dialog is hidden for the toast and shown again, so the
                            // server's message appears while the local write runs under a fresh
                            // dialog.
                            case REQUEST_TYPE_SAVE_DATA:

                                hideProgressDialoge();
                                Toast.makeText(_activity, res._errorMsg, Toast.LENGTH_SHORT).show();
                                showProgressDialoge();

                                // deleting old record for a date
                                sqlQuery = "";
                                // The date is converted back to year-month-day so that it matches
                                // the key validation queries. sqlEscapeString wraps the value as a
                                // quoted SQL literal.
                                sqlQuery = "delete from " + Config.TABLE_CHANGE_CALL_TYPE_DATE
                                        + " where "
                                        + "CHANGE_CALL_TYPE_DATE_DATE"
                                        + " = " + DatabaseUtils.sqlEscapeString(PubFun.parseDate(tvFragCallTypeChangeReqDate.getText().toString(),
                                        "dd-MM-yyyy", "yyyy-MM-dd"));
                                Config.mainDB.ExecuteQuery(sqlQuery);

                                // inserting a new request for date
                                sqlQuery = "";
                                // Stores the date, employee, old and new call type ids, and status
                                // "S". validation later finds this row and refuses a second
                                // request for the same date. Deleting first leaves a single row
                                // per date from this path.
                                sqlQuery = "INSERT INTO " + Config.TABLE_CHANGE_CALL_TYPE_DATE +
                                        "(" + "CHANGE_CALL_TYPE_DATE_DATE"
                                        + ",CHANGE_CALL_TYPE_DATE_EMP_CODE"
                                        + ",CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE"
                                        + ",CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE"
                                        + ",CHANGE_CALL_TYPE_DATE_STATUS"
                                        + ") values (" + DatabaseUtils.sqlEscapeString(PubFun.parseDate(tvFragCallTypeChangeReqDate.getText().toString(),
                                        "dd-MM-yyyy", "yyyy-MM-dd"))
                                        + "," + DatabaseUtils.sqlEscapeString(Config.EMP_CARD_CODE)
                                        + "," + DatabaseUtils.sqlEscapeString(selectedCalltypeId)
                                        + "," + DatabaseUtils.sqlEscapeString(selectedChangedCalltypeId)
                                        + "," + DatabaseUtils.sqlEscapeString("S") + ")";
                                Config.mainDB.ExecuteQuery(sqlQuery);

                                hideProgressDialoge();
                                // Leaves this screen once the request has been accepted and
                                // recorded locally.
                                _activity.goNext("FragmentHome", null);

                                break;
                            case REQUEST_GET_STATION_TYPE:
                                fillStationTypeData(response);
                                break;

                            case REQUEST_GET_EMP_HIERARCHY_WISE_STATE_CALL_TYPE_CHANGE_REQ:
                                try {
                                    GetEmployeeHierarchyWiseState getEmployeeHierarchyWiseState = gson.fromJson(response.toString(), GetEmployeeHierarchyWiseState.class);
                                    if (getEmployeeHierarchyWiseState != null) {
                                        // Each result entry is a plain string that serves as both
                                        // the state's name and its id. Empty strings are skipped,
                                        // and the placeholder goes first at position 0.
                                        ArrayList<String> arrayListHierarchyState = (ArrayList<String>) getEmployeeHierarchyWiseState.getResultSet();
                                        if (arrayListHierarchyState != null && arrayListHierarchyState.size() > 0) {
                                            arrayListEmpHierachyState = new ArrayList<>();
                                            arrayListEmpHierachyState.add(new clsSpinner(getString(R.string.defaultState), "-1"));
                                            String stateid = "", statename = "";
                                            for (int i = 0; i < arrayListHierarchyState.size(); i++) {
                                                stateid = arrayListHierarchyState.get(i);
                                                statename = arrayListHierarchyState.get(i);
                                                if (!TextUtils.isEmpty(statename)) {
                                                    arrayListEmpHierachyState.add(new clsSpinner(statename, stateid));
                                                }
                                            }
                                            empHierarchyWiseStateAdapterSecondarySales = new AdapterSearchableList(arrayListEmpHierachyState, _activity);
                                            // Marks the plan's state from fillSyncData if its id
                                            // is in the list. The chain then goes on to the HQ
                                            // request only when that id is not "-1".
                                            getSelectedEmpHierachyStateList(selectedEmpHierarchyWiseStateId);
                                            hideProgressDialoge();
                                            if (!selectedEmpHierarchyWiseStateId.equals("-1")) {
                                                getHQByState(selectedEmpHierarchyWiseStateId);
                                            }


                                        } else {
                                            // An empty state list ends the chain here, so no HQ or
                                            // patch lists are fetched for this date.
                                            hideProgressDialoge();
                                            Toast.makeText(getActivity(), "State List Not Found", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        hideProgressDialoge();
                                        Toast.makeText(getActivity(), "Invalid Response", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    hideProgressDialoge();
                                    e.printStackTrace();
                                }
                                break;
                            case REQUEST_GET_HQ_DATA_BY_STATE_CALL_TYPE_CHANGE_REQ:
                                // Its handler builds the HQ list and then sends the patch request,
                                // which is the last step of the chain.
                                fillSpHqData(response);
                                break;
                        }

                    } else {
                        linData.setVisibility(View.INVISIBLE);
                        txtNoDataFound.setVisibility(View.VISIBLE);

                        hideProgressDialoge();
                        Toast.makeText(_activity, res._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                    // hide the progress dialog
                    hideProgressDialoge();
                    Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Zero retries with a backoff multiplier of 1.0. A request that runs past
            // Config.serverRequestTimeOut reaches the error listener after one attempt.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0,
                    1.0F));

            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* In $callWebService$ :: error = " + e.toString());
            hideProgressDialoge();
            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Posts a form-style map through VolleyJSONPost to Config.SAP_URL plus the endpoint. The
     * response listener acts only while reqType is REQUEST_TYPE_GET_PATCH; any reply arriving
     * under another tag is logged and dropped. Errors are logged only, with no toast.
     */
    private void callWebServiceNET(String sBaseURL, HashMap<String, String> jsonBody) {
        try {
            VolleyJSONPost jsonObjReq = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + sBaseURL, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentCallTypeChangeRequest] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                        // The tag is read when the reply arrives, not when the request was queued.
                        if (reqType == REQUEST_TYPE_GET_PATCH) {
                            fillSpSourceAnddestination(response);
                        }
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (error != null) {
                            PubFun.writeLog("[FragmentCallTypeChangeRequest:onErrorResponse] error = " + error.toString());
                        }
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0,
                    1.0F));
            requestQueue.add(jsonObjReq);

            // The progress dialog is hidden as soon as the request is queued, before the reply
            // comes. fillSpSourceAnddestination shows and hides it again around its own work.
            hideProgressDialoge();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * Reads the plan for the chosen date, looking only at the first list entry. If that entry
     * counts as empty under the test below, the no-data text replaces the data area and the chain
     * stops. Otherwise its values are copied into the current-plan fields and the chain continues.
     * An empty list or a code other than "1" also shows the no-data text.
     */
    private void fillSyncData(JSONObject response) {
        try {

            clsMTPDailySyncRes clsMTPDailySyncRes = gson.fromJson(response.toString(), clsMTPDailySyncRes.class);

            if (clsMTPDailySyncRes != null && clsMTPDailySyncRes._errorCode.equalsIgnoreCase("1")) {
                if (clsMTPDailySyncRes.list != null && clsMTPDailySyncRes.list.size() > 0) {
                    if ((clsMTPDailySyncRes.list.get(0)._MTPDate == null
                            & (clsMTPDailySyncRes.list.get(0)._State == null
                            || TextUtils.isEmpty(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._State, ""))
                    ))
                            & clsMTPDailySyncRes.list.get(0)._PoolID == null
                            & clsMTPDailySyncRes.list.get(0)._FromHQID == null
                            & clsMTPDailySyncRes.list.get(0)._ToHQID == null
                            & clsMTPDailySyncRes.list.get(0)._CallTypeID == null
                            & clsMTPDailySyncRes.list.get(0)._StationTypeID == null
                            || TextUtils.isEmpty(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._StationTypeID, ""))
                    ) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        linData.setVisibility(View.GONE);

                        hideProgressDialoge();
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                        linData.setVisibility(View.VISIBLE);
                        // The plan's call type and station type ids are kept as ids, because the
                        // lists built later are matched by id.
                        selectedCalltypeId = clsMTPDailySyncRes.list.get(0)._CallTypeID;

                        selectedStationtypeId = clsMTPDailySyncRes.list.get(0)._StationTypeID;

                        selectedEmpHierarchyWiseStateId = clsMTPDailySyncRes.list.get(0)._State;
                        // _PoolID becomes the current HQ id. The from and to HQ values go into the
                        // *Name fields because the patch lookups match them against item names,
                        // not ids.
                        selectedHQId = clsMTPDailySyncRes.list.get(0)._PoolID;
                        selectedSourceName = clsMTPDailySyncRes.list.get(0)._FromHQID;
                        selectedDestinationName = clsMTPDailySyncRes.list.get(0)._ToHQID;
                        hideProgressDialoge();
                        // Next step of the chain. The ids stored above are the ones the later fill
                        // methods look up to show the current plan.
                        getCallTypeData();
                    }
                } else {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    linData.setVisibility(View.INVISIBLE);

                    hideProgressDialoge();
                }
            } else {
                txtNoDataFound.setVisibility(View.VISIBLE);
                linData.setVisibility(View.INVISIBLE);

                hideProgressDialoge();
            }
        } catch (Exception e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $fillSyncData$ :: error = " + e.toString());
        }
    }

    /**
     * Builds the from and to lists from the patch reply. The patch names are deduplicated and
     * sorted, and each distinct name then takes the PShortName of the first entry whose name
     * matches it ignoring case. For entries (B,x), (A,y), (B,z) both lists become: placeholder,
     * (A,y), (B,x). Both adapters are rebuilt even when the reply list is empty.
     */
    private void fillSpSourceAnddestination(JSONObject response) {
        try {

            clsPatchRes clsPatchRes = gson.fromJson(response.toString(), clsPatchRes.class);

            if (clsPatchRes._list.size() > 0) {

                ArrayList<String> patchList = new ArrayList<>();
                for (int i = 0; i < clsPatchRes._list.size(); i++) {
                    patchList.add(clsPatchRes._list.get(i)._Patch);
                }

                // The HashSet removes only exact duplicates. Names that differ only in case both
                // stay, and each one takes the short name of the first entry that matches it
                // ignoring case.
                Set<String> list = new HashSet<>();
                list.addAll(patchList);
                patchList.clear();
                patchList.addAll(list);
                Collections.sort(patchList);

                alToHQShortName = new ArrayList<>();
                for (int i = 0; i < patchList.size(); i++) {
                    for (int j = 0; j < clsPatchRes._list.size(); j++) {
                        if (patchList.get(i).equalsIgnoreCase(clsPatchRes._list.get(j)._Patch)) {
                            String Patch = clsPatchRes._list.get(j)._Patch;
                            String PatchName = clsPatchRes._list.get(j)._Patch;
                            String PShortName = clsPatchRes._list.get(j)._PShortName;
                            // Each patch is added to both lists, so from and to offer the same
                            // choices, each with its short name as id.
                            alToHQShortName.add(PShortName);
                            arrayListSource.add(new clsSpinner(PatchName, PShortName));
                            arrayListDestination.add(new clsSpinner(PatchName, PShortName));
                            break;
                        }
                    }
                }
            }
            // The lists appended to are the ones getCityData reset, so they start from the
            // placeholder for every HQ fetched.
            fromAdapter = new AdapterSearchableList(arrayListSource, _activity);
            toAdapter = new AdapterSearchableList(arrayListDestination, _activity);
            // Matches the plan's from and to names against the new lists to fill the current-plan
            // views and ids.
            getSelectedSourcePatchFromList(selectedSourceName);

            getSelectedDestinationPatchFromList(selectedDestinationName);

            hideProgressDialoge();


        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $fillSpSourceAnddestination$ :: error = " + e.toString());
            hideProgressDialoge();
        }
    }

    /**
     * Each HQ string serves as both name and id. An empty result leaves the earlier HQ list and
     * adapter in place and ends the chain. A non-empty result rebuilds them, marks the plan's HQ
     * and goes on to the patch request.
     */
    private void fillSpHqData(JSONObject response) {
        try {
            GetHQDataByState getHQDataByState = gson.fromJson(response.toString(), GetHQDataByState.class);
            ArrayList<String> arrayListResultString = (ArrayList<String>) getHQDataByState.getResultString();
            if (arrayListResultString.size() > 0) {
                arrayListHQSecondarySales = new ArrayList<clsSpinner>();
                arrayListHQSecondarySales.add(new clsSpinner("- SELECT HQ -", "-1"));
                for (String sTypObj : arrayListResultString) {
                    if (!TextUtils.isEmpty(PubFun.isNULL(sTypObj, ""))) {
                        arrayListHQSecondarySales.add(new clsSpinner(sTypObj, sTypObj));
                    }
                }
                // Replaces the adapter that the requested-state dialog set to null, which makes
                // the HQ picker usable again.
                hqAdapterSecondarySales = new AdapterSearchableList(arrayListHQSecondarySales, _activity);
                getSelectedHqTypeFromList(selectedHQId);
                hideProgressDialoge();

                // Fetches patches for the current HQ, not the requested one. Picking a requested
                // HQ calls getCityData itself with that HQ.
                getCityData(selectedHQId);

            } else {
                hideProgressDialoge();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $fillSpHqData$ :: error = " + e.toString());
            hideProgressDialoge();
        }
    }


    /**
     * Opens the searchable list for the current from patch, not the requested one. The picked
     * position is stored in Config.posMTPDetailFromHQList and the pick goes through
     * onSourceItemSelected. The other list dialogs below follow the same open, search and pick
     * pattern.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillFromModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(R.string.defualtsource);
                // The filter is cleared on each open. The adapter is kept between opens, so a
                // search left from an earlier dialog would otherwise still hide items.
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Typing filters the adapter, and an empty box resets the filter and refreshes
                    // the list. When nothing matches, the not-found panel takes the list's place.
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailFromHQList) {
                                try {
                                    dialog.dismiss();
                                    // The position is written to a global in Config, visible
                                    // outside this class, before the local handler runs.
                                    Config.posMTPDetailFromHQList = posMTPDetailFromHQList;
                                    onSourceItemSelected(SELECTED_NAME, SELECTED_VALUE, posMTPDetailFromHQList);
                                } catch (Exception e) {
                                    PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $spFragMTPDetailSource.setOnItemSelectedListener$ :: error = " + e.toString());
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail::fillFromModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    void fillToModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailToHQList) {
                                dialog.dismiss();
                                Config.posMTPDetailToHQList = posMTPDetailToHQList;
                                onDestinationItemSelected(SELECTED_NAME, SELECTED_VALUE, posMTPDetailToHQList);
                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA::FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    void fillHQModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                dialog.dismiss();
                                onHqItemSelected(SELECTED_NAME, SELECTED_VALUE, posMTPDetailHQList);
                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    void fillCAllTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                dialog.dismiss();
                                onCalltypeItemSelected(SELECTED_NAME, SELECTED_VALUE, posMTPDetailHQList);
                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    void fillStationTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                dialog.dismiss();
                                onStationTypeItemSelected(SELECTED_NAME, SELECTED_VALUE, posMTPDetailHQList);
                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }

    /**
     * Builds the station type list from _stationtype_M as name and _stationtype_N as id, after the
     * placeholder. getEmpHierarchyWiseState runs next whatever the list held, unless something
     * before it throws; an exception is only printed.
     */
    private void fillStationTypeData(JSONObject response) {
        try {
            clsAllStationTypeRes clsAllStationTypeRes = gson.fromJson(response.toString(), clsAllStationTypeRes.class);

            if (clsAllStationTypeRes != null && clsAllStationTypeRes.list.size() > 0) {
                arrayListStationType = new ArrayList<>();
                arrayListStationType.add(new clsSpinner("-Select Stn Type-", "-1"));
                for (int i = 0; i < clsAllStationTypeRes.list.size(); i++) {
                    // String.valueOf turns the id into text so that it can be compared with the
                    // plan's _StationTypeID string.
                    arrayListStationType.add(new clsSpinner(clsAllStationTypeRes.list.get(i)._stationtype_M, String.valueOf(clsAllStationTypeRes.list.get(i)._stationtype_N)));
                }

                hideProgressDialoge();
            }
            // Built even when the response list is empty, from what arrayListStationType held
            // before, as long as it holds a list.
            if (arrayListStationType != null) {
                stationTypeAdapter = new AdapterSearchableList(arrayListStationType, _activity);
                getSelectedStationTypeFromList(selectedStationtypeId);
            }
            hideProgressDialoge();

            // Fourth step of the chain; the state reply is handled inside callWebService.
            getEmpHierarchyWiseState();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the call type list from _CallTypeID as id and _CallTypeName as name, after the
     * placeholder. It then marks the plan's call type and continues the chain with getStationType.
     */
    private void fillSpCallType(JSONObject response) {
        try {

            clsCallTypRes clsCallTypRes = gson.fromJson(response.toString(), clsCallTypRes.class);

            if (clsCallTypRes.list.size() > 0) {
                arrayListCallType = new ArrayList<clsSpinner>();
                arrayListCallType.add(new clsSpinner("- SELECT CALLTYPE -", "-1"));
                for (int i = 0; i < clsCallTypRes.list.size(); i++) {
                    String sTypObjCode = clsCallTypRes.list.get(i)._CallTypeID;
                    String sTypObjName = clsCallTypRes.list.get(i)._CallTypeName;
                    arrayListCallType.add(new clsSpinner(sTypObjName, sTypObjCode));
                }

                hideProgressDialoge();
            }
            // The adapter wraps arrayListCallType even when this reply was empty, in which case it
            // holds the list from an earlier reply.
            callTypeAdapter = new AdapterSearchableList(arrayListCallType, _activity);
            getSelectedCAllTypeFromList(selectedCalltypeId);

            hideProgressDialoge();
            getStationType();
        } catch (Exception e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $fillSpCallType$ :: error = " + e.toString());
        }
    }

    /**
     * Stores a pick for the current from patch. A null value becomes "-1", and the name is shown
     * in the requested-from field.
     */
    void onSourceItemSelected(String selectedName, String selectedValue, int selectedSourcePos) {
        this.selectedSourcePos = selectedSourcePos;
        selectedSourceName = selectedName;
        selectedSourceId = PubFun.isNULL(selectedValue, "-1");

        spFragCallTypeChangeReqChangeFrom.setText(selectedSourceName);
        if (!selectedSourceId.equals(-1)) {
            if (selectedDestinationId.equals("-1")) {

            }
        }
    }

    /**
     * Stores a pick for the current to patch, with null mapped to "-1", and shows its name in the
     * requested-to field.
     */
    void onDestinationItemSelected(String selectedName, String selectedValue, int selectedDestinationPos) {
        selectedDestinationId = PubFun.isNULL(selectedValue, "-1");
        selectedDestinationName = selectedName;
        this.selectedDestinationPos = selectedDestinationPos;
        spFragCallTypeChangeReqChangeTo.setText(selectedDestinationName);
        if (!selectedSourceId.equals(-1)) {
            if (selectedDestinationId.equals("-1")) {

            }
        }
    }


    /**
     * Date picker opened from the date icon. It always opens on Config.SERVER_DATE rather than on
     * the date shown, and it writes its result into the static date view.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = new GregorianCalendar();
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = dateFormat.parse(Config.SERVER_DATE);
                c.setTime(date);

                int year = c.get(Calendar.YEAR);
                // Calendar months are zero-based, which is what DatePickerDialog expects, so the
                // value is passed on unchanged.
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

                date.getTime();
                return dialog;
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[FragmentDailyActivity] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
                return null;
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {


                // The picker's month is zero-based, so one is added: index 0 becomes 1. The
                // day/month/year text goes to PubFun.returnDateFormat, and the next line reads
                // that function's result as year-month-day.
                String dateTime = day + "/" + (month + 1) + "/" + year;
                if (dateTime.length() > 0) {
                    dateTime = PubFun.returnDateFormat(dateTime);
                    // Setting the text fires the watcher from onCreateView and reloads the plan
                    // for the new date.
                    tvFragCallTypeChangeReqDate.setText(PubFun.parseDate(dateTime, "yyyy-MM-dd", "dd-MM-yyyy"));
                }


            } catch (Exception e) {
                e.printStackTrace();
                PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $SelectDateFragment.onDateSet$ :: error = " + e.toString());
            }
        }

    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ivFragCallTypeChangeReqDate:
                    SelectDateFragment newFragmentFrom = new SelectDateFragment();
                    // Shown through the activity's fragment manager because SelectDateFragment is
                    // a separate DialogFragment.
                    newFragmentFrom.show(_activity.getSupportFragmentManager(), "Select FromDate");
                    break;
                case R.id.btnFragCallTypeChangeReqSubmit:
                    // Nothing is sent unless every check passes. validation shows its own toast
                    // for the first check that fails.
                    if (validation()) {
                        saveData();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Checks, in order, that: no request with status "S" is stored locally for this date; every
     * change field has a non-empty name and is not the "-1" placeholder; and at least one of the
     * six changed ids differs from the
     * current plan. For example, all six equal gives the "Different value" toast, while changing
     * only the station type passes. Any exception returns false, so nothing is sent.
     */
    private boolean validation() {
        try {
            String dateVal = PubFun.parseDate(tvFragCallTypeChangeReqDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            sqlQuery = "";
            sqlQuery = "select CHANGE_CALL_TYPE_DATE_STATUS from " + Config.TABLE_CHANGE_CALL_TYPE_DATE
                    + " where "
                    + "CHANGE_CALL_TYPE_DATE_DATE"
                    + " = " + DatabaseUtils.sqlEscapeString(dateVal);
            // Reads the local row written by the save branch. Only the first row's status is
            // looked at.
            Cursor csr = Config.mainDB.FireQuery(sqlQuery);

            String status = "";
            if (csr != null && csr.getCount() > 0) {
                if (csr.moveToFirst()) {
                    status = PubFun.isNULL(csr, "CHANGE_CALL_TYPE_DATE_STATUS", "");
                }
            }
            if (csr != null) {
                // The cursor is closed whether or not a row was found.
                csr.close();
            }
            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("S")) {
                Toast.makeText(_activity, "You have already apply for this date", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedEmpHierarchyWiseStateName.isEmpty() || "-1".equals(selectedChangedEmpHierarchyWiseStateId)) {
                Toast.makeText(_activity, "please select State", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedHQName.isEmpty() || "-1".equals(selectedChangedHQId)) {
                Toast.makeText(_activity, "please select Hq", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedSourceName.isEmpty() || "-1".equals(selectedChangedSourceId)) {
                Toast.makeText(_activity, "please select Source", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedDestinationName.isEmpty() || "-1".equals(selectedChangedDestinationId)) {
                Toast.makeText(_activity, "please select Destination", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedCalltypeName.isEmpty() || "-1".equals(selectedChangedCalltypeId)) {
                Toast.makeText(_activity, "please select Call typeName", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedChangedStationtypeName.isEmpty() || "-1".equals(selectedChangedStationtypeId)) {
                Toast.makeText(_activity, "please select Call StationType", Toast.LENGTH_SHORT).show();
                return false;
            } else if (selectedEmpHierarchyWiseStateId.equals(selectedChangedEmpHierarchyWiseStateId)
                    && selectedHQId.equals(selectedChangedHQId)
                    && selectedSourceId.equals(selectedChangedSourceId)
                    && selectedDestinationId.equals(selectedChangedDestinationId)
                    && selectedCalltypeId.equals(selectedChangedCalltypeId)
                    && selectedStationtypeId.equals(selectedChangedStationtypeId)) {
                Toast.makeText(_activity, "Please Select Some Different value For Change Request", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $validation$ :: error = " + e.toString());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Posts both the current values as OLD_* or EXIST_* and the requested ones as NEW_*. Call
     * type, station type, pool and state go as ids, while the from and to HQs go as display names.
     */
    private void saveData() {

        try {

            showProgressDialoge();

            // The reply must still find this tag when it arrives for the local record to be
            // written and the screen to close.
            reqType = REQUEST_TYPE_SAVE_DATA;

            JSONObject jobj = new JSONObject();
            jobj.put("EMP_N", Config.EMP_CARD_CODE);
            jobj.put("MTP_DT", PubFun.parseDate(tvFragCallTypeChangeReqDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
            jobj.put("NEW_CALL_TYP", selectedChangedCalltypeId);
            jobj.put("OLD_STATIONTYPE_N", selectedStationtypeId);
            jobj.put("NEW_STATIONTYPE_N", selectedChangedStationtypeId);
            jobj.put("EXIST_CALL_TYP", selectedCalltypeId);
            jobj.put("OLD_FROM_HQ", selectedSourceName);
            jobj.put("NEW_FROM_HQ", selectedChangedSourceName);
            jobj.put("OLD_TO_HQ", selectedDestinationName);
            jobj.put("NEW_TO_HQ", selectedChangedDestinationName);
            jobj.put("OLD_POOL", selectedHQId);
            jobj.put("NEW_POOL", selectedChangedHQId);
            jobj.put("OLD_STATE", selectedEmpHierarchyWiseStateId);
            jobj.put("NEW_STATE", selectedChangedEmpHierarchyWiseStateId);
            callWebService("saveChangeCallTypeRequest", jobj);
        } catch (Exception e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $saveData$ :: error = " + e.toString());
        }
    }

    /**
     * Sets the current call type from a pick. The id is trimmed and a null id becomes "-1". No
     * view is updated here.
     */
    void onCalltypeItemSelected(String name, String id, int posMTPDetailHQList) {
        selectedCalltypeName = name;
        selectedCalltypeId = PubFun.isNULL(id, "-1").trim();
        selectedCalltypePos = posMTPDetailHQList;

        if (selectedCalltypeId.equals("-1")) {

        }
    }


    /**
     * Sets the current station type from a pick, with the same trimming and "-1" for null. No view
     * is updated.
     */
    void onStationTypeItemSelected(String name, String id, int posMTPDetailHQList) {
        selectedStationtypeName = name;
        selectedStationtypeId = PubFun.isNULL(id, "-1").trim();
        selectedStationtypePos = posMTPDetailHQList;

        if (selectedStationtypeId.equals("-1")) {

        }
    }


    /**
     * Sets the current HQ from a pick. Unlike the call type and station type handlers, it also
     * updates txtSelectedHq and shows a toast when the placeholder is picked.
     */
    void onHqItemSelected(String name, String id, int posMTPDetailHQList) {
        selectedHQName = name;
        selectedHQId = PubFun.isNULL(id, "-1").trim();
        selectedHQPos = posMTPDetailHQList;
        txtSelectedHq.setText(selectedHQName);

        if (selectedHQId.equals("-1")) {
            Toast.makeText(_activity, "Please select the HQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third step of the chain, sent with an empty JSON body. The reply goes to
     * fillStationTypeData.
     */
    private void getStationType() {
        try {

            showProgressDialoge();
            reqType = REQUEST_GET_STATION_TYPE;
            JSONObject jObj = new JSONObject();
            callWebService("getAllStationTypeRecords", jObj);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* In $fillSpCallType$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Finds the item whose id equals outletCallType and makes it the current call type, showing
     * its name. On the first match it returns without hiding the progress dialog; only a miss
     * reaches the hide below. fillSpCallType hides the dialog right afterwards either way.
     */
    private void getSelectedCAllTypeFromList(String outletCallType) {
        showProgressDialoge();

        for (int posMTPDetail = 0; posMTPDetail < arrayListCallType.size(); posMTPDetail++) {
            if (outletCallType.equals(arrayListCallType.get(posMTPDetail).getStrValue())) {
                selectedCalltypeId = arrayListCallType.get(posMTPDetail).getStrValue();
                selectedCalltypeName = arrayListCallType.get(posMTPDetail).getStrName();
                selectedCalltypePos = posMTPDetail;
                txtSelectedCallType.setText(selectedCalltypeName);
                return;
            }
        }

        hideProgressDialoge();
    }

    /**
     * Same lookup for station type, but without a break, so if several items share the id the last
     * one wins. The progress dialog is hidden in every case.
     */
    private void getSelectedStationTypeFromList(String outletStationType) {
        showProgressDialoge();

        for (int j = 0; j < arrayListStationType.size(); j++) {
            if (outletStationType.equals(arrayListStationType.get(j).getStrValue())) {
                selectedStationtypeId = arrayListStationType.get(j).getStrValue();
                selectedStationtypeName = arrayListStationType.get(j).getStrName();
                selectedStationtypePos = j;
                txtSelectedStationType.setText(selectedStationtypeName);
            }

        }

        hideProgressDialoge();
    }

    /**
     * Stops at the first matching id. The progress dialog is hidden only on a match; the state
     * reply handler hides it just after either way.
     */
    private void getSelectedEmpHierachyStateList(String distributorType) {
        showProgressDialoge();

        for (int distributorPos = 0; distributorPos < arrayListEmpHierachyState.size(); distributorPos++) {

            if (distributorType.equals(arrayListEmpHierachyState.get(distributorPos).getStrValue())) {
                selectedEmpHierarchyWiseStateId = distributorType;
                selectedEmpHierarchyWiseStateName = arrayListEmpHierachyState.get(distributorPos).getStrName();
                selectedEmpHierarchyWiseStatePos = distributorPos;
                txtSelectedstate.setText(selectedEmpHierarchyWiseStateName);
                hideProgressDialoge();
                break;
            }

        }
    }

    /**
     * Matches by name, which equals the id for the HQ items built in fillSpHqData. The parameter
     * shadows the field of the same name, so the field is written through this.
     */
    private void getSelectedHqTypeFromList(String selectedHQId) {
        showProgressDialoge();

        for (int i = 0; i < arrayListHQSecondarySales.size(); i++) {
            if (selectedHQId.equals(arrayListHQSecondarySales.get(i).getStrName())) {
                this.selectedHQId = selectedHQId;
                selectedHQName = arrayListHQSecondarySales.get(i).getStrName();
                this.selectedHQId = arrayListHQSecondarySales.get(i).getStrValue();
                selectedHQPos = i;
                txtSelectedHq.setText(selectedHQName);
                hideProgressDialoge();
            }
        }
    }

    /**
     * Matches by name because fillSyncData stored the plan's from HQ as a name. On a match,
     * selectedSourceId becomes that patch's short name. With no match the id keeps its earlier
     * value.
     */
    private void getSelectedSourcePatchFromList(String deaultSourcePoolName) {
        showProgressDialoge();
        for (int posMTPDetail = 0; posMTPDetail < arrayListSource.size(); posMTPDetail++) {
            if (deaultSourcePoolName.equals(arrayListSource.get(posMTPDetail).getStrName())) {
                selectedSourceName = arrayListSource.get(posMTPDetail).getStrName();
                selectedSourceId = arrayListSource.get(posMTPDetail).getStrValue();
                selectedSourcePos = posMTPDetail;
                txtFrom.setText(selectedSourceName);
                hideProgressDialoge();
            }
        }

    }

    /**
     * Same name-based lookup for the plan's to HQ, setting selectedDestinationId to the short name
     * on a match.
     */
    private void getSelectedDestinationPatchFromList(String deaultDestinationPoolName) {
        showProgressDialoge();
        for (int posMTPDetail = 0; posMTPDetail < arrayListDestination.size(); posMTPDetail++) {
            if (deaultDestinationPoolName.equals(arrayListDestination.get(posMTPDetail).getStrName())) {
                selectedDestinationName = arrayListDestination.get(posMTPDetail).getStrName();
                selectedDestinationId = arrayListDestination.get(posMTPDetail).getStrValue();
                selectedDestinationPos = posMTPDetail;
                txtTo.setText(selectedDestinationName);
                hideProgressDialoge();
            }

        }

    }

    /**
     * Picker for the requested state. Choosing one clears the HQ text and selection, and the
     * adapters that depend on the state, and then requests the HQ list for the new state.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeStateModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.defaultSelectState));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posEmpHierarchyWiseStateList) {
                                // Unlike the current-plan handlers, the value is stored as picked,
                                // with no null-to-"-1" mapping or trimming.
                                selectedChangedEmpHierarchyWiseStateId = SELECTED_VALUE;
                                selectedChangedEmpHierarchyWiseStateName = SELECTED_NAME;
                                selectedChangedEmpHierarchyWiseStatePos = posEmpHierarchyWiseStateList;
                                spFragCallTypeChangeReqChangeState.setText(PubFun.isNULL(selectedChangedEmpHierarchyWiseStateName, ""));
                                dialog.dismiss();

                                // Clearing hqAdapterSecondarySales disables the HQ picker until
                                // the new HQ list arrives. The from and to texts are blanked, but
                                // their selectedChanged* values are kept until a requested HQ is
                                // picked.
                                arrayListEmpHierachyState = null;
                                hqAdapterSecondarySales = null;
                                adapterSpChangeSource = null;
                                adapterSpChangeDestination = null;
                                spFragCallTypeChangeReqChangeHQ.setText("");
                                spFragCallTypeChangeReqChangeFrom.setText("");
                                spFragCallTypeChangeReqChangeTo.setText("");

                                selectedChangedHQId = "-1";
                                selectedChangedHQName = "";
                                selectedChangedHQPos = 0;

                                // The reply runs fillSpHqData, which then fetches patches for the
                                // current HQ again.
                                getHQByState(selectedChangedEmpHierarchyWiseStateId);

                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentSecondarySales::fillStateModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }

    /**
     * Picker for the requested HQ. A new HQ makes the requested from and to patches stale, so both
     * are reset to "-1" with blank text. The patch lists are then fetched again for this HQ.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeHQModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                selectedChangedHQId = SELECTED_VALUE;
                                selectedChangedHQName = SELECTED_NAME;
                                selectedChangedHQPos = posMTPDetailHQList;
                                selectedChangedSourceId = "-1";
                                selectedChangedSourceName = "";
                                selectedChangedSourcePos = 0;
                                selectedChangedDestinationId = "-1";
                                selectedChangedDestinationName = "";
                                selectedChangedDestinationPos = 0;
                                spFragCallTypeChangeReqChangeHQ.setText(selectedChangedHQName);
                                spFragCallTypeChangeReqChangeFrom.setText("");
                                spFragCallTypeChangeReqChangeTo.setText("");
                                dialog.dismiss();

                                // Rebuilds fromAdapter and toAdapter for the requested HQ. The
                                // reply also reruns the current-plan from and to lookups against
                                // these new lists.
                                getCityData(selectedChangedHQId);

                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }

    /**
     * Picker for the requested call type. It only records the choice; nothing downstream is
     * reloaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeCAllTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText("Select Call Type");
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                selectedChangedCalltypeId = SELECTED_VALUE;
                                selectedChangedCalltypeName = SELECTED_NAME;
                                selectedChangedCalltypePos = posMTPDetailHQList;
                                spFragCallTypeChangeReqChangeCallType.setText(selectedChangedCalltypeName);
                                dialog.dismiss();
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }


    /**
     * Picker for the requested station type. Like the call type picker, it records the choice
     * only.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeStationTypeModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText("Select Station Type");
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailHQList) {
                                selectedChangedStationtypeName = SELECTED_NAME;
                                selectedChangedStationtypeId = SELECTED_VALUE;
                                selectedChangedStationtypePos = posMTPDetailHQList;
                                dialog.dismiss();
                                spFragCallTypeChangeReqChangeStationType.setText(selectedChangedStationtypeName);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentMTPDetail::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }

    }

    /**
     * Picker for the requested from patch. Its id is the patch short name, which is the value
     * validation compares.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeFromModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailFromHQList) {
                                try {
                                    selectedChangedSourceId = SELECTED_VALUE;
                                    selectedChangedSourcePos = posMTPDetailFromHQList;
                                    selectedChangedSourceName = SELECTED_NAME;
                                    spFragCallTypeChangeReqChangeFrom.setText(selectedChangedSourceName);
                                    dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PubFun.writeLog("[FragmentCallTypeChangeRequest] *ERROR* IN $fillChangeFromModelListDialog.setOnItemSelectedListener$ :: error = " + e.toString());
                                }
                            }
                        });
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallTypeChangeRequest::fillChangeFromModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    /**
     * Picker for the requested to patch, storing the short name as id and the patch name for the
     * NEW_TO_HQ value.
     */
    @SuppressLint("ClickableViewAccessibility")
    void fillChangeToModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            DialogSearchableList dialog = new DialogSearchableList(_activity);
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
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterSingleSelection != null) {
                        String search_text = charSequence.toString();
                        if (search_text.length() > 0) {
                            adapterSingleSelection.filter(search_text);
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
                public void afterTextChanged(Editable editable) {

                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection
                        .setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClicked(String SELECTED_NAME, String SELECTED_VALUE, int posMTPDetailToHQList) {
                                selectedChangedDestinationId = SELECTED_VALUE;
                                selectedChangedDestinationPos = posMTPDetailToHQList;
                                selectedChangedDestinationName = SELECTED_NAME;


                                spFragCallTypeChangeReqChangeTo.setText(selectedChangedDestinationName);
                                dialog.dismiss();
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentCallTypeChangeRequest::FragmentCallTypeChangeRequest] *ERROR* IN $fillChangeToModelListDialog$ :: error = " + e.toString());
        }
    }


    /**
     * The isShowing check means repeated calls do not open a second dialog, and nearly every step
     * of the chain calls this. The chronometer restarts from the current time only on a fresh
     * show.
     */
    void showProgressDialoge() {

        if (!_activity.isFinishing() && !_ProgressDialog.isShowing()) {
            _ProgressDialog.show();
            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
            _ProgressDialog.chronometer.start();
        }

    }

    /**
     * Does nothing when the dialog is null or not showing. The chronometer is stopped after the
     * dismiss.
     */
    void hideProgressDialoge() {

        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
            _ProgressDialog.chronometer.stop();
        }

    }
}
