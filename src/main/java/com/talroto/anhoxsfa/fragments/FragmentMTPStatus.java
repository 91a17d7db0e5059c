/*
 * Shows the MTP approval status of the current employee for one month and lets the user pick
 * another month. onCreateView takes the starting month and year from Config.SERVER_DATE, builds a
 * month-year picker over a fixed range, and calls getData, which posts the card code, month and
 * year to "getMTPApprovalStatus". Picking a month in onDateSetListener updates strMonth and
 * stryear and requests again. A success code fills the fields in fillData, while a failure code
 * calls clearStatus. The update button opens "FragmentMTP" through the host activity and is hidden
 * for statuses "a" and "s".
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPStatusRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentMTPStatus extends FragmentAnhox {

    ImageView ivFragMTPStatusDate;
    TextView tvFragMTPStatusDate;
    TextView tvFragMTPApprovalEmpCode;
    TextView tvFragMTPApprovalEmpName;
    TextView tvFragMTPApprovalMonthYear;
    TextView tvFragMTPApprovalApproverCode;
    TextView tvFragMTPApprovalApproverName;
    TextView tvFragMTPApprovalApprovedDate;
    TextView tvFragMTPApprovalApprovalStatus;
    TextView tvFragMTPApprovalApproverRemarks;
    Button btnFragMTPStatusUpdateMTP;
    public GregorianCalendar calMonth;
    /**
     * strMonth is the two-digit month and stryear the four-digit year that getData sends;
     * strCurrntMonth and strCurrntYear keep the month and year taken from the server date;
     * strSelectedDate holds the first day of the picked month as yyyy-MM-01.
     */
    String strMonth, strCurrntMonth, strSelectedDate, strCurrntYear, stryear;
    MonthYearPickerDialogFragment yearMonthPickerDialog;
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    private RequestQueue requestQueue;
    /**
     * Receives the picked year and a zero-based month, the same form as Calendar.MONTH, and turns
     * them into the label and the request values.
     */
    MonthYearPickerDialog.OnDateSetListener onDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(int year, int monthOfYear) {

            Calendar cal = Calendar.getInstance();
            // The day is set to 1 before the month, so a day past the end of a shorter month
            // cannot roll the date into the following month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            // For monthOfYear 2 the label reads "March" followed by the year, and strMonth below
            // becomes "03".
            String mm1 = sdf1.format(cal.getTime());
            tvFragMTPStatusDate.setText(mm1);

            SimpleDateFormat formatter1 = new SimpleDateFormat("MM", Locale.ENGLISH);
            strMonth = formatter1.format(cal.getTime());

            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            stryear = formatter2.format(cal.getTime());

            // Values are parsed only to validate them; the results are not used
            Integer.parseInt(stryear);
            Integer.parseInt(strMonth);
            Integer.parseInt(strCurrntMonth);
            Integer.parseInt(strCurrntYear);

            // getData sends only MONTH and YEAR, so this value is not part of the request.
            strSelectedDate = stryear + "-" + strMonth + "-01";

            // Requests the status for the newly picked month.
            getData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtp_status, container, false);
        try {
            requestQueue = Volley.newRequestQueue(_activity);

            ivFragMTPStatusDate = view.findViewById(R.id.ivFragMTPStatusDate);
            tvFragMTPStatusDate = view.findViewById(R.id.tvFragMTPStatusDate);
            tvFragMTPApprovalEmpCode = view.findViewById(R.id.tvFragMTPApprovalEmpCode);
            tvFragMTPApprovalEmpName = view.findViewById(R.id.tvFragMTPApprovalEmpName);
            tvFragMTPApprovalMonthYear = view.findViewById(R.id.tvFragMTPApprovalMonthYear);
            tvFragMTPApprovalApproverCode = view.findViewById(R.id.tvFragMTPApprovalApproverCode);
            tvFragMTPApprovalApproverName = view.findViewById(R.id.tvFragMTPApprovalApproverName);
            tvFragMTPApprovalApprovedDate = view.findViewById(R.id.tvFragMTPApprovalApprovedDate);
            tvFragMTPApprovalApprovalStatus = view.findViewById(R.id.tvFragMTPApprovalApprovalStatus);
            tvFragMTPApprovalApproverRemarks = view.findViewById(R.id.tvFragMTPApprovalApproverRemarks);
            btnFragMTPStatusUpdateMTP = view.findViewById(R.id.btnFragMTPStatusUpdateMTP);

            btnFragMTPStatusUpdateMTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the host activity to go to "FragmentMTP", passing no arguments.
                    _activity.goNext("FragmentMTP", null);
                }
            });

            calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
            // The server date arrives as yyyy-MM-dd; it is converted to dd-MM-yyyy and parsed back
            // into a Date, so the starting month and year follow the server rather than the device
            // clock.
            String mToday = PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy");
            Date mTodayDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)).parse(mToday);
            calMonth.setTime(mTodayDate);

            SimpleDateFormat formatter1 = new SimpleDateFormat("MM", Locale.ENGLISH);
            strMonth = formatter1.format(mTodayDate.getTime());

            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            stryear = formatter2.format(mTodayDate.getTime());

            // Kept as the starting month and year; later picks change only strMonth and stryear.
            strCurrntMonth = strMonth;
            strCurrntYear = stryear;

            SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            tvFragMTPStatusDate.setText(sdf1.format(mTodayDate.getTime()));

            // A failure here is caught separately so the first load still runs; the picker then
            // stays null and the date icon does nothing.
            try {
                // The picker's initial selection and its bounds come from the device clock, not
                // from the server date used for the label.
                Calendar mnt = Calendar.getInstance();
                mnt.getTimeInMillis();
                int currentYear = mnt.get(Calendar.YEAR);
                int currentMonth = mnt.get(Calendar.MONTH);

                Calendar yearagodate = Calendar.getInstance();
                yearagodate.clear();
                // clear() zeroes every field first, so the lower bound is midnight on 1 January
                // five years before the current year; month 0 is January.
                yearagodate.set((currentYear - 5), 0, 1);
                long YearAgoTime = yearagodate.getTimeInMillis();

                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // The upper bound is 31 December of the year after the current one, month 11 being
                // December.
                calendar.set((currentYear + 1), 11, 31);
                long afterFiveYearsTime = calendar.getTimeInMillis();

                yearMonthPickerDialog = MonthYearPickerDialogFragment.getInstance(currentMonth, currentYear, YearAgoTime, afterFiveYearsTime);
                yearMonthPickerDialog.setOnDateSetListener(onDateSetListener);
            } catch (Exception r) {
                r.printStackTrace();
            }

            ivFragMTPStatusDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null only when building the picker above failed.
                    if (yearMonthPickerDialog != null) {
                        yearMonthPickerDialog.show(_activity.getSupportFragmentManager(), null);
                    }
                }
            });

            // Loads the status for the server's current month.
            getData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPStatus] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            // Only stops the queue; the field keeps its reference.
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * No progress dialog is shown here; the response handlers only close one if it is already
     * showing.
     */
    private void getData() {
        try {
            JSONObject object = new JSONObject();
            object.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            // MONTH is the two-digit string, such as "03", and YEAR the four-digit string.
            object.put("MONTH", strMonth);
            object.put("YEAR", stryear);

            callWebService("getMTPApprovalStatus", object);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPStatus] *ERROR* IN $getData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    public void callWebService(String reqURL, JSONObject object) {
        try {
            final String TAG = "ContentValues";
            final String URL = Config.URL + reqURL;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, object, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentMTPStatus] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + response.toString());
                    clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                    // Only the code "1", in any case, counts as success.
                    if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                        fillData(response);
                    } else {
                        // Clearing keeps the previous month's status from staying on screen after
                        // the server reports a failure.
                        clearStatus();

                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }

                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts leave the fields from the previous response in
                    // place.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMTPStatus] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
            });
            // A single attempt with the Config.serverRequestTimeOut timeout and no retries.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPStatus] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    private void fillData(JSONObject object) {
        try {
            clsMTPStatusRes clsMTPStatusRes = gson.fromJson(object.toString(), clsMTPStatusRes.class);
            // Only the first record is shown. An empty list blanks every field and hides the
            // update button.
            if (clsMTPStatusRes != null && clsMTPStatusRes.list.size() > 0) {

                tvFragMTPApprovalEmpCode.setText(clsMTPStatusRes.list.get(0)._employeecode);
                tvFragMTPApprovalEmpName.setText(clsMTPStatusRes.list.get(0)._employeename);
                // _month is parsed to an int for PubFun.MonthInString; a non-numeric value throws,
                // so the fields set above keep their new values while the rest keep their old
                // ones.
                tvFragMTPApprovalMonthYear.setText(PubFun.MonthInString(Integer.parseInt(clsMTPStatusRes.list.get(0)._month)) + " " + clsMTPStatusRes.list.get(0)._year);
                tvFragMTPApprovalApproverCode.setText(clsMTPStatusRes.list.get(0)._approvercode);
                tvFragMTPApprovalApproverName.setText(clsMTPStatusRes.list.get(0)._approvername);

                // A value of the form yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd hh:mm:ss, is split at
                // the space, and its date part is reformatted as dd-MM-yyyy.
                String mDate = clsMTPStatusRes.list.get(0)._approveddate.replace("T", " ");
                String[] dailydate = mDate.split(" ");
                String mDateValue = PubFun.parseDate(dailydate[0], "yyyy-MM-dd", "dd-MM-yyyy");

                tvFragMTPApprovalApprovedDate.setText(mDateValue);
                tvFragMTPApprovalApprovalStatus.setText(clsMTPStatusRes.list.get(0)._approvalname);
                tvFragMTPApprovalApproverRemarks.setText(clsMTPStatusRes.list.get(0)._approverremarks);

                // The status is compared case-insensitively; "a" or "s" hides the update button
                // and any other value shows it.
                if (clsMTPStatusRes.list.get(0)._approvalstatus.toLowerCase().equalsIgnoreCase("a") || clsMTPStatusRes.list.get(0)._approvalstatus.toLowerCase().equalsIgnoreCase("s")) {
                    btnFragMTPStatusUpdateMTP.setVisibility(View.GONE);
                } else {
                    btnFragMTPStatusUpdateMTP.setVisibility(View.VISIBLE);
                }
            } else {
                clearStatus();
            }
        } catch (Exception e) {
            // After an exception no field is cleared, so values already written stay on screen.
            PubFun.writeLog("[FragmentMTPStatus] *ERROR* IN $fillData$ :: error = " + e.toString());
        }
    }

    /**
     * Blanks every status field and hides the update button, so a month without a status shows
     * none of the previous month's.
     */
    private void clearStatus() {
        tvFragMTPApprovalEmpCode.setText("");
        tvFragMTPApprovalEmpName.setText("");
        tvFragMTPApprovalMonthYear.setText("");
        tvFragMTPApprovalApproverCode.setText("");
        tvFragMTPApprovalApproverName.setText("");
        tvFragMTPApprovalApprovedDate.setText("");
        tvFragMTPApprovalApprovalStatus.setText("");
        tvFragMTPApprovalApproverRemarks.setText("");
        btnFragMTPStatusUpdateMTP.setVisibility(View.GONE);
    }
}
