/*
 * Loads one day's MTP record for the employee code in Config.strMTPApprovalEMPCode into a form,
 * lets the user change pool, HQs, call type and remarks, and saves it back. Loading is a chain in
 * which each reply starts the next request: call types, then all station types, then the day's
 * synced record, then pools, then HQs for the chosen pool, and finally a station type once both
 * HQs are picked. Each request stores its kind in the shared reqType field. The two response
 * handlers branch on that field when a reply arrives, so a reply is routed correctly only while
 * its request is the latest one issued. Next and Submit both validate and save. On success, Next
 * moves the date label forward a day and Submit opens FragmentMTP.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsAllStationTypeRes;
import com.talroto.anhoxsfa.modelresponse.clsCallTypRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsHQMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPDailySyncRes;
import com.talroto.anhoxsfa.modelresponse.clsPoolMastersRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.modelresponse.clsStationTypeRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every spinner list starts with a placeholder whose value is "-1". The listeners and isValidation
 * treat "-1" as "nothing chosen".
 */
public class FragmentMTPApprovalDetail extends FragmentAnhox implements View.OnClickListener {

    /**
     * One Gson instance, shared by both response handlers and every fill method, parses each
     * reply.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();

    // REQUEST TYPE FOR HRMS
    public static final int REQUEST_TYPE_GET_POOL = 1;
    /**
     * These constants tag the request in flight. callWebService and callWebServiceNET read them
     * back from reqType to pick a fill method.
     */
    public static final int REQUEST_TYPE_GET_TERRITORY = 2;
    public static final int REQUEST_TYPE_CALL_TYPE = 3;
    public static final int REQUEST_TYPE_SAVE_MTP_RECORD = 4;
    public static final int REQUEST_TYPE_SYNC_MTP_RECORD = 5;
    public static final int REQUEST_TYPE_GET_STATION_TYPE = 6;
    /**
     * Despite its name, this tags the request for the full station type list made by
     * getAllStationType.
     */
    private static final int REQUEST_ALL_CALL_TYPE = 7;

    /**
     * Holds the kind of the most recently issued request. Each request method overwrites it before
     * posting, and both reply handlers branch on it.
     */
    int reqType = 0;

    TextView tvFragMTPDetailDate, tvFragMTPDetailStationType;
    EditText etFragMTPDetailRemarks;
    Button btnFragMTPDetailNext, btnFragMTPDetailSubmit;
    Spinner spFragMTPDetailFromHQ, spFragMTPDetailToHQ, spFragMTPDetailPool, spFragMTPDetailCallType;
    /**
     * These labels show the synced record's pool, from HQ and to HQ as plain text, with "-" when a
     * value is null.
     */
    TextView tvMTPApprovalDetailPool, tvMTPApprovalDetailSource, tvMTPApprovalDetailDestination;

    // creating Adapters for the Spinner
    AdapterSpinner adapterSPFromHQ, adapterSPToHQ, adapterSPPool, adapterSPCallType;
    // Arraylist of spinner
    ArrayList<clsSpinner> alFromHQ, alToHQ, alpool, alCallType;

    /**
     * Holds the last real pool chosen. getHQData sends it as the Pool filter.
     */
    String strSelectedPool;
    /**
     * Each holds a selected spinner value, or "-1" for a placeholder. strStationTypeID is set only
     * by fillStationType and is sent as STATIONTYPEID on save.
     */
    private String strFromHQ, strToHQ, strPoolID, strCallType, strStationTypeID, strStationType;

    /**
     * Holds the full station type list. fillSyncData looks up the synced record's station type
     * name in it, so it must be loaded before the sync reply arrives.
     */
    clsAllStationTypeRes clsAllStationTypeRes;
    private RequestQueue requestQueue;
    /**
     * Holds the day's synced record. It stays null until fillSyncData runs. Only its first list
     * entry is read, by the pool, HQ and station type steps.
     */
    clsMTPDailySyncRes clsMTPDailySyncRes;
    /**
     * isNext tells the save reply whether to advance the date or leave. isSync is set once a
     * synced record exists, and it lets fillSpFromHQAndToData preselect the synced HQs.
     */
    boolean isNext = false, isSync = false;
    /**
     * Filled from the first user master row by getUserMaster. getPoolData sends strCountry,
     * strState and strZone as its filter.
     */
    String strCountry, strState, strZone;
    String strHQ,strCity,strPool;

    public FragmentMTPApprovalDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mtp_approval_detail, container, false);

        try {

            // Each created view gets its own request queue. onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);

            tvFragMTPDetailDate = view.findViewById(R.id.tvFragMTPApprovalDetailDate);
            tvFragMTPDetailStationType = view.findViewById(R.id.tvFragMTPApprovalDetailStationType);
            spFragMTPDetailPool = view.findViewById(R.id.spFragMTPApprovalDetailPool);
            spFragMTPDetailFromHQ = view.findViewById(R.id.spFragMTPApprovalDetailFromHQ);
            spFragMTPDetailToHQ = view.findViewById(R.id.spFragMTPApprovalDetailToHQ);
            spFragMTPDetailCallType = view.findViewById(R.id.spFragMTPApprovalDetailCallType);
            btnFragMTPDetailSubmit = view.findViewById(R.id.btnFragMTPApprovalDetailSubmit);
            btnFragMTPDetailNext = view.findViewById(R.id.btnFragMTPApprovalDetailNext);
            etFragMTPDetailRemarks = view.findViewById(R.id.etFragMTPApprovalDetailRemarks);
            tvMTPApprovalDetailPool = view.findViewById(R.id.tvMTPApprovalDetailPool);
            tvMTPApprovalDetailSource = view.findViewById(R.id.tvMTPApprovalDetailSource);
            tvMTPApprovalDetailDestination = view.findViewById(R.id.tvMTPApprovalDetailDestination);

            spFragMTPDetailPool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // The position indexes alpool, the same list the current pool adapter was
                    // built on, so both stay in step.
                    clsSpinner tp = (clsSpinner) alpool.get(position);
                    String myvalue = tp.getStrValue();

                    // The chosen position is also kept in the global Config, outside this
                    // fragment.
                    Config.posMTPDetailPoolList = position;
                    strPoolID = tp.getStrValue();
                    // The placeholder is ignored. A real pool reloads both HQ spinners for that
                    // pool.
                    if (!tp.getStrValue().equalsIgnoreCase("-1")) {
                        strSelectedPool = strPoolID;
                        getHQData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spFragMTPDetailFromHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    try {
                        // The list and the spinner share positions, as with the pool spinner.
                        clsSpinner tp = (clsSpinner) alFromHQ.get(position);
                        String myvalue = tp.getStrValue();

                        Config.posMTPDetailFromHQList = position;
                        strFromHQ = tp.getStrValue();

                        // A station type is requested only when both HQs hold real values, so the
                        // request comes from whichever HQ is picked second. For example, choosing
                        // From HQ A while To HQ is still the placeholder does nothing. Choosing To
                        // HQ B after that requests the station type for A and B.
                        if (!tp.getStrValue().equalsIgnoreCase("-1")) {
                            if (!strToHQ.equalsIgnoreCase("-1"))
                                getStationType();
                        }

                    } catch (Exception ex) {
                        PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $spFragMTPDetailSource.setOnItemSelectedListener$ :: error = " + ex.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spFragMTPDetailToHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // This mirrors the From HQ listener: it saves the position and value, then
                    // asks for a station type only when the other HQ is also real.
                    clsSpinner tp = (clsSpinner) alToHQ.get(position);
                    String myvalue = tp.getStrValue();

                    Config.posMTPDetailToHQList = position;
                    strToHQ = tp.getStrValue();
                    if (!tp.getStrValue().equalsIgnoreCase("-1")) {
                        if (!strFromHQ.equalsIgnoreCase("-1"))
                            getStationType();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spFragMTPDetailCallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // A "-1" value here means no call type. isValidation rejects it on save.
                    clsSpinner tp = alCallType.get(position);

                    Config.posMTPDetailCallTypeList = position;
                    strCallType = tp.getStrValue();
                    if (tp.getStrValue().equalsIgnoreCase("-1")) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Config.strMTPDate is in yyyy-MM-dd; the label shows dd-MM-yyyy, and getSyncData and
            // insertData convert it back.
            tvFragMTPDetailDate.setText(PubFun.parseDate(Config.strMTPDate, "yyyy-MM-dd", "dd-MM-yyyy"));

            // Both buttons share onClick, which tells them apart by view id.
            btnFragMTPDetailNext.setOnClickListener(this);
            btnFragMTPDetailSubmit.setOnClickListener(this);

            // This must run before init. getCallType posts Config.EMP_CARD_CODE, and later
            // getPoolData sends strCountry, strState and strZone, and all of these are loaded
            // here.
            getUserMaster();

            // init starts the request chain. Every later load is triggered by the previous reply.
            init();

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $onCreateView$ :: error = " + ex.toString());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The queue created in onCreateView is stopped here, since the next view creates its own.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroyView();
    }

    private void getUserMaster() {
        try {
            // Only the first row of the user master table is read.
            String strSelectQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentMTPApprovalDetails] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + strSelectQuery);
            Cursor c = Config.mainDB.FireQuery(strSelectQuery);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    // The card code and credentials are copied into global Config fields, where
                    // other code can read them.
                    Config.EMP_ID = PubFun.isNULL(c, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(c, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(c, "USER_EMP_PASSWORD", "");

                    strHQ = PubFun.isNULL(c, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(c, "USER_EMP_CITY_NAME", "");
                    strPool = PubFun.isNULL(c, "USER_EMP_POOL", "");
                    strZone = PubFun.isNULL(c, "USER_EMP_ZONE", "");
                    strState = PubFun.isNULL(c, "USER_EMP_STATE", "");
                    strCountry = PubFun.isNULL(c, "USER_EMP_COUNTRY", "");
                }
            } else {
                // With no user row, or a null cursor, the login screen is started and the hosting
                // activity is finished.
                Intent intent = new Intent(_activity, ActivityLogin.class);
                startActivity(intent);
                _activity.finish();
            }
            // The cursor is closed in both branches whenever it is non-null.
            if (c != null) {
                c.close();
            }

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getUserMaster$ :: error = " + ex.toString());
        }
    }

    private void init() {
        try {
            getCallType();
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $init$ :: error = " + ex.toString());
        }
    }

    private void getSyncData() {
        try {

            // This step follows the full station type load and leads to fillSyncData.
            reqType = REQUEST_TYPE_SYNC_MTP_RECORD;

            JSONObject jsonObject = new JSONObject();
            // The sync record is fetched for the employee under approval,
            // Config.strMTPApprovalEMPCode, as is the save. Call types use the signed-in user's
            // Config.EMP_CARD_CODE instead.
            jsonObject.put("EMPCARDCODE", Config.strMTPApprovalEMPCode);
            // The date label is turned back into yyyy-MM-dd for the server.
            jsonObject.put("DATE", PubFun.parseDate(tvFragMTPDetailDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));

            callWebService("getMtpSyncRecordForDate", jsonObject);

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getSyncData$ :: error = " + ex.toString());
        }
    }

    private void getPoolData() {
        try {

            // Any open progress dialog is closed first, so showing it again restarts its
            // chronometer from zero at the current elapsedRealtime.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            // The dialog is shown only while the activity is not finishing, so it never opens over
            // an activity that is closing.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            //Pool spinner filled with Default Value
            alpool = new ArrayList<>();
            alpool.add(new clsSpinner("- SELECT POOL -", "-1"));
            adapterSPPool = new AdapterSpinner(_activity, alpool, "spmtpDetailpoolList");
            spFragMTPDetailPool.setAdapter(adapterSPPool);

            reqType = REQUEST_TYPE_GET_POOL;

            JSONObject poolBasic = new JSONObject();
            poolBasic.put("Country", strCountry);
            poolBasic.put("State", strState);
            poolBasic.put("Zone", strZone);

            // The filter JSON travels as a string under the single key PoolBasic, not as a nested
            // object.
            HashMap<String, String> jsonObjectinput = new HashMap<String, String>();
            jsonObjectinput.put("PoolBasic", poolBasic.toString());

            // This request goes to Config.SAP_URL through callWebServiceNET, which does not check
            // _errorCode.
            callWebServiceNET("GetPool", jsonObjectinput);

        } catch (Exception ex) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getPoolData$ :: error = " + ex.toString());
        }
    }

    private void fillSpPoolData(JSONObject response) {
        try {
            // The reply is appended to alpool. Each pool's name is used as both its display text
            // and its value.
            clsPoolMastersRes clsPoolMastersRes = gson.fromJson(response.toString(), clsPoolMastersRes.class);

            // With an empty reply the spinner keeps only its placeholder, and the synced values
            // are not applied.
            if (clsPoolMastersRes._list.size() > 0) {
                for (int i = 0; i < clsPoolMastersRes._list.size(); i++) {
                    String strVALUE = clsPoolMastersRes._list.get(i)._PoolName;
                    String strDISPLAY = clsPoolMastersRes._list.get(i)._PoolName;

                    alpool.add(new clsSpinner(strDISPLAY, strVALUE));
                }

                // A new adapter is built over the grown list so the spinner shows the added pools.
                adapterSPPool = new AdapterSpinner(_activity, alpool, "spmtpDetailpoolList");
                spFragMTPDetailPool.setAdapter(adapterSPPool);

                // The synced record is applied only after the pools exist, since selection looks
                // for its value among the spinner's items.
                if (clsMTPDailySyncRes != null) {
                    if (clsMTPDailySyncRes.list.size() > 0) {

                        // The isSync flag lets the later HQ fill preselect the synced HQs.
                        isSync = true;
                        //Set Pool
                        String strPool = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._PoolID, "-1");
                        String strCall = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._CallTypeID, "-1");

                        // Selecting the synced pool fires the pool listener, which loads HQs for
                        // that pool. The call type is preselected here too.
                        if (!strPool.equalsIgnoreCase("-1"))
                            spFragMTPDetailPool.setSelection(PubFun.getSpinnerIndex(spFragMTPDetailPool, PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._PoolID, "-1")));

                        if (!strCall.equalsIgnoreCase("-1"))
                            spFragMTPDetailCallType.setSelection(PubFun.getSpinnerIndex(spFragMTPDetailCallType, PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._CallTypeID, "-1")));

                        // This runs after fillSyncData, so its trimmed remarks replace the ones
                        // that method wrote.
                        etFragMTPDetailRemarks.setText("" + PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._Remarks.toString().trim(), ""));

                        // Config.strMTPMonthStatus is read as "" when null.
                        String strStatus = PubFun.isNULL(Config.strMTPMonthStatus, "");

                        // Status S or R locks every input and hides both buttons, so nothing can
                        // be saved. Any other status unlocks them.
                        if (strStatus.equalsIgnoreCase("S") || strStatus.equalsIgnoreCase("R")) {
                            spFragMTPDetailPool.setEnabled(false);
                            spFragMTPDetailFromHQ.setEnabled(false);
                            spFragMTPDetailToHQ.setEnabled(false);
                            spFragMTPDetailCallType.setEnabled(false);
                            etFragMTPDetailRemarks.setEnabled(false);

                            btnFragMTPDetailNext.setVisibility(View.GONE);
                            btnFragMTPDetailSubmit.setVisibility(View.GONE);
                        } else {
                            spFragMTPDetailPool.setEnabled(true);
                            spFragMTPDetailFromHQ.setEnabled(true);
                            spFragMTPDetailToHQ.setEnabled(true);
                            spFragMTPDetailCallType.setEnabled(true);
                            etFragMTPDetailRemarks.setEnabled(true);

                            btnFragMTPDetailNext.setVisibility(View.VISIBLE);
                            btnFragMTPDetailSubmit.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

        } catch (Exception e) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $fillSpPoolData$ :: error = " + e.toString());
        }
    }

    private void getHQData() {
        try {

            //FromHQ spinner filled with Default Value
            alFromHQ = new ArrayList<>();
            alFromHQ.add(new clsSpinner("- SELECT From HQ -", "-1"));
            adapterSPFromHQ = new AdapterSpinner(_activity, alFromHQ, "spmtpDetailFromHQList");
            spFragMTPDetailFromHQ.setAdapter(adapterSPFromHQ);

            //ToHQ spinner filled with Default Value
            alToHQ = new ArrayList<>();
            alToHQ.add(new clsSpinner("- SELECT To HQ -", "-1"));
            adapterSPToHQ = new AdapterSpinner(_activity, alToHQ, "spmtpDetailToHQList");
            spFragMTPDetailToHQ.setAdapter(adapterSPToHQ);

            // getHQData shows no progress dialog of its own. callWebServiceNET's finally block
            // closes any open one when the reply arrives.
            reqType = REQUEST_TYPE_GET_TERRITORY;

            JSONObject territoryBasic = new JSONObject();
            // The territory filter sends fixed Country, State and Zone values, not the user master
            // fields. Only Pool varies, and City is empty.
            territoryBasic.put("Country", "IN");
            territoryBasic.put("State", "AS");
            territoryBasic.put("Zone", "Main");
            territoryBasic.put("Pool", strSelectedPool);
            territoryBasic.put("City", "");

            HashMap<String, String> jsonObjectinput = new HashMap<String, String>();
            jsonObjectinput.put("TerBasic", territoryBasic.toString());

            callWebServiceNET("GetTerritoryData", jsonObjectinput);

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getHQData$ :: error = " + ex.toString());
        }
    }

    private void fillSpFromHQAndToData(JSONObject response) {
        try {
            clsHQMasterRes clsHQMasterRes = gson.fromJson(response.toString(), clsHQMasterRes.class);

            // Each HQ in the reply goes into both lists, with _U_HQ as both display text and
            // value.
            if (clsHQMasterRes.list.size() > 0) {
                for (int i = 0; i < clsHQMasterRes.list.size(); i++) {
                    String strValue = clsHQMasterRes.list.get(i)._U_HQ;
                    String strDisplay = clsHQMasterRes.list.get(i)._U_HQ;

                    alFromHQ.add(new clsSpinner(strDisplay, strValue));
                    alToHQ.add(new clsSpinner(strDisplay, strValue));
                }
            }

            adapterSPFromHQ = new AdapterSpinner(_activity, alFromHQ, "spmtpDetailFromHQList");
            spFragMTPDetailFromHQ.setAdapter(adapterSPFromHQ);

            // A size of 2 means the placeholder plus exactly one HQ. That HQ is selected and the
            // spinner is locked. For example, a reply with only HQ X gives [placeholder, X],
            // selects position 1 and disables the spinner.
            if (alFromHQ.size() == 2) {
                spFragMTPDetailFromHQ.setSelection(1);
                spFragMTPDetailFromHQ.setEnabled(false);
            } else {
                spFragMTPDetailFromHQ.setEnabled(true);
                // With several HQs, the synced From HQ is preselected only once a synced record
                // has been seen.
                if (isSync) {
                    if (clsMTPDailySyncRes != null) {
                        if (clsMTPDailySyncRes.list.size() > 0) {
                            String strFromHQ = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._FromHQID, "-1");

                            if (!strFromHQ.equalsIgnoreCase("-1"))
                                spFragMTPDetailFromHQ.setSelection(PubFun.getSpinnerIndex(spFragMTPDetailFromHQ, PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._FromHQID, "-1")));
                        }
                    }
                }
            }

            adapterSPToHQ = new AdapterSpinner(_activity, alToHQ, "spmtpDetailToHQList");
            spFragMTPDetailToHQ.setAdapter(adapterSPToHQ);

            // The To HQ spinner follows the same one-HQ rule and synced preselection as the From
            // HQ spinner.
            if (alToHQ.size() == 2) {
                spFragMTPDetailToHQ.setSelection(1);
                spFragMTPDetailToHQ.setEnabled(false);
            } else {
                spFragMTPDetailToHQ.setEnabled(true);
                if (isSync) {
                    if (clsMTPDailySyncRes != null) {
                        if (clsMTPDailySyncRes.list.size() > 0) {
                            String strToHQ = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._ToHQID, "-1");
                            if (!strToHQ.equalsIgnoreCase("-1"))
                                spFragMTPDetailToHQ.setSelection(PubFun.getSpinnerIndex(spFragMTPDetailToHQ, PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._ToHQID, "-1")));
                        }
                    }
                }
            }

        } catch (Exception e) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $fillSpFromAndToHQData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Both buttons validate and save in the same way. The only difference is isNext, which
            // the save reply reads to choose between advancing the date and leaving.
            switch (v.getId()) {
                case R.id.btnFragMTPApprovalDetailNext:
                    if (isValidation()) {
                        isNext = true;
                        insertData();
                    }
                    break;
                case R.id.btnFragMTPApprovalDetailSubmit:
                    if (isValidation()) {
                        isNext = false;
                        insertData();
                    }
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    private boolean isValidation() {
        try {
            // The checks run in a fixed order and stop at the first failure, whose toast is shown.
            // True is returned only if all four values are real. The station type is not checked.
            if (strPoolID.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Pool", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (strFromHQ.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select From HQ", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (strToHQ.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select To HQ", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (strCallType.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Call", Toast.LENGTH_SHORT).show();
                return false;
            }


        } catch (Exception ex) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $isValidation$ :: error = " + ex.toString());
            return false;
        }
        return true;
    }

    private void insertData() {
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

            reqType = REQUEST_TYPE_SAVE_MTP_RECORD;

            // Remarks are trimmed before sending. The four selections are sent exactly as the
            // spinners last reported them.
            String strRemarks = etFragMTPDetailRemarks.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.strMTPApprovalEMPCode);
            // The label's dd-MM-yyyy text is converted back to yyyy-MM-dd for the save.
            jsonObject.put("DATE", PubFun.parseDate(tvFragMTPDetailDate.getText().toString().trim(), "dd-MM-yyyy", "yyyy-MM-dd"));
            jsonObject.put("POOLID", strPoolID);
            jsonObject.put("FROMHQID", strFromHQ);
            jsonObject.put("TOHQID", strToHQ);
            jsonObject.put("STATIONTYPEID", strStationTypeID);
            jsonObject.put("CALLTYPEID", strCallType);
            jsonObject.put("REMARKS", strRemarks);

            // A successful reply is handled in callWebService's REQUEST_TYPE_SAVE_MTP_RECORD case.
            callWebService("saveMtpRecord", jsonObject);

        } catch (Exception ex) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $insertData$ :: error = " + ex.toString());
        }
    }

    /**
     * Moves the date label one day forward while the new day still falls within the month, and
     * writes it back in dd-MM-yyyy. Otherwise the date is kept and a toast asks for the next
     * month. For example, day 14 becomes day 15, because 15 is not past the month's last day.
     */
    private void goToNextDate() {
        try {
            String strDate = tvFragMTPDetailDate.getText().toString().trim();

            Calendar cal = new GregorianCalendar();
            Date dateCurr = new SimpleDateFormat("dd-MM-yyyy").parse(strDate);
            cal.setTime(dateCurr);
            // Calendar.add rolls into the next month when needed, so nextDate can fall past the
            // month's end.
            cal.add(Calendar.DAY_OF_MONTH, 1);  // number of days to add
            Date nextDate = cal.getTime();
            String strDateCurr = (new SimpleDateFormat("dd-MM-yyyy")).format(nextDate);

            // A second calendar is built from the same label and moved to the month's last day,
            // using getActualMaximum, which is 28 to 31 depending on the month.
            Calendar c = new GregorianCalendar();
            Date dateMax = new SimpleDateFormat("dd-MM-yyyy").parse(strDate);
            c.setTime(dateMax);
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date lastDate = c.getTime();

            // The label advances only while nextDate is on or before that last day. For example,
            // from day 30 of a 30-day month, nextDate is day 1 of the next month, which is after
            // day 30. A toast is shown and the label keeps its date.
            if (lastDate.compareTo(nextDate) >= 0) {
                System.out.println("date2 is Greater than my date1");
                tvFragMTPDetailDate.setText(strDateCurr);
            } else
                Toast.makeText(_activity, "Please select next strMonth", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $goToNextDate$ :: error = " + e.toString());
        }
    }

    private void getStationType() {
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

            // The reply is handled by fillStationType, which stores the id that the save sends.
            reqType = REQUEST_TYPE_GET_STATION_TYPE;

            // station type is requested for the chosen HQs, from the synced record's HQ, or from
            // the From HQ when no record is synced
            JSONObject jsonObject = new JSONObject();
            // With a synced record, HQ carries that record's _PoolID value. Otherwise HQ equals
            // FROM_HQ.
            jsonObject.put("HQ", clsMTPDailySyncRes != null && clsMTPDailySyncRes.list.size() > 0 ? clsMTPDailySyncRes.list.get(0)._PoolID : strFromHQ);
            jsonObject.put("FROM_HQ", strFromHQ);
            jsonObject.put("TO_HQ", strToHQ);

            callWebService("getStationTypeFromHqs", jsonObject);

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getStationType$ :: error = " + ex.toString());
        }
    }

    private void getCallType() {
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

            //Call type spinner filled with Default Value
            alCallType = new ArrayList<>();
            alCallType.add(new clsSpinner("- SELECT Call Type -", "-1"));
            adapterSPCallType = new AdapterSpinner(_activity, alCallType, "spmtpDetailCalltypeList");
            spFragMTPDetailCallType.setAdapter(adapterSPCallType);

            // The dialog shown here stays open through the chain of call types, all station types
            // and sync. fillSyncData is the first step to close it.
            reqType = REQUEST_TYPE_CALL_TYPE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService("getAllCallTypeRecords", jsonObject);

        } catch (Exception ex) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $getCallType$ :: error = " + ex.toString());
        }
    }

    private void fillSpCallType(JSONObject response) {
        try {
            clsCallTypRes clsCallTypRes = gson.fromJson(response.toString(), clsCallTypRes.class);

            // An empty reply leaves only the placeholder, but the chain still goes on to the
            // station type load.
            if (clsCallTypRes.list.size() > 0) {
                for (int i = 0; i < clsCallTypRes.list.size(); i++) {
                    String strCallTypeID = clsCallTypRes.list.get(i)._CallTypeID;
                    String strCallTypeName = clsCallTypRes.list.get(i)._CallTypeName;

                    alCallType.add(new clsSpinner(strCallTypeName, strCallTypeID));
                }
            }

            // The chain continues here. Station types must be loaded before the sync step looks up
            // names in them.
            getAllStationType();

        } catch (Exception E) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $fillSpCallType$ :: error = " + E.toString());
            E.printStackTrace();
        }
    }

    private void getAllStationType() {
        try {

            reqType = REQUEST_ALL_CALL_TYPE;

            // The request has an empty JSON body, so no filter is applied.
            callWebService("getAllStationTypeRecords", new JSONObject());

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* In $getAllStationType$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    //This method used to check request type and according to it, Fill data
    public void callWebService(String strMethodName, JSONObject jsonObject) {
        // A reply counts as success only when _errorCode is "1". Any other code dismisses the
        // progress dialog and shows _errorMsg. The reply is parsed twice: once as clsCommonRes to read the code, and
        // again by the fill method for its own fields.
        try {

            // Requests go by POST to Config.URL plus the method name, with the JSON object as the
            // body.
            JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, (Config.URL + strMethodName), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentMTPApprovalDetail] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                    // Only _errorCode and _errorMsg are read from this shared parse. A reply
                    // without _errorCode would throw here inside the listener.
                    clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);

                    if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                        // reqType is read when the reply arrives, not when the request was made,
                        // so it must still hold this request's kind.
                        switch (reqType) {
                            case REQUEST_TYPE_CALL_TYPE:
                                fillSpCallType(response);
                                break;
                            case REQUEST_TYPE_SAVE_MTP_RECORD:
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }

                                // On success, the server's _errorMsg text is also shown as the
                                // confirmation toast.
                                Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                if (isNext) {
                                    goToNextDate();
                                } else {
                                    // Submit goes to FragmentMTP with no arguments. Next stays on
                                    // this fragment with the date advanced.
                                    _activity.goNext("FragmentMTP", null);
                                }
                                break;
                            case REQUEST_TYPE_SYNC_MTP_RECORD:
                                fillSyncData(response);
                                break;
                            case REQUEST_TYPE_GET_STATION_TYPE:
                                fillStationType(response);
                                break;
                            case REQUEST_ALL_CALL_TYPE:
                                fillAllStationTypeData(response);
                                break;
                        }
                    } else {

                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }

                        // Failed requests, saves included, show the server's message.
                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only closes the dialog and logs the error. No toast is
                    // shown.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });

            // The retry count is zero, so each request gets one attempt bounded by
            // Config.serverRequestTimeOut.
            strReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(strReq);


        } catch (Exception ex) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* In $callWebService$ :: error = " + ex.toString());
        }
    }

    private void fillAllStationTypeData(JSONObject response) {
        try {
            // The parsed list is kept in a field, because fillSyncData needs it later. If parsing
            // throws, getSyncData is not called and the chain stops.
            clsAllStationTypeRes = gson.fromJson(response.toString(), clsAllStationTypeRes.class);
            getSyncData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* In $fillAllStationTypeData$ :: error = " + e.toString());
        }
    }

    private void fillStationType(JSONObject response) {
        try {
            clsStationTypeRes clsStationTypeRes = gson.fromJson(response.toString(), clsStationTypeRes.class);

            if (clsStationTypeRes != null) {
                // Only the first station type in the reply is used. An empty reply keeps the
                // previous label and id, and the dialog is closed either way.
                if (clsStationTypeRes.list.size() > 0) {
                    tvFragMTPDetailStationType.setText(clsStationTypeRes.list.get(0)._stationtypename);
                    strStationTypeID = clsStationTypeRes.list.get(0)._stationtypeid;
                    strStationType = clsStationTypeRes.list.get(0)._stationtypename;
                }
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

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* In $fillStationType$ :: error = " + e.toString());
        }
    }

    private void fillSyncData(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            // The parsed record replaces any earlier one, and later pool, HQ and station type
            // steps read it.
            clsMTPDailySyncRes = gson.fromJson(response.toString(), clsMTPDailySyncRes.class);

            if (clsMTPDailySyncRes != null) {
                if (clsMTPDailySyncRes.list.size() > 0) {
                    tvMTPApprovalDetailPool.setText(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._PoolID, "-"));
                    tvMTPApprovalDetailSource.setText(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._FromHQID, "-"));
                    tvMTPApprovalDetailDestination.setText(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._ToHQID, "-"));

                    // The call type spinner is set to the synced value and locked.
                    spFragMTPDetailCallType.setSelection(PubFun.getSpinnerIndex(spFragMTPDetailCallType, PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._CallTypeID, "-1")));
                    spFragMTPDetailCallType.setEnabled(false);

                    // These remarks are temporary: fillSpPoolData overwrites them with the trimmed
                    // synced remarks.
                    etFragMTPDetailRemarks.setText(PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._Remarks, "-"));

                    // The synced _StationTypeID is parsed as an int and compared with each
                    // _stationtype_N, and a match sets the label. If the id is not numeric,
                    // parseInt throws, the catch logs it and getPoolData is not reached.
                    for (int i = 0; i < clsAllStationTypeRes.list.size(); i++) {
                        if (clsAllStationTypeRes.list.get(i)._stationtype_N == Integer.parseInt(clsMTPDailySyncRes.list.get(0)._StationTypeID)) {
                            tvFragMTPDetailStationType.setText(PubFun.isNULL(clsAllStationTypeRes.list.get(i)._stationtype_M, "-"));
                        }
                    }
                }
            }

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The pools are loaded next, even when no synced record was found.
            getPoolData();

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* In $fillSyncData$ :: error = " + e.toString());
        }
    }

    private void callWebServiceNET(String url, final HashMap<String, String> jsonObject) {
        try {

            // The request posts the map to Config.SAP_URL plus the given name, through
            // VolleyJSONPost.
            VolleyJSONPost customJsonObjectRequest = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        PubFun.writeLog("[FragmentMTPApprovalDetail] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());

                        // Only the pool and territory kinds are handled here. Any other reqType
                        // value is logged and dropped.
                        switch (reqType) {
                            case REQUEST_TYPE_GET_POOL:
                                fillSpPoolData(response);
                                break;
                            case REQUEST_TYPE_GET_TERRITORY:
                                fillSpFromHQAndToData(response);
                                break;
                        }

                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }

                        PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $onResponse$ :: error = " + e.toString());

                    } finally {
                        // The finally block closes the dialog after every reply, whether the fill
                        // succeeded or failed.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (error != null)
                            PubFun.writeLog("[FragmentMTPApprovalDetail:onErrorResponse] error = " + error.toString());
                    } catch (Exception ex) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $onErrorResponse$ :: error = " + ex.toString());
                    }
                }
            });

            // As in callWebService, zero retries means one attempt within
            // Config.serverRequestTimeOut.
            customJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(customJsonObjectRequest);

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApprovalDetail] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }
}
