/*
 * Shows a leave application form, loads the employee's leave types and balances from a web
 * service, and posts a new leave request. onCreateView binds the views and calls getUserMaster,
 * which reads the stored user; init then sets up the half-day spinners and the default From date,
 * and getLeaveType sends the first POST. The shared callback in callWebService routes each
 * successful response by the reqType field, either to fillLeaveTypeSpinner or to the post-save
 * toast and navigation. The From/To date views, the half-day type strings and the isFromDate flag
 * are static, so the nested SelectDateFragment and the static day-count methods read and write the
 * same values as the fragment. Submitting runs checkValidation, then a confirmation dialog, then
 * saveLeaveRequest.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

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

/**
 * Acts as the click listener for both date fields and both buttons; _activity, _ProgressDialog and
 * goNext come from FragmentAnhox.
 */
public class FragmentLeaveRequest_new extends FragmentAnhox implements View.OnClickListener {
    public Button btnFragLeaveReqCancel, btnFragLeaveReqSubmit;
    public TextView tvFragLeaveReqLeaveDetailsTitle, tvFragLeaveReqEmpCode, tvFragLeaveReqEmpName, tvFragLeaveReqEmpManager;
    public Spinner spFragLeaveReqFromDateType, spFragLeaveReqLeaveType, spFragLeaveReqToDateType;
    public EditText etFragLeaveReqRemark;
    /**
     * Half-day codes are "0" for First Half and "1" for Second Half, and strLeaveType holds the
     * chosen leave number; all three start at "-1" until a spinner listener stores a selection.
     * Because they are static, they keep their last values between instances of this fragment.
     */
    public static String strFromDateType = "-1", strToDateType = "-1", strLeaveType = "-1";
    /**
     * Static so SelectDateFragment and the static getTotalNoOfDays can read and set them; dates
     * are shown as dd-MM-yyyy and the total as a double such as "3.0".
     */
    public static TextView tvFragLeaveReqFromDate, tvFragLeaveReqToDate, tvFragLeaveReqTotalDays;
    public ArrayList<clsSpinner> alLeaveType, alFromDateType, alToDateType;
    public AdapterSpinner adapterLeaveType, adapterFromDateType, adapterToDateType;

    /**
     * Read by the shared response callback to decide what a success means. It holds whatever the
     * latest getLeaveType or saveLeaveRequest call set, so a response is handled as belonging to
     * the request sent last.
     */
    int reqType = 0;
    /**
     * Every response in this fragment is parsed with this instance, which registers PubFun's
     * adapter factory.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    RequestQueue requestQueue;
    /**
     * Server leave types in server order; checkValidation searches them by leave number to find
     * the balance and the _leave_maintain flag.
     */
    ArrayList<clsLeaveRequestTypeRes.clsLeaveRequestType> alLeaveRequestType;

    /**
     * Values stored in reqType before callWebService is called.
     */
    public static final int REQUEST_TYPE_LEAVE_TYPE = 1;
    public static final int REQUEST_TYPE_SAVE_LEAVE = 2;
    String strUserCode, strUserName, strUserManagerCode, strUserManager;
    clsLeaveRequestTypeRes res;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception while binding is only logged, and the inflated view is still returned,
        // possibly without some listeners.
        View rootView = inflater.inflate(R.layout.fragment_leave_request, container, false);
        try {
            requestQueue = Volley.newRequestQueue(_activity);
            btnFragLeaveReqSubmit = rootView.findViewById(R.id.btnFragLeaveReqSubmit);
            btnFragLeaveReqCancel = rootView.findViewById(R.id.btnFragLeaveReqCancel);
            tvFragLeaveReqEmpManager = rootView.findViewById(R.id.tvFragLeaveReqEmpManager);
            tvFragLeaveReqTotalDays = rootView.findViewById(R.id.tvFragLeaveReqTotalDays);
            tvFragLeaveReqEmpName = rootView.findViewById(R.id.tvFragLeaveReqEmpName);
            tvFragLeaveReqEmpCode = rootView.findViewById(R.id.tvFragLeaveReqEmpCode);
            tvFragLeaveReqFromDate = rootView.findViewById(R.id.tvFragLeaveReqFromDate);
            tvFragLeaveReqToDate = rootView.findViewById(R.id.tvFragLeaveReqToDate);
            spFragLeaveReqLeaveType = rootView.findViewById(R.id.spFragLeaveReqLeaveType);
            spFragLeaveReqToDateType = rootView.findViewById(R.id.spFragLeaveReqToDateType);
            spFragLeaveReqFromDateType = rootView.findViewById(R.id.spFragLeaveReqFromDateType);
            etFragLeaveReqRemark = rootView.findViewById(R.id.etFragLeaveReqRemark);

            // Index 0 of alLeaveType is the "- SELECT LEAVE TYPE -" placeholder with value "-1",
            // so choosing it resets strLeaveType to "-1".
            spFragLeaveReqLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    strLeaveType = alLeaveType.get(position).getStrValue();
                    // In read mode the selection is pushed back to the leave type of the viewed
                    // application, or to the "-1" placeholder when that type is null, so the user
                    // cannot change it.
                    if (Config.isFromLeaveApplicationReadMode) {
                        String strLeaveType = PubFun.isNULL(Config.leaveApplicationDetails._leave_type, "-1");
                        spFragLeaveReqLeaveType.setSelection(PubFun.getSpinnerIndex(spFragLeaveReqLeaveType, strLeaveType));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            tvFragLeaveReqFromDate.setOnClickListener(this);
            tvFragLeaveReqToDate.setOnClickListener(this);
            btnFragLeaveReqSubmit.setOnClickListener(this);
            btnFragLeaveReqCancel.setOnClickListener(this);

            // Runs after all views are bound because, on success, it calls init, which uses these
            // views and starts the leave-type request.
            getUserMaster();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new queue is created in every onCreateView, so the one stopped here belongs only to
        // this view.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Called only for a REQUEST_TYPE_LEAVE_TYPE response whose _errorCode is "1"; the same JSON,
     * already parsed as clsCommonRes, is parsed again into the leave-type model.
     */
    private void fillLeaveTypeSpinner(JSONObject response) {
        try {
            res = gson.fromJson(response.toString(), clsLeaveRequestTypeRes.class);
            alLeaveType = new ArrayList<>();
            // With an empty list, alLeaveType stays empty and no adapter is set, so the spinner
            // reports no selection and checkValidation stops at its first check.
            if (res != null && res.list.size() > 0) {
                alLeaveRequestType = new ArrayList<>();
                alLeaveRequestType.addAll(res.list);
                // The placeholder takes position 0, which is why checkValidation treats position 0
                // and below as no leave type chosen.
                alLeaveType.add(new clsSpinner("- SELECT LEAVE TYPE -", "-1"));
                for (int i = 0; i < res.list.size(); ++i) {
                    // The label joins name and balance, e.g. a type named "Casual" with balance 4
                    // shows "Casual (Bal. 4)"; the spinner value is the leave number as text,
                    // later sent as LEAVE_N.
                    alLeaveType.add(new clsSpinner(res.list.get(i)._leave_m + " (Bal. " + res.list.get(i)._leave_bal + ")", String.valueOf(res.list.get(i)._leave_n)));
                }
                adapterLeaveType = new AdapterSpinner(_activity, alLeaveType, "spFragLeaveReqLeaveType");
                spFragLeaveReqLeaveType.setAdapter(adapterLeaveType);
            }
            // The progress dialog opened by getLeaveType is dismissed on both the success and the
            // exception path.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* In $fillLeaveTypeSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * Called only from getUserMaster after a user row was read, so the user code, name and manager
     * fields are filled.
     */
    private void init() {
        try {
            // Shows the employee code and full name joined by " # ".
            tvFragLeaveReqEmpName.setText(strUserCode + " # " + strUserName);
            tvFragLeaveReqEmpManager.setText(strUserManager);

            alFromDateType = new ArrayList<>();
            // "0" and "1" are the codes that getTotalNoOfDays and saveLeaveRequest compare
            // against.
            alFromDateType.add(new clsSpinner("First Half", "0"));
            alFromDateType.add(new clsSpinner("Second Half", "1"));
            adapterFromDateType = new AdapterSpinner(_activity, alFromDateType, "spFragCustomerAddEducationBachelorDegree");
            spFragLeaveReqFromDateType.setAdapter(adapterFromDateType);

            alToDateType = new ArrayList<>();
            alToDateType.add(new clsSpinner("First Half", "0"));
            alToDateType.add(new clsSpinner("Second Half", "1"));
            adapterToDateType = new AdapterSpinner(_activity, alToDateType, "spFragCustomerAddEducationBachelorDegree");
            spFragLeaveReqToDateType.setAdapter(adapterToDateType);
            // To defaults to Second Half while From shows First Half, so the default range counts
            // both end days in full.
            spFragLeaveReqToDateType.setSelection(1);

            // The total is recomputed only when a To date exists, because From is prefilled but To
            // starts empty.
            spFragLeaveReqFromDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    strFromDateType = alFromDateType.get(position).getStrValue();
                    if (!TextUtils.isEmpty(tvFragLeaveReqToDate.getText().toString())) {
                        getTotalNoOfDays();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
            spFragLeaveReqToDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    strToDateType = alToDateType.get(position).getStrValue();
                    if (!TextUtils.isEmpty(tvFragLeaveReqToDate.getText().toString())) {
                        getTotalNoOfDays();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            // From starts at the server date, converted from yyyy-MM-dd into the dd-MM-yyyy form
            // that all date fields here use.
            tvFragLeaveReqFromDate.setText(PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy"));

            // The leave-type request is sent only after both half-day spinners are ready.
            getLeaveType();
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    private void getLeaveType() {
        try {
            // Any dialog still showing is closed and then reopened with its chronometer based at
            // now, so the elapsed time counts from this request. The dialog is shown only while
            // the activity is not finishing, but the request is sent either way.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!(_activity).isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            // reqType must be set before the call so the response is routed to
            // fillLeaveTypeSpinner.
            reqType = REQUEST_TYPE_LEAVE_TYPE;
            String serviceUrl = "getEmployeeLeaveBalanceRecords";
            JSONObject jsonObject = new JSONObject();
            // In read mode, balances are fetched for the employee of the application being viewed;
            // otherwise they are fetched for the signed-in employee.
            if (Config.isFromLeaveApplicationReadMode)
                jsonObject.put("EMPCARDCODE", Config.leaveApplicationDetails._emp_no);
            else
                jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService(serviceUrl, jsonObject);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getLeaveType$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void getUserMaster() {
        try {
            // Selects every row, but only the first is used.
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentLeaveRequest] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor mCs = Config.mainDB.FireQuery(sqlQuery);
            if (mCs != null && mCs.getCount() > 0) {
                if (mCs.moveToFirst()) {
                    // These Config values are global, so the employee id, card code and password
                    // read here replace whatever other screens had set.
                    Config.EMP_ID = PubFun.isNULL(mCs, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(mCs, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(mCs, "USER_EMP_PASSWORD", "");
                    strUserCode = PubFun.isNULL(mCs, "USER_EMP_CODE", "");
                    strUserName = PubFun.isNULL(mCs, "USER_FULL_NAME", "");
                    strUserManager = PubFun.isNULL(mCs, "USER_EMP_MANAGER", "");

                    // init runs while the cursor is still open; it only uses the fields copied
                    // above, and the cursor is closed afterwards.
                    init();
                }
            } else {
                // With no user row, the login screen is opened and the hosting activity finished,
                // so init and the leave-type request never run.
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            if (mCs != null) {
                mCs.close();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    public void callWebService(String strRequestUrl, JSONObject jRequest) {
        try {
            // Every request is a POST to Config.URL followed by the endpoint name; both the
            // success and the error callback close the progress dialog first.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + strRequestUrl, jRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentLeaveRequest] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + response.toString());
                            clsCommonRes res = gson.fromJson(response.toString(), clsCommonRes.class);
                            // An _errorCode of "1" means success; any other code only shows the
                            // server's _errorMsg, and the form stays as it is.
                            if (res._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_LEAVE_TYPE:
                                        fillLeaveTypeSpinner(response);
                                        break;
                                    case REQUEST_TYPE_SAVE_LEAVE:
                                        // After a successful save, the server message is shown and
                                        // the app moves to FragmentHome, leaving this form.
                                        Toast.makeText(_activity, res._errorMsg, Toast.LENGTH_LONG).show();
                                        _activity.goNext("FragmentHome", null);
                                        break;
                                }
                            } else {
                                Toast.makeText(_activity, res._errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and timeout failures are only logged, and the user gets no message.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // With zero retries, a request that exceeds Config.serverRequestTimeOut milliseconds
            // fails at once instead of being resent, so each confirmed save is posted once.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tvFragLeaveReqFromDate:
                    // isFromDate is set before the picker opens because onDateSet reads it to
                    // choose which field receives the picked date.
                    isFromDate = true;
                    DialogFragment newFragment = new SelectDateFragment();
                    newFragment.show(getFragmentManager(), "Select From Date");
                    break;
                case R.id.tvFragLeaveReqToDate:
                    isFromDate = false;
                    newFragment = new SelectDateFragment();
                    newFragment.show(getFragmentManager(), "Select From Date");
                    break;
                case R.id.btnFragLeaveReqCancel:
                    // The logout dialog is reused as a yes/no prompt by relabelling its message
                    // and buttons; Yes leaves through the activity's back handling without saving
                    // anything.
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.holder.tvMessage.setText("Do you want to cancel?");
                    dialogLogout.holder.btnDialogLogout.setText("Yes");
                    dialogLogout.holder.btnDialogCancel.setText("No");

                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.dismiss();
                            _activity.onBackPressed();
                        }
                    });
                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.dismiss();
                        }
                    });
                    break;
                case R.id.btnFragLeaveReqSubmit:
                    // The confirmation appears only after validation passes; its Yes button starts
                    // the save and then closes the dialog.
                    if (checkValidation()) {
                        final DialogLogout dialogLogout1 = new DialogLogout(_activity);
                        dialogLogout1.show();
                        dialogLogout1.holder.tvMessage.setText("Do you want to continue?");
                        dialogLogout1.holder.btnDialogLogout.setText("Yes");
                        dialogLogout1.holder.btnDialogCancel.setText("No");

                        dialogLogout1.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveLeaveRequest();
                                dialogLogout1.dismiss();
                            }
                        });
                        dialogLogout1.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLogout1.dismiss();
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with a toast: leave type, non-empty
     * remark, non-empty To date, then the balance.
     */
    private boolean checkValidation() {
        try {
            if (spFragLeaveReqLeaveType.getSelectedItemPosition() <= 0) {
                Toast.makeText(_activity, "Please select Leave Type", Toast.LENGTH_LONG).show();
                return false;
            }

            if (etFragLeaveReqRemark.getText().toString().trim().isEmpty()) {
                Toast.makeText(_activity, "Please enter Remark", Toast.LENGTH_LONG).show();
                return false;
            }

            if (tvFragLeaveReqToDate.getText().toString().trim().isEmpty()) {
                Toast.makeText(_activity, "Please select To date", Toast.LENGTH_LONG).show();
                return false;
            }
            if (alLeaveType.size() > 0) {
                if (spFragLeaveReqLeaveType.getSelectedItemPosition() == 0) {
                    Toast.makeText(_activity, "Please Select Leave Type", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Only leave types whose _leave_maintain is "T" are checked. Their balance,
                    // with null read as "0", must be at least the inclusive count from the
                    // two-argument getTotalNoOfDays, which ignores half-days. E.g. a balance of
                    // "2.5" with To two days after From gives 3.0 and fails, even when the
                    // displayed total is 2.0.
                    for (int i = 0; i < alLeaveRequestType.size(); i++) {
                        if (strLeaveType.equalsIgnoreCase(alLeaveRequestType.get(i)._leave_n)) {
                            if (alLeaveRequestType.get(i)._leave_maintain.equalsIgnoreCase("T")) {
                                String _fromDate = tvFragLeaveReqFromDate.getText().toString().trim();
                                String _toDate = tvFragLeaveReqToDate.getText().toString().trim();
                                if (Double.parseDouble(PubFun.isNULL(alLeaveRequestType.get(i)._leave_bal, "0")) < getTotalNoOfDays(_fromDate, _toDate)) {
                                    Toast.makeText(_activity, "Please select leave days less than or equal to Balance Leave", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Reached when a balance is not a number; the request is refused with a toast instead
            // of being sent.
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* In $checkValidation$ :: error = " + e.toString());
            Toast.makeText(_activity, "Leave balance is not available", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void saveLeaveRequest() {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!(_activity).isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            // Set before the call so a success shows the server message and navigates home.
            reqType = REQUEST_TYPE_SAVE_LEAVE;
            String serviceUrl = "createLeaveApplication";
            // Dates are converted from the dd-MM-yyyy display form to the yyyy-MM-dd form sent to
            // the server.
            String strFromDate = PubFun.parseDate(tvFragLeaveReqFromDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            String strToDate = PubFun.parseDate(tvFragLeaveReqToDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            JSONObject jsonObject = new JSONObject();
            // Always the signed-in employee's card code, even though getLeaveType may have used
            // the viewed application's employee.
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jsonObject.put("START_DT", strFromDate);
            jsonObject.put("END_DT", strToDate);
            jsonObject.put("LEAVE_N", strLeaveType);
            // HLFRS_I is "Y" when the To date counts only its First Half, and HLFST_I is "Y" when
            // the From date starts at its Second Half; e.g. Second Half to First Half sends "Y"
            // for both.
            jsonObject.put("HLFRS_I", strToDateType.equals("0") ? "Y" : "N");
            jsonObject.put("HLFST_I", strFromDateType.equals("1") ? "Y" : "N");
            jsonObject.put("REASON", etFragLeaveReqRemark.getText().toString().trim());
            // The total is sent as displayed text, e.g. "2.0", or as an empty string if the last
            // computation failed to parse a date.
            jsonObject.put("TOTAL_DAYS", tvFragLeaveReqTotalDays.getText().toString());
            PubFun.writeLog("[FragmentLeaveRequest] *INFO* IN $saveLeaveRequest$ :: REQUEST-JSON = " + jsonObject.toString());
            callWebService(serviceUrl, jsonObject);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $saveLeaveRequest$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    public static void getTotalNoOfDays() {
        try {
            // Both dates are parsed in UTC, so midnight-to-midnight spans are exact multiples of a
            // day and no daylight-saving shift changes the count.
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = myFormat.parse(tvFragLeaveReqFromDate.getText().toString());
            Date date2 = myFormat.parse(tvFragLeaveReqToDate.getText().toString());
            long diff = date2.getTime() - date1.getTime();

            // DAYS.convert truncates to whole days, e.g. To two days after From gives a diff of
            // 172800000 ms, then 2, then 2.0.
            double days = Double.parseDouble(String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));
            // The type fields hold the selected half-day values. While they are equal, this first
            // branch applies and the count is inclusive.
            if (strFromDateType.equalsIgnoreCase(strToDateType)) {
                tvFragLeaveReqTotalDays.setText(String.valueOf(days + 1));
            } else if (strFromDateType.equalsIgnoreCase("0") && strToDateType.equalsIgnoreCase("1")) {
                // First Half to Second Half counts both end days in full: To two days after From
                // shows 3.0.
                tvFragLeaveReqTotalDays.setText(String.valueOf(days + 1));
            } else if (strFromDateType.equalsIgnoreCase("1") && strToDateType.equalsIgnoreCase("0")) {
                // Second Half to First Half counts each end day as half, which drops one day: To
                // two days after From shows 2.0, and a single date shows 0.0.
                tvFragLeaveReqTotalDays.setText(String.valueOf(days));
            } else
                tvFragLeaveReqTotalDays.setText(String.valueOf(days + 1));
        } catch (ParseException e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $getTotalNoOfDays$ :: error = " + e.toString());
            // An empty or unreadable date clears the total instead of leaving an old value.
            tvFragLeaveReqTotalDays.setText("");
        }
    }

    /**
     * Returns an inclusive count that ignores the half-day types: the same date gives 1.0, and To
     * two days after From gives 3.0. A parse failure returns 1.
     */
    public static double getTotalNoOfDays(String _fromDate, String _toDate) {
        double days = 1;
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = myFormat.parse(_fromDate);
            Date date2 = myFormat.parse(_toDate);
            long diff = date2.getTime() - date1.getTime();
            days = Double.parseDouble(String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));

        } catch (ParseException e) {
            PubFun.writeLog("[FragmentLeaveRequest] *ERROR* IN $totalNoOfDays$ :: error = " + e.toString());
            return 1;
        }
        return days + 1;
    }

    /**
     * Written by onClick just before the picker is shown and read in onDateSet; it is static
     * because SelectDateFragment is a static nested class.
     */
    private static boolean isFromDate = false;

    /**
     * The picked date is written straight into the fragment's static text views, so it relies on
     * onCreateView having bound them.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar mcurrentDate = new GregorianCalendar();
            try {
                // Keeps the year and month of the yyyy-MM-dd server date and appends "-01", so a
                // server date in mid-month becomes the 1st of that month.
                String strFirstDateOfMonth = Config.SERVER_DATE.split("-")[0] + "-" + Config.SERVER_DATE.split("-")[1] + "-01";
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(strFirstDateOfMonth);
                mcurrentDate.setTime(date1);
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                long strTime = date1.getTime();
                // The picker opens on that first day and blocks earlier dates, so leave can start
                // no earlier than the current server month.
                datePickerDialog.getDatePicker().setMinDate(strTime);
                return datePickerDialog;
            } catch (Exception e) {
                PubFun.writeLog("[FragmentPayment] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
            }
            // If the server date cannot be split or parsed, no dialog is built and null is
            // returned.
            return null;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                // DatePicker months are zero-based, hence the +1; the string returned by
                // returnDateFormat is then parsed as yyyy-MM-dd, so it must come back in that
                // form.
                String strSelectedDate = PubFun.returnDateFormat(day + "/" + (month + 1) + "/" + year);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

                if (isFromDate) {
                    // A From date later than an existing To date is rejected with a toast, and the
                    // field keeps its old value; equal dates are accepted.
                    if (!TextUtils.isEmpty(tvFragLeaveReqToDate.getText().toString())) {
                        Date fromDate = dateFormatter.parse(strSelectedDate);
                        String strToDate = PubFun.parseDate(tvFragLeaveReqToDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
                        Date toDate = dateFormatter.parse(strToDate);
                        if (fromDate.after(toDate)) {
                            Toast.makeText(getActivity(), "Please select From Date less than or equal To Date", Toast.LENGTH_LONG).show();
                        } else {
                            tvFragLeaveReqFromDate.setText(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                        }
                    } else
                        tvFragLeaveReqFromDate.setText(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                } else {
                    // From is always filled, since init prefills it. A To date before From is
                    // rejected, and the same day is accepted.
                    String strFromDate = PubFun.parseDate(tvFragLeaveReqFromDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
                    Date fromDate = dateFormatter.parse(strFromDate);
                    Date toDate = dateFormatter.parse(strSelectedDate);
                    if (toDate.before(fromDate)) {
                        Toast.makeText(getActivity(), "Please select To Date greater than or equal to From Date", Toast.LENGTH_LONG).show();
                    } else {
                        tvFragLeaveReqToDate.setText(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                    }
                }
                // The total is recomputed after every pick once a To date exists, even when the
                // pick was rejected.
                if (!TextUtils.isEmpty(tvFragLeaveReqToDate.getText().toString())) {
                    getTotalNoOfDays();
                }
            } catch (ParseException e) {
                // Parse failures only print a stack trace, and the date fields keep their earlier
                // text.
                e.printStackTrace();
            }
        }
    }
}
