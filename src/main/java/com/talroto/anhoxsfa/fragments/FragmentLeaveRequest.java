/*
 * Runs the leave request screen, where an employee picks a leave type, a from date and a to date,
 * each with a half-day type, and a remark, then posts the request. onCreateView reads the stored
 * user, fills the form and requests the leave types with their balances; callWebService sends each
 * request and routes the reply by reqType to fillLeaveTypeSpinner or to the save result.
 * SelectDateFragment is a static nested dialog, so the dates, the shared flags and the date and
 * total-days views are static fields that the dialog and the fragment both read and write. When
 * Config.isFromLeaveApplicationReadMode is set, the same form instead shows a stored application
 * with every input disabled.
 */
package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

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
import com.google.gson.JsonSyntaxException;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsLeaveRequestTypeRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FragmentLeaveRequest extends FragmentAnhox implements View.OnClickListener {

    public Button btnFragLeaveReqSubmit, btnFragLeaveReqCancel;
    public TextView tvFragLeaveReqEmpManager;
    /**
     * Static so that the static SelectDateFragment can write the recomputed day count straight
     * into the view.
     */
    public static TextView tvFragLeaveReqTotalDays;
    public TextView tvFragLeaveReqEmpCode;
    public TextView tvFragLeaveReqEmpName;
    /**
     * Static for the same reason: onDateSet writes the chosen dates into these views.
     */
    public static TextView tvFragLeaveReqFromDate, tvFragLeaveReqToDate;

    public Spinner spFragLeaveReqLeaveType;
    public Spinner spFragLeaveReqToDateType;
    public Spinner spFragLeaveReqFromDateType;

    public EditText etFragLeaveReqRemark;

    public LinearLayout llLeaveReqFooter;

    /**
     * Set by onClick before the date dialog opens. Only one of the two is true at a time, so it
     * tells onDateSet which field the picked date belongs to, and each branch clears its flag once
     * handled.
     */
    public static boolean flagFromDate = false,flagToDate = false;

    public AdapterSpinner adapterLeaveType, adapterFromDateType, adapterToDateType;
    public ArrayList<clsSpinner> alToDateType, alFromDateType, alLeaveType;
    ArrayList<clsLeaveRequestTypeRes.clsLeaveRequestType> alLeaveRequestType;
    clsLeaveRequestTypeRes res;
    DialogFragment datePicker;

    //services
    RequestQueue requestQueue;
    /**
     * Tags for reqType. The response listener in callWebService switches on these to decide
     * whether a reply fills the spinner or ends a save.
     */
    public static final int REQUEST_TYPE_LEAVE_TYPE = 1, REQUEST_TYPE_SAVE_LEAVE = 2;
    /**
     * One field for both request kinds. A reply is routed by the value it holds when the reply
     * arrives, which is the kind of the request most recently started.
     */
    int reqType = 0;
    /**
     * Every JSON reply on this screen is parsed through this instance, so
     * PubFun.NullStringToEmptyAdapterFactory applies to the common status fields and to the leave
     * type list alike.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<Object>()).create();
    /**
     * Shared between setCurrentFromDateToDate and SelectDateFragment.onCreateDialog. Each of them
     * sets it to Config.SERVER_DATE before reading the year, month and day.
     */
    static final Calendar calendar = new GregorianCalendar();
    /**
     * "-1" is the value of the placeholder spinner entry, and checkValidation rejects a leave type
     * still at "-1". The half-day types hold "0" for First Half and "1" for Second Half once a
     * spinner selection fires.
     */
    public static String strLeaveType = "-1", strFromDateType = "-1", strToDateType = "-1",strLeaveTypeData="";
    /**
     * strHold dates are kept unpadded in day/month/year form, such as "5/3/" followed by the year,
     * which is the form getTotalNoOfDays parses. strSelected dates hold year-month-day.
     */
    public static String strHoldFromDate, strHoldToDate,strSelectedFromDate="",strSelectedToDate="";
    String strUserCode,strUserName,strUserManager;
/**
 * Spinner index of the chosen leave type. Index 0 is the placeholder, so index n matches res.list
 * entry n - 1 in checkValidation.
 */
int leaveTypPos = 0;
    /**
     * Builds the form: binds the views, loads the user, fills the two half-day spinners and wires
     * the listeners. It then defaults the from date to the server date and branches into read mode
     * or edit mode. Any exception is logged and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.talroto.anhoxsfa.R.layout.fragment_leave_request, container, false);
        try {
            //ids
            btnFragLeaveReqSubmit = v.findViewById(com.talroto.anhoxsfa.R.id.btnFragLeaveReqSubmit);
            btnFragLeaveReqCancel = v.findViewById(com.talroto.anhoxsfa.R.id.btnFragLeaveReqCancel);

            tvFragLeaveReqEmpManager = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqEmpManager);
            tvFragLeaveReqTotalDays = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqTotalDays);

            tvFragLeaveReqEmpCode = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqEmpCode);
            tvFragLeaveReqEmpName = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqEmpName);

            tvFragLeaveReqFromDate = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqFromDate);
            tvFragLeaveReqToDate = v.findViewById(com.talroto.anhoxsfa.R.id.tvFragLeaveReqToDate);

            spFragLeaveReqLeaveType = v.findViewById(com.talroto.anhoxsfa.R.id.spFragLeaveReqLeaveType);
            spFragLeaveReqToDateType = v.findViewById(com.talroto.anhoxsfa.R.id.spFragLeaveReqToDateType);
            spFragLeaveReqFromDateType = v.findViewById(com.talroto.anhoxsfa.R.id.spFragLeaveReqFromDateType);

            etFragLeaveReqRemark = v.findViewById(com.talroto.anhoxsfa.R.id.etFragLeaveReqRemark);

            llLeaveReqFooter = v.findViewById(com.talroto.anhoxsfa.R.id.llLeaveReqFooter);

            // Each new view gets its own queue, and onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);

            alLeaveRequestType = new ArrayList<>();

            // Must run before getLeaveType, because it sets Config.EMP_CARD_CODE, which the leave
            // type request and the save request send. It also fills the three user strings shown
            // just below.
            getUserMaster();

            tvFragLeaveReqEmpName.setText(strUserName);
            tvFragLeaveReqEmpManager.setText(strUserManager);
            tvFragLeaveReqEmpCode.setText(strUserCode);
            spFragLeaveReqLeaveType.setEnabled(true);
            spFragLeaveReqToDateType.setEnabled(true);
            spFragLeaveReqFromDateType.setEnabled(true);
            etFragLeaveReqRemark.setEnabled(true);
            tvFragLeaveReqFromDate.setEnabled(true);
            tvFragLeaveReqToDate.setEnabled(true);
            llLeaveReqFooter.setVisibility(View.VISIBLE);

            //From Date Type Spinner
            alFromDateType = new ArrayList<>();
            alFromDateType.add(new clsSpinner("First Half", "0"));
            alFromDateType.add(new clsSpinner("Second Half", "1"));
            adapterFromDateType = new AdapterSpinner(_activity, alFromDateType, "spFragLeaveReqFromDateType");
            spFragLeaveReqFromDateType.setAdapter(adapterFromDateType);

            //To Date Type Spinner
            alToDateType = new ArrayList<>();
            alToDateType.add(new clsSpinner("First Half", "0"));
            alToDateType.add(new clsSpinner("Second Half", "1"));
            adapterToDateType = new AdapterSpinner(_activity, alToDateType, "spFragLeaveReqToDateType");
            spFragLeaveReqToDateType.setAdapter(adapterToDateType);

            // Index 1 is Second Half, so a new request defaults to a First Half start and a Second
            // Half end. With those types getTotalNoOfDays counts both end days in full.
            spFragLeaveReqToDateType.setSelection(1);

            spFragLeaveReqLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // alLeaveType is the list behind whichever adapter is set: the server list
                    // from fillLeaveTypeSpinner, or the single stored entry in read mode. pos
                    // therefore indexes it directly.
                    strLeaveType = alLeaveType.get(pos).getStrValue();
                    strLeaveTypeData = alLeaveType.get(pos).getStrName();

                    leaveTypPos = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spFragLeaveReqFromDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    strFromDateType = alFromDateType.get(pos).getStrValue();
                    // The day count depends on the half-day types, so any change of type
                    // recomputes it. It does so only once both dates exist, because strHoldToDate
                    // stays empty until a to date is picked.
                    if (!TextUtils.isEmpty(strHoldFromDate) && !TextUtils.isEmpty(strHoldToDate))
                        tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                    // In read mode this puts the spinners and total back to the stored
                    // application's values, whatever the selection event was.
                    isReadMode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spFragLeaveReqToDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    strToDateType = alToDateType.get(pos).getStrValue();
                    if (!TextUtils.isEmpty(strHoldFromDate) && !TextUtils.isEmpty(strHoldToDate))
                        tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                    isReadMode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The static to date would otherwise carry over from an earlier visit to this screen,
            // so every new form starts without a to date.
            strHoldToDate = null;
            setCurrentFromDateToDate();
            btnFragLeaveReqSubmit.setOnClickListener(FragmentLeaveRequest.this);
            btnFragLeaveReqCancel.setOnClickListener(FragmentLeaveRequest.this);

            tvFragLeaveReqFromDate.setOnClickListener(FragmentLeaveRequest.this);
            tvFragLeaveReqToDate.setOnClickListener(FragmentLeaveRequest.this);


            // Read mode shows Config.leaveApplicationDetails as a locked form. The leave type
            // spinner gets one entry holding the stored name, every input is disabled and the
            // footer with Submit and Cancel is hidden, so nothing can be sent. Leave types are
            // fetched only in edit mode.
            if (Config.isFromLeaveApplicationReadMode) {
                tvFragLeaveReqEmpName.setText(Config.leaveApplicationDetails._emp_name);
                tvFragLeaveReqEmpCode.setText(Config.leaveApplicationDetails._emp_no);
                tvFragLeaveReqTotalDays.setText(Config.leaveApplicationDetails._total_day);
                etFragLeaveReqRemark.setText(Config.leaveApplicationDetails._leave_remark);
                tvFragLeaveReqEmpManager.setText(strUserCode + " # " + strUserName);

                alLeaveType = new ArrayList<>();
                alLeaveType.add(new clsSpinner(Config.leaveApplicationDetails._leave_name, "-1"));
                adapterLeaveType = new AdapterSpinner(_activity, alLeaveType, "spFragLeaveReqLeaveType");
                spFragLeaveReqLeaveType.setAdapter(adapterLeaveType);


                if (!Config.leaveApplicationDetails._to_date.isEmpty()) {

                    // Stored dates come as year-month-day and are shown as day-month-year, with
                    // "N/A" passed to PubFun.isNULL as the fallback.
                    String toDate = PubFun.parseDate(Config.leaveApplicationDetails._to_date.trim(), "yyyy-MM-dd", "dd-MM-yyyy");
                    toDate = PubFun.isNULL(toDate, "N/A");
                    tvFragLeaveReqToDate.setText(toDate);
                }
                if (!Config.leaveApplicationDetails._from_date.isEmpty()) {

                    String fromDate = PubFun.parseDate(Config.leaveApplicationDetails._from_date.trim(), "yyyy-MM-dd", "dd-MM-yyyy");
                    fromDate = PubFun.isNULL(fromDate, "N/A");
                    tvFragLeaveReqFromDate.setText(fromDate);
                }

                tvFragLeaveReqEmpName.setEnabled(false);
                tvFragLeaveReqEmpCode.setEnabled(false);
                tvFragLeaveReqTotalDays.setEnabled(false);
                tvFragLeaveReqToDate.setEnabled(false);
                tvFragLeaveReqFromDate.setEnabled(false);
                etFragLeaveReqRemark.setEnabled(false);
                spFragLeaveReqLeaveType.setEnabled(false);
                spFragLeaveReqToDateType.setEnabled(false);
                spFragLeaveReqFromDateType.setEnabled(false);

                llLeaveReqFooter.setVisibility(View.GONE);

            } else {
                getLeaveType();

                tvFragLeaveReqEmpName.setEnabled(true);
                tvFragLeaveReqEmpCode.setEnabled(true);
                tvFragLeaveReqTotalDays.setEnabled(true);
                tvFragLeaveReqToDate.setEnabled(true);
                tvFragLeaveReqFromDate.setEnabled(true);
                etFragLeaveReqRemark.setEnabled(true);
                spFragLeaveReqLeaveType.setEnabled(true);
                spFragLeaveReqToDateType.setEnabled(true);
                spFragLeaveReqFromDateType.setEnabled(true);
                llLeaveReqFooter.setVisibility(View.VISIBLE);
            }

            // Recomputed after the branch from the static dates. In read mode this replaces the
            // stored total set above; isReadMode sets the stored total again whenever a half-day
            // spinner fires.
            tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));

        } catch (Exception e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue's dispatcher threads are stopped with the view that created them.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Only acts in read mode. _leave_from_type "N" selects First Half and anything else selects
     * Second Half. _leave_to_type "Y" selects First Half and anything else selects Second Half,
     * which mirrors the HLFST_I and HLFRS_I flags that saveLeaveRequest sends.
     */
    public void isReadMode() {
        try {
            if (Config.isFromLeaveApplicationReadMode) {
                tvFragLeaveReqTotalDays.setText(Config.leaveApplicationDetails._total_day);

                if (Config.leaveApplicationDetails._leave_from_type.equalsIgnoreCase("N")) {
                    spFragLeaveReqFromDateType.setSelection(0);

                } else {
                    spFragLeaveReqFromDateType.setSelection(1);
                }
                if (Config.leaveApplicationDetails._leave_to_type.equalsIgnoreCase("Y")) {
                    spFragLeaveReqToDateType.setSelection(0);

                } else {
                    spFragLeaveReqToDateType.setSelection(1);
                }
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $isReadMode$ :: error = " + e.toString());
        }
    }

    /*SERVICE CAALING-getLeaveType*/
    private void getLeaveType() {
        try {
            // Any dialog still showing is closed and its chronometer stopped before the dialog is
            // shown again with a fresh base. The elapsed time therefore restarts for this request,
            // and the dialog is not shown over a finishing activity.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }


            reqType = REQUEST_TYPE_LEAVE_TYPE;

            JSONObject jsonObject = new JSONObject();
            // In read mode the stored application's employee number is sent; otherwise the card
            // code loaded by getUserMaster is sent.
            if(Config.isFromLeaveApplicationReadMode)
            {
                jsonObject.put("EMPCARDCODE", Config.leaveApplicationDetails._emp_no);
            }else {
                jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            }


            callWebService("getEmployeeLeaveBalanceRecords", jsonObject);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getLeaveType$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            // Both date views open a new SelectDateFragment and differ only in which flag they
            // raise. Submit validates first and then asks for confirmation in a relabelled
            // DialogLogout, where only "Yes" sends the request. Cancel returns to FragmentHome
            // without saving.
            switch (view.getId()) {
                case com.talroto.anhoxsfa.R.id.tvFragLeaveReqFromDate:
                    flagFromDate = true;
                    flagToDate = false;
                    datePicker = new SelectDateFragment();
                    datePicker.show(getFragmentManager(), "Select Leave From Date");
                    break;
                case com.talroto.anhoxsfa.R.id.tvFragLeaveReqToDate:
                    flagToDate = true;
                    flagFromDate = false;
                    datePicker = new SelectDateFragment();
                    datePicker.show(getFragmentManager(), "Select Leave To Date");
                    break;
                    case com.talroto.anhoxsfa.R.id.btnFragLeaveReqSubmit:
                    if (checkValidation()) {
                        final DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();
                        dialogLogout.holder.tvMessage.setText("Do you want to submit your leave?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");
                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveLeaveRequest();
                                dialogLogout.dismiss();
                            }
                        });

                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogLogout.dismiss();
                            }
                        });
                    }


                    break;
                case com.talroto.anhoxsfa.R.id.btnFragLeaveReqCancel:
                    _activity.goNext("FragmentHome", null);

                    break;
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /*SERVICE CAALING-saveLeaveRequest*/
    private void saveLeaveRequest() {
        // Posts the request to "createLeaveApplication". The displayed dates are converted from
        // day-month-year to year-month-day for the server, and the reply is handled in
        // callWebService under REQUEST_TYPE_SAVE_LEAVE.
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


            reqType = REQUEST_TYPE_SAVE_LEAVE;
            String strFromDate = PubFun.parseDate(tvFragLeaveReqFromDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            String strToDate = PubFun.parseDate(tvFragLeaveReqToDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jsonObject.put("START_DT", strFromDate);
            jsonObject.put("END_DT", strToDate);
            jsonObject.put("LEAVE_N", strLeaveType);
            // HLFRS_I is "Y" only when the to date ends on First Half ("0"). HLFST_I is "Y" only
            // when the from date starts on Second Half ("1"). The defaults, First Half to Second
            // Half, send "N" for both.
            jsonObject.put("HLFRS_I", strToDateType.equals("0") ? "Y" : "N");
            jsonObject.put("HLFST_I", strFromDateType.equals("1") ? "Y" : "N");
            jsonObject.put("REASON", etFragLeaveReqRemark.getText().toString().trim());
            // The total is recomputed from the static day/month/year dates rather than read from
            // the total-days view.
            jsonObject.put("TOTAL_DAYS", String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));

            callWebService("createLeaveApplication", jsonObject);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $saveLeaveRequest$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Posts jsonObject to Config.URL followed by the given path. Every reply is read as
     * clsCommonRes first, and only an _errorCode of "1" goes on to the reqType handling; any other
     * code shows _errorMsg in a short toast. A network or timeout error only closes the progress
     * dialog and logs, so the user sees no message.
     */
    public void callWebService(String strAPPENDURL, final JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + strAPPENDURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }

                    PubFun.writeLog("[FragmentLeaveRequest] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + object.toString());

                        clsCommonRes res1 = gson.fromJson(object.toString(), clsCommonRes.class);
                        if (res1._errorCode.equalsIgnoreCase("1")) {

                            // A successful leave type reply fills the spinner. A successful save
                            // shows the server message and returns to FragmentHome.
                            switch (reqType) {
                                case REQUEST_TYPE_LEAVE_TYPE:
                                    fillLeaveTypeSpinner(object);
                                    break;

                                case REQUEST_TYPE_SAVE_LEAVE:

                                    Toast.makeText(_activity, res1._errorMsg, Toast.LENGTH_LONG).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                            }
                        } else {
                            Toast.makeText(_activity, res1._errorMsg, Toast.LENGTH_SHORT).show();
                        }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }

                    PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());

                }
            });

            // Zero retries means a request that outlasts Config.serverRequestTimeOut goes straight
            // to the error listener, and a save is never sent twice by the queue.
            int socketTimeout = Config.serverRequestTimeOut;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /*Fills the leave type spinner from the leave balance response*/
    private void fillLeaveTypeSpinner(JSONObject object) {
        // The spinner list starts with the "-1" placeholder and then follows res.list in order, so
        // spinner position n is res.list entry n - 1. Types whose _leave_maintain is "T" show
        // their balance in the label, for example a balance of 4 reads "(Bal. 4)". The value of
        // each entry is _leave_n, which becomes LEAVE_N on save. With no records, alLeaveType is
        // left empty and the spinner keeps its old adapter.
        try {
            res = gson.fromJson(object.toString(), clsLeaveRequestTypeRes.class);
            alLeaveType = new ArrayList<>();

            if (res != null && res.list.size() > 0) {
                // addAll appends, so each successful reply adds its records to those already held.
                // The balance loop in checkValidation walks this list.
                alLeaveRequestType.addAll(res.list);
                alLeaveType.add(new clsSpinner("- SELECT LEAVE TYPE -", "-1"));
                for (int i = 0; i < res.list.size(); i++) {
                    if (res.list.get(i)._leave_maintain.equalsIgnoreCase("T")) {
                        alLeaveType.add(new clsSpinner(res.list.get(i)._leave_m + " (Bal. "+res.list.get(i)._leave_bal +")", res.list.get(i)._leave_n));

                    } else {
                        alLeaveType.add(new clsSpinner(res.list.get(i)._leave_m, res.list.get(i)._leave_n));
                    }

                }
                adapterLeaveType = new AdapterSpinner(_activity, alLeaveType, "spFragLeaveReqLeaveType");
                spFragLeaveReqLeaveType.setAdapter(adapterLeaveType);
            }
        } catch (JsonSyntaxException e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* In $fillLeaveTypeSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * Returns false and shows a toast at the first failing rule: the to-date text is empty, the
     * leave type is still "-1", or the remark is blank. When the spinner list is not empty, the
     * leave type index and the balance checks come next. A balance that is not a number is caught
     * as NumberFormatException and reported as unavailable.
     */
    private boolean checkValidation() {
        try {
            if (TextUtils.isEmpty(tvFragLeaveReqToDate.getText().toString())) {
                Toast.makeText(_activity, "Please select From Date", Toast.LENGTH_LONG).show();
                return false;
            } else if (strLeaveType.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Leave Type", Toast.LENGTH_LONG).show();
                return false;
            } else if (etFragLeaveReqRemark.getText().toString().trim().isEmpty()) {
                Toast.makeText(_activity, "Please enter Remark", Toast.LENGTH_LONG).show();
                return false;
            }

            if (alLeaveType.size() > 0) {

                if (leaveTypPos == 0) {
                    Toast.makeText(_activity, "Please Select Leave Type", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Uses the spinner index to reach the matching record, whether or not the type
                // keeps a balance, and compares its balance with the total shown on screen. For
                // example, leaveTypPos 2 reads res.list entry 1, and a balance of 1.5 against a
                // shown total of 2.0 fails.
                if (Double.parseDouble(res.list.get(leaveTypPos - 1)._leave_bal)<Double.parseDouble(tvFragLeaveReqTotalDays.getText().toString())) {
                    Toast.makeText(_activity, "Please select leave days less than or equal to Balance Leave", Toast.LENGTH_LONG).show();
                    return false;

                }

                // Checks again, this time only for types whose _leave_maintain is "T", matched by
                // _leave_n and compared with a total recomputed from the held dates.
                for (int i = 0; i < alLeaveRequestType.size(); i++) {
                    if (strLeaveType.equalsIgnoreCase(alLeaveRequestType.get(i)._leave_n)
                            && alLeaveRequestType.get(i)._leave_maintain.equalsIgnoreCase("T")) {
                        if (Double.parseDouble(alLeaveRequestType.get(i)._leave_bal) < getTotalNoOfDays(strHoldFromDate, strHoldToDate)) {

                                Toast.makeText(_activity, "Please select leave days less than or equal to Balance Leave", Toast.LENGTH_LONG).show();
                                return false;

                        }

                    }
                }
            }

        } catch (NumberFormatException e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getLeaveType$ :: error = " + e.toString());
            Toast.makeText(_activity, "Leave balance is not available", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Reads the first row of the user master table into the Config employee fields and this
     * screen's user strings. When the cursor is null or empty it opens ActivityLogin and finishes
     * the activity. The cursor is closed on both paths once the try body completes.
     */
    private void getUserMaster() {
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentLeaveRequest] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER
                    + " and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");

                    strUserManager = PubFun.isNULL(cursor, "USER_EMP_MANAGER", "");
                    strUserName = PubFun.isNULL(cursor, "USER_FULL_NAME", "");
                    strUserCode = PubFun.isNULL(cursor, "USER_EMP_CODE", "");

                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    //  To calculate total No of Days
    public static double getTotalNoOfDays(String startDate, String endDate) {
        // Counts leave days inclusively from two "dd/MM/yyyy" strings: the whole days between them
        // plus one. The same day gives 1.0, and the 10th to the 12th gives 2 + 1 = 3.0. Unpadded
        // input such as "5/3/" plus a year also parses, and the callers build their dates without
        // leading zeros. A ParseException returns 1.0. From a Second Half to a First Half the two
        // half days make one, so the plus one is left out, as in FragmentLeaveRequest_new.
        double diffInDays;
        try {
            // Day/month/year parsing is lenient about digit counts, which is why it accepts the
            // unpadded strHold strings.
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
            // In UTC no daylight-saving shift occurs, so each day is exactly 86,400,000 ms. The
            // 10th to the 12th is then 172,800,000 ms, which converts to exactly 2.
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d1 = fmt.parse(startDate);
            Date d2 = fmt.parse(endDate);
            long diffInMillis = d2.getTime() - d1.getTime();
            // TimeUnit.convert truncates toward zero, so only whole days count before the half-day
            // adjustment below.
            diffInDays = Double.parseDouble(String.valueOf(TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS)));

        } catch (ParseException e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $totalNoOfDays$ :: error = " + e.toString());
            return 1.0;
        }
        // With the default types, First Half to Second Half, a request from the 10th to the 10th
        // gives 0 + 1 = 1.0.
        return strFromDateType.equals("1") && strToDateType.equals("0") ? diffInDays : diffInDays + 1;
    }

    /**
     * Sets the from date to Config.SERVER_DATE rather than the device date and shows it as
     * day-month-year. The month is stored as mm + 1 because Calendar months start at 0. A server
     * date that does not parse only logs, which leaves the from date unset.
     */
    public void setCurrentFromDateToDate() {

        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(Config.SERVER_DATE);
            calendar.setTime(date);
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            strHoldFromDate = dd + "/" + (mm + 1) + "/" + yy;
            tvFragLeaveReqFromDate.setText(PubFun.parseDate(strHoldFromDate, "dd/MM/yyyy", "dd-MM-yyyy") );

        }
        catch (ParseException e)
        {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $setCurrentFromDateToDate$ :: error = " + e.toString());
        }

    }
    /*calender date picker method*/
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            try
            {
            // The picker opens on the server date rather than the device date. If that date does
            // not parse, the error is reported and logged and null is returned.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(Config.SERVER_DATE);
            calendar.setTime(date);
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            return dialog;
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(),
                        "[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
                return null;
            }
        }

        /**
         * Callback of the date picker, which reports the month starting at 0; hence every mm + 1.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            try
            {
                String strDate = PubFun.returnDateFormat(dd + "/" + (mm + 1) + "/" + yy);
                SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // throws if the formatted date cannot be parsed
                serverDateFormat.parse(strDate);

                // A from date later than the held to date is refused with a toast: the from date
                // is set to the to date and the total is recomputed. For example, with the to date
                // on the 12th, picking the 15th leaves the from date on the 12th and a total of
                // 1.0 under the default types. Otherwise the date is shown, and the total is
                // updated only if a to date exists.
                if(flagFromDate)
                {
                    strHoldFromDate = dd + "/" + (mm + 1) + "/" + yy;
                    strSelectedFromDate = yy+"-"+(mm+1)+"-"+dd;

                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                    Date d1 = fmt.parse(strHoldFromDate);

                    if(!TextUtils.isEmpty(strHoldToDate)) {

                        Date d2 = fmt.parse(strHoldToDate);
                        if (d1.after(d2)) { //If start date is after end date
                            Toast.makeText(getActivity(), "Please select From Date less than or equal To Date", Toast.LENGTH_LONG).show();
                            tvFragLeaveReqFromDate.setText(PubFun.parseDate(strHoldToDate, "dd/MM/yyyy", "dd-MM-yyyy"));
                            strHoldFromDate = strHoldToDate;
                            strSelectedFromDate = PubFun.parseDate(strHoldToDate, "dd/MM/yyyy", "dd-MM-yyyy");
                            flagFromDate = false;
                            tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                            return;
                        }else {
                            tvFragLeaveReqFromDate.setText(PubFun.parseDate(strHoldFromDate, "dd/MM/yyyy", "dd-MM-yyyy"));
                            if(!TextUtils.isEmpty(strHoldToDate))
                                tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                            flagFromDate = false;
                        }

                    }else {
                        tvFragLeaveReqFromDate.setText(PubFun.parseDate(strHoldFromDate, "dd/MM/yyyy", "dd-MM-yyyy"));
                        if(!TextUtils.isEmpty(strHoldToDate))
                            tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                        flagFromDate = false;
                    }

                }
                // strHoldFromDate is always parsed here, which relies on setCurrentFromDateToDate
                // or an earlier pick having set it. A to date earlier than the from date is set to
                // the from date with a toast. Either way the total is recomputed, because both
                // dates now exist.
                if(flagToDate)
                {
                    strHoldToDate = dd + "/" + (mm + 1) + "/" + yy;
                    strSelectedToDate = yy+"-"+(mm+1)+"-"+dd;

                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                    Date d1 = fmt.parse(strHoldFromDate);
                    Date d2 = fmt.parse(strHoldToDate);

                    if (d1.after(d2)) { //If start date is after end date
                        Toast.makeText(getActivity(), "Please select To Date greater than or equal to From Date", Toast.LENGTH_LONG).show();
                        tvFragLeaveReqToDate.setText(PubFun.parseDate(strHoldFromDate, "dd/MM/yyyy", "dd-MM-yyyy"));
                        strHoldToDate = strHoldFromDate;
                        strSelectedToDate = PubFun.parseDate(strHoldFromDate, "dd/MM/yyyy", "dd-MM-yyyy");
                        flagToDate = false;
                        tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                        return;
                    }else {
                        tvFragLeaveReqToDate.setText(PubFun.parseDate(strHoldToDate, "dd/MM/yyyy", "dd-MM-yyyy"));
                        tvFragLeaveReqTotalDays.setText(String.valueOf(getTotalNoOfDays(strHoldFromDate, strHoldToDate)));
                        flagToDate = false;
                    }

                }
            }
            catch (Exception e)
            {
                // Any failure, including the format check above, is reported through
                // PubFun.exception_service and logged, and leaves the fields as they were before
                // the pick.
                PubFun.exception_service(Config.globalContext, e.toString(),
                        "[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment.onDateSet$ :: error");
                PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $SelectDateFragment.onDateSet$ :: error = " + e.toString());
            }

        }
    }

}
