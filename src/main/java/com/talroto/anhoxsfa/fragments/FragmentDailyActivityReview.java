/*
 * Shows a review of one employee's daily activity for a chosen date and submits it to the server.
 * When a date is chosen, counts of planned and unplanned calls and order-on-booking (POB) totals
 * for doctors, chemists and stockiests are read from the local database, and the SFC travel rows
 * for that date are sent to the server so it can calculate the expense, which is shown and kept
 * for submission. Submitting runs as a chain of steps: an internet check, then a sync-window test
 * on the date. A date outside the window first needs a server "date open" check. Then come a
 * confirmation dialog, a server date-time fetch with a lock check, and the save request, whose
 * success deletes that date's local rows and ends with an app version check. Every Volley response
 * is routed by the reqType field, which each step sets just before calling callWebService. Static
 * fields and Config globals carry the chosen date to the date picker dialog, and carry state to
 * the expense detail screen and back.
 */
package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsDailyExpenseDetailReq;
import com.talroto.anhoxsfa.modelrequest.clsSaveDAReq;
import com.talroto.anhoxsfa.modelrequest.clsSfcTotalRes;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsServerDateTime;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * _activity and _ProgressDialog are not declared here and come from FragmentAnhox; every request
 * path shows _ProgressDialog first and must dismiss it on each outcome, including errors and early
 * returns. The click handler covers three views: the date icon, the submit button and the expense
 * amount text.
 */
public class FragmentDailyActivityReview extends FragmentAnhox implements View.OnClickListener {


    Button btnFragDailyActivityReviewSubmit;
    ImageView ivFragDailyActivityReviewDate;
    TextView tvFragDailyActivityExpenseDetail;
    TextView tvFragDailyActivityReviewForDocPlanVsAchieved;
    TextView tvFragDailyActivityReviewForDocUnPlan;
    TextView tvFragDailyActivityReviewForDocPOB;
    TextView tvFragDailyActivityReviewForStockiestPlanVsAchieved;
    TextView tvFragDailyActivityReviewForStockiestUnPlan;
    TextView tvFragDailyActivityReviewForStockiestPOB;
    TextView tvFragDailyActivityReviewForChemistPlanVsAchieved;
    TextView tvFragDailyActivityReviewForChemistUnPlan;
    TextView tvFragDailyActivityReviewForChemistPOB;
    Spinner spFragDailyActivityReviewListDate;
    /**
     * Static so the static nested SelectDateFragment can write the picked date into the label
     * without holding a fragment reference.
     */
    static TextView tvFragDailyActivityReviewDate;
    AdapterSpinner adaterDate;
    ArrayList<clsSpinner> alDate;
    ArrayList<String> alEmp;
    /**
     * Number of days before the server date that the date picker accepts; SelectDateFragment uses
     * it for both the picker's minimum date and the check in onDateSet.
     */
    static int setDate;
    /**
     * Selected date in yyyy-MM-dd form, or empty while the spinner shows its placeholder. Every
     * local query and server request in this class filters on it, and it is static so the date
     * dialog can set it.
     */
    static String strDate;
    /**
     * Created in onCreateView and stopped in onDestroyView; every call to callWebService adds to
     * this queue.
     */
    private RequestQueue requestQueue;
    /**
     * All server responses are parsed into model classes with this instance, and the save and
     * expense requests are serialized with it, so the PubFun adapter factory applies to both
     * directions.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(
            new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Decides which branch of the shared Volley listeners handles a response. It is read when the
     * response arrives, so it must be set before each callWebService call and reflects the most
     * recent request.
     */
    int reqType = 0;
    /**
     * These three values come from the first row of the daily activity master table in
     * onCreateView. If that table is empty, they become the server date, "Y" and "1".
     */
    String strLastSyncDate = "";
    String IsLocal = "";
    String TotalDaysForSync = "";
    String sqlQuery = "";
    /**
     * Last expense calculation result. It is the source of the displayed amount, the data handed
     * to the expense detail screen, and the DAILY_ACT_EXPENCE list in saveData.
     */
    clsCalculateDaExpenseRes clsCalculateDaExpenseRes;
    /**
     * Shared by all three statistics methods; after setDataForStockeist it holds the stockiest
     * planned count, not the doctor count.
     */
    int DocArichiveCount = 0;
    /**
     * DA code of the header row currently being packed in saveData; it is the key used to find
     * that call's SFC row.
     */
    String UniqueNoForDA = "";
    /**
     * Set only when the user opens the expense detail screen, so onDestroy keeps the Config
     * handoff values that init and onCreateView read on return.
     */
    boolean isExpenceDetail = false;
    /**
     * Only the value "Y" turns on route de-duplication in init; any other value adds every SFC row
     * as it is.
     */
    String isZigZag = "N";

    /**
     * Request codes stored in reqType; each one selects a case in the success listener of
     * callWebService.
     */
    public final static int REQUEST_TYPE_GET_EXPENSE = 1;
    public final static int REQUEST_TYPE_SAVE_DA_OF_EMP = 2;
    public final static int REQUEST_TYPE_SERVER_DATE_TIME = 3;
    public final static int REQUEST_CHECK_SERVER_VERSION = 4;
    public final static int REQUEST_GET_ACTIVITY_DATE_STATUS_FOR_SUBMIT = 5;
    boolean isDateServer;

    public FragmentDailyActivityReview() {
    }

    /**
     * Builds the view, wires listeners, loads the sync settings, picks the starting date and fills
     * the date spinner. Filling the spinner selects an entry, and that selection triggers the
     * expense request and the statistics. Any exception is only logged, so a partly wired view may
     * still be returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_activity_review,
                container, false);
        try {

            // The queue is owned by this fragment and tied to its view lifetime; onDestroyView
            // stops it.
            requestQueue = Volley.newRequestQueue(_activity);

            tvFragDailyActivityExpenseDetail = rootView.findViewById(R.id.tvFragDailyActivityExpenseDetail);
            tvFragDailyActivityReviewDate = rootView.findViewById(R.id.tvFragDailyActivityReviewDate);
            tvFragDailyActivityReviewForDocPlanVsAchieved = rootView.findViewById(R.id.tvFragDailyActivityReviewForDocPlanVsAchieved);
            tvFragDailyActivityReviewForDocUnPlan = rootView.findViewById(R.id.tvFragDailyActivityReviewForDocUnPlan);
            tvFragDailyActivityReviewForDocPOB = rootView.findViewById(R.id.tvFragDailyActivityReviewForDocPOB);
            tvFragDailyActivityReviewForStockiestPlanVsAchieved = rootView.findViewById(R.id.tvFragDailyActivityReviewForStockiestPlanVsAchieved);
            tvFragDailyActivityReviewForStockiestUnPlan = rootView.findViewById(R.id.tvFragDailyActivityReviewForStockiestUnPlan);
            tvFragDailyActivityReviewForStockiestPOB = rootView.findViewById(R.id.tvFragDailyActivityReviewForStockiestPOB);
            tvFragDailyActivityReviewForChemistPlanVsAchieved = rootView.findViewById(R.id.tvFragDailyActivityReviewForChemistPlanVsAchieved);
            tvFragDailyActivityReviewForChemistUnPlan = rootView.findViewById(R.id.tvFragDailyActivityReviewForChemistUnPlan);
            tvFragDailyActivityReviewForChemistPOB = rootView.findViewById(R.id.tvFragDailyActivityReviewForChemistPOB);
            spFragDailyActivityReviewListDate = rootView.findViewById(R.id.spFragDailyActivityReviewListDate);


            btnFragDailyActivityReviewSubmit = rootView.findViewById(R.id.btnFragDailyActivityReviewSubmit);
            btnFragDailyActivityReviewSubmit.setOnClickListener(this);

            ivFragDailyActivityReviewDate = rootView.findViewById(R.id.ivFragDailyActivityReviewDate);
            ivFragDailyActivityReviewDate.setOnClickListener(this);

            tvFragDailyActivityExpenseDetail.setOnClickListener(this);

            // Fires for user choices and for the programmatic setSelection calls in
            // setDateForSpinner. Each selection recalculates the expense through init and then
            // refreshes all nine statistics through setDataForDoc.
            spFragDailyActivityReviewListDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    clsSpinner clsSpinner = alDate.get(position);
                    String strSPID = clsSpinner.getStrValue();
                    Config.posMTPDetailPoolList = position;
                    // The placeholder entry carries "-1"; choosing it clears strDate, so init
                    // returns at once and the statistics queries run with an empty date string.
                    if (!(clsSpinner.getStrValue().equalsIgnoreCase("-1"))) {
                        strDate = clsSpinner.getStrValue();
                    } else {
                        strDate = "";
                    }
                    init();
                    setDataForDoc();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            sqlQuery = "";
            // Reads the sync settings: last sync date, whether the employee is local, how many
            // days after the last sync may be submitted without asking the server, and the zig-zag
            // flag.
            sqlQuery = "select * from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER;
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $onCreateView$ for Select data in " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " and query is = " + sqlQuery);
            Cursor curAlReadyDownloadMasterSyncData = Config.mainDB.FireQuery(sqlQuery);
            if (curAlReadyDownloadMasterSyncData != null && curAlReadyDownloadMasterSyncData.getCount() > 0 && curAlReadyDownloadMasterSyncData.moveToFirst()) {
                strLastSyncDate = PubFun.isNULL(curAlReadyDownloadMasterSyncData, "DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE", Config.SERVER_DATE);
                IsLocal = PubFun.isNULL(curAlReadyDownloadMasterSyncData, "DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL", "Y");
                TotalDaysForSync = PubFun.isNULL(curAlReadyDownloadMasterSyncData, "DAILY_ACTIVITY_EMP_MASTER_TOTAL_SYNC_DAYS", "1");
                isZigZag = PubFun.isNULL(curAlReadyDownloadMasterSyncData, "DAILY_ACTIVITY_EMP_MASTER_ZIG_ZAG_FLAG", "1");
            } else {
                // With no master row, isZigZag keeps its initial "N", so de-duplication stays off.
                strLastSyncDate = Config.SERVER_DATE;
                IsLocal = "Y";
                TotalDaysForSync = "1";
            }
            // Config.strDateForDAR is filled when the user went to the expense detail screen, so
            // coming back restores that date instead of the server date.
            if (TextUtils.isEmpty(Config.strDateForDAR)) {
                tvFragDailyActivityReviewDate.setText(PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy"));
                strDate = Config.SERVER_DATE;
            } else {
                tvFragDailyActivityReviewDate.setText(PubFun.parseDate(Config.strDateForDAR, "yyyy-MM-dd", "dd-MM-yyyy"));
                strDate = Config.strDateForDAR;
            }


            if (IsLocal.equalsIgnoreCase("N") && !strLastSyncDate.equalsIgnoreCase(Config.SERVER_DATE)) {

                // Computes the day after the last sync date by converting to dd-MM-yyyy, parsing,
                // and adding one calendar day.
                Calendar c = new GregorianCalendar();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String strfromdate = PubFun.parseDate(strLastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy");
                Date d = sdf.parse(strfromdate);
                c.setTime(d);
                c.add(Calendar.DATE, 1);
                Date resultdate = c.getTime();

                String strNextSyncDate = new SimpleDateFormat("yyyy-MM-dd").format(resultdate);


                setDate = Integer.parseInt(String.valueOf(PubFun.getTotalDiffDays(strNextSyncDate, Config.SERVER_DATE, "yyyy-MM-dd")));

            } else {

                setDate = Integer.parseInt(String.valueOf(PubFun.getTotalDiffDays(strLastSyncDate, Config.SERVER_DATE, "yyyy-MM-dd")));

            }
            // The final value of setDate is the number of days between the last sync date and the
            // server date; for a last sync three days before the server date this gives 3. This
            // value bounds the date picker.
            setDate = Integer.parseInt(String.valueOf(PubFun.getTotalDiffDays(strLastSyncDate, Config.SERVER_DATE, "yyyy-MM-dd")));
            setDateForSpinner();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $onCreateView$ :: error = " + e.toString());

        }
        return rootView;
    }

    /**
     * Stopping the queue halts its dispatchers once the views that the listeners write to are
     * gone.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Fills the date spinner with the MTP plan dates up to the server date, oldest first, after a
     * "- SELECT DATE -" placeholder at index 0. If there is exactly one usable date, it is
     * selected and the spinner is locked. Otherwise a date handed back through
     * Config.strDateForDAR is reselected and then cleared. Parse errors stop the loop and are only
     * logged.
     */
    private void setDateForSpinner() {

        try {

            sqlQuery = "";
            sqlQuery = "select MTP_FOR_EMP_MTP_DATE from " + Config.TABLE_MTP_FOR_EMP + " order by MTP_FOR_EMP_MTP_DATE asc";
            Cursor cur_MTPDetalPool = Config.mainDB.FireQuery(sqlQuery);

            alDate = new ArrayList<clsSpinner>();
            alDate.add(new clsSpinner("- SELECT DATE -", "-1"));
            adaterDate = new AdapterSpinner(_activity, alDate, "spmtpDetailpoolList");
            // Setting an adapter with only the placeholder first means the spinner still has a
            // valid list when the MTP query returns nothing.
            spFragDailyActivityReviewListDate.setAdapter(adaterDate);
            if (cur_MTPDetalPool != null && cur_MTPDetalPool.getCount() > 0 && cur_MTPDetalPool.moveToFirst()) {

                for (int i = 0; i < cur_MTPDetalPool.getCount(); i++) {
                    String MTP_DETAIL_POOL_DATE = PubFun.isNULL(cur_MTPDetalPool, "MTP_FOR_EMP_MTP_DATE", Config.SERVER_DATE);

                    // This local Date named strDate hides the static field only inside the loop;
                    // the static selected date is not changed here.
                    Date strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(MTP_DETAIL_POOL_DATE);

                    Date serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(Config.SERVER_DATE);
                    // only dates up to the server date are offered
                    if (serverDate.compareTo(strDate) >= 0) {

                        // The label is shown as dd-MM-yyyy, but the value kept is the raw
                        // yyyy-MM-dd date, which is what strDate and the queries use.
                        String strDisplayDate = PubFun.parseDate(MTP_DETAIL_POOL_DATE, "yyyy-MM-dd", "dd-MM-yyyy");
                        alDate.add(new clsSpinner(strDisplayDate, MTP_DETAIL_POOL_DATE));

                    }

                    cur_MTPDetalPool.moveToNext();

                }
                adaterDate = new AdapterSpinner(_activity, alDate, "spmtpDetailpoolList");
                spFragDailyActivityReviewListDate.setAdapter(adaterDate);

                // Two entries mean the placeholder plus one date; for example, a plan with dates
                // only after the server date except one leaves size 2, and that date is forced.
                if (alDate.size() == 2) {
                    spFragDailyActivityReviewListDate.setEnabled(false);
                    spFragDailyActivityReviewListDate.setSelection(1);
                } else {
                    spFragDailyActivityReviewListDate.setEnabled(true);
                    if (!TextUtils.isEmpty(Config.strDateForDAR)) {
                        // Restores the date saved before opening the expense detail screen;
                        // PubFun.isNULL with "-1" falls back to the placeholder value.
                        spFragDailyActivityReviewListDate.setSelection(PubFun.getSpinnerIndex(spFragDailyActivityReviewListDate, PubFun.isNULL(Config.strDateForDAR, "-1")));
                        // Cleared after use so a later opening of this screen starts from the
                        // server date again.
                        Config.strDateForDAR = "";
                    }
                }
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $setDateForSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * Produces the expense amount for strDate in one of two ways. A cached result left in Config
     * by the expense detail round trip is used once and then nulled. Otherwise an SFC request is
     * built for every employee card code in the SFC table and posted to
     * calculateExpenseWithJCEmployee, and fillExpence handles the reply. An empty strDate skips
     * both paths.
     */
    private void init() {

        try {
            if (TextUtils.isEmpty(strDate)) {
                return;
            }
            if (Config.clsCalculateDaExpenseResForAll != null && Config.clsCalculateDaExpenseResForAll.list.size() > 0) {
                // The cache is consumed once; nulling it makes the next date change fetch a fresh
                // calculation from the server.
                clsCalculateDaExpenseRes = Config.clsCalculateDaExpenseResForAll;
                Config.clsCalculateDaExpenseResForAll = null;
                if (clsCalculateDaExpenseRes != null && clsCalculateDaExpenseRes.list.size() > 0) {
                    double amount = 0;

                    // Only the logged-in employee's rows count. For example, own rows with rates
                    // "120" and "80.5" and another employee's row of "50" give 200.5, shown as
                    // "200.5". A non-numeric rate throws and ends init in the catch.
                    for (int i = 0; i < clsCalculateDaExpenseRes.list.size(); i++) {
                        if (clsCalculateDaExpenseRes.list.get(i)._employeenumber.equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                            amount += Double.parseDouble(clsCalculateDaExpenseRes.list.get(i)._allowancerate);
                        }
                    }

                    tvFragDailyActivityExpenseDetail.setText(amount + "");

                }
            } else {

                // The same show sequence appears before every request: dismiss any open dialog and
                // stop its timer, then show it again with the chronometer reset, unless the
                // activity is finishing.
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                if (!(_activity.isFinishing())) {
                    _ProgressDialog.show();
                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                    _ProgressDialog.chronometer.start();
                }

                sqlQuery = "";
                // Collects each distinct card code, including joint-call employees; rows whose
                // code comes back as the "-" fallback are dropped.
                sqlQuery = "select distinct(SFC_FOR_EMP_CARD_CODE) from " + Config.TABLE_SFC_FOR_EMP;
                Cursor curSFC = Config.mainDB.FireQuery(sqlQuery);

                if (curSFC != null && curSFC.getCount() > 0 && curSFC.moveToFirst()) {
                    alEmp = new ArrayList<>();
                    for (int i = 0; i < curSFC.getCount(); i++) {
                        String Emp = PubFun.isNULL(curSFC, "SFC_FOR_EMP_CARD_CODE", "-");
                        if (!Emp.equalsIgnoreCase("-")) {
                            alEmp.add(Emp);
                        }
                        curSFC.moveToNext();
                    }

                    if (alEmp != null && alEmp.size() > 0) {

                        clsSfcTotalRes clsSfcTotalRes = new clsSfcTotalRes();
                        clsSfcTotalRes.EXPENSE_LIST = new ArrayList<>();

                        for (int i = 0; i < alEmp.size(); i++) {
                            sqlQuery = "";
                            // Fetches every SFC row of one employee for the selected date; the
                            // employee's entry in the request is built from these rows.
                            sqlQuery = "select * from " + Config.TABLE_SFC_FOR_EMP + " where SFC_FOR_EMP_DATE = '" + strDate + "' and SFC_FOR_EMP_CARD_CODE = '" + alEmp.get(i) + "'";
                            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $init$ for Select data in " + Config.TABLE_SFC_FOR_EMP + " and query is = " + sqlQuery);
                            Cursor curSFCWisedata = Config.mainDB.FireQuery(sqlQuery);

                            clsSfcTotalRes.clsSfc clsSfc = new clsSfcTotalRes.clsSfc();
                            clsSfc.EXPENSE_DETAIL = new ArrayList<>();
                            clsSfc.HD_DATE = strDate;
                            // NO_CALL is the raw number of SFC rows for the employee on this date,
                            // counted before any zig-zag de-duplication.
                            clsSfc.NO_CALL = String.valueOf(curSFCWisedata.getCount());

                            if (curSFCWisedata != null && curSFCWisedata.getCount() > 0 && curSFCWisedata.moveToFirst()) {
                                for (int t = 0; t < curSFCWisedata.getCount(); t++) {

                                    clsSfcTotalRes.clsSfc.clsSfcTotal clsSfcTotal = new clsSfcTotalRes.clsSfc.clsSfcTotal();
                                    clsSfcTotal.DATE = PubFun.isNULL(curSFCWisedata, "SFC_FOR_EMP_DATE", "");
                                    clsSfc.HD_DATE = strDate;
                                    clsSfcTotal.HQ = PubFun.isNULL(curSFCWisedata, "SFC_FOR_EMP_HQ", "");
                                    clsSfcTotal.FROM_HQ = PubFun.isNULL(curSFCWisedata, "SFC_FOR_EMP_FROM_HQ", "");
                                    clsSfcTotal.TO_HQ = PubFun.isNULL(curSFCWisedata, "SFC_FOR_EMP_TO_HQ", "");

                                    // in zig-zag mode a route already present in either direction is skipped
                                    if (isZigZag.equalsIgnoreCase("Y")) {
                                        if (clsSfc.EXPENSE_DETAIL.size() > 0) {
                                            boolean isRow = false;
                                            for (int u = 0; u < clsSfc.EXPENSE_DETAIL.size(); u++) {

                                                // A route matches in either direction. If A→B is
                                                // already listed, a later A→B or B→A row is skipped,
                                                // while A→C is added, so a round trip counts once.
                                                if ((clsSfc.EXPENSE_DETAIL.get(u).FROM_HQ.equalsIgnoreCase(clsSfcTotal.FROM_HQ)
                                                        && clsSfc.EXPENSE_DETAIL.get(u).TO_HQ.equalsIgnoreCase(clsSfcTotal.TO_HQ))
                                                        || (clsSfc.EXPENSE_DETAIL.get(u).FROM_HQ.equalsIgnoreCase(clsSfcTotal.TO_HQ)
                                                        && clsSfc.EXPENSE_DETAIL.get(u).TO_HQ.equalsIgnoreCase(clsSfcTotal.FROM_HQ))) {
                                                    isRow = true;
                                                    break;

                                                }
                                            }
                                            if (!isRow) {
                                                clsSfc.EXPENSE_DETAIL.add(clsSfcTotal);
                                            }
                                        } else {
                                            clsSfc.EXPENSE_DETAIL.add(clsSfcTotal);
                                        }
                                    } else {
                                        clsSfc.EXPENSE_DETAIL.add(clsSfcTotal);
                                    }

                                    curSFCWisedata.moveToNext();
                                }

                                // For the logged-in employee, a closing leg is added after the
                                // call rows. It goes from the TO_HQ of the row with the highest
                                // SFC_FOR_EMP_ID on this date to the MTP from-HQ planned for the
                                // same date; for calls ending in city C with the plan starting
                                // from H, the leg is C→H.
                                if (alEmp.get(i).equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                                    sqlQuery = "";
                                    sqlQuery = "select  SFC_FOR_EMP_TO_HQ AS FROM_CITY ,(select MTP_FOR_EMP_FROM_HQ from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '" + strDate + "' LIMIT 1) as TO_CITY,SFC_FOR_EMP_HQ from " + Config.TABLE_SFC_FOR_EMP
                                            + "  where SFC_FOR_EMP_CARD_CODE =  '" + Config.EMP_CARD_CODE + "' and SFC_FOR_EMP_DATE = '" + strDate + "' order by SFC_FOR_EMP_ID desc LIMIT 1";

                                    Cursor curWholeMonthdata = Config.mainDB.FireQuery(sqlQuery);
                                    if (curWholeMonthdata != null && curWholeMonthdata.getCount() > 0 && curWholeMonthdata.moveToFirst()) {
                                        clsSfcTotalRes.clsSfc.clsSfcTotal clsSfcTotal = new clsSfcTotalRes.clsSfc.clsSfcTotal();
                                        clsSfcTotal.DATE = strDate;
                                        clsSfc.HD_DATE = strDate;
                                        clsSfcTotal.HQ = PubFun.isNULL(curWholeMonthdata, "SFC_FOR_EMP_HQ", "");
                                        clsSfcTotal.FROM_HQ = PubFun.isNULL(curWholeMonthdata, "FROM_CITY", "");
                                        clsSfcTotal.TO_HQ = PubFun.isNULL(curWholeMonthdata, "TO_CITY", "");
                                        clsSfc.EXPENSE_DETAIL.add(clsSfcTotal);

                                    }
                                    if (curWholeMonthdata != null) {
                                        curWholeMonthdata.close();
                                    }
                                }

                                // Each employee entry is tagged with its card code. IS_CALLTYPE is
                                // "Y" only for the logged-in employee and "N" for everyone else.
                                clsSfc.EMPCARDCODE = alEmp.get(i);

                                if (alEmp.get(i).equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                                    clsSfc.IS_CALLTYPE = "Y";
                                } else {
                                    clsSfc.IS_CALLTYPE = "N";
                                }

                                // Only employees with at least one SFC row on this date reach the
                                // request list, because this add sits inside the row check.
                                clsSfcTotalRes.EXPENSE_LIST.add(clsSfc);
                            }
                            if (curSFCWisedata != null) {
                                curSFCWisedata.close();
                            }
                        }

                        // reqType must be set before the call so the success listener routes the
                        // reply to fillExpence.
                        reqType = REQUEST_TYPE_GET_EXPENSE;
                        String requestObj = gson.toJson(clsSfcTotalRes);
                        JSONObject jObj = new JSONObject(requestObj);
                        String URL = "calculateExpenseWithJCEmployee";
                        callWebService(URL, jObj);
                        PubFun.writeLog("[FragmentDailyActivityReview] *Request* IN $init$ :: Req = " + requestObj);
                    }
                } else {
                    // With no SFC rows at all, no request is sent and the expense text keeps
                    // whatever it showed before.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                }

            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    /**
     * Fills the doctor row of statistics for strDate and the logged-in employee, counting only
     * header rows with status 'N'. Planned calls are action type 'P', unplanned calls are action
     * type 'U', and POB is the sum over both types. The type test uses lower(), so stored case
     * does not matter. It then calls setDataForChemist, which in turn calls setDataForStockeist,
     * so one call refreshes all three rows.
     */
    private void setDataForDoc() {
        try {
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'P' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'doctor'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForDoc$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor curDoc = Config.mainDB.FireQuery(sqlQuery);

            if (curDoc != null && curDoc.getCount() > 0 && curDoc.moveToFirst()) {
                DocArichiveCount = Integer.parseInt(PubFun.isNULL(curDoc, "TotalAchievedCall", "0"));
                tvFragDailyActivityReviewForDocPlanVsAchieved.setText("" + DocArichiveCount);
            }

            //UN-PLAN
            sqlQuery = "";
            sqlQuery = "select  count(*) as TotalUnPlanedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'U' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'doctor'";
            Cursor unPlanCall = Config.mainDB.FireQuery(sqlQuery);

            if (unPlanCall != null && unPlanCall.getCount() > 0 && unPlanCall.moveToFirst()) {
                tvFragDailyActivityReviewForDocUnPlan.setText(PubFun.isNULL(unPlanCall, "TotalUnPlanedCall", "0"));
            }

            //POB
            sqlQuery = "";
            sqlQuery = "select sum(TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'doctor';";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForDoc$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor POBCall = Config.mainDB.FireQuery(sqlQuery);

            if (POBCall != null && POBCall.getCount() > 0 && POBCall.moveToFirst()) {
                // A sum over no rows still returns one row, with a null value; "0" is the fallback
                // passed to PubFun.isNULL for that case.
                tvFragDailyActivityReviewForDocPOB.setText(PubFun.isNULL(POBCall, "TotalPOB", "0"));
            }

            // The next stage runs inside this try, so an exception in the doctor queries also
            // leaves the chemist and stockiest rows unchanged.
            setDataForChemist();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $setDataForDoc$ :: error = " + e.toString());
        }
    }

    /**
     * Same three queries as the doctor stage with type 'chemist', followed by the stockiest stage.
     */
    private void setDataForChemist() {
        try {

            //PLAN
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'P' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'chemist'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor curDoc = Config.mainDB.FireQuery(sqlQuery);

            if (curDoc != null && curDoc.getCount() > 0 && curDoc.moveToFirst()) {
                DocArichiveCount = Integer.parseInt(PubFun.isNULL(curDoc, "TotalAchievedCall", "0"));
                tvFragDailyActivityReviewForChemistPlanVsAchieved.setText("" + DocArichiveCount);
            }

            //UN-PLAN
            sqlQuery = "";
            sqlQuery = "select  count(*) as TotalUnPlanedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'U' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'chemist'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor unPlanCall = Config.mainDB.FireQuery(sqlQuery);

            if (unPlanCall != null && unPlanCall.getCount() > 0 && unPlanCall.moveToFirst()) {
                tvFragDailyActivityReviewForChemistUnPlan.setText(PubFun.isNULL(unPlanCall, "TotalUnPlanedCall", "0"));
            }

            //POB
            sqlQuery = "";
            sqlQuery = "select sum(TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'chemist';";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForChemist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor POBCall = Config.mainDB.FireQuery(sqlQuery);

            if (POBCall != null && POBCall.getCount() > 0 && POBCall.moveToFirst()) {
                tvFragDailyActivityReviewForChemistPOB.setText(PubFun.isNULL(POBCall, "TotalPOB", "0"));
            }

            setDataForStockeist();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $setDataForDoc$ :: error = " + e.toString());
        }
    }

    /**
     * Same three queries with the type spelled 'stockiest'; rows stored under any other spelling
     * are not counted. This stage ends the chain.
     */
    private void setDataForStockeist() {
        try {
            //PLAN
            sqlQuery = "";
            sqlQuery = "select count(*) as TotalAchievedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'P' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'stockiest'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForStockist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor curDoc = Config.mainDB.FireQuery(sqlQuery);

            if (curDoc != null && curDoc.getCount() > 0 && curDoc.moveToFirst()) {
                DocArichiveCount = Integer.parseInt(PubFun.isNULL(curDoc, "TotalAchievedCall", "0"));
                tvFragDailyActivityReviewForStockiestPlanVsAchieved.setText("" + DocArichiveCount);
            }

            //UN-PLAN
            sqlQuery = "";
            sqlQuery = "select  count(*) as TotalUnPlanedCall from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_ACTION_TYPE = 'U' and  TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'stockiest'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForStockist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor unPlanCall = Config.mainDB.FireQuery(sqlQuery);

            if (unPlanCall != null && unPlanCall.getCount() > 0 && unPlanCall.moveToFirst()) {
                tvFragDailyActivityReviewForStockiestUnPlan.setText(PubFun.isNULL(unPlanCall, "TotalUnPlanedCall", "0"));
            }

            //POB
            sqlQuery = "";
            sqlQuery = "select sum(TBL_DAILYACT_HDR_POB_VALUE) as TotalPOB from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'and TBL_DAILYACT_HDR_STATUS = 'N' and lower(TBL_DAILYACT_HDR_TYPE) = 'stockiest';";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $setDataForStockist$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor POBCall = Config.mainDB.FireQuery(sqlQuery);

            if (POBCall != null && POBCall.getCount() > 0 && POBCall.moveToFirst()) {
                tvFragDailyActivityReviewForStockiestPOB.setText(PubFun.isNULL(POBCall, "TotalPOB", "0"));
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $setDataForDoc$ :: error = " + e.toString());
        }
    }


    /**
     * Handles the three clickable views. The date icon opens the picker. Submit requires a network
     * connection and then starts the submission chain in isDateBetween. The expense amount hands
     * the current result to the expense detail screen.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.ivFragDailyActivityReviewDate:
                    // SelectDateFragment writes straight into the static strDate and date label.
                    DialogFragment fragDate = new SelectDateFragment();
                    fragDate.show(getFragmentManager(), "Select FromDate");
                    break;
                case R.id.btnFragDailyActivityReviewSubmit:
                    if (!PubFun.isInternetConnection(_activity.getApplicationContext())) {
                        Toast.makeText(_activity, "Please Connect with internet", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isDateBetween();
                    break;
                case R.id.tvFragDailyActivityExpenseDetail:
                    // These Config values survive the screen change. onDestroy keeps them because
                    // of isExpenceDetail, and on return onCreateView and setDateForSpinner restore
                    // the date and init reuses the full result without a new server call.
                    isExpenceDetail = true;
                    Config.strDateForDAR = strDate;
                    Config.isComFromDAR = true;
                    Config.clsCalculateDaExpenseResForAll = clsCalculateDaExpenseRes;
                    // The detail screen gets a fresh result holding only the logged-in employee's
                    // expense rows, while the cached result still holds every employee's rows.
                    Config.clsCalculateDaExpenseRes = new clsCalculateDaExpenseRes();
                    Config.clsCalculateDaExpenseRes.list = new ArrayList<>();
                    for (int i = 0; i < clsCalculateDaExpenseRes.list.size(); i++) {
                        if (clsCalculateDaExpenseRes.list.get(i)._employeenumber.equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                            Config.clsCalculateDaExpenseRes.list.add(clsCalculateDaExpenseRes.list.get(i));
                        }
                    }
                    _activity.goNext("FragmentDailyExpenseDetail", null);
                    break;
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Asks the user to confirm the displayed expense amount. OK shows progress and requests the
     * server date-time with no body, and the reply goes to validation and then to saveData. Cancel
     * only closes the dialog.
     */
    private void submitConfirmationDialog() {
        try {
            final DialogLogout dLog = new DialogLogout(_activity);
            dLog.show();
            dLog.setCancelable(true);
            dLog.holder.tvMessage
                    .setText("Your Expense Amt is "+ tvFragDailyActivityExpenseDetail.getText().toString() +", do you want to continue?");
            dLog.holder.btnDialogLogout.setText("Ok");
            dLog.holder.btnDialogLogout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            if (!(_activity.isFinishing())) {
                                _ProgressDialog.show();
                                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                _ProgressDialog.chronometer.start();
                            }
                            // The server clock is fetched at submit time so the lock check in
                            // validation uses the server date, not the device date.
                            reqType = REQUEST_TYPE_SERVER_DATE_TIME;
                            callWebService("getServerDateTime", null);
                            dLog.dismiss();
                        }
                    });
            dLog.holder.btnDialogCancel
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dLog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when submission may proceed: either no MTP plan date exists locally, or the
     * server date is on or before the latest MTP date. For example, a latest plan date five days
     * ahead passes, and a server date one day past the latest plan date shows the lock message and
     * returns false. Any exception, such as an empty date list in the response, is logged and
     * yields false.
     */
    private boolean validation(JSONObject server) {
        try {
            String pastDate = "";
            String currentDate = "";
            clsServerDateTime res = gson.fromJson(server.toString(), clsServerDateTime.class);
            // The first ten characters of the server timestamp are taken as the date, so the
            // timestamp must start with a yyyy-MM-dd date for the parse below to work.
            currentDate = res._list.get(0)._sysdatetime.substring(0, 10);
            sqlQuery = "";
            sqlQuery = "select MTP_FOR_EMP_MTP_DATE from " + Config.TABLE_MTP_FOR_EMP + " order by MTP_FOR_EMP_MTP_DATE desc limit 1";
            PubFun.writeLog("[FragmentHome] *sqlQuery* $init$ for Select data in " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " and query is = " + sqlQuery);
            Cursor cur_MTPDetalPool = Config.mainDB.FireQuery(sqlQuery);
            if (cur_MTPDetalPool != null && cur_MTPDetalPool.getCount() > 0 && cur_MTPDetalPool.moveToFirst()) {
                pastDate = PubFun.isNULL(cur_MTPDetalPool, "MTP_FOR_EMP_MTP_DATE", "-");
            }

            // The "-" fallback and an empty value both mean no usable plan date, and the check
            // passes.
            if (!(pastDate.equalsIgnoreCase("-")) && !TextUtils.isEmpty(pastDate)) {
                Date strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(pastDate);
                Date serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(currentDate);
                // the master sync is locked once the server date passes the last MTP date
                if (serverDate.compareTo(strDate) <= 0) {
                    return true;
                } else {
                    Toast.makeText(_activity, "Your Master SYNC is Lock kindly contact to HO", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                return true;
            }


        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $validation$ :: error = " + e.toString());
        }
        return false;
    }

    /**
     * Decides whether the selected date needs the server's approval. The open window runs from the
     * last sync date to that date plus TotalDaysForSync days, both ends included. With last sync
     * day D and TotalDaysForSync 2, dates D to D+2 go straight to confirmation, while D-1 or D+3
     * ask checkDailyAcitivityDateOpen. An empty strDate or a non-numeric day count throws, and the
     * user sees the retry toast.
     */
    private void isDateBetween() {
        try {

            Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(strLastSyncDate);

            Calendar c = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strfromdate = PubFun.parseDate(strLastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy");
            Date d = sdf.parse(strfromdate);
            c.setTime(d);
            // EndDate is the last sync date plus TotalDaysForSync days. It is formatted and parsed
            // back as yyyy-MM-dd, so it compares at midnight like startDate and resultdate.
            c.add(Calendar.DATE, Integer.parseInt(TotalDaysForSync));
            Date FromDate = c.getTime();
            String FromDate1 = new SimpleDateFormat("yyyy-MM-dd").format(FromDate);
            Date EndDate = new SimpleDateFormat("yyyy-MM-dd").parse(FromDate1);
            Date resultdate = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);

            // outside the allowed sync window the server decides whether the date is open
            if (startDate.after(resultdate)) {
                getDailyActivityDateStatus();
            } else if (EndDate.before(resultdate)) {
                getDailyActivityDateStatus();
            } else {
                submitConfirmationDialog();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $isDateBetween$ :: error = " + e.toString());
            e.printStackTrace();
            Toast.makeText(_activity, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the save request for strDate and posts it to saveDAForEmployee. Each unsent header
     * row (status 'N') becomes a customer entry with its joint-call employees and GPI items, and
     * its SFC row is added as an outgoing leg. Then come all expense rows from the last
     * calculation, a closing return leg, and any downloaded photos. With no header rows it shows a
     * message, dismisses progress and sends nothing.
     */
    private void saveData() {
        try {

            clsSaveDAReq clsSaveDAReq = new clsSaveDAReq();
            clsSaveDAReq.DAILY_ACT_CUS_LIST = new ArrayList<>();
            clsSaveDAReq.DAILY_ACT_EXPENCE = new ArrayList<>();
            clsSaveDAReq.CALL_WISE_SFC = new ArrayList<>();
            clsSaveDAReq.Image = new ArrayList<>();

            sqlQuery = "";
            sqlQuery = "select * from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "' and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "' and  TBL_DAILYACT_HDR_STATUS = 'N'";
            PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $saveData$ for Select data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
            Cursor curTBLDAILYACTHDR = Config.mainDB.FireQuery(sqlQuery);

            if (curTBLDAILYACTHDR != null && curTBLDAILYACTHDR.getCount() > 0 && curTBLDAILYACTHDR.moveToFirst()) {
                for (int a = 0; a < curTBLDAILYACTHDR.getCount(); a++) {
                    clsSaveDAReq.clsDA clsDA = new clsSaveDAReq.clsDA();
                    clsDA.CUST_NAME = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_CUS_NAME", "");
                    clsDA.CUST_TYP = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_TYPE", "");
                    clsDA.EMP_N = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_EMP_N", "");
                    clsDA.DA_DATE = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_DA_DATE", "");
                    clsDA.CUST_CODE = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_CUST_CODE", "");
                    clsDA.ACTION_TYPE = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_ACTION_TYPE", "");
                    clsDA.RMK_X = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_RMK_X", "");
                    clsDA.POB_VALUE = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_POB_VALUE", "0");
                    clsDA.SFA_UNIQUE_ID = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_DA_CODE", "");
                    // Kept in a field because the SFC lookup further down in this loop keys on the
                    // current row's DA code.
                    UniqueNoForDA = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_DA_CODE", "");
                    clsDA.JOINT_CALL_RMK = PubFun.isNULL(curTBLDAILYACTHDR, "TBL_DAILYACT_HDR_JOINT_CALL_REMARKS", "");
                    clsDA.JOINT_CALL = new ArrayList<>();

                    //FOR SELECT DATA JOINTCALL
                    sqlQuery = "";
                    // Joint-call rows are linked to the call by DA code; each copies the caller's
                    // employee number and DA code next to the joint employee.
                    sqlQuery = "select TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N from " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " where TBL_DAILYACT_JOINT_CALL_DA_CODE = '" + clsDA.SFA_UNIQUE_ID + "'";
                    PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $saveData$ for Select data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                    Cursor curJointCall = Config.mainDB.FireQuery(sqlQuery);
                    if (curJointCall != null && curJointCall.getCount() > 0 && curJointCall.moveToFirst()) {
                        for (int b = 0; b < curJointCall.getCount(); b++) {
                            clsSaveDAReq.clsDA.jointcalldetails clsjointcall = new clsSaveDAReq.clsDA.jointcalldetails();
                            clsjointcall.EMP_N = clsDA.EMP_N;
                            clsjointcall.SFA_UNIQUE_ID = clsDA.SFA_UNIQUE_ID;
                            clsjointcall.JOINT_EMP_N = PubFun.isNULL(curJointCall, "TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N", "");
                            clsDA.JOINT_CALL.add(clsjointcall);
                            curJointCall.moveToNext();
                        }
                    }
                    if (curJointCall != null) {
                        curJointCall.close();
                    }

                    //FOR SELECT DATA GPI
                    clsDA.GIP = new ArrayList<>();
                    sqlQuery = "";
                    // The left joins keep a GPI item even when it has no item master or group row;
                    // GROUP_CODE and GROUP_NAME are then empty through PubFun.isNULL.
                    sqlQuery = "SELECT t3.GROUP_NAME AS GROUP_NAME,\n" +
                            "       t2.ItmsGrpCod AS GROUP_CODE,\n" +
                            "       t1.*\n" +
                            "  FROM " + Config.TABLE_TBL_DAILYACT_GPI + " AS t1\n" +
                            "       LEFT JOIN\n" +
                            "       " + Config.TABLE_GPI_MASTER + " AS t2 ON t2.GPI_ITEM_MASTER_EMP_CODE = t1.TBL_DAILYACT_GPI_ITEM_CODE\n" +
                            "       LEFT JOIN\n" +
                            "       " + Config.TABLE_ITEM_GROUP_MASTER + " AS t3 ON t3.GROUP_CODE = t2.ItmsGrpCod\n" +
                            " WHERE t1.TBL_DAILYACT_GPI_DA_CODE = '" + clsDA.SFA_UNIQUE_ID + "'";
                    PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $saveData$ for Select data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                    Cursor curGPI = Config.mainDB.FireQuery(sqlQuery);
                    if (curGPI != null && curGPI.getCount() > 0 && curGPI.moveToFirst()) {
                        for (int g = 0; g < curGPI.getCount(); g++) {
                            clsSaveDAReq.clsDA.gpidetails gpiDetail = new clsSaveDAReq.clsDA.gpidetails();
                            gpiDetail.GROUP_CODE = PubFun.isNULL(curGPI, "GROUP_CODE", "");
                            gpiDetail.GROUP_NAME = PubFun.isNULL(curGPI, "GROUP_NAME", "");
                            gpiDetail.ITEM_CODE = PubFun.isNULL(curGPI, "TBL_DAILYACT_GPI_ITEM_CODE", "");
                            gpiDetail.ITEM_NAME = PubFun.isNULL(curGPI, "TBL_DAILYACT_GPI_ITEM_NAME", "");
                            gpiDetail.SFA_UNIQUE_ID = clsDA.SFA_UNIQUE_ID;
                            gpiDetail.QTY = PubFun.isNULL(curGPI, "TBL_DAILYACT_GPI_QTY", "");
                            clsDA.GIP.add(gpiDetail);
                            curGPI.moveToNext();
                        }
                    }
                    if (curGPI != null) {
                        curGPI.close();
                    }
                    clsSaveDAReq.DAILY_ACT_CUS_LIST.add(clsDA);

                    //FOR SELECT DATA SFC WISE
                    sqlQuery = "";
                    sqlQuery = "select * from " + Config.TABLE_SFC_FOR_EMP + " where SFC_FOR_EMP_SFA_ID = '" + UniqueNoForDA + "'";
                    Cursor curSFCFINALData = Config.mainDB.FireQuery(sqlQuery);
                    // Only the first SFC row with this call's DA code is sent, marked IS_RETURN
                    // "N" as an outgoing leg.
                    if (curSFCFINALData != null && curSFCFINALData.getCount() > 0 && curSFCFINALData.moveToFirst()) {
                        clsSaveDAReq.clsSFC clsSFC = new clsSaveDAReq.clsSFC();
                        clsSFC.SFA_ID = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_SFA_ID", "");
                        clsSFC.EMP_NO = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_CARD_CODE", "");
                        clsSFC.DA_DATE = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_DATE", "");
                        clsSFC.FROM_CITY = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_FROM_HQ", "");
                        clsSFC.TO_CITY = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_TO_HQ", "");
                        clsSFC.HQ = PubFun.isNULL(curSFCFINALData, "SFC_FOR_EMP_HQ", "");
                        clsSFC.IS_RETURN = "N";
                        clsSaveDAReq.CALL_WISE_SFC.add(clsSFC);
                    }
                    if (curSFCFINALData != null) {
                        curSFCFINALData.close();
                    }

                    curTBLDAILYACTHDR.moveToNext();
                }
                curTBLDAILYACTHDR.close();
            } else {
                Toast.makeText(_activity, "You don't have any Daily activity for Selected date", Toast.LENGTH_SHORT).show();
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                return;
            }

            // Unlike the displayed total, every employee's rows from the calculation are sent,
            // each with its type, amounts, limit, date, edit flag, distance and remarks. Missing
            // amounts, limits and distances are sent as "0", "0" and "0.0".
            if (clsCalculateDaExpenseRes != null && clsCalculateDaExpenseRes.list.size() > 0) {
                clsSaveDAReq.DAILY_ACT_EXPENCE = new ArrayList<>();
                for (int j = 0; j < clsCalculateDaExpenseRes.list.size(); j++) {
                    clsSaveDAReq.clsExpenceSave clsExpenceSave = new clsSaveDAReq.clsExpenceSave();
                    clsExpenceSave.EMP_N = clsCalculateDaExpenseRes.list.get(j)._employeenumber;
                    clsExpenceSave.EXP_TYP_ID = clsCalculateDaExpenseRes.list.get(j)._expensetypeid;
                    clsExpenceSave.EXP_TYP_NAME = clsCalculateDaExpenseRes.list.get(j)._expensetypename;
                    clsExpenceSave.EXP_AMT = PubFun.isNULL(clsCalculateDaExpenseRes.list.get(j)._allowancerate, "0");
                    clsExpenceSave.EXP_LMT = PubFun.isNULL(clsCalculateDaExpenseRes.list.get(j)._limitedallowance, "0");
                    clsExpenceSave.EXP_DT = clsCalculateDaExpenseRes.list.get(j)._date;
                    clsExpenceSave.IS_EDIT = clsCalculateDaExpenseRes.list.get(j)._isedit;
                    clsExpenceSave.DISTANCE = PubFun.isNULL(clsCalculateDaExpenseRes.list.get(j)._distance, "0.0");
                    clsExpenceSave.RMK_X = clsCalculateDaExpenseRes.list.get(j)._Remarks;
                    clsSaveDAReq.DAILY_ACT_EXPENCE.add(clsExpenceSave);
                }
            }

            //FOR GET LAST FROM CITY
            sqlQuery = "";
            // Same closing-leg query as in init: from the last call's destination to the planned
            // start HQ for the date. It is sent with an empty SFA_ID and IS_RETURN "Y", and comes
            // last in CALL_WISE_SFC.
            sqlQuery = "select  SFC_FOR_EMP_TO_HQ AS FROM_CITY ,(select MTP_FOR_EMP_FROM_HQ from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '" + strDate + "' LIMIT 1) as TO_CITY,SFC_FOR_EMP_HQ from " + Config.TABLE_SFC_FOR_EMP
                    + "  where SFC_FOR_EMP_CARD_CODE =  '" + Config.EMP_CARD_CODE + "' and SFC_FOR_EMP_DATE = '" + strDate + "' order by SFC_FOR_EMP_ID desc LIMIT 1";

            Cursor curWholeMonthdata = Config.mainDB.FireQuery(sqlQuery);
            if (curWholeMonthdata != null && curWholeMonthdata.getCount() > 0 && curWholeMonthdata.moveToFirst()) {
                clsSaveDAReq.clsSFC clsSFC = new clsSaveDAReq.clsSFC();
                clsSFC.SFA_ID = "";
                clsSFC.EMP_NO = Config.EMP_CARD_CODE;
                clsSFC.DA_DATE = strDate;
                clsSFC.FROM_CITY = PubFun.isNULL(curWholeMonthdata, "FROM_CITY", "");
                clsSFC.TO_CITY = PubFun.isNULL(curWholeMonthdata, "TO_CITY", "");
                clsSFC.HQ = PubFun.isNULL(curWholeMonthdata, "SFC_FOR_EMP_HQ", "");
                clsSFC.IS_RETURN = "Y";
                clsSaveDAReq.CALL_WISE_SFC.add(clsSFC);
            }
            if (curWholeMonthdata != null) {
                curWholeMonthdata.close();
            }
            // Config.alPhoto is filled by AsyncImage after the expense reply; if it is empty, the
            // empty Image list created above is sent.
            if (Config.alPhoto != null && Config.alPhoto.size() > 0) {
                clsSaveDAReq.Image = Config.alPhoto;
            }

            reqType = REQUEST_TYPE_SAVE_DA_OF_EMP;
            String requestObj = gson.toJson(clsSaveDAReq);
            JSONObject jObj = new JSONObject(requestObj);
            String URL = "saveDAForEmployee";
            callWebService(URL, jObj);
            PubFun.writeLog("[FragmentDailyActivityReview] *Request* IN $saveData$ :: Req = " + requestObj);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $saveData$ :: error = " + e.toString());
            e.printStackTrace();
            // Any failure while building the request shows the exception text, and no request is
            // sent.
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Posts jsonRequest, which may be null, to Config.URL plus the given endpoint. Each request
     * has one attempt, because the retry count is zero, and waits up to
     * Config.serverRequestTimeOut. A reply is parsed as clsCommonRes: errorCode "1" is dispatched
     * by reqType, while any other code dismisses progress and, for the expense and save requests,
     * shows the server message. Transport failures show a message and always return to
     * FragmentHome.
     */
    public void callWebService(String URL, JSONObject jsonRequest) {
        try {

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.POST,
                    Config.URL + URL,
                    jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentDailyActivityReview] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    // Runs after a successful save. If the version string in the
                                    // reply differs from PubFun.getAppVersion, the Play Store app
                                    // is opened, with the web store page as the fallback when no
                                    // app handles market links. Either way the screen moves to
                                    // FragmentHome.
                                    case REQUEST_CHECK_SERVER_VERSION:
                                        if (_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        if (!clsCommonRes._errorMsg.equalsIgnoreCase(PubFun.getAppVersion())) {
                                            Toast.makeText(_activity, "Please update your app from Play Store", Toast.LENGTH_SHORT).show();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _activity.getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + _activity.getPackageName())));
                                            }
                                        }
                                        _activity.goNext("FragmentHome", null);
                                        break;
                                    // resultObj "Y" means the server has opened this date, and the
                                    // flow continues to the confirmation dialog; any other value
                                    // stops submission with a message.
                                    case REQUEST_GET_ACTIVITY_DATE_STATUS_FOR_SUBMIT:
                                        if (_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        try {
                                            if (response.getString("errorCode").equalsIgnoreCase("1")) {
                                                PubFun.writeLog("[FragmentDailyActivityReview] *INFO* IN $callWebServiceJAVA.submit :: isDailyActivitySyncFlag condition COME");
                                                String status = response.getString("resultObj");

                                                if (status.equalsIgnoreCase("Y")) {

                                                    submitConfirmationDialog();

                                                } else {
                                                    Toast.makeText(_activity, "Your daily activity date is not open due to last sync date has you miss.", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(_activity, "Something went wrong with fetching daily activity open status.", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $callWebServiceJAVA.errorResponse$ %5% :: error = " + e.toString());
                                        }
                                        break;
                                    case REQUEST_TYPE_GET_EXPENSE:
                                        fillExpence(response);
                                        break;
                                    // Progress is shown again here because saveData runs its local
                                    // queries and its own request before the next reply dismisses
                                    // it.
                                    case REQUEST_TYPE_SERVER_DATE_TIME:
                                        if (validation(response)) {
                                            if (_ProgressDialog.isShowing()) {
                                                _ProgressDialog.dismiss();
                                                _ProgressDialog.chronometer.stop();
                                            }
                                            if (!(_activity.isFinishing())) {
                                                _ProgressDialog.show();
                                                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                                _ProgressDialog.chronometer.start();
                                            }
                                            saveData();
                                        } else {
                                            if (_ProgressDialog.isShowing()) {
                                                _ProgressDialog.dismiss();
                                                _ProgressDialog.chronometer.stop();
                                            }
                                        }
                                        break;

                                    // After the server accepts the save, every local row for
                                    // strDate is deleted from the header, joint-call, GPI, SFC and
                                    // MTP tables. These deletes filter on the date only, not the
                                    // employee. The success message is shown, and the version
                                    // check then leaves the screen. Deleting the MTP rows also
                                    // removes the date from the spinner the next time it is built.
                                    case REQUEST_TYPE_SAVE_DA_OF_EMP:
                                        sqlQuery = "";
                                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + strDate + "'";
                                        PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
                                        Config.mainDB.ExecuteQuery(sqlQuery);

                                        sqlQuery = "";
                                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " where TBL_DAILYACT_JOINT_CALL_DATE = '" + strDate + "'";
                                        PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                                        Config.mainDB.ExecuteQuery(sqlQuery);

                                        sqlQuery = "";
                                        sqlQuery = "delete from " + Config.TABLE_TBL_DAILYACT_GPI + " where TBL_DAILYACT_GPI_ITEM_DATE = '" + strDate + "'";
                                        PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                                        Config.mainDB.ExecuteQuery(sqlQuery);

                                        sqlQuery = "";
                                        sqlQuery = "delete from " + Config.TABLE_SFC_FOR_EMP + " where SFC_FOR_EMP_DATE = '" + strDate + "'";
                                        PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_SFC_FOR_EMP + " and query is = " + sqlQuery);
                                        Config.mainDB.ExecuteQuery(sqlQuery);

                                        sqlQuery = "";
                                        sqlQuery = "delete from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '" + strDate + "'";
                                        PubFun.writeLog("[FragmentDailyActivityReview] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_SFC_FOR_EMP + " and query is = " + sqlQuery);
                                        Config.mainDB.ExecuteQuery(sqlQuery);

                                        Toast.makeText(_activity, "" + clsCommonRes._errorMsg, Toast.LENGTH_LONG).show();
                                        checkAppVersion();
                                        break;
                                }
                            } else {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                // A failed calculation shows "0" as the amount, but
                                // clsCalculateDaExpenseRes keeps its previous value, and that
                                // value is what saveData sends.
                                if (reqType == REQUEST_TYPE_GET_EXPENSE) {
                                    Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_LONG).show();
                                    tvFragDailyActivityExpenseDetail.setText("0");
                                }

                                if (reqType == REQUEST_TYPE_SAVE_DA_OF_EMP) {
                                    Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            if (reqType == REQUEST_CHECK_SERVER_VERSION) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                            }

                            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());

                            String message = "";

                            // In Volley, NoConnectionError extends NetworkError, so it takes the
                            // first branch; both give the same text. Any other error type shows an
                            // empty message.
                            if (error instanceof NetworkError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                message = "The server could not be found. Please try again after some time!!";
                            } else if (error instanceof AuthFailureError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                message = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                message = "Connection TimeOut! Please check your internet connection.";
                            }

                            Toast.makeText(_activity, message, Toast.LENGTH_LONG).show();
                            // Every transport failure leaves the screen, including a failed
                            // expense request made just after a date is selected.
                            _activity.goNext("FragmentHome", null);
                        }
                    }
            );

            // Arguments are the initial timeout, zero retries and the default backoff multiplier,
            // so a slow server produces a single TimeoutError.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jsonObjReq);


        } catch (Exception e) {

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* In $callWebServiceJAVA$ :: error = " + e.toString());
        }
    }


    /**
     * Requests the server's current app version with no body; the reply handler compares it and
     * always navigates to FragmentHome.
     */
    private void checkAppVersion() {
        try {
            reqType = REQUEST_CHECK_SERVER_VERSION;
            String URL = "getSFAVersion";
            callWebService(URL, null);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* In $checkAppVersion$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Stores the calculation reply and shows the logged-in employee's total allowance, summed the
     * same way as in init. It then starts a fresh photo list and downloads the listed images in
     * the background. If there are no images, progress is dismissed here; otherwise AsyncImage
     * dismisses it when finished. An empty expense list leaves the displayed amount unchanged.
     */
    private void fillExpence(JSONObject response) {
        try {

            clsCalculateDaExpenseRes = gson.fromJson(response.toString(), clsCalculateDaExpenseRes.class);
            double amount = 0;
            if (clsCalculateDaExpenseRes != null && clsCalculateDaExpenseRes.list.size() > 0) {
                for (int i = 0; i < clsCalculateDaExpenseRes.list.size(); i++) {
                    if (clsCalculateDaExpenseRes.list.get(i)._employeenumber.equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                        amount += Double.parseDouble(clsCalculateDaExpenseRes.list.get(i)._allowancerate);
                    }
                }

                tvFragDailyActivityExpenseDetail.setText(amount + "");
            }

            // A new list per reply means photos downloaded for an earlier date are not sent with
            // this one.
            Config.alPhoto = new ArrayList<>();
            if (clsCalculateDaExpenseRes.listImage != null && clsCalculateDaExpenseRes.listImage.size() > 0) {
                new AsyncImage(clsCalculateDaExpenseRes.listImage).execute();

            } else {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* In $fillExpence$ :: error = " + e.toString());
        }
    }


    /**
     * Date picker for the review date. It starts at the server date and allows from setDate days
     * before it up to one hour after its midnight, which covers the whole server day. It talks to
     * the fragment only through the static fields strDate, setDate and the date label.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Date cureentDate = null;
            Calendar c = new GregorianCalendar();
            try {
                cureentDate = new SimpleDateFormat("yyyy-MM-dd").parse(Config.SERVER_DATE);
                c.setTime(cureentDate);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(), this, year, month, day);

                long date = cureentDate.getTime();
                // The lower bound moves back a whole number of days. With setDate 3 it is 3 ×
                // 86,400,000 = 259,200,000 ms before the server date's midnight.
                datepickerdialog.getDatePicker().setMinDate(date - (setDate * 24L * 60 * 60 * 1000));
                // One hour past the server date's midnight keeps that day selectable while later
                // days are blocked.
                datepickerdialog.getDatePicker().setMaxDate(date + (1000L * 60 * 60));
                return datepickerdialog;
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[FragmentDailyActivityReview] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
            }
            // Reached only when Config.SERVER_DATE does not parse as yyyy-MM-dd; the error is also
            // reported through PubFun.exception_service.
            return null;
        }


        /**
         * Repeats the picker's bounds on the picked day and rejects it with a message if it is
         * after the server day or earlier than setDate days back. The result of
         * PubFun.returnDateFormat is parsed as yyyy-MM-dd, so it must be in that layout. Only
         * strDate and the label change; the figures and expense are reloaded by the spinner
         * listener, not here.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            try {
                String strDateSelected = PubFun.returnDateFormat(dayOfMonth + "/" + (month + 1) + "/" + year);
                Date selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(strDateSelected);
                Date cureentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(Config.SERVER_DATE);
                // Both lines parse the same server date; the comparison uses midnight of that day.
                cureentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(Config.SERVER_DATE);
                if (selectedDate.getTime() > (cureentDate.getTime() + (1000L * 60 * 60))) {
                    Toast.makeText(getActivity(),
                            "You can't select future date, please select valid date",
                            Toast.LENGTH_LONG).show();
                    return;
                } else if (selectedDate.getTime() < cureentDate.getTime() - (setDate * 24L * 60 * 60 * 1000)) {
                    Toast.makeText(getActivity(),
                            "You can't select past date, please select valid date",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                strDate = strDateSelected;
                tvFragDailyActivityReviewDate.setText(PubFun.parseDate(strDate, "yyyy-MM-dd", "dd-MM-yyyy"));
            } catch (ParseException e) {
                PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $onDateSet$ :: error = " + e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Downloads the expense images listed in the calculation reply off the main thread. Each image
     * is read fully, decoded, encoded with PubFun.bitmapToString and added to Config.alPhoto with
     * its employee, date, name and remarks. An image that fails to download or decode is skipped,
     * and the rest continue.
     */
    class AsyncImage extends AsyncTask<Void, Void, Void> {
        List<clsCalculateDaExpenseRes.clsImage> listImage;

        public AsyncImage(List<clsCalculateDaExpenseRes.clsImage> listImage) {
            this.listImage = listImage;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The loop reads listImage from the fragment's current calculation result; fillExpence
            // passes that same list to the constructor.
            for (int i = 0; i < clsCalculateDaExpenseRes.listImage.size(); i++) {
                try {
                    clsDailyExpenseDetailReq.clsPhoto clsPhotoWeb = new clsDailyExpenseDetailReq.clsPhoto();
                    clsPhotoWeb.EmpNo = clsCalculateDaExpenseRes.listImage.get(i).empNo;
                    clsPhotoWeb.Date = clsCalculateDaExpenseRes.listImage.get(i).date;
                    clsPhotoWeb.ImageName = clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    clsPhotoWeb.ImageRemarks = clsCalculateDaExpenseRes.listImage.get(i).imageRemarks;
                    // Backslashes in the stored path are turned into forward slashes before the
                    // string is used as a URL.
                    String imageUrl = clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/");
                    URL url = new URL(imageUrl);
                    URLConnection uc = url.openConnection();
                    InputStream in = uc.getInputStream();
                    //create a buffer...
                    BufferedInputStream bis = new BufferedInputStream(in, 8192);
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    int len = 0;
                    byte[] buf = new byte[1024];
                    try {
                        // Copies the stream in 1024-byte chunks until read returns -1 at the end,
                        // so the whole image is held in memory before decoding.
                        while ((len = bis.read(buf)) != -1) {
                            buffer.write(buf, 0, len);
                        }
                    } finally {
                        bis.close();
                    }
                    buffer.close();

                    byte[] byteArray = buffer.toByteArray();

                    // decodeByteArray returns null when the bytes are not an image, for example an
                    // error page, and that entry is not added.
                    Bitmap resultBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (resultBitmap == null) {
                        continue;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    // The stored string is produced from the decoded bitmap by
                    // PubFun.bitmapToString.
                    clsPhotoWeb.image = PubFun.bitmapToString(resultBitmap);
                    Config.alPhoto.add(clsPhotoWeb);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            return null;
        }

        /**
         * Runs on the main thread after every download has finished, so progress stays up until
         * Config.alPhoto is complete for saveData.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

        }
    }

    /**
     * Clears the Config handoff values when the screen closes for any reason other than opening
     * the expense detail screen, so a later visit starts from the server date with a fresh
     * calculation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!isExpenceDetail) {
                Config.strDateForDAR = null;
                Config.clsCalculateDaExpenseResForAll = null;
                Config.clsCalculateDaExpenseRes = null;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityReview] *ERROR* IN $onDestroy$ :: error = " + e.toString());
        }

    }

    /**
     * Asks the server whether strDate is open for this employee, sending EMPCARDCODE and DA_DATE
     * to checkDailyAcitivityDateOpen. The reply case for
     * REQUEST_GET_ACTIVITY_DATE_STATUS_FOR_SUBMIT continues to the confirmation dialog only when
     * resultObj is "Y".
     */
    private void getDailyActivityDateStatus() {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!(_activity.isFinishing())) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_GET_ACTIVITY_DATE_STATUS_FOR_SUBMIT;
            JSONObject objGroup = new JSONObject();
            objGroup.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            objGroup.put("DA_DATE", strDate);
            String URL = "checkDailyAcitivityDateOpen";
            callWebService(URL, objGroup);
            PubFun.writeLog("[FragmentDailyActivityReview] *Request* IN $init$ :: Req = " + objGroup.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
