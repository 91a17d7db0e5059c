/*
 * Shows one employee's monthly plan as a calendar grid and lets the approver open a day or approve
 * or reject the whole month. The month, year and employee come from Config fields set before this
 * fragment opens. onCreateView builds the first-of-month date, wires the grid and button
 * listeners, then calls getData, which posts getMtpRecordsForMonth through callWebService; a
 * successful reply goes to fillData, which binds the records to the grid. The approve and reject
 * dialogs post updateMTPStatus through the same method. The reqType field holds the kind of the
 * latest request, and the shared response handler reads it to choose which branch runs.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMTP;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPCalenderRes;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMTPApproval extends FragmentAnhox {
    /**
     * Static fields, so every instance of this fragment shares them; each onCreateView assigns
     * them again from the newly inflated view.
     */
    private static TextView tvFragMTPApprovalEmpName, tvFragMTPApprovalDate;
    /**
     * Set to the first day of the selected month in onCreateView and handed to
     * AdapterCalendarForMTP, which lays out the grid from it.
     */
    public GregorianCalendar calMonth;
    Button btnFragMTPApprovalApprove, btnFragMTPApprovalReject;
    GridView gvFragmentMTPApprovalCalendar;
    /**
     * strSelectedDate holds the first of the month as "YYYY-MM-01" and is read by getData and the
     * grid click handler; strRemarks holds the trimmed dialog text sent as REMARKS.
     */
    String strSelectedDate, strMonth, stryear, strRemarks;
    private RequestQueue requestQueue;
    /**
     * A single Gson, built with PubFun's adapter factory, parses both the common reply envelope
     * and the calendar reply.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Assigned just before each callWebService call and read in onResponse to route the reply, so
     * it reflects the last request sent, not the one being answered.
     */
    int reqType = 0;
    public static final int REQUEST_TYPE_GET_MTP_MASTER = 1;
    public static final int REQUEST_TYPE_UPDATE_MTP_STATUS = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtp_approval, container, false);

        try {
            // One queue per view; onDestroyView stops it and clears the reference, and it is
            // created again when the view is rebuilt.
            requestQueue = Volley.newRequestQueue(_activity);

            btnFragMTPApprovalApprove = view.findViewById(R.id.btnFragMTPApprovalSubmit);
            btnFragMTPApprovalReject = view.findViewById(R.id.btnFragMTPApprovalReject);

            calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
            // Builds "year-month-01" from Config, converts it to dd-MM-yyyy through
            // PubFun.parseDate and parses that. If parsing fails, the outer catch logs it, and the
            // listeners and getData that follow never run.
            String month = Config.strMTPApprovalYear+"-"+Config.strMTPApprovalMonth+"-"+"01";
            Date date = new SimpleDateFormat("dd-MM-yyyy").parse(PubFun.parseDate(month, "yyyy-MM-dd", "dd-MM-yyyy"));
            // The calendar keeps the time of day from getInstance, because only the date fields
            // come from the parsed value.
            calMonth.setTime(date);

            gvFragmentMTPApprovalCalendar = view.findViewById(R.id.gvFragmentMTPApprovalCalendar);
            tvFragMTPApprovalDate = view.findViewById(R.id.tvFragMTPApprovalDate);
            tvFragMTPApprovalEmpName = view.findViewById(R.id.tvFragMTPApprovalEmpName);
            tvFragMTPApprovalEmpName.setText(Config.strMTPApprovalEMPNAME + " # " + Config.strMTPApprovalEMPCode);

            // Throws NumberFormatException if the Config month isn't numeric, which also ends
            // setup in the outer catch before getData.
            int monthName = Integer.parseInt(Config.strMTPApprovalMonth);
            tvFragMTPApprovalDate.setText(PubFun.MonthInString(monthName) + " " + Config.strMTPApprovalYear);
            // Same "year-month-01" text as above, kept so that getData and the click handler can
            // work out the month's range and the tapped date.
            strSelectedDate = Config.strMTPApprovalYear+"-"+Config.strMTPApprovalMonth+"-"+"01";

            gvFragmentMTPApprovalCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Rebuilds year and month from strSelectedDate instead of reading Config
                        // again; the month name is taken by the zero-based Calendar.MONTH index
                        // and passed through PubFun.getMonth to get the month part of the date.
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(strSelectedDate));
                        String monthAll[] = new DateFormatSymbols().getMonths();
                        String month = PubFun.getMonth(monthAll[calendar.get(Calendar.MONTH)]);
                        String year = String.valueOf(calendar.get(Calendar.YEAR));

                        // Each grid cell's tvDate shows the day number, which becomes the day part
                        // of the date.
                        TextView tv = view.findViewById(R.id.tvDate);

                        String date = tv.getText().toString();
                        // Pads single-digit days so the result fits yyyy-MM-dd; a cell showing "7"
                        // gives "07" and then "year-month-07".
                        if (date.length() == 1) {
                            date = "0" + date;
                        }
                        date=year+"-"+month+"-"+date;
                        Toast.makeText(_activity, "" + PubFun.parseDate(date, "yyyy-MM-dd", "dd-MM-yyyy"), Toast.LENGTH_SHORT).show();

                        // Config.strMTPDate is how the tapped date reaches
                        // FragmentMTPApprovalDetail, which goNext opens next.
                        Config.strMTPDate = date;
                        _activity.goNext("FragmentMTPApprovalDetail", null);
                    } catch (ParseException e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $gvFragmentMTPApprovalCalendar.setOnItemClickListener$ :: error = " + e.toString());
                    }
                }
            });
            btnFragMTPApprovalApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Remarks are limited to 40 characters by the filter below. Approving does
                        // not require them, unlike the reject path.
                        final DialogEditText dialogEditText = new DialogEditText(_activity);
                        dialogEditText.show();
                        dialogEditText.setCancelable(true);
                        dialogEditText.holder.tvMessage.setText("Are Sure You Want To Approve MTP Of " + Config.strMTPApprovalEMPNAME + " ?");
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(40);
                        dialogEditText.holder.etEditText.setFilters(filterArray);

                        dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Closes any progress dialog already showing, then opens a
                                    // fresh one with its chronometer reset to zero. It is skipped
                                    // if the activity is finishing.
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }

                                    if (!_activity.isFinishing()) {
                                        _ProgressDialog.show();
                                        _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                        _ProgressDialog.chronometer.start();
                                    }
                                    strRemarks = dialogEditText.holder.etEditText.getText().toString().trim();
                                    // Set before sending so that onResponse takes the
                                    // status-update branch for this reply.
                                    reqType = REQUEST_TYPE_UPDATE_MTP_STATUS;
                                    JSONObject jInput = new JSONObject();
                                    jInput.put("EMPCARDCODE", Config.strMTPApprovalEMPCode);
                                    jInput.put("MONTH", Config.strMTPApprovalMonth);
                                    jInput.put("YEAR", Config.strMTPApprovalYear);
                                    // "A" marks approval, and the reject handler sends "R"; the
                                    // approver fields come from Config.EMP_CARD_CODE and
                                    // Config.SERVER_DATE, while the modifier fields are sent
                                    // empty.
                                    jInput.put("STATUS", "A");
                                    jInput.put("APPRV_NO", Config.EMP_CARD_CODE);
                                    jInput.put("APPRV_DATE", Config.SERVER_DATE);
                                    jInput.put("MODY_NO", "");
                                    jInput.put("MODY_DATE", "");
                                    jInput.put("REMARKS", strRemarks);
                                    callWebService("updateMTPStatus", jInput);
                                    // The dialog closes as soon as the request is queued; the
                                    // result arrives later in onResponse.
                                    dialogEditText.dismiss();

                                } catch (JSONException e) {
                                    PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $ dialogEditText.holder.btnDialogOk.setOnClickListener$ :: error = " + e.toString());
                                }
                            }
                        });
                        dialogEditText.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogEditText.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // Catches failures in building or showing the dialog; any progress dialog
                        // left open is closed.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        e.printStackTrace();
                    }
                }
            });
            btnFragMTPApprovalReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike approve, this setup has no try block of its own, so an exception here
                    // leaves the listener.
                    final DialogEditText dialogEditText = new DialogEditText(_activity);
                    dialogEditText.show();
                    dialogEditText.setCancelable(true);
                    dialogEditText.holder.tvMessage.setText("Are Sure You Want To Reject MTP Of " + Config.strMTPApprovalEMPNAME + " ?");
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(40);
                    dialogEditText.holder.etEditText.setFilters(filterArray);

                    dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                strRemarks = dialogEditText.holder.etEditText.getText().toString().trim();
                                // Rejection needs remarks. Empty or whitespace-only text sets an
                                // error on the field and keeps the dialog open, and no request is
                                // sent.
                                if (!TextUtils.isEmpty(strRemarks)) {
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }

                                    if (!_activity.isFinishing()) {
                                        _ProgressDialog.show();
                                        _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                        _ProgressDialog.chronometer.start();
                                    }
                                    // Routes the reply to the same update branch as approval; the
                                    // body below matches the approve body except for STATUS.
                                    reqType = REQUEST_TYPE_UPDATE_MTP_STATUS;
                                    JSONObject jInput = new JSONObject();
                                    jInput.put("EMPCARDCODE", Config.strMTPApprovalEMPCode);
                                    jInput.put("MONTH", Config.strMTPApprovalMonth);
                                    jInput.put("YEAR", Config.strMTPApprovalYear);
                                    jInput.put("STATUS", "R");
                                    jInput.put("APPRV_NO", Config.EMP_CARD_CODE);
                                    jInput.put("APPRV_DATE", Config.SERVER_DATE);
                                    jInput.put("MODY_NO", "");
                                    jInput.put("MODY_DATE", "");
                                    jInput.put("REMARKS", strRemarks);
                                    callWebService("updateMTPStatus", jInput);
                                    dialogEditText.dismiss();
                                } else {
                                    dialogEditText.holder.etEditText.setError("Please enter Remarks..");
                                    dialogEditText.holder.etEditText.requestFocus();
                                    // Clears any progress dialog still showing so the user can
                                    // type the remarks.
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                }

                            } catch (JSONException e) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $ dialogEditText.holder.btnDialogOk.setOnClickListener$ :: error = " + e.toString());
                            }
                        }
                    });
                    dialogEditText.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogEditText.dismiss();
                        }
                    });
                }
            });
            // Loads the month's records last, after every listener is set; if any earlier step
            // throws, this line is not reached.
            getData();
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApprovalApproval] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    /**
     * Sends the date range for the whole selected month. It fills reqType and the request body,
     * then leaves the reply to callWebService and fillData.
     */
    private void getData() {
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
            Calendar calendar = new GregorianCalendar();
            // Converts strSelectedDate to dd-MM-yyyy through PubFun.parseDate and parses it back,
            // giving a calendar in the selected month.
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy")));
            // getActualMinimum is 1 for Gregorian months, so fromDate is "year-month-01".
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            String fromDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

            // getActualMaximum follows the month and year, so a 30-day month gives "-30", and
            // February gives "-28" or "-29" in a leap year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String toDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

            // Makes a successful reply go to fillData.
            reqType = REQUEST_TYPE_GET_MTP_MASTER;

            JSONObject jInput = new JSONObject();

            jInput.put("EMPCARDCODE", Config.strMTPApprovalEMPCode);
            jInput.put("FROMDATE", fromDate);
            jInput.put("TODATE", toDate);

            callWebService("getMtpRecordsForMonth", jInput);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }

    /**
     * Parses the full reply into clsMTPCalenderRes and binds its list to the grid along with
     * calMonth. The progress dialog closes only after the adapter is set, or in the catch if
     * parsing or binding throws.
     */
    private void fillData(JSONObject jsonObject) {
        try {
            clsMTPCalenderRes clsMTPCalenderRes = gson.fromJson(jsonObject.toString(), com.talroto.anhoxsfa.modelresponse.clsMTPCalenderRes.class);
            AdapterCalendarForMTP adapterCalendarForMTP = new AdapterCalendarForMTP(_activity, calMonth, clsMTPCalenderRes.list);
            gvFragmentMTPApprovalCalendar.setAdapter(adapterCalendarForMTP);

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $fillData$ :: error = " + e.toString());
        }
    }

    //    <-------------------------Volley------------------>
    public void callWebService(final String METHODNAME, JSONObject jInput) {
        // POSTs jInput to Config.URL plus the method name. Each reply is first read as
        // clsCommonRes to check _errorCode; on "1" the reqType field chooses the branch, otherwise
        // the server message is shown.
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + METHODNAME, jInput,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Logs the raw reply together with the reqType value in effect when it
                            // arrived.
                            PubFun.writeLog("[FragmentMTPApproval] *RES* IN $callWebService ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + jsonObject.toString());
                            clsCommonRes clsLoginRes = gson.fromJson(jsonObject.toString(), clsCommonRes.class);

                            // "1" marks success, compared case-insensitively; any other code takes
                            // the else branch.
                            if (clsLoginRes._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_GET_MTP_MASTER:
                                        fillData(jsonObject);
                                        break;

                                    // After approve or reject succeeds, the server message is
                                    // shown and the app returns to FragmentHome, so this screen is
                                    // not reloaded.
                                    case REQUEST_TYPE_UPDATE_MTP_STATUS:
                                        if (_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        Toast.makeText(_activity, "" + clsLoginRes._errorMsg, Toast.LENGTH_SHORT).show();
                                        _activity.goNext("FragmentHome", null);
                                        break;
                                }
                            } else {
                                // On a non-success code the progress closes and the server message
                                // is shown, but the grid is left unchanged and no navigation
                                // happens.
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                Toast.makeText(_activity, clsLoginRes._errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts close the progress dialog and are only logged;
                    // the user sees no message.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMTPApproval] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // Timeout comes from Config.serverRequestTimeOut with zero retries, so a timed-out
            // request, an updateMTPStatus included, is not sent again.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Catches errors in building or queueing the request, for example if requestQueue is
            // null.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApproval] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the queue's dispatchers and clears the reference before the view goes away.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }
}
