/*
 * Builds the home dashboard screen. On view creation it binds the text views, loads the signed-in
 * user from the local user table into shared Config fields, shows the last-sync and sync-by dates
 * from local tables, then posts the employee's HQ code to a dashboard service and fills call
 * counts and sales values from the reply. Three chained methods compute local tallies of today's
 * activity per customer type (Doctor, then Chemist, then Stockiest). State is shared through
 * Config (database, server date, employee codes) and through one sqlQuery field that every query
 * reuses. Requests go through a per-fragment Volley queue that is stopped when the view is
 * destroyed.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talroto.anhoxsfa.database.DB;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsHomeRes;

import org.json.JSONObject;

/**
 * Implements its own click listener so the sync label can be routed through onClick, and uses the
 * inherited _activity and _ProgressDialog fields for context, navigation and dialog handling.
 */
public class FragmentHome extends FragmentAnhox implements View.OnClickListener{

    /**
     * Bound once in onCreateView. The ForDoc, ForStockiest and ForChemist groups are filled by the
     * local query methods, most of the rest by fillData from the server reply, and tvFragHomeSync
     * also acts as the button to the sync screen.
     */
    TextView  tvFragHomeSync, tvFragHomeForDocPlanVsAchieved, tvFragHomeForDocUnPlan, tvFragHomeForDocPOB, tvFragHomeForStockiestPlanVsAchieved,
             tvFragHomeForStockiestUnPlan, tvFragHomeForStockiestPOB, tvFragHomeForChemistPlanVsAchieved, tvFragHomeForChemistUnPlan,
        tvFragHomeForChemistPOB, tvFragHomeDocPlanCall, tvFragHomeDocAchiveCall, tvFragHomeDocUnPlanCall,
        tvFragHomeDocMissCall, tvFragHomeMonthYear, tvFragHomeValueTarget, tvFragHomeCollectionValue,
        tvFragHomePrimarySaleVale, tvFragHomeSecondaryValue, tvFragHomeOutStanding, tvFragHomePobValue,
        tvFragHomeChemistPlanCall, tvFragHomeChemistAchiveCall, tvFragHomeChemistUnPlanCall,
        tvFragHomeChemistMissCall, tvFragHomeDocAvg,  tvFragHomeChemistAvg, tvFragHomeDocTotal,
        tvFragHomeChemistTotal;

    /**
     * Shows the sync-by date taken from the latest MTP row.
     */
    TextView tvFragHomeMaxSyncDate;

    /**
     * Scratch buffer shared by init and the setDataFor methods. Each query resets and rebuilds it,
     * so its value only means something right after it is assigned; getUserMaster uses its own
     * local of the same name instead.
     */
    String sqlQuery = "";
    /**
     * Hold the raw text read from the local tables; init passes "-" as the fallback when a column
     * has no value.
     */
    String lastSyncDate = "", nextSyncDate = "", TotalDays = "";

    /**
     * Copy of Config.SERVER_DATE taken in onCreateView; the setDataFor queries compare stored
     * activity dates against it as literal text, so both must use the same format.
     */
    String strDate = "";
    /**
     * Set by getUserMaster and read by init to decide whether the dashboard request is sent.
     */
    boolean userMasterFound = false;
    /**
     * Created in onCreateView and stopped in onDestroyView, so its life follows the fragment's
     * view.
     */
    public RequestQueue requestQueue;
    /**
     * Registered with PubFun.NullStringToEmptyAdapterFactory and used for both parses of a reply:
     * clsCommonRes for the status check and clsHomeRes for the body.
     */
    public Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<clsHomeRes>()).create();

    /**
     * Order matters: queue and database first, then views, user data, the sync-by view, and
     * finally init. Any exception is logged and the inflated root is still returned, possibly with
     * some views left unbound and empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        try {
                // Must exist before init runs, because init can reach callWebService, which adds
                // to this queue.
                requestQueue = Volley.newRequestQueue(_activity);

                // Assigned before any query runs; getUserMaster and init both read through
                // Config.mainDB. It is built from the application context, not from the activity
                // itself.
                Config.mainDB = new DB(_activity.getApplicationContext());
                tvFragHomeSync = rootView.findViewById(R.id.tvFragHomeSync);
                tvFragHomeForDocPlanVsAchieved = rootView.findViewById(R.id.tvFragHomeForDocPlanVsAchieved);
                tvFragHomeForDocUnPlan = rootView.findViewById(R.id.tvFragHomeForDocUnPlan);
                tvFragHomeForDocPOB = rootView.findViewById(R.id.tvFragHomeForDocPOB);

                tvFragHomeForStockiestPlanVsAchieved = rootView.findViewById(R.id.tvFragHomeForStockiestPlanVsAchieved);
                tvFragHomeForStockiestUnPlan = rootView.findViewById(R.id.tvFragHomeForStockiestUnPlan);
                tvFragHomeForStockiestPOB = rootView.findViewById(R.id.tvFragHomeForStockiestPOB);
                tvFragHomeForChemistPlanVsAchieved = rootView.findViewById(R.id.tvFragHomeForChemistPlanVsAchieved);
                tvFragHomeForChemistUnPlan = rootView.findViewById(R.id.tvFragHomeForChemistUnPlan);
                tvFragHomeForChemistPOB = rootView.findViewById(R.id.tvFragHomeForChemistPOB);

                tvFragHomeDocPlanCall  = rootView.findViewById(R.id.tvFragHomeDocPlanCall);
                tvFragHomeDocAchiveCall = rootView.findViewById(R.id.tvFragHomeDocAchiveCall);
                tvFragHomeDocUnPlanCall = rootView.findViewById(R.id.tvFragHomeDocUnPlanCall);
                tvFragHomeDocMissCall = rootView.findViewById(R.id.tvFragHomeDocMissCall);
                tvFragHomeMonthYear = rootView.findViewById(R.id.tvFragHomeMonthYear);
                tvFragHomeValueTarget = rootView.findViewById(R.id.tvFragHomeValueTarget);
                tvFragHomeCollectionValue = rootView.findViewById(R.id.tvFragHomeCollectionValue);
                tvFragHomePrimarySaleVale = rootView.findViewById(R.id.tvFragHomePrimarySaleVale);
                tvFragHomeSecondaryValue = rootView.findViewById(R.id.tvFragHomeSecondaryValue);
                tvFragHomeOutStanding = rootView.findViewById(R.id.tvFragHomeOutStanding);
                 tvFragHomePobValue = rootView.findViewById(R.id.tvFragHomePOBValue);
                tvFragHomeChemistPlanCall = rootView.findViewById(R.id.tvFragHomeChemistPlanCall);
                 tvFragHomeChemistAchiveCall = rootView.findViewById(R.id.tvFragHomeChemistAchiveCall);
                tvFragHomeChemistUnPlanCall = rootView.findViewById(R.id.tvFragHomeChemistUnPlanCall);
                tvFragHomeChemistMissCall = rootView.findViewById(R.id.tvFragHomeChemistMissCall);
                 tvFragHomeDocAvg = rootView.findViewById(R.id.tvFragHomeDocAvg);
                 tvFragHomeChemistAvg = rootView.findViewById(R.id.tvFragHomeChemistAvg);
                 tvFragHomeDocTotal = rootView.findViewById(R.id.tvFragHomeDocTotal);
                 tvFragHomeChemistTotal = rootView.findViewById(R.id.tvFragHomeChemistTotal);

            // Captured once, so the local tally queries keep this value even if Config.SERVER_DATE
            // changes later.
            strDate = Config.SERVER_DATE;

            // Must stay ahead of init(), because getDataForDashBoard() sends Config.EMP_HQ_ID,
            // which getUserMaster() fills in. If no user row exists, ActivityLogin is started and
            // init() still shows the local values, but the dashboard request is not sent.
            getUserMaster();
            // Bound after getUserMaster but before init, which writes to it; if it were bound
            // after init, init's setText would hit null and fall into its catch.
            tvFragHomeMaxSyncDate = rootView.findViewById(R.id.tvFragHomeMaxSyncDate);

            // Routes taps on the sync label to onClick below.
            tvFragHomeSync.setOnClickListener(this);
            init();

        }catch (Exception e)
        {
            PubFun.writeLog("[FragmentHome] *ERROR* IN $onCreateView$ :: error  = " + e.toString());
        }

        return rootView;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still waiting are not processed once
     * the views are gone.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Reads the local sync info first, then may start the network request; the local parts show at
     * once, while the server part fills in later.
     */
    private void init(){
        try{
            sqlQuery = "";
            // Reads only one row; with no ORDER BY, SQLite returns whichever row it finds first.
            sqlQuery = "select * from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " limit 1";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $init$ for Select data in "+ Config.TABLE_DAILY_ACTIVITY_EMP_MASTER +" and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);

            // On an empty table or a null cursor, tvFragHomeSync keeps its layout text and
            // lastSyncDate keeps its earlier value.
            if(cursor != null && cursor.getCount() > 0)
            {
                if(cursor.moveToFirst()){
                    lastSyncDate =  PubFun.isNULL(cursor,"DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE","-");
                    TotalDays =  PubFun.isNULL(cursor,"DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS","-");
                    // parseDate rewrites the stored yyyy-MM-dd text into dd-MM-yyyy for display.
                    tvFragHomeSync.setText("Last sync date is " + PubFun.parseDate(lastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                }
            }
            // Closed before the next query reuses the database.
            if(cursor != null) cursor.close();


            // Latest MTP date is the deadline for the next sync
            sqlQuery = "";
            // Descending order with limit 1 picks the greatest date; for text in yyyy-MM-dd form,
            // this order matches date order.
            sqlQuery = "select MTP_FOR_EMP_MTP_DATE from " + Config.TABLE_MTP_FOR_EMP + " order by MTP_FOR_EMP_MTP_DATE desc limit 1";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $init$ for Select data in "+ Config.TABLE_DAILY_ACTIVITY_EMP_MASTER +" and query is = " + sqlQuery);
            Cursor MTPcursor = Config.mainDB.FireQuery(sqlQuery);

            // When no MTP rows exist, the sync-by view keeps its layout text.
            if(MTPcursor != null && MTPcursor.getCount() > 0)
            {
                if(MTPcursor.moveToFirst()){
                    nextSyncDate =  PubFun.isNULL(MTPcursor,"MTP_FOR_EMP_MTP_DATE","-");
                    tvFragHomeMaxSyncDate.setText("You must have to sync by " + PubFun.parseDate(nextSyncDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                }
            }
            if(MTPcursor != null) MTPcursor.close();

            // Runs even if the local queries above found nothing, but only when a user row was
            // read. Its values appear only when the server reply arrives.
            if(userMasterFound) {
                getDataForDashBoard();
            }

        }catch (Exception e)
        {
            PubFun.writeLog("[FragmentHome] *ERROR* IN $init$ :: error  = " + e.toString());
        }
    }

    /**
     * The body key EMPCARDCODE carries Config.EMP_HQ_ID, which getUserMaster may have filled with
     * the user's own code when no HQ code is stored.
     */
    private void getDataForDashBoard()
    {
        try
        {
            JSONObject obj  = new JSONObject();
            obj.put("EMPCARDCODE", Config.EMP_HQ_ID);
            // The endpoint name is appended directly to Config.URL, so Config.URL has to supply
            // any trailing separator.
            callWebService("fetchSfaDashboardData",obj);
        }catch (Exception ex)
        {
            PubFun.writeLog("[FragmentHome] *ERROR*     IN $getDataForDashBoard$ :: error = " + ex.toString());
        }
    }

    /**
     * POSTs requestParameters to Config.URL plus calledFrom. Volley delivers replies on the main
     * thread. A reply whose _errorCode equals "1", in any letter case, goes to fillData; any other
     * code dismisses the progress dialog and shows _errorMsg as a toast. Network errors and
     * exceptions only dismiss the dialog and log.
     */
    public void callWebService(String calledFrom, JSONObject requestParameters)
    {
        try
        {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL+ calledFrom, requestParameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentMTP] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + response.toString());
                    // The reply is parsed twice: here only for the status fields, and again in
                    // fillData as clsHomeRes.
                    clsCommonRes commonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                    if(commonRes._errorCode.equalsIgnoreCase("1")) {
                        fillData(response);
                    }
                    else
                    {
                        // Only failure paths dismiss the dialog here, and the chronometer is
                        // stopped along with it.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // Shown with _activity as context, so it depends on the fragment still
                        // being attached when the reply arrives.
                        Toast toast = Toast.makeText(_activity, commonRes._errorMsg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMTP] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // Timeout is Config.serverRequestTimeOut ms with 0 retries and a backoff multiplier of
            // 1.0, so a timed-out request is not resent and goes straight to onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, 1.0F));
            requestQueue.add(jsonObjectRequest);

        }catch (Exception e)
        {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTP] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /**
     * Only the first element of cls.list is used. If the list is empty or a field cannot be
     * parsed, the exception is logged and the views set before the failure keep their new values
     * while the later ones stay as they were.
     */
    public void fillData(JSONObject response){
        try{
            clsHomeRes cls = gson.fromJson(response.toString(), clsHomeRes.class);
            if(cls != null){
                tvFragHomeDocPlanCall.setText(cls.list.get(0).plancalldoctor);
                tvFragHomeDocAchiveCall.setText(cls.list.get(0).achivecalldoctor);
                tvFragHomeDocUnPlanCall.setText(cls.list.get(0).unplancalldoctor);
                tvFragHomeDocMissCall.setText(cls.list.get(0).misscalldoctor);
                // SERVER_DATE is yyyy-MM-dd
                String month = Config.SERVER_DATE.split("-")[1];
                String year = Config.SERVER_DATE.split("-")[0];
                tvFragHomeMonthYear.setText(PubFun.MonthInString(Integer.parseInt(month))+" "+year);
                tvFragHomeValueTarget.setText(cls.list.get(0).target_value);
                tvFragHomeOutStanding.setText(cls.list.get(0).out_standing);
                tvFragHomePobValue.setText(cls.list.get(0).pob_value);
                tvFragHomeSecondaryValue.setText(cls.list.get(0).Secondary_sale_value);
                tvFragHomeCollectionValue.setText(cls.list.get(0).Collection_value);
                tvFragHomePrimarySaleVale.setText(cls.list.get(0).achivement);
                tvFragHomeChemistPlanCall.setText(cls.list.get(0).plancallchemist);
                tvFragHomeChemistAchiveCall.setText(cls.list.get(0).achivecallchemist);
                tvFragHomeChemistUnPlanCall.setText(cls.list.get(0).unplancallchemist);
                tvFragHomeChemistMissCall.setText(cls.list.get(0).misscallchemist);
                // String.valueOf on an already built String returns the same text, so the view
                // shows "Avg. : " followed by the server value.
                tvFragHomeDocAvg.setText(String.valueOf("Avg. : "+cls.list.get(0).averagecallsdoctor));
                tvFragHomeChemistAvg.setText(String.valueOf("Avg. : "+cls.list.get(0).averagecallschemist));
                // Total counts achieved plus unplanned calls, not planned ones; for "12" and "3"
                // it shows "15". A null or non-integer value throws NumberFormatException, so
                // neither total is set.
                tvFragHomeDocTotal.setText(String.valueOf(Integer.parseInt(cls.list.get(0).achivecalldoctor)+Integer.parseInt(cls.list.get(0).unplancalldoctor)));
                tvFragHomeChemistTotal.setText(String.valueOf(Integer.parseInt(cls.list.get(0).achivecallchemist)+Integer.parseInt(cls.list.get(0).unplancallchemist)));
            }
        }
        catch (Exception e)
        {
            PubFun.writeLog("[FragmentHome] *ERROR* IN $fillData$ :: error = " + e.toString());
        }
    }

    /**
     * Only the sync label is handled; navigation is delegated to the host activity's goNext, with
     * the target given by name.
     */
    @Override
    public void onClick(View v) {
        try
        {
           if(v.getId() == R.id.tvFragHomeSync)
           {
               _activity.goNext("FragmentSync", null);
           }
        }catch (Exception e)
        {
            PubFun.writeLog("[FragmentHome] *ERROR* IN $onClick$ :: error  = " + e.toString());
        }
    }

    /**
     * Computes three figures for Doctor customers on strDate for Config.EMP_CARD_CODE: achieved
     * planned calls (status N, action P), unplanned calls (action U, any status), and the POB sum
     * (status N, any action). It then calls setDataForChemist, so one call fills all three groups;
     * an exception here ends the chain before the chemist step.
     */
    private void setDataForDoc() {
        try {
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "'" +
                    " and  TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "' and " +
                    "TBL_DAILYACT_HDR_STATUS = 'N' and TBL_DAILYACT_HDR_ACTION_TYPE = 'P'" +
                    " and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from "
                    + "CUS_MASTER b where b.CUS_MASTER_TYPE = 'Doctor')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForDoc$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor temCursor = Config.mainDB.FireQuery(sqlQuery);

            // count(*) always returns one row, so this check mainly guards against a null cursor.
            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalAchievedCall", "0");
                    tvFragHomeForDocPlanVsAchieved.setText(""+TotalAchievedCall);
                }
            }

            sqlQuery = "";
            // Unlike the achieved count, this query has no status filter, so unplanned rows are
            // counted whatever their status.
            sqlQuery = "select count(*) as TotalUnPlanedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate +"' and " +
                    "TBL_DAILYACT_HDR_EMP_N = '"+ Config.EMP_CARD_CODE+ "' and " +
                    "a.TBL_DAILYACT_HDR_ACTION_TYPE = 'U'" +
                    " and  a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Doctor')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForDoc$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);

            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalUnPlanedCall", "0");
                    tvFragHomeForDocUnPlan.setText(TotalAchievedCall);
                }
            }

            sqlQuery = "";
            // sum() gives NULL, not 0, when no rows match; that is the case the "0" fallback
            // passed to PubFun.isNULL is meant for.
            sqlQuery = "select sum(a.TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '"+Config.EMP_CARD_CODE +"' and " +
                    " a.TBL_DAILYACT_HDR_STATUS = 'N'  and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Doctor')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForDoc$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);
            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalPOB", "0");
                    tvFragHomeForDocPOB.setText(TotalAchievedCall);
                }
            }
            // Continues the chain with the Chemist figures.
            setDataForChemist();
        } catch (Exception ex){
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $setDataForDoc$ :: error = " + ex.toString());
        }
    }

    /**
     * Runs the same three queries as setDataForDoc, with type Chemist, then hands off to the
     * Stockiest step.
     */
    private void setDataForChemist() {

        try {
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "'" +
                    "  and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "' and " +
                    "TBL_DAILYACT_HDR_STATUS = 'N' and TBL_DAILYACT_HDR_ACTION_TYPE = 'P'" +
                    " and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from "
                    + "CUS_MASTER b where b.CUS_MASTER_TYPE = 'Chemist')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor temCursor = Config.mainDB.FireQuery(sqlQuery);

            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalAchievedCall", "0");
                    tvFragHomeForChemistPlanVsAchieved.setText(""+TotalAchievedCall);
                }
            }

            sqlQuery = "";
            sqlQuery = "select count(*) as TotalUnPlanedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate +"' and " +
                    "TBL_DAILYACT_HDR_EMP_N = '"+ Config.EMP_CARD_CODE+ "' and " +
                    "a.TBL_DAILYACT_HDR_ACTION_TYPE = 'U'" +
                    " and  a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Chemist')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);

            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalUnPlanedCall", "0");
                    tvFragHomeForChemistUnPlan.setText(TotalAchievedCall);
                }
            }

            sqlQuery = "";
            sqlQuery = "select sum(a.TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '"+Config.EMP_CARD_CODE +"' and " +
                    "a.TBL_DAILYACT_HDR_STATUS = 'N' and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Chemist')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);
            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalPOB", "0");
                    tvFragHomeForChemistPOB.setText(TotalAchievedCall);
                }
            }
            // Last link of the chain: the Stockiest figures.
            setDataForStockeist();
        } catch (Exception ex){
            PubFun.writeLog("[FragmentHome] *ERROR* IN $setDataForDoc$ :: error = " + ex.toString());
        }
    }
    /**
     * Final step of the chain; it runs the same three queries with type Stockiest and calls
     * nothing further.
     */
    private void setDataForStockeist() {
        try {
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "'" +
                    " and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "' and " +
                    "TBL_DAILYACT_HDR_STATUS = 'N' and TBL_DAILYACT_HDR_ACTION_TYPE = 'P'" +
                    " and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from "
                    + "CUS_MASTER b where b.CUS_MASTER_TYPE = 'Stockiest')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForStockeist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor temCursor = Config.mainDB.FireQuery(sqlQuery);

            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    // Parsed to int and printed back, so the view gets plain digits; a non-numeric
                    // value throws and skips the rest of this method.
                    int TotalAchievedCall =Integer.parseInt(PubFun.isNULL(temCursor, "TotalAchievedCall", "0"));
                    tvFragHomeForStockiestPlanVsAchieved.setText(""+TotalAchievedCall);
                }
            }

            sqlQuery = "";
            sqlQuery = "select count(*) as TotalUnPlanedCall from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate +"' and " +
                    "TBL_DAILYACT_HDR_EMP_N = '"+ Config.EMP_CARD_CODE+ "' and " +
                    "a.TBL_DAILYACT_HDR_ACTION_TYPE = 'U'" +
                    " and  a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Stockiest')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForStockeist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);

            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalUnPlanedCall", "0");
                    tvFragHomeForStockiestUnPlan.setText(TotalAchievedCall);
                }
            }

            sqlQuery = "";
            // The AND right after the closing quote of the date literal needs no space; SQLite
            // ends the literal at the quote.
            sqlQuery = "select sum(a.TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from TBL_DAILYACT_HDR a where a.TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "'" +
                    "and TBL_DAILYACT_HDR_EMP_N = '"+Config.EMP_CARD_CODE +"' and " +
                    "a.TBL_DAILYACT_HDR_STATUS = 'N'" +
                    " and a.TBL_DAILYACT_HDR_CUST_CODE in (select b.CUS_MASTER_CUS_CARD_CODE from CUS_MASTER b where b.CUS_MASTER_TYPE = 'Stockiest')";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $setDataForStockeist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            temCursor = Config.mainDB.FireQuery(sqlQuery);
            if (temCursor != null && temCursor.getCount() > 0) {
                if (temCursor.moveToFirst()) {
                    String TotalAchievedCall = PubFun.isNULL(temCursor, "TotalPOB", "0");
                    tvFragHomeForStockiestPOB.setText(TotalAchievedCall);
                }
            }
        } catch (Exception ex){
            PubFun.writeLog("[FragmentHome] *ERROR* IN $setDataForDoc$ :: error = " + ex.toString());
        }
    }

    /**
     * Reads every row but uses only the first, copying its employee id, HQ code, card code and
     * password into Config. An empty table starts the login screen instead and leaves the Config
     * fields with whatever they held before.
     */
    private void getUserMaster()
    {
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            // Reset first, so a repeat call against an emptied table cannot leave the flag true
            // from an earlier run.
            userMasterFound = false;
            Cursor getData = Config.mainDB.FireQuery(sqlQuery);
            if(getData != null && getData.getCount() > 0)
            {
                // Set from the row count, before moveToFirst, so it reflects that a row exists,
                // not that its columns were read.
                userMasterFound = true;
                if(getData.moveToFirst()) {

                    Config.EMP_ID = PubFun.isNULL(getData, "USER_EMP_ID", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(getData, "EMP_CODE_FOR_HQ", "");
                    // Without an HQ code the user's own card code is used
                    if(TextUtils.isEmpty(Config.EMP_HQ_ID))
                    {
                        Config.EMP_HQ_ID = PubFun.isNULL(getData, "USER_EMP_CODE", "");
                    }
                    // The card code is always the user's own code; the local setDataFor queries
                    // filter on it, while the server request uses EMP_HQ_ID.
                    Config.EMP_CARD_CODE = PubFun.isNULL(getData, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(getData, "USER_EMP_PASSWORD", "");
                }
            }
            else
            {
                // Started from the fragment without finishing it, so onCreateView goes on to init,
                // which skips the network call because the flag is false.
                startActivity(new Intent(_activity, ActivityLogin.class));
            }
            // Closed on both branches; a null cursor is skipped.
            if(getData != null) getData.close();

        }catch (Exception e)
        {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $getUserMaster$ :: error = " + e.toString());

        }
    }
}
