/*
 * Downloads master data from two web services and overwrites local database tables with the
 * replies: one service takes JSON bodies at Config.URL plus a method name, the other takes form
 * fields at Config.SAP_URL. The steps run in a fixed chain, each started by the previous step's
 * reply handler, finally block or AsyncTask.onPostExecute: item groups, GPI items, employee
 * hierarchy, daily-activity settings, the monthly plan, customers for the plan's HQs, then grades.
 * reqTypeHRMS and reqTypeNET name the step whose reply is awaited. One progress dialog stays open
 * until finishSync or a failure closes it. On creation the fragment also loads the signed-in user
 * and shows the stored sync deadline.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsDailyActivitySyncDetailForEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsGPIRes;
import com.talroto.anhoxsfa.modelresponse.clsGradMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsItemGroupMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsLastMeetingDataAndTotalVisitedCountRes;
import com.talroto.anhoxsfa.modelresponse.clsMenuRes;
import com.talroto.anhoxsfa.modelresponse.clsMtpForDateRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * onCreateView registers the fragment as the sync button's click listener. The Volley listeners
 * and AsyncTasks below are inner classes, so they read and write this instance's fields directly
 * rather than passing results back.
 */
public class FragmentSync extends FragmentAnhox implements View.OnClickListener {

    private Button btnFragSyncMasterSync;
    /**
     * init() fills these only when a last-sync date is stored; otherwise they keep the text from
     * the layout.
     */
    TextView tvFragSync, tvFragSyncMaxSyncDate;
    /**
     * Written on a background thread by asyncTaskFillCustomerMaster.doInBackground; no other
     * method in this class reads it afterwards.
     */
    clsCustomerMasterRes CustomerMasterRes;
    /**
     * Set by fill_MTP_FOR_DATE and read right after by getCUS_MASTER_NET, which turns its rows
     * into the HQ and pool filters. The field shares its name with its type, so a bare
     * clsMtpForDateRes resolves to this field in expressions, while clsMtpForDateRes.class still
     * names the type.
     */
    clsMtpForDateRes clsMtpForDateRes;
    /**
     * One parser, built in the constructor with PubFun's adapter factory, reads every reply in
     * this class, including those handled inside the AsyncTasks.
     */
    private Gson gson;
    /**
     * Each field holds the step whose reply is awaited on its channel. The listeners read the
     * field when the reply arrives, not when the request was sent. If a second request were sent
     * on the same channel before the first answered, the first reply would reach the second step's
     * fill method.
     */
    int reqTypeHRMS = 0, reqTypeNET = 0;
    /**
     * Scratch text reused by every fill method, including the background tasks. Each statement
     * resets it before building the next one, so its value between statements carries no meaning.
     */
    String sqlQuery = "";
    /**
     * strlastSYNCDate and strTotalDays come from the server in
     * fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP. lastSyncDate, TotalDays and MaxDate are read back
     * from the local table by init() for the labels. strHQID and strPoolID are filled by
     * getUserMaster.
     */
    String strHQID, strPoolID, strTotalDays = "", strlastSYNCDate = "", MaxDate = "", TotalDays = "", lastSyncDate = "";
    private RequestQueue requestQueue;

    /**
     * Step codes for the two channels. CUS_MASTER, GPIMASTER, GREDMASTER and GETITEMGROUPMASTER go
     * into reqTypeNET; MTPFORDATE, LASTMEETINGANDVISITEDCOUNT, EMP_HEIRARCHY and MENU go into
     * reqTypeHRMS. Values repeat across channels (CUS_MASTER and MTPFORDATE are both 1), so a code
     * only means something together with the field that holds it. Within each switch the labels
     * stay distinct, as Java requires, and the daily-activity step uses the bare literal 2 on the
     * HRMS channel.
     */
    static final int CUS_MASTER = 1;
    static final int EMPMASTER = 2;
    static final int GPIMASTER = 2;
    static final int GREDMASTER = 3;
    static final int LASTMEETINGANDVISITEDCOUNT = 3;
    static final int EMP_HEIRARCHY = 4;
    static final int GETITEMGROUPMASTER = 4;
    static final int MENU = 5;
    static final int MTPFORDATE = 1;

    /**
     * Only the parser is created here. The views and the request queue wait for onCreateView,
     * because they need the inflated layout and the host activity.
     */
    public FragmentSync() {
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    }

    /**
     * The order matters here. The queue and the button listener are set up first. getUserMaster
     * then fills Config.EMP_ID and Config.EMP_CARD_CODE, which later request bodies send, and
     * init() fills the labels from the stored sync row.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        try {
            // The queue is bound to the host activity's context and is stopped again in
            // onDestroyView.
            requestQueue = Volley.newRequestQueue(_activity);
            btnFragSyncMasterSync = view.findViewById(R.id.btnFragSyncMasterSync);
            tvFragSync = view.findViewById(R.id.tvFragSync);
            tvFragSyncMaxSyncDate = view.findViewById(R.id.tvFragSyncMaxSyncDate);
            btnFragSyncMasterSync.setOnClickListener(this);
            // If the user table does not hold exactly one row, this starts ActivityLogin and
            // finishes the host activity; init() still runs afterwards.
            getUserMaster();
            init();

        } catch (Exception ex) {
            // A failure while wiring the view is logged through PubFun.writeLog rather than
            // thrown, so the layout is still returned and shown, perhaps only partly wired.
            PubFun.writeLog("[FragmentSync] *ERROR* IN $onCreateView$ :: error = " + ex.toString());
        }
        return view;
    }

    /**
     * Stops the queue's dispatchers before the view is torn down. The null check covers an
     * onCreateView that failed before the queue was created.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Reads the first row of the daily-activity settings table written by
     * fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP. It shows the last sync date and the last day
     * allowed before the next sync is due.
     */
    private void init() {
        try {
            sqlQuery = "";
            sqlQuery = "select * from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " limit 1";
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            // With no row, both values keep their empty defaults and the labels below are skipped.
            // For a null column, PubFun.isNULL is given "-" as the fallback, and the check below
            // treats "-" like an empty date.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    lastSyncDate = PubFun.isNULL(cursor, "DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE", "-");
                    TotalDays = PubFun.isNULL(cursor, "DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS", "-");
                }
            }

            // The date is stored as yyyy-MM-dd. It is turned into dd-MM-yyyy text by
            // PubFun.parseDate and then parsed with a formatter in that same pattern.
            if (!(lastSyncDate.equalsIgnoreCase("") || lastSyncDate.equalsIgnoreCase("-"))) {
                Calendar c = new GregorianCalendar();
                SimpleDateFormat formatLastSync = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                c.setTime(formatLastSync.parse(PubFun.parseDate(lastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy")));
                // The deadline is the last sync day plus TotalDays minus one. With TotalDays 3 it
                // falls two days after the last sync; with 1 it is the last sync day itself. A
                // non-numeric TotalDays such as "-" throws NumberFormatException here, the catch
                // prints it, and both labels stay unchanged.
                c.add(Calendar.DATE, Integer.parseInt(TotalDays) - 1);

                Date enddate = c.getTime();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // MaxDate is kept in yyyy-MM-dd, like the stored date, and converted only for
                // display.
                MaxDate = sdf1.format(enddate);

                // Both labels show dates as dd-MM-yyyy, while the stored and computed values stay
                // in yyyy-MM-dd.
                tvFragSync.setText("Last sync date is " + PubFun.parseDate(lastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                tvFragSyncMaxSyncDate.setText("You must sync before " + PubFun.parseDate(MaxDate, "yyyy-MM-dd", "dd-MM-yyyy"));

            }

        } catch (Exception e) {
            // A parse failure only prints the stack trace; the fragment keeps working with the
            // labels as they were.
            e.printStackTrace();
        }
    }

    /**
     * Starts the whole chain on a button tap. It resets and shows the progress dialog with its
     * chronometer counting from zero, then sends the first request if the device is online.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnFragSyncMasterSync:
                    // A dialog left open by an earlier tap is closed and its chronometer stopped
                    // first, so the timer below restarts from a clean state.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }

                    // Showing a dialog on a finishing activity is skipped; the connectivity check
                    // and the first request below still run in that case.
                    if (!_activity.isFinishing()) {
                        _ProgressDialog.show();
                        // Setting the base to the current elapsedRealtime makes the chronometer
                        // start at zero, so it shows how long the whole sync has been running.
                        _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                        _ProgressDialog.chronometer.start();
                    }
                    // Only the item-group request is sent from here; every later step is started
                    // by the step before it.
                    if (PubFun.isInternetConnection(_activity)) {
                        getItemGroupMaster();
                    } else {
                        // When offline, the dialog just opened is closed again, nothing is sent,
                        // and a long toast asks the user to retry.
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                        Toast.makeText(_activity, "Internet connection not found, please try again.", Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $onClick$ :: error = " + ex.toString());
        }
    }

    /**
     * Fourth step, started from the finally block of fillEmpHeirarchyData. The literal 2 matches
     * the case 2 label in the HRMS reply switch, which passes the reply to
     * fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP.
     */
    private void get_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP() {
        try {
            reqTypeHRMS = 2;
            JSONObject obj = new JSONObject();
            {
                obj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            }
            // On the HRMS channel the JSONObject itself becomes the request body. If building it
            // throws, the catch closes the dialog and no later step runs.
            callWebService_HRMS("getDailyActivitySyncDetailForEmp", obj);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $get_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP$ :: error = " + ex.toString());
        }
    }

    private void getMTPForDate_HRMS_old() {
        try {
            reqTypeHRMS = MTPFORDATE;
            boolean isFirstSync = false;
            String date = strlastSYNCDate;
            if (TextUtils.isEmpty(date)) {
                date = Config.SERVER_DATE;
                isFirstSync = true;
            }

            Calendar c = new GregorianCalendar();
            SimpleDateFormat formatLastSynchCurrentDate = new SimpleDateFormat("dd-MM-yyyy");
            c.setTime(formatLastSynchCurrentDate.parse(PubFun.parseDate(date, "yyyy-MM-dd", "dd-MM-yyyy")));
            if (!isFirstSync) {
                c.add(Calendar.DATE, 1);
            }
            Date startdate = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String FromDate = sdf.format(startdate);


            Calendar c1 = new GregorianCalendar();
            SimpleDateFormat formatLastSynchDate_1 = new SimpleDateFormat("dd-MM-yyyy");
            c1.setTime(formatLastSynchDate_1.parse(PubFun.parseDate(date, "yyyy-MM-dd", "dd-MM-yyyy")));
            if (!isFirstSync) {
                c1.add(Calendar.DATE, Integer.parseInt(strTotalDays));
            } else {
                c1.add(Calendar.DATE, Integer.parseInt(strTotalDays) - 1);
            }
            Date enddate = c1.getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String ToDate = sdf1.format(enddate);

            JSONObject obj = new JSONObject();
            {
                obj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
                obj.put("FROM_DATE", FromDate);
                obj.put("TO_DATE", ToDate);
            }

            callWebService_HRMS("getMTPSyncDetailForEmployee", obj);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getMTPForDate_HRMS$ :: error = " + ex.toString());
        }
    }

    /**
     * First step. It posts GetItemGroupMaster with an empty parameter map on the NET channel, and
     * the reply reaches fillItemGroupMaster. If the request fails, the NET error listener still
     * moves on to getGPImaster_NET.
     */
    private void getItemGroupMaster() {
        try {
            reqTypeNET = GETITEMGROUPMASTER;
            HashMap<String, String> params = new HashMap<String, String>();
            // The NET channel takes a map of form fields instead of a JSON body; this request
            // needs none, so the map stays empty.
            callWebServiceNET("GetItemGroupMaster", params);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getGPImaster_NET$ :: error = " + ex.toString());
        }
    }

    /**
     * Second step, started from the finally block of fillItemGroupMaster, or from the NET error
     * listener when the item-group request failed.
     */
    private void getGPImaster_NET() {
        try {
            reqTypeNET = GPIMASTER;
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject obj = new JSONObject();

            // The division is read fresh from the user table and also stored in
            // Config.EMP_DIVISION_ID. The text returned by GetRowCSV is cut at the first '#', so
            // only its first value is used.
            String qry = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
            Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(qry).split("#")[0];

            obj.put("DivisionCode", Config.EMP_DIVISION_ID);
            obj.put("EmpID", Config.EMP_ID);
            obj.put("HQ", Config.EMP_USER_EMP_TERRITORY);
            // The service receives a single form field, ItemDetails, which holds the whole JSON
            // object as text rather than separate fields.
            params.put("ItemDetails", obj.toString());

            // The GPIMASTER case of the NET reply switch passes this reply to
            // fillGPIItemsAsyncTask.
            callWebServiceNET("GetGIPItem", params);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getGPImaster_NET$ :: error = " + ex.toString());
        }
    }

    /**
     * Third step, started from fillGPIItemsAsyncTask.onPostExecute after the GPI table has been
     * written. Only the employee card code is sent.
     */
    private void getEmpHeirarchy() {
        try {
            reqTypeHRMS = EMP_HEIRARCHY;
            JSONObject obj = new JSONObject();
            {
                obj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            }
            callWebService_HRMS("getEmployeeHierarchy", obj);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getEmpHeirarchy$ :: error = " + ex.toString());
        }
    }

    /**
     * Fifth step, started from the finally block of fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP. The
     * reply goes to fill_MTP_FOR_DATE. On this step, an error code other than "1" also sends the
     * user to the home screen with a notice about the missing plan.
     */
    private void getMTPForDate_HRMS() {
        try {
            reqTypeHRMS = MTPFORDATE;
            JSONObject obj = new JSONObject();
            {
                obj.put("EMPCARDCODE", Config.EMP_CARD_CODE);

            }
            callWebService_HRMS("getEmployeeSyncDetailWithMTP", obj);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getMTPForDate_HRMS$ :: error = " + ex.toString());
        }
    }

    /**
     * Sixth step. It turns the monthly plan held in clsMtpForDateRes into comma-joined filters and
     * asks for the matching customers. If the plan names no destination HQ, it ends the sync
     * instead.
     */
    private void getCUS_MASTER_NET() {
        try {
            // build distinct HQ and pool lists from the MTP
            List<String> hqId = new ArrayList<>();
            List<String> poolid = new ArrayList<>();
            // Rows with an empty _tohqid are dropped together with their pool id, so a pool is
            // sent only when its row has an HQ. A null plan field leaves both lists empty and
            // leads to the early finish below.
            if (clsMtpForDateRes != null && clsMtpForDateRes.list.size() > 0) {
                for (int i = 0; i < clsMtpForDateRes.list.size(); i++) {
                    if (!TextUtils.isEmpty(clsMtpForDateRes.list.get(i)._tohqid)) {
                        hqId.add(clsMtpForDateRes.list.get(i)._tohqid);
                        poolid.add(clsMtpForDateRes.list.get(i)._poolid);
                    }
                }
            }
            // Passing the list through a HashSet removes duplicates but does not keep the plan's
            // order, so the joined text may list the ids in any order.
            HashSet<String> hashSetHq = new HashSet<String>();
            hashSetHq.addAll(hqId);
            hqId.clear();
            hqId.addAll(hashSetHq);
            String strHqId = "";
            // Each id is followed by a comma, which leaves a trailing one. HQ rows H1, H2, H1 give
            // text such as "H1,H2,", and pools P1, P1, P1 give "P1,".
            for (int i = 0; i < hqId.size(); i++) {
                strHqId += hqId.get(i) + ",";
            }
            HashSet<String> hashSetPoolId = new HashSet<String>();
            hashSetPoolId.addAll(poolid);
            poolid.clear();
            poolid.addAll(hashSetPoolId);
            String strPoolId = "";
            for (int i = 0; i < poolid.size(); i++) {
                strPoolId += poolid.get(i) + ",";
            }
            reqTypeNET = CUS_MASTER;
            JSONObject obj = new JSONObject();
            {
                obj.put("EmpCardCode", "");
                obj.put("PoolID", "");
                obj.put("CityID", "");
                // The pool ids are sent under the key HQ and the destination HQ ids under Patch;
                // the remaining filter keys go out as empty text.
                obj.put("HQ", strPoolId);
                obj.put("Patch", strHqId);
                obj.put("Type", "");
            }
            // As in the GPI step, the division is re-read from the user table and written back to
            // Config before it is added to the filter.
            String qry = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
            Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(qry).split("#")[0];
            obj.put("DivisionCode", Config.EMP_DIVISION_ID);
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole filter travels as one form field, BPDetail, that holds the JSON as text.
            params.put("BPDetail", obj.toString());

            // strHqId is empty only when no plan row had a destination HQ. In that case no
            // customer or grade request is sent, and the sync is closed right here.
            if (!TextUtils.isEmpty(strHqId)) {
                callWebServiceNET("GetBPMaster", params);
            } else {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                // This path shows "Master Sync Done", while finishSync shows "Master Data Synced".
                // Both then ask the host activity for the home screen.
                Toast.makeText(_activity, "Master Sync Done", Toast.LENGTH_SHORT).show();
                _activity.goNext("FragmentHome", null);
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getCUS_MASTER_NET$ :: error = " + ex.toString());
        }
    }

    /**
     * Seventh step, started from asyncTaskFillCustomerMaster.onPostExecute whatever the customer
     * task did. It sends no parameters. A good reply ends in finishSync unless writing the grades
     * throws, and a network error on this step ends there too.
     */
    private void getGredMaster() {
        try {
            reqTypeNET = GREDMASTER;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetGradeMaster", params);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getGredMaster$ :: error = " + ex.toString());
        }
    }

    /**
     * Normal end of the chain. It closes the dialog, shows a short toast, and asks the host
     * activity through goNext to switch to the home screen.
     */
    private void finishSync() {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            Toast.makeText(_activity, "Master Data Synced", Toast.LENGTH_SHORT).show();
            _activity.goNext("FragmentHome", null);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $finishSync$ :: error = " + ex.toString());
        }
    }

    /**
     * Posts params as a JSON body to Config.URL plus the method name. A reply with errorCode "1"
     * is routed by the current reqTypeHRMS to its fill method. Any other code closes the dialog,
     * shows the server's errorMsg, and starts no further step.
     */
    private void callWebService_HRMS(String method, JSONObject params) {
        try {

            // JsonObjectRequest is Volley's stock request: it sends the JSONObject as the body,
            // parses the reply into a JSONObject, and delivers both listeners on the main thread.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Config.URL + method, params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentSync] *RES* IN $callWebService_HRMS$ ::reqTypeHRMS = " + reqTypeHRMS + " :: clsCustomerRes = " + response.toString());
                            // Each HRMS reply is first read as clsCommonRes only for its status
                            // fields. The fill method later parses the same JSON again into the
                            // step's own type.
                            clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            // The comparison ignores case, but only the text 1 counts as success;
                            // every other value takes the else branch.
                            if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                                switch (reqTypeHRMS) {
                                    case MTPFORDATE:
                                        fill_MTP_FOR_DATE(response);
                                        break;
                                    case 2:
                                        fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP(response);
                                        break;
                                    case LASTMEETINGANDVISITEDCOUNT:
                                        fillLastMeetingDateAndTotalVisitedCount(response);
                                        break;
                                    case EMP_HEIRARCHY:
                                        fillEmpHeirarchyData(response);
                                        break;
                                    case MENU:
                                        fillMENU(response);
                                        break;
                                }
                            } else {
                                // For the plan step, a non-success reply also sends the user to
                                // the home screen, and then the server's message is shown.
                                if (reqTypeHRMS == MTPFORDATE) {
                                    Toast.makeText(_activity, "You not done MTP for the Month", Toast.LENGTH_SHORT).show();
                                    _activity.goNext("FragmentHome", null);
                                }
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                // Network failures and timeouts land here. Only the last-meeting step treats a
                // failure as a finished sync and goes home. Every other HRMS step shows its step
                // code with Volley's message, and the chain stops.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    if (reqTypeHRMS == LASTMEETINGANDVISITEDCOUNT) {
                        Toast.makeText(_activity, "Master Data Synced", Toast.LENGTH_SHORT).show();
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        _activity.goNext("FragmentHome", null);
                    } else {
                        // The toast carries the numeric step code; for example, a failed hierarchy
                        // request shows "Req Type = 4" followed by Volley's message.
                        Toast.makeText(_activity, "Req Type = " + reqTypeHRMS + "  = " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    PubFun.writeLog("[FragmentSync] *ERROR* IN $callWebService_HRMS.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // DefaultRetryPolicy gets the configured timeout in milliseconds and zero retries. A
            // slow reply therefore fails once and reaches the error listener instead of being sent
            // again.
            int socketTimeout = Config.serverRequestTimeOut;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            // Adding request to request queue
            requestQueue.add(jsonObjReq);

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* In $callWebService_HRMS$ :: error = " + ex.toString());
        }
    }

    /**
     * Posts form parameters to Config.SAP_URL plus the method name through VolleyJSONPost. Unlike
     * the HRMS path there is no status check: each reply goes straight to the fill step chosen by
     * reqTypeNET.
     */
    private void callWebServiceNET(String method, final HashMap<String, String> params) {
        try {

            // Built with the same POST method, URL and listener pair as the HRMS request, but with
            // the form map in place of a JSON body.
            VolleyJSONPost jsonObjReq = new VolleyJSONPost(Request.Method.POST,
                    Config.SAP_URL + method, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentSync] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqTypeNET + " :: clsCustomerRes = " + response.toString());
                        switch (reqTypeNET) {
                            case CUS_MASTER:
                                // Customer and GPI replies are written on
                                // AsyncTask.THREAD_POOL_EXECUTOR, which keeps their many inserts
                                // off the main thread. Each task starts the next step from
                                // onPostExecute, which runs on the main thread.
                                new asyncTaskFillCustomerMaster(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case GPIMASTER:
                                new fillGPIItemsAsyncTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case GREDMASTER:
                                // Grade and item-group replies are written directly on the main
                                // thread inside this callback, and each of those fill methods
                                // starts the next step itself.
                                fillGredMaster(response);
                                break;
                            case GETITEMGROUPMASTER:
                                fillItemGroupMaster(response);
                                break;
                        }
                    } catch (Exception ex) {
                        // If dispatching throws, the dialog closes and the step being dispatched
                        // never runs, so the chain stops here.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentSync] *ERROR* IN $onResponse$ :: error = " + ex.toString());
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (error != null) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentSync:onErrorResponse] error = " + error.toString());
                        }
                        // A failed item-group request does not stop the sync. The GPI step is
                        // started anyway, and the item-group table keeps its previous rows.
                        if (reqTypeNET == GETITEMGROUPMASTER) {
                            getGPImaster_NET();
                        }
                        // A failed grade request still ends in finishSync, which leaves the grade
                        // table as it was.
                        if (reqTypeNET == GREDMASTER)
                            finishSync();
                        else {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                        }
                    } catch (Exception ex) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentSync] *ERROR* IN $onErrorResponse$ :: error = " + ex.toString());
                    }
                }
            });
            RetryPolicy policy = new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            // Adding request to request queue
            requestQueue.add(jsonObjReq);

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }

    /**
     * Writer for the first step. It replaces the item-group table with the reply's rows. Its
     * finally block always starts the GPI step, even when parsing or an insert throws.
     */
    private void fillItemGroupMaster(JSONObject result) {
        try {

            clsItemGroupMasterRes itemGroupMasterRes = gson.fromJson(result.toString(), clsItemGroupMasterRes.class);
            // The table is cleared only when the reply has rows, so an empty or unparsable list
            // keeps the previous item groups.
            if (itemGroupMasterRes != null && itemGroupMasterRes.list != null && itemGroupMasterRes.list.size() > 0) {
                sqlQuery = "";
                sqlQuery = "delete from " + Config.TABLE_ITEM_GROUP_MASTER;
                Config.mainDB.ExecuteQuery(sqlQuery);
                for (int i = 0; i < itemGroupMasterRes.list.size(); i++) {
                    sqlQuery = "";
                    // String.replace swaps every occurrence of each {NAME} placeholder for the
                    // quote-escaped value. The closing brace stops one placeholder from matching
                    // inside another.
                    sqlQuery = "Insert into " + Config.TABLE_ITEM_GROUP_MASTER + " (GROUP_CODE,GROUP_NAME,U_ISGPI) values ('{GROUP_CODE}','{GROUP_NAME}','{U_ISGPI}'" + ")";
                    // String.valueOf turns a non-string field into text, and a null field into the
                    // four letters null, before PubFun.isNULL sees the value.
                    sqlQuery = sqlQuery.replace("{GROUP_CODE}", sqlText(PubFun.isNULL(String.valueOf(itemGroupMasterRes.list.get(i).ItmsGrpCod), "")));
                    sqlQuery = sqlQuery.replace("{GROUP_NAME}", sqlText(PubFun.isNULL(String.valueOf(itemGroupMasterRes.list.get(i).ItmsGrpNam), "")));
                    sqlQuery = sqlQuery.replace("{U_ISGPI}", sqlText(PubFun.isNULL(String.valueOf(itemGroupMasterRes.list.get(i).U_ISGPI), "")));
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }
        } catch (Exception ex) {
            // The error is logged and printed; the finally block below then moves on to the GPI
            // step regardless.
            PubFun.writeLog("[FragmentSync] *ERROR* IN $fillItemGroupMaster$ :: error = " + ex.toString());
            ex.printStackTrace();
        } finally {

            getGPImaster_NET();
        }
    }

    /**
     * Rewrites the GPI item table on a background thread. It first adds any of the four group and
     * quantity columns the table lacks, then starts the employee-hierarchy step from
     * onPostExecute.
     */
    class fillGPIItemsAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The raw reply. It is parsed in doInBackground rather than on the main thread.
         */
        JSONObject result;

        public fillGPIItemsAsyncTask(JSONObject result) {
            this.result = result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A malformed reply throws inside the try. The task logs it and still starts the
                // next step from onPostExecute.
                clsGPIRes clsGPIRes = gson.fromJson(result.toString(), clsGPIRes.class);

                // The table is emptied before the reply's list is examined. A reply without items
                // leaves the table empty, and a missing list throws at the loop below after the
                // delete has run.
                sqlQuery = "";
                sqlQuery = "delete from " + Config.TABLE_GPI_MASTER;

                Config.mainDB.ExecuteQuery(sqlQuery);
                // add the quantity and group columns when the table lacks them
                sqlQuery = "";
                // Selecting from the just-emptied table still returns a cursor whose column names
                // can be checked. getColumnIndex returns -1 for a column that does not exist.
                sqlQuery = "select * from " + Config.TABLE_GPI_MASTER;
                Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
                if (cursor != null) {
                    int checkItemGroupCode = cursor.getColumnIndex("ItmsGrpCod");
                    int checkAvailableQTY = cursor.getColumnIndex("AvailableQTY");
                    int checkSOLDQTY = cursor.getColumnIndex("SOLDQTY");
                    int checkTotalAvailableQTY = cursor.getColumnIndex("TotalAvailableQTY");


                    // The insert below names all four columns, so each must exist before it runs.
                    // Each ALTER adds one missing column, with '' or '0' as its default.
                    if (checkItemGroupCode == -1) {
                        sqlQuery = "";
                        sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add ItmsGrpCod text default ''";
                        Config.mainDB.ExecuteQuery(sqlQuery);
                    }
                    if (checkAvailableQTY == -1) {
                        sqlQuery = "";
                        sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add AvailableQTY text default '0'";
                        Config.mainDB.ExecuteQuery(sqlQuery);
                    }
                    if (checkTotalAvailableQTY == -1) {
                        sqlQuery = "";
                        sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add TotalAvailableQTY text default '0'";
                        Config.mainDB.ExecuteQuery(sqlQuery);
                    }
                    if (checkSOLDQTY == -1) {
                        sqlQuery = "";
                        sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add SOLDQTY text default '0'";
                        Config.mainDB.ExecuteQuery(sqlQuery);
                    }

                } else {

                    // Without a cursor the column state is unknown, so all four ALTER statements
                    // are attempted.
                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add ItmsGrpCod text default ''";
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add AvailableQTY text default '0'";
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add TotalAvailableQTY text default '0'";
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add SOLDQTY text default '0'";
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }

                // TotalAvailableQTY and AvailableQTY both start from the server's available
                // quantity, and SOLDQTY starts at 0. For example, an item with 10 available is
                // stored as 10, 10 and 0.
                for (int i = 0; i < clsGPIRes.list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("GPI_ITEM_MASTER_EMP_CODE", clsGPIRes.list.get(i)._ItemTypeID);
                    values.put("ItmsGrpCod", clsGPIRes.list.get(i).ItmsGrpCod);
                    values.put("GPI_ITEM_MASTER_EMP_NAME", clsGPIRes.list.get(i)._ItemTypeName);
                    values.put("TotalAvailableQTY", clsGPIRes.list.get(i)._AvailableQTY);
                    values.put("AvailableQTY", clsGPIRes.list.get(i)._AvailableQTY);
                    values.put("SOLDQTY", 0);
                    Config.mainDB.insert(Config.TABLE_GPI_MASTER, null, values);
                }
            } catch (Exception e) {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentSync] *ERROR* IN $fillGPIItemsAsyncTask.doInBackground$ :: error = " + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // doInBackground catches its own exceptions and returns normally, so this runs after a
            // failed write too, and the chain moves on to the hierarchy step.
            getEmpHeirarchy();
        }
    }

    /**
     * Replaces TABLE_CUS_MASTER and TABLE_FOCUS_BRAND_CUS with the reply, one focus-brand row per
     * item of each customer. It then starts the grade step from onPostExecute, whatever happened
     * in the background.
     */
    public class asyncTaskFillCustomerMaster extends AsyncTask<Void, Void, Void> {

        private JSONObject response;
        private boolean isCustomerAdded = false;

        public asyncTaskFillCustomerMaster(JSONObject response) {
            this.response = response;
        }

        /**
         * Parses and writes on a pool thread. The parsed reply is kept in the outer
         * CustomerMasterRes field, not in a local.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                CustomerMasterRes = gson.fromJson(response.toString(), clsCustomerMasterRes.class);
                Log.e("ds-2018", CustomerMasterRes.toString());
                sqlQuery = "";
                // Cleared before the list check, so a reply with no customers leaves the customer
                // and focus-brand tables empty.
                sqlQuery = "delete from " + Config.TABLE_CUS_MASTER;
                Config.mainDB.ExecuteQuery(sqlQuery);
                Config.mainDB.ExecuteQuery("delete from " + Config.TABLE_FOCUS_BRAND_CUS);

                if (CustomerMasterRes != null && CustomerMasterRes.list.size() > 0) {
                    for (int i = 0; i < CustomerMasterRes.list.size(); i++) {
                        sqlQuery = "";
                        // The 33 column names and the 33 quoted placeholders are listed in the
                        // same order. Adding a column needs a name here, a placeholder in VALUES,
                        // and a replace call below.
                        sqlQuery = "INSERT INTO " + Config.TABLE_CUS_MASTER + " ("
                                + "CUS_MASTER_CUS_SAP_ID,"
                                + "CUS_MASTER_CUS_CARD_CODE,"
                                + "CUS_MASTER_CUS_NAME,"
                                + "CUS_MASTER_CUS_GENDER,"
                                + "CUS_MASTER_CUS_MOBILE,"
                                + "CUS_MASTER_CUS_EMAIL,"
                                + "CUS_MASTER_CUS_DOB,"
                                + "CUS_MASTER_CUS_DOA,"
                                + "CUS_MASTER_CUS_STATUS,"
                                + "CUS_MASTER_CUS_REGNO,"
                                + "CUS_MASTER_CUS_ADDRESS1,"
                                + "CUS_MASTER_CUS_ADDRESS2,"
                                + "CUS_MASTER_CUS_ADDRESS3,"
                                + "CUS_MASTER_CUS_TERRITORY,"
                                + "CUS_MASTER_CUS_CITY,"
                                + "CUS_MASTER_CUS_PATCH,"
                                + "CUS_MASTER_CUS_POOL,"
                                + "CUS_MASTER_CUS_ZONE,"
                                + "CUS_MASTER_CUS_STATE,"
                                + "CUS_MASTER_CUS_STATE_NAME,"
                                + "CUS_MASTER_COUNTRY,"
                                + "CUS_MASTER_COUNTRY_NAME,"
                                + "CUS_MASTER_PIN,"
                                + "CUS_MASTER_STD,"
                                + "CUS_MASTER_CUS_PHONE,"
                                + "CUS_MASTER_BACHELOR_DEGREE,"
                                + "CUS_MASTER_MASTER_DIPLOMA,"
                                + "CUS_MASTER_MASTER_DEGREE,"
                                + "CUS_MASTER_SPECIALITY,"
                                + "CUS_MASTER_SUPER_SPECIALITY,"
                                + "CUS_MASTER_TYPE,"
                                + "CUS_MASTER_GRADE,"
                                + "CUS_MASTER_REMARKS"
                                + ") VALUES ("
                                + "'{CUS_MASTER_CUS_SAP_ID}',"
                                + "'{CUS_MASTER_CUS_CARD_CODE}',"
                                + "'{CUS_MASTER_CUS_NAME}',"
                                + "'{CUS_MASTER_CUS_GENDER}',"
                                + "'{CUS_MASTER_CUS_MOBILE}',"
                                + "'{CUS_MASTER_CUS_EMAIL}',"
                                + "'{CUS_MASTER_CUS_DOB}',"
                                + "'{CUS_MASTER_CUS_DOA}',"
                                + "'{CUS_MASTER_CUS_STATUS}',"
                                + "'{CUS_MASTER_CUS_REGNO}',"
                                + "'{CUS_MASTER_CUS_ADDRESS1}',"
                                + "'{CUS_MASTER_CUS_ADDRESS2}',"
                                + "'{CUS_MASTER_CUS_ADDRESS3}',"
                                + "'{CUS_MASTER_CUS_TERRITORY}',"
                                + "'{CUS_MASTER_CUS_CITY}',"
                                + "'{CUS_MASTER_CUS_PATCH}',"
                                + "'{CUS_MASTER_CUS_POOL}',"
                                + "'{CUS_MASTER_CUS_ZONE}',"
                                + "'{CUS_MASTER_CUS_STATE}',"
                                + "'{CUS_MASTER_CUS_STATE_NAME}',"
                                + "'{CUS_MASTER_COUNTRY}',"
                                + "'{CUS_MASTER_COUNTRY_NAME}',"
                                + "'{CUS_MASTER_PIN}',"
                                + "'{CUS_MASTER_STD}',"
                                + "'{CUS_MASTER_CUS_PHONE}',"
                                + "'{CUS_MASTER_BACHELOR_DEGREE}',"
                                + "'{CUS_MASTER_MASTER_DIPLOMA}',"
                                + "'{CUS_MASTER_MASTER_DEGREE}',"
                                + "'{CUS_MASTER_SPECIALITY}',"
                                + "'{CUS_MASTER_SUPER_SPECIALITY}',"
                                + "'{CUS_MASTER_TYPE}',"
                                + "'{CUS_MASTER_GRADE}',"
                                + "'{CUS_MASTER_REMARKS}'"
                                + ")";
                        // sqlText throws NullPointerException for a null field. The catch then
                        // logs it, and the remaining customers are not written, while the rows
                        // already inserted stay.
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_SAP_ID}", sqlText(CustomerMasterRes.list.get(i)._CusID));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CARD_CODE}", sqlText(CustomerMasterRes.list.get(i)._CusCode));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_NAME}", sqlText(CustomerMasterRes.list.get(i)._CusName));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_GENDER}", sqlText(CustomerMasterRes.list.get(i)._Gender));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_MOBILE}", sqlText(CustomerMasterRes.list.get(i)._MOBILE));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_EMAIL}", sqlText(CustomerMasterRes.list.get(i)._EMAIL));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOB}", sqlText(CustomerMasterRes.list.get(i)._DOB));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_DOA}", sqlText(CustomerMasterRes.list.get(i)._DOA));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATUS}", sqlText(CustomerMasterRes.list.get(i)._Status));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_REGNO}", sqlText(CustomerMasterRes.list.get(i)._RegNo));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS1}", sqlText(CustomerMasterRes.list.get(i)._Address1));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS2}", sqlText(CustomerMasterRes.list.get(i)._Address1));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ADDRESS3}", sqlText(CustomerMasterRes.list.get(i)._Address1));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_TERRITORY}", sqlText(CustomerMasterRes.list.get(i)._Territory));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_CITY}", sqlText(CustomerMasterRes.list.get(i)._City));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PATCH}", sqlText(CustomerMasterRes.list.get(i)._Patch));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_POOL}", sqlText(CustomerMasterRes.list.get(i)._Pool));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_ZONE}", sqlText(CustomerMasterRes.list.get(i)._Zone));
                        // Each placeholder ends in a closing brace, so replacing
                        // {CUS_MASTER_CUS_STATE} does not touch {CUS_MASTER_CUS_STATE_NAME}. The
                        // same holds for the two COUNTRY placeholders.
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATE}", sqlText(CustomerMasterRes.list.get(i)._State));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_STATE_NAME}", sqlText(CustomerMasterRes.list.get(i)._State_M));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_COUNTRY}", sqlText(CustomerMasterRes.list.get(i)._Country));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_COUNTRY_NAME}", sqlText(CustomerMasterRes.list.get(i)._Country_M));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_PIN}", sqlText(CustomerMasterRes.list.get(i)._PIN));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_STD}", sqlText(CustomerMasterRes.list.get(i)._STD));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_CUS_PHONE}", sqlText(CustomerMasterRes.list.get(i)._Phone));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_BACHELOR_DEGREE}", sqlText(CustomerMasterRes.list.get(i)._BachelorDegree));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DIPLOMA}", sqlText(CustomerMasterRes.list.get(i)._MasterDiploma));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_MASTER_DEGREE}", sqlText(CustomerMasterRes.list.get(i)._MasterDegree));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_SPECIALITY}", sqlText(CustomerMasterRes.list.get(i)._Speciality));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_SUPER_SPECIALITY}", sqlText(CustomerMasterRes.list.get(i)._SuperSpeciality));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_TYPE}", sqlText(CustomerMasterRes.list.get(i)._BPType));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_GRADE}", sqlText(CustomerMasterRes.list.get(i)._Grade));
                        sqlQuery = sqlQuery.replace("{CUS_MASTER_REMARKS}", sqlText(CustomerMasterRes.list.get(i)._Remarks));

                        Config.mainDB.ExecuteQuery(sqlQuery);


                        // Each item of a customer becomes one focus-brand row, keyed by the
                        // customer's card code rather than its id. A customer with three items
                        // adds three rows that share that code.
                        if (CustomerMasterRes.list.get(i)._Item != null && CustomerMasterRes.list.get(i)._Item.size() > 0) {
                            for (int j = 0; j < CustomerMasterRes.list.get(i)._Item.size(); j++) {
                                sqlQuery = "";
                                sqlQuery = "INSERT INTO " + Config.TABLE_FOCUS_BRAND_CUS + "(FOCUS_BRAND_CUS_NAME,FOCUS_BRAND_CUS_ITEM_NAME,FOCUS_BRAND_CUS_ITEM_CODE) VALUES ('{FOCUS_BRAND_CUS_NAME}','{FOCUS_BRAND_CUS_ITEM_NAME}','{FOCUS_BRAND_CUS_ITEM_CODE}')";

                                sqlQuery = sqlQuery.replace("{FOCUS_BRAND_CUS_NAME}", sqlText(CustomerMasterRes.list.get(i)._CusCode));
                                sqlQuery = sqlQuery.replace("{FOCUS_BRAND_CUS_ITEM_NAME}", sqlText(CustomerMasterRes.list.get(i)._Item.get(j)._ItemName));
                                sqlQuery = sqlQuery.replace("{FOCUS_BRAND_CUS_ITEM_CODE}", sqlText(CustomerMasterRes.list.get(i)._Item.get(j)._ItemCode));
                                Config.mainDB.ExecuteQuery(sqlQuery);
                            }
                        }


                    }
                }

            } catch (Exception ex) {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentSync] *ERROR* IN $asyncTaskFillCustomerMaster$ :: error = " + ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            getGredMaster();
        }
    }

    /**
     * Writes the menu rows for the MENU case of the HRMS reply switch. The table is replaced only
     * when the reply has entries. Nothing further is started from here, and the progress dialog is
     * left as it is.
     */
    private void fillMENU(JSONObject result) {
        try {
            clsMenuRes clsMenuRes = gson.fromJson(result.toString(), clsMenuRes.class);

            // A null list throws at size(), and the catch only logs it, leaving the table
            // untouched.
            if (clsMenuRes.list.size() > 0) {
                sqlQuery = "";
                sqlQuery = "delete from " + Config.TABLE_MENU_AUTHORIZATION;
                Config.mainDB.ExecuteQuery(sqlQuery);
                for (int i = 0; i < clsMenuRes.list.size(); i++) {
                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_MENU_AUTHORIZATION + " (MENU_AUTHORIZATION_ID,MENU_AUTHORIZATION_NAME) VALUES ('{MENU_AUTHORIZATION_ID}','{MENU_AUTHORIZATION_NAME}')";
                    sqlQuery = sqlQuery.replace("{MENU_AUTHORIZATION_ID}", sqlText(clsMenuRes.list.get(i)._ID));
                    sqlQuery = sqlQuery.replace("{MENU_AUTHORIZATION_NAME}", sqlText(clsMenuRes.list.get(i)._NAME));
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentSync] *ERROR* In $fillMENU$ :: error = " + ex.toString());
        }
    }

    /**
     * Handles the LASTMEETINGANDVISITEDCOUNT reply. It rebuilds the per-customer visit counts and
     * the server-sourced daily-activity records marked 'L', then closes the dialog and goes to the
     * home screen unless something throws.
     */
    private void fillLastMeetingDateAndTotalVisitedCount(JSONObject result) {
        try {
            clsLastMeetingDataAndTotalVisitedCountRes clsLastMeetingDataAndTotalVisitedCountRes = gson.fromJson(result.toString(), clsLastMeetingDataAndTotalVisitedCountRes.class);

            // All deletes and inserts happen only when the reply has rows. With none, the local
            // tables keep their contents and only the close-and-navigate steps below run.
            if (clsLastMeetingDataAndTotalVisitedCountRes != null && clsLastMeetingDataAndTotalVisitedCountRes.list.size() > 0) {
                sqlQuery = "";
                sqlQuery = "delete from " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER;
                Config.mainDB.ExecuteQuery(sqlQuery);

                sqlQuery = "";
                // The GPI and joint-call children of 'L' headers are deleted before the headers
                // because both subqueries look up their codes in the header table. If the headers
                // went first, the subqueries would match nothing and those children would remain.
                sqlQuery = "delete from " + "'" + Config.TABLE_TBL_DAILYACT_GPI + "' WHERE TBL_DAILYACT_GPI_DA_CODE IN (select TBL_DAILYACT_HDR_DA_CODE from '" + Config.TABLE_TBL_DAILYACT_HDR + "' where TBL_DAILYACT_HDR_STATUS = 'L')";
                Config.mainDB.ExecuteQuery(sqlQuery);

                sqlQuery = "";
                sqlQuery = "delete from " + "'" + Config.TABLE_TBL_DAILYACT_JOINT_CALL + "' WHERE TBL_DAILYACT_JOINT_CALL_DA_CODE IN (select TBL_DAILYACT_HDR_DA_CODE from '" + Config.TABLE_TBL_DAILYACT_HDR + "' where TBL_DAILYACT_HDR_STATUS = 'L')";
                Config.mainDB.ExecuteQuery(sqlQuery);

                sqlQuery = "";
                // Only headers with status 'L' are removed; records with any other status stay,
                // together with their detail rows.
                sqlQuery = "delete from " + "'" + Config.TABLE_TBL_DAILYACT_HDR + "' where TBL_DAILYACT_HDR_STATUS = 'L';";
                Config.mainDB.ExecuteQuery(sqlQuery);

                // The month written for every count comes from the last sync date when one was
                // received earlier in this run, and otherwise from Config.SERVER_DATE.
                String sDate = Config.SERVER_DATE;
                if (!TextUtils.isEmpty(strlastSYNCDate))
                    sDate = strlastSYNCDate;

                for (int i = 0; i < clsLastMeetingDataAndTotalVisitedCountRes.list.size(); i++) {
                    sqlQuery = "";
                    // Each reply entry adds one count row holding the customer code, the month and
                    // the server's visit total.
                    sqlQuery = "INSERT INTO " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " ("
                            + "TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID,"
                            + "TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH,"
                            + "TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS"
                            + ") VALUES ('{TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID}'"
                            + ",'{TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH}'"
                            + ",'{TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS}')";
                    sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._customercode));
                    // Splitting a yyyy-MM-dd value on '-' gives year, month and day, so index 1 is
                    // the two-digit month. A value without '-' throws
                    // ArrayIndexOutOfBoundsException, and the method ends in its catch.
                    sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH}", sqlText(sDate.split("-")[1].toString()));
                    sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._totalvisit));
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    // A visit with no _sfauniqueid only adds to the count. Its header, joint-call
                    // and GPI rows are skipped, because all three are keyed by that id.
                    if (!TextUtils.isEmpty(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid)) {
                        sqlQuery = "";
                        sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_HDR + " ("
                                + "TBL_DAILYACT_HDR_DA_CODE,"
                                + "TBL_DAILYACT_HDR_EMP_N,"
                                + "TBL_DAILYACT_HDR_DA_DATE,"
                                + "TBL_DAILYACT_HDR_CUST_CODE,"
                                + "TBL_DAILYACT_HDR_ACTION_TYPE,"
                                + "TBL_DAILYACT_HDR_RMK_X,"
                                + "TBL_DAILYACT_HDR_POB_VALUE,"
                                + "TBL_DAILYACT_HDR_STATUS,"
                                + "TBL_DAILYACT_HDR_JOINT_CALL_REMARKS"
                                + ") VALUES ("
                                + "'{TBL_DAILYACT_HDR_DA_CODE}',"
                                + "'{TBL_DAILYACT_HDR_EMP_N}',"
                                + "'{TBL_DAILYACT_HDR_DA_DATE}',"
                                + "'{TBL_DAILYACT_HDR_CUST_CODE}',"
                                + "'{TBL_DAILYACT_HDR_ACTION_TYPE}',"
                                + "'{TBL_DAILYACT_HDR_RMK_X}',"
                                + "'{TBL_DAILYACT_HDR_POB_VALUE}',"
                                + "'{TBL_DAILYACT_HDR_STATUS}',"
                                + "'{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}')";
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._employeenumber));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_DATE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._dadate));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_CUST_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._customercode));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_ACTION_TYPE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._actiontype));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_RMK_X}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._remarks));
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_POB_VALUE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._pobvalue));
                        // The status is written as the literal L without sqlText. This tags the
                        // row so that the cleanup at the top of this method finds and replaces it
                        // on the next run.
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_STATUS}", "L");
                        sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._jointcallremarks));
                        Config.mainDB.ExecuteQuery(sqlQuery);
                        // Both detail lists must be present, even if empty, for a visit that has
                        // an id; a missing one throws, and the catch closes the dialog.
                        if (clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.size() > 0) {
                            for (int j = 0; j < clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.size(); j++) {
                                sqlQuery = "";
                                sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " ("
                                        + "TBL_DAILYACT_JOINT_CALL_DA_CODE,"
                                        + "TBL_DAILYACT_JOINT_CALL_EMP_N,"
                                        + "TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N"
                                        + ") VALUES ("
                                        + "'{TBL_DAILYACT_JOINT_CALL_DA_CODE}',"
                                        + "'{TBL_DAILYACT_JOINT_CALL_EMP_N}',"
                                        + "'{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}')";
                                // The joint-call and GPI detail rows take the visit's _sfauniqueid
                                // as their DA code, which links them to the header inserted above.
                                // The 'L' cleanup follows this link.
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.get(j)._employeenumber));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listjointcalldetails.get(j)._jointemployee));
                                Config.mainDB.ExecuteQuery(sqlQuery);
                            }
                        }

                        if (clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.size() > 0) {
                            for (int j = 0; j < clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.size(); j++) {
                                sqlQuery = "";
                                sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_GPI + " ("
                                        + "TBL_DAILYACT_GPI_DA_CODE,"
                                        + "TBL_DAILYACT_GPI_ITEM_CODE,"
                                        + "TBL_DAILYACT_GPI_ITEM_NAME,"
                                        + "TBL_DAILYACT_GPI_QTY"
                                        + ") VALUES ("
                                        + "'{TBL_DAILYACT_GPI_DA_CODE}',"
                                        + "'{TBL_DAILYACT_GPI_ITEM_CODE}',"
                                        + "'{TBL_DAILYACT_GPI_ITEM_NAME}',"
                                        + "'{TBL_DAILYACT_GPI_QTY}')";
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_DA_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i)._sfauniqueid));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_CODE}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._itemcode));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_NAME}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._itemname));
                                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_QTY}", sqlText(clsLastMeetingDataAndTotalVisitedCountRes.list.get(i).listgpidetails.get(j)._quantity));
                                Config.mainDB.ExecuteQuery(sqlQuery);
                            }
                        }
                    }
                }
                // The success toast appears only when rows were written, but the dialog close and
                // the move to the home screen below run either way.
                Toast.makeText(_activity, "Master Data Synced", Toast.LENGTH_SHORT).show();

            }

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            _activity.goNext("FragmentHome", null);

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* In $fillLastMeetingDateAndTotalVisitedCount$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Writer for the third step. It rebuilds the employee-hierarchy table, and its finally block
     * starts the daily-activity step whatever happened above.
     */
    private void fillEmpHeirarchyData(JSONObject result) {
        try {
            clsJointCallEmpRes clsJointCallEmpRes = gson.fromJson(result.toString(), clsJointCallEmpRes.class);
            Log.e("ds", clsJointCallEmpRes.toString());

            sqlQuery = "";
            // The whole table is cleared first, so the per-row delete in the loop only matters
            // when the reply repeats a card code.
            sqlQuery = "delete from " + Config.TABLE_EMP_HEIRARCHY_MASTER;
            Config.mainDB.ExecuteQuery(sqlQuery);

            // A null list throws at size(). The catch closes the dialog, but the finally block
            // still sends the next request.
            for (int i = 0; i < clsJointCallEmpRes.list.size(); i++) {

                sqlQuery = "";
                // Deleting by code before each insert keeps one row per code, the last one in the
                // reply: codes A, B, A leave row B and the second A.
                sqlQuery = "delete from " + Config.TABLE_EMP_HEIRARCHY_MASTER + " where EMP_HEIRARCHY_MASTER_EMP_CODE = '" + sqlText(clsJointCallEmpRes.list.get(i)._EmpCardCode) + "'";
                Config.mainDB.ExecuteQuery(sqlQuery);

                sqlQuery = "";
                sqlQuery = "INSERT INTO " + Config.TABLE_EMP_HEIRARCHY_MASTER + " ("
                        + "EMP_HEIRARCHY_MASTER_EMP_CODE,"
                        + "EMP_HEIRARCHY_MASTER_EMP_NAME"
                        + ") VALUES ('{EMP_HEIRARCHY_MASTER_EMP_CODE}','{EMP_HEIRARCHY_MASTER_EMP_NAME}')";
                sqlQuery = sqlQuery.replace("{EMP_HEIRARCHY_MASTER_EMP_CODE}", sqlText(clsJointCallEmpRes.list.get(i)._EmpCardCode));
                sqlQuery = sqlQuery.replace("{EMP_HEIRARCHY_MASTER_EMP_NAME}", sqlText(clsJointCallEmpRes.list.get(i)._EmpName));
                Config.mainDB.ExecuteQuery(sqlQuery);
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $fillCusMasterData$ :: error = " + ex.toString());
        } finally {
            get_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP();
        }

    }

    /**
     * Writer for the last step. It replaces the grade table when the reply has rows, then calls
     * finishSync. An empty list keeps the old grades and still finishes.
     */
    private void fillGredMaster(JSONObject result) {
        try {
            clsGradMasterRes clsGradMasterRes = gson.fromJson(result.toString(), clsGradMasterRes.class);
            if (clsGradMasterRes != null && clsGradMasterRes.list.size() > 0) {
                sqlQuery = "";
                sqlQuery = "delete from " + Config.TABLE_GRADE_MASTER;
                Config.mainDB.ExecuteQuery(sqlQuery);
                for (int i = 0; i < clsGradMasterRes.list.size(); i++) {
                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_GRADE_MASTER + " " +
                            "(" +
                            "GRADE_MASTER_CODE," +
                            "GRADE_MASTER_VISIT" +
                            ") " +
                            "VALUES ('{GRADE_MASTER_CODE}','{GRADE_MASTER_VISIT}')";
                    sqlQuery = sqlQuery.replace("{GRADE_MASTER_CODE}", sqlText(clsGradMasterRes.list.get(i)._Code));
                    sqlQuery = sqlQuery.replace("{GRADE_MASTER_VISIT}", sqlText(clsGradMasterRes.list.get(i)._Visit));
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }
            finishSync();
        } catch (Exception ex) {
            // If parsing or an insert throws, finishSync is skipped. The dialog closes without the
            // success message, and the screen stays on this fragment.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }

    /**
     * Writer for the fifth step. It keeps the parsed plan for getCUS_MASTER_NET and rewrites the
     * plan table. Only when the plan has rows does it also rewrite the call-type-change and
     * unconfirmed SFC tables.
     */
    private void fill_MTP_FOR_DATE(JSONObject result) {
        try {
            // The result goes into the field, not a local, so that getCUS_MASTER_NET, called at
            // the end of this method, can read the plan rows.
            clsMtpForDateRes = gson.fromJson(result.toString(), clsMtpForDateRes.class);

            sqlQuery = "";
            // The plan table is cleared before the list check. A reply with no plan rows leaves it
            // empty, while the two tables handled below keep their old contents.
            sqlQuery = "delete from " + Config.TABLE_MTP_FOR_EMP;
            Config.mainDB.ExecuteQuery(sqlQuery);


            // The rest of the write depends on the plan having rows; Deletelist and LIST_SFC are
            // read only inside this block.
            if (clsMtpForDateRes != null && clsMtpForDateRes.list.size() > 0) {
                for (int i = 0; i < clsMtpForDateRes.list.size(); i++) {
                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_MTP_FOR_EMP + " ("
                            + "MTP_FOR_EMP_MTP_DATE,"
                            + "MTP_FOR_EMP_POOL_ID,"
                            + "MTP_FOR_EMP_FROM_HQ,"
                            + "MTP_FOR_EMP_TO_HQ"
                            + ") VALUES ('{MTP_FOR_EMP_MTP_DATE}','{MTP_FOR_EMP_POOL_ID}','{MTP_FOR_EMP_FROM_HQ}','{MTP_FOR_EMP_TO_HQ}')";
                    // Each stored plan row keeps the date, pool, source HQ and destination HQ. The
                    // customer step uses only the pool and destination HQ, taken from the
                    // in-memory copy.
                    sqlQuery = sqlQuery.replace("{MTP_FOR_EMP_MTP_DATE}", sqlText(clsMtpForDateRes.list.get(i)._date));
                    sqlQuery = sqlQuery.replace("{MTP_FOR_EMP_POOL_ID}", sqlText(clsMtpForDateRes.list.get(i)._poolid));
                    sqlQuery = sqlQuery.replace("{MTP_FOR_EMP_FROM_HQ}", sqlText(clsMtpForDateRes.list.get(i)._fromhqid));
                    sqlQuery = sqlQuery.replace("{MTP_FOR_EMP_TO_HQ}", sqlText(clsMtpForDateRes.list.get(i)._tohqid));

                    Config.mainDB.ExecuteQuery(sqlQuery);
                }

                //change call type data
                if (clsMtpForDateRes.Deletelist.size() > 0) {
                    sqlQuery = "";
                    sqlQuery = "delete from " + Config.TABLE_CHANGE_CALL_TYPE_DATE;
                    Config.mainDB.ExecuteQuery(sqlQuery);
                    for (int i = 0; i < clsMtpForDateRes.Deletelist.size(); i++) {
                        sqlQuery = "";
                        sqlQuery = "INSERT INTO " + Config.TABLE_CHANGE_CALL_TYPE_DATE + "(CHANGE_CALL_TYPE_DATE_DATE,CHANGE_CALL_TYPE_DATE_EMP_CODE,CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE,CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE,CHANGE_CALL_TYPE_DATE_STATUS) values ('{CHANGE_CALL_TYPE_DATE_DATE}','{CHANGE_CALL_TYPE_DATE_EMP_CODE}','{CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE}','{CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE}','{CHANGE_CALL_TYPE_DATE_STATUS}')";

                        sqlQuery = sqlQuery.replace("{CHANGE_CALL_TYPE_DATE_DATE}", sqlText(clsMtpForDateRes.Deletelist.get(i)._mtpdate));
                        sqlQuery = sqlQuery.replace("{CHANGE_CALL_TYPE_DATE_EMP_CODE}", sqlText(clsMtpForDateRes.Deletelist.get(i)._employeenumber));
                        sqlQuery = sqlQuery.replace("{CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE}", sqlText(clsMtpForDateRes.Deletelist.get(i)._existcalltype));
                        sqlQuery = sqlQuery.replace("{CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE}", sqlText(clsMtpForDateRes.Deletelist.get(i)._newcalltype));
                        sqlQuery = sqlQuery.replace("{CHANGE_CALL_TYPE_DATE_STATUS}", sqlText(clsMtpForDateRes.Deletelist.get(i)._status));
                        Config.mainDB.ExecuteQuery(sqlQuery);
                    }
                } else {
                    // An empty Deletelist clears the call-type-change table, so entries from an
                    // earlier sync do not remain once a plan reply lists none.
                    sqlQuery = "";
                    sqlQuery = "delete from " + Config.TABLE_CHANGE_CALL_TYPE_DATE;
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }

                // LIST_SFC is grouped by date: each entry holds a date and its _SFC_DETAIL rows.
                // One table row is written per detail, with the entry's date copied in, so two
                // dates with three details each give six rows.
                if (clsMtpForDateRes.LIST_SFC != null && clsMtpForDateRes.LIST_SFC.size() > 0) {
                    sqlQuery = "";
                    sqlQuery = "Delete from " + Config.TABLE_UN_CONFROM_SFC_FOR_EMP;
                    Config.mainDB.ExecuteQuery(sqlQuery);
                    for (int i = 0; i < clsMtpForDateRes.LIST_SFC.size(); i++) {
                        for (int j = 0; j < clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.size(); j++) {
                            sqlQuery = "";
                            sqlQuery = "insert into " + Config.TABLE_UN_CONFROM_SFC_FOR_EMP + "(UN_CONFROM_SFC_FOR_EMP_CARD_CODE,UN_CONFROM_SFC_FOR_EMP_SFA_ID,UN_CONFROM_SFC_FOR_EMP_DATE,UN_CONFROM_SFC_FOR_EMP_HQ,UN_CONFROM_SFC_FOR_EMP_FROM_HQ,UN_CONFROM_SFC_FOR_EMP_TO_HQ) VALUES ('{UN_CONFROM_SFC_FOR_EMP_CARD_CODE}','{UN_CONFROM_SFC_FOR_EMP_SFA_ID}','{UN_CONFROM_SFC_FOR_EMP_DATE}','{UN_CONFROM_SFC_FOR_EMP_HQ}','{UN_CONFROM_SFC_FOR_EMP_FROM_HQ}','{UN_CONFROM_SFC_FOR_EMP_TO_HQ}')";

                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_CARD_CODE}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.get(j)._CARDCODE));
                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_SFA_ID}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.get(j)._SFAID));
                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_DATE}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._DATE));
                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_HQ}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.get(j)._HQ));
                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_FROM_HQ}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.get(j)._From));
                            sqlQuery = sqlQuery.replace("{UN_CONFROM_SFC_FOR_EMP_TO_HQ}", sqlText(clsMtpForDateRes.LIST_SFC.get(i)._SFC_DETAIL.get(j)._To));
                            Config.mainDB.ExecuteQuery(sqlQuery);

                        }
                    }
                } else {
                    // A missing or empty LIST_SFC clears the unconfirmed SFC table rather than
                    // leaving earlier rows in place.
                    sqlQuery = "";
                    sqlQuery = "Delete from " + Config.TABLE_UN_CONFROM_SFC_FOR_EMP;
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }
            // This runs whether or not the plan had rows; with no destination HQ, the customer
            // step ends the sync. Unlike the earlier steps, this call is not in a finally block,
            // so an exception above stops the chain with the dialog closed.
            getCUS_MASTER_NET();
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* In $fill_MTP_FOR_DATE$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Writer for the fourth step. It stores the employee's sync settings for init() to show next
     * time, keeps the first row's date and day count in fields, and starts the plan step from
     * finally.
     */
    private void fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP(JSONObject result) {
        try {
            clsDailyActivitySyncDetailForEmpRes clsDailyActivitySyncDetailForEmpRes = gson.fromJson(result.toString(), clsDailyActivitySyncDetailForEmpRes.class);
            if (clsDailyActivitySyncDetailForEmpRes.list.size() > 0) {
                // fillLastMeetingDateAndTotalVisitedCount reads strlastSYNCDate later to pick the
                // month. strTotalDays gets "1" as the fallback passed to PubFun.isNULL.
                strlastSYNCDate = clsDailyActivitySyncDetailForEmpRes.list.get(0)._lastsyncdate;
                strTotalDays = PubFun.isNULL(clsDailyActivitySyncDetailForEmpRes.list.get(0)._totalsyncdays, "1");
                sqlQuery = "";
                // The table is cleared only when the reply has rows. An empty reply keeps the
                // previous settings, so init() keeps showing the old deadline.
                sqlQuery = "delete from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER;
                Config.mainDB.ExecuteQuery(sqlQuery);

                for (int i = 0; i < clsDailyActivitySyncDetailForEmpRes.list.size(); i++) {
                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " ("
                            + "DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE ,"
                            + "DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL ,"
                            + "DAILY_ACTIVITY_EMP_MASTER_ZIG_ZAG_FLAG ,"
                            + "DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS "
                            + ") VALUES ('{DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE}','{DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL}','{DAILY_ACTIVITY_EMP_MASTER_ZIG_ZAG_FLAG}','{DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS}')";
                    // IS_LOCAL is 'Y' when the server sent no last sync date, in which case
                    // Config.SERVER_DATE is offered as the fallback. It is 'N' when the server's
                    // own date is stored.
                    if (TextUtils.isEmpty(clsDailyActivitySyncDetailForEmpRes.list.get(i)._lastsyncdate)) {
                        sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE}", sqlText(PubFun.isNULL(clsDailyActivitySyncDetailForEmpRes.list.get(i)._lastsyncdate, Config.SERVER_DATE)));
                        sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL}", "Y");
                    } else {
                        sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE}", sqlText(PubFun.isNULL(clsDailyActivitySyncDetailForEmpRes.list.get(i)._lastsyncdate, Config.SERVER_DATE)));
                        sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL}", "N");
                    }
                    // The zig-zag flag and the total days come from row 0 for every inserted row,
                    // so with several rows they all share the first row's values.
                    sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_ZIG_ZAG_FLAG}", sqlText(PubFun.isNULL(clsDailyActivitySyncDetailForEmpRes.list.get(0)._zigzagflag, "N")));
                    sqlQuery = sqlQuery.replace("{DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS}", sqlText(PubFun.isNULL(clsDailyActivitySyncDetailForEmpRes.list.get(0)._totalsyncdays, "1")));
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* In $fill_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP$ :: error = " + ex.toString());
        } finally {
            // This runs after a success and after a caught failure alike, so the plan is requested
            // even when these settings could not be saved.
            getMTPForDate_HRMS();
        }
    }

    /**
     * Loads the signed-in user into Config and two fields. Exactly one row is required; zero rows
     * or several rows send the user to ActivityLogin and finish the host activity.
     */
    private void getUserMaster() {
        try {
            String sqlGetData = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            Cursor cursor = Config.mainDB.FireQuery(sqlGetData);
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    // The GPI and HRMS request bodies later send the Config.EMP_ID and
                    // Config.EMP_CARD_CODE values set here.
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    strPoolID = PubFun.isNULL(cursor, "USER_EMP_POOL", "");
                    strHQID = PubFun.isNULL(cursor, "USER_EMP_TERRITORY", "");
                }
            } else {
                // The fragment's own startActivity is used, with the host activity as the Intent's
                // context, and the host is finished right after.
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSync] *ERROR* IN $getUserMaster$ :: error = " + ex.toString());
        }

    }

    /**
     * Doubles each single quote so a value can sit inside the '...' literals of the hand-built
     * statements; for example, it's becomes it''s. A null value throws NullPointerException, which
     * the calling method's catch handles.
     */
    private static String sqlText(String value) {
        return value.replace("'", "''");
    }

    private String CusData() {
        return "{\n" +
                "  \"CustomerMaster\": [\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00001\",\n" +
                "      \"EmpCode\": \"ANX-AS/00001\",\n" +
                "      \"EmpName\": \"Sample Customer 01\",\n" +
                "      \"Gender\": \"Male\",\n" +
                "      \"MOBILE\": \"9000000001\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Agartala\",\n" +
                "      \"Pool\": \"1\",\n" +
                "      \"Zone\": \"Central\",\n" +
                "      \"State\": \"TR\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"799001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000001\",\n" +
                "      \"BachelorDegree\": \"1\",\n" +
                "      \"MasterDiploma\": \"2\",\n" +
                "      \"MasterDegree\": \"3\",\n" +
                "      \"Speciality\": \"4\",\n" +
                "      \"SuperSpeciality\": \"5\",\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00002\",\n" +
                "      \"EmpCode\": \"ANX-AS/00002\",\n" +
                "      \"EmpName\": \"Sample Customer 02\",\n" +
                "      \"Gender\": \"Male\",\n" +
                "      \"MOBILE\": \"9000000002\",\n" +
                "      \"EMAIL\": \"customer02@example.com\",\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Agartala\",\n" +
                "      \"Pool\": \"2\",\n" +
                "      \"Zone\": \"East\",\n" +
                "      \"State\": \"TR\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"799001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000002\",\n" +
                "      \"BachelorDegree\": \"1\",\n" +
                "      \"MasterDiploma\": \"2\",\n" +
                "      \"MasterDegree\": \"3\",\n" +
                "      \"Speciality\": \"4\",\n" +
                "      \"SuperSpeciality\": \"5\",\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00003\",\n" +
                "      \"EmpCode\": \"ANX-AS/00003\",\n" +
                "      \"EmpName\": \"Sample Customer 03\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000003\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Barpeta\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"781301\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000003\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00004\",\n" +
                "      \"EmpCode\": \"ANX-AS/00004\",\n" +
                "      \"EmpName\": \"Sample Customer 04\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000004\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dharmanagar\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"TR\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"799253\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00005\",\n" +
                "      \"EmpCode\": \"ANX-AS/00005\",\n" +
                "      \"EmpName\": \"Sample Customer 05\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dhubri\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"788166\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00006\",\n" +
                "      \"EmpCode\": \"ANX-AS/00006\",\n" +
                "      \"EmpName\": \"Sample Customer 06\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000006\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dhubri\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"783301\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00007\",\n" +
                "      \"EmpCode\": \"ANX-AS/00007\",\n" +
                "      \"EmpName\": \"Sample Customer 07\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dhubri\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"783301\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000007\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00008\",\n" +
                "      \"EmpCode\": \"ANX-AS/00008\",\n" +
                "      \"EmpName\": \"Sample Customer 08\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000008\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dhubri\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"783301\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00009\",\n" +
                "      \"EmpCode\": \"ANX-AS/00009\",\n" +
                "      \"EmpName\": \"Sample Customer 09\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dibrugarh\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"786125\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00010\",\n" +
                "      \"EmpCode\": \"ANX-AS/00010\",\n" +
                "      \"EmpName\": \"Sample Customer 10\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dibrugarh\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"786001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Doctor\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00011\",\n" +
                "      \"EmpCode\": \"ANX-AS/00011\",\n" +
                "      \"EmpName\": \"Sample Customer 11\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dibrugarh\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"786125\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000011\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00012\",\n" +
                "      \"EmpCode\": \"ANX-AS/00012\",\n" +
                "      \"EmpName\": \"Sample Customer 12\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Dimapur\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"797192\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000012\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00013\",\n" +
                "      \"EmpCode\": \"ANX-AS/00013\",\n" +
                "      \"EmpName\": \"Sample Customer 13\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000013\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Golaghat\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"785621\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00014\",\n" +
                "      \"EmpCode\": \"ANX-AS/00014\",\n" +
                "      \"EmpName\": \"Sample Customer 14\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000014\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Golaghat\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"785621\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000014\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00015\",\n" +
                "      \"EmpCode\": \"ANX-AS/00015\",\n" +
                "      \"EmpName\": \"Sample Customer 15\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000015\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Guwahati\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"781001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00016\",\n" +
                "      \"EmpCode\": \"ANX-AS/00016\",\n" +
                "      \"EmpName\": \"Sample Customer 16\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000016\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Guwahati\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"781001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00017\",\n" +
                "      \"EmpCode\": \"ANX-AS/00017\",\n" +
                "      \"EmpName\": \"Sample Customer 17\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000017\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Guwahati\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"781001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000017\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00018\",\n" +
                "      \"EmpCode\": \"ANX-AS/00018\",\n" +
                "      \"EmpName\": \"Sample Customer 18\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Guwahati\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"781001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000018\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00019\",\n" +
                "      \"EmpCode\": \"ANX-AS/00019\",\n" +
                "      \"EmpName\": \"Sample Customer 19\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000019\",\n" +
                "      \"EMAIL\": \"customer19@example.com\",\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Imphal\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"795001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00020\",\n" +
                "      \"EmpCode\": \"ANX-AS/00020\",\n" +
                "      \"EmpName\": \"Sample Customer 20\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000020\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Imphal\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"795001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Chemist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00021\",\n" +
                "      \"EmpCode\": \"ANX-AS/00021\",\n" +
                "      \"EmpName\": \"Sample Customer 21\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000021\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Jorhat\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"785001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000021\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00022\",\n" +
                "      \"EmpCode\": \"ANX-AS/00022\",\n" +
                "      \"EmpName\": \"Sample Customer 22\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000022\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": null,\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Karimganj\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"788710\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00023\",\n" +
                "      \"EmpCode\": \"ANX-AS/00023\",\n" +
                "      \"EmpName\": \"Sample Customer 23\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000023\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Karimganj\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"788710\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00024\",\n" +
                "      \"EmpCode\": \"ANX-AS/00024\",\n" +
                "      \"EmpName\": \"Sample Customer 24\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Nagaon\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"782001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00025\",\n" +
                "      \"EmpCode\": \"ANX-AS/00025\",\n" +
                "      \"EmpName\": \"Sample Customer 25\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Nagaon\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"782001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00026\",\n" +
                "      \"EmpCode\": \"ANX-AS/00026\",\n" +
                "      \"EmpName\": \"Sample Customer 26\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000026\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Nagaon\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"782001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00027\",\n" +
                "      \"EmpCode\": \"ANX-AS/00027\",\n" +
                "      \"EmpName\": \"Sample Customer 27\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000027\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"North Lakhimpur\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"787001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": \"3000000027\",\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00028\",\n" +
                "      \"EmpCode\": \"ANX-AS/00028\",\n" +
                "      \"EmpName\": \"Sample Customer 28\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000028\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Shillong\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"ML\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"793005\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00029\",\n" +
                "      \"EmpCode\": \"ANX-AS/00029\",\n" +
                "      \"EmpName\": \"Sample Customer 29\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": \"9000000029\",\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Shillong\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"ML\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"793001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"EmpID\": \"ANX-AS/00030\",\n" +
                "      \"EmpCode\": \"ANX-AS/00030\",\n" +
                "      \"EmpName\": \"Sample Customer 30\",\n" +
                "      \"Gender\": null,\n" +
                "      \"MOBILE\": null,\n" +
                "      \"EMAIL\": null,\n" +
                "      \"DOB\": null,\n" +
                "      \"DOA\": null,\n" +
                "      \"Status\": \"Active\",\n" +
                "      \"RegNo\": \"\",\n" +
                "      \"Address1\": null,\n" +
                "      \"Territory\": \"\",\n" +
                "      \"City\": \"Silchar\",\n" +
                "      \"Pool\": null,\n" +
                "      \"Zone\": null,\n" +
                "      \"State\": \"AS\",\n" +
                "      \"Country\": \"IN\",\n" +
                "      \"PIN\": \"788001\",\n" +
                "      \"STD\": \"\",\n" +
                "      \"Phone\": null,\n" +
                "      \"BachelorDegree\": null,\n" +
                "      \"MasterDiploma\": null,\n" +
                "      \"MasterDegree\": null,\n" +
                "      \"Speciality\": null,\n" +
                "      \"SuperSpeciality\": null,\n" +
                "      \"Type\": \"Stockist\"\n" +
                "      \"Remarks\": \"abc\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    private String EmpHeirarchy() {
        return "{" +
                "  \"errorCode\": \"1\"," +
                "  \"errorMsg\": \"Success\"," +
                "\n" +
                " \"resultObject\": [\n" +
                "    {" +
                "      \"EmpCardCode\": \"EMP001\"," +
                "      \"EmpName\": \"Employee One\"" +
                "    }," +
                "{" +
                "      \"EmpCardCode\": \"EMP002\"," +
                "      \"EmpName\": \"Employee Two\"" +
                "    }," +
                "{" +
                "      \"EmpCardCode\": \"EMP003\"," +
                "      \"EmpName\": \"Employee Three\"" +
                "\n" +
                "    }" +
                "  ]" +
                "}";
    }

    private String GPIItems() {
        return "{\n" +
                "  \"errorCode\": \"1\",\n" +
                "  \"errorMsg\": \"Success\",\n" +
                "  \"resultObject\": [\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP1\",\n" +
                "      \"ItemTypeName\" : \"a\"\n" +
                "    },\n" +
                "        {\n" +
                "      \"ItemTypeID\": \"GIP2\",\n" +
                "      \"ItemTypeName\" : \"b\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP3\",\n" +
                "      \"ItemTypeName\" : \"c\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP4\",\n" +
                "      \"ItemTypeName\" : \"d\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP5\",\n" +
                "      \"ItemTypeName\" : \"e\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP6\",\n" +
                "      \"ItemTypeName\" : \"f\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP7\",\n" +
                "      \"ItemTypeName\" : \"g\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP8\",\n" +
                "      \"ItemTypeName\" : \"h\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP9\",\n" +
                "      \"ItemTypeName\" : \"i\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP10\",\n" +
                "      \"ItemTypeName\" : \"j\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ItemTypeID\": \"GIP11\",\n" +
                "      \"ItemTypeName\" : \"k\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }
}
