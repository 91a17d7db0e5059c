/*
 * Loads the team's monthly expense records for one month and year, and lets the user approve or
 * reject the employees they have checked. onCreateView binds the views, seeds the month and year
 * from Config.SERVER_DATE, builds the month picker and calls getData. getData posts
 * getDAMyTeamRecords through callWebService, whose response handler picks the next step from the
 * shared reqType field: fillData for the record list, or a toast and a jump to FragmentHome after
 * a status update. Approve and Reject open a remark dialog, collect the checked employee codes
 * from Config.alclsMERApproval and post updateDAExpenseStatus. Picking another month reloads the
 * list through getData.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talroto.anhoxsfa.adpter.AdapterExpenseApprovalEmpList;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMonthlyExpenseApprovalRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves the four views registered in onCreateView and tells them apart by view
 * id.
 */
public class FragmentMonthlyExpenseApproval extends FragmentAnhox implements View.OnClickListener {

    LinearLayout llFragMonthlyExpenseApporval;
    EditText etFragExpenseApprovalSearch;
    ImageView ivFragExpenseApprovalCancel, ivFragMEADate;
    RecyclerView rvFragExpenseApproval;
    Button btnFragExpenseApprovalSubmit, btnFragExpenseApprovalReject;
    TextView tvFragMonthlyExpenseApporvalNoDataFound, tvFragMEADate;
    AdapterExpenseApprovalEmpList adapterExpenseApprovalEmpList;
    MonthYearPickerDialogFragment yearMonthPickerDialog;
    /**
     * Two-digit month such as "03" and four-digit year, sent as MTH and YR in every request; the
     * picker listener overwrites them and getData and both status updates read them.
     */
    String strMonth, strYear;
    private RequestQueue requestQueue;
    /**
     * Shared by both response parses in this class: the common envelope in callWebService and the
     * list model in fillData.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory
            (new PubFun.NullStringToEmptyAdapterFactory<clsMonthlyExpenseApprovalRes>()).create();
    /**
     * Holds the type of the latest request; the response listener reads it when a reply arrives,
     * so it must be set before each callWebService call and a reply is handled by whatever value
     * it holds at that moment.
     */
    int reqType = 0;
    /**
     * The two values reqType takes; callWebService switches on them to route a successful
     * response.
     */
    public static final int REQUEST_TYPE_DA_TEAM_RECORD = 1;
    public static final int REQUEST_TYPE_UPDATE_DA_EXPENSE_STATUS = 2;

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent once
        // the view is gone; the queue is built again in the next onCreateView.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_monthly_expense_approval, container, false);

        try {

            // A new Volley queue for each view, used by every callWebService call until
            // onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);
            llFragMonthlyExpenseApporval = view.findViewById(R.id.llFragMonthlyExpenseApporval);
            etFragExpenseApprovalSearch = view.findViewById(R.id.etFragExpenseApprovalSearch);
            ivFragExpenseApprovalCancel = view.findViewById(R.id.ivFragExpenseApprovalCancel);
            rvFragExpenseApproval = view.findViewById(R.id.rvFragExpenseApproval);
            btnFragExpenseApprovalSubmit = view.findViewById(R.id.btnFragExpenseApprovalSubmit);
            btnFragExpenseApprovalReject = view.findViewById(R.id.btnFragExpenseApprovalReject);
            tvFragMEADate = view.findViewById(R.id.tvFragMEADate);
            tvFragMonthlyExpenseApporvalNoDataFound = view.findViewById(R.id.tvFragMonthlyExpenseApporvalNoDataFound);
            ivFragMEADate = view.findViewById(R.id.ivFragMEADate);
            // SERVER_DATE is split on "-" with part 0 taken as the year and part 1 as the month,
            // so the first load uses the server's month and not the device clock.
            strMonth = Config.SERVER_DATE.split("-")[1].toString();
            strYear = Config.SERVER_DATE.split("-")[0].toString();
            ivFragMEADate.setOnClickListener(this);
            ivFragExpenseApprovalCancel.setOnClickListener(this);
            btnFragExpenseApprovalSubmit.setOnClickListener(this);
            btnFragExpenseApprovalReject.setOnClickListener(this);

            /*pick up month and year start*/
            Calendar minCal = Calendar.getInstance();
            minCal.clear();
            minCal.set(2010, 0, 1);
            long minDate = minCal.getTimeInMillis();    // 2010-01

            // The picker opens on the device's current month and year, and the current device time
            // is its upper bound.
            Calendar calSelected = Calendar.getInstance();
            long maxDate = calSelected.getTimeInMillis();
            int maxYear = calSelected.get(Calendar.YEAR);
            yearMonthPickerDialog = MonthYearPickerDialogFragment
                    .getInstance(calSelected.get(Calendar.MONTH),
                            maxYear, minDate, maxDate);
            // Without this listener a chosen month would change neither strMonth nor strYear and
            // would not trigger a reload.
            yearMonthPickerDialog.setOnDateSetListener(onDateSetListener);

            /*pick up month and year end*/

            getData();
        }
        catch (Exception ex)
        {
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "IN $onCreateView$ :: error = " + ex.toString());
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Shows the progress dialog and requests the checked month's team records; fillData or the
     * error paths in callWebService close the dialog later.
     */
    private void getData() {
        try
        {
            // Closing any open dialog first and then showing it again restarts the chronometer
            // from zero for each request.
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is only shown while the activity is not finishing, since showing a dialog
            // on a finishing activity can fail.
            if(!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            // Set before the call so the response listener sends the reply to fillData.
            reqType = REQUEST_TYPE_DA_TEAM_RECORD;
            JSONObject params = new JSONObject();
            params.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            params.put("MTH", strMonth);
            params.put("YR", strYear);
            // Only records with status S are asked for; the approve and reject paths send A and R.
            params.put("STATUS", "S");
            callWebService("getDAMyTeamRecords", params);
        } catch (Exception exception) {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "IN $gertData$ :: error = " + exception.toString());
        }
    }

    /**
     * Posts params as a JSON body to Config.URL plus serviceName and handles the reply on the main
     * thread. A reply whose _errorCode is "1" goes by reqType to fillData or to the status-update
     * success path; any other code, a network failure or an exception while building the request
     * closes the progress dialog.
     */
    public void callWebService(String serviceName, JSONObject params)
    {
        try {
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, Config.URL + serviceName, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *RES* " + "IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                            // The reply is first read as the common envelope just to check the
                            // error code and message; fillData later parses the same JSON again as
                            // the full list model.
                            clsCommonRes res = gson.fromJson(response.toString(), clsCommonRes.class);
                            if (res._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_DA_TEAM_RECORD:
                                        fillData(response);
                                        break;

                                    case REQUEST_TYPE_UPDATE_DA_EXPENSE_STATUS:
                                        if(_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        // Concatenating with "" turns a null message into the text
                                        // "null" rather than an exception.
                                        Toast.makeText(_activity, ""+res._errorMsg, Toast.LENGTH_SHORT).show();
                                        // After a successful approve or reject the screen leaves
                                        // for FragmentHome instead of reloading this list.
                                        _activity.goNext("FragmentHome", null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // Any non-success code, whether from loading the list or from a
                                // status update, hides the list, shows the no-data text and toasts
                                // the server's message.
                                if(_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                tvFragMonthlyExpenseApporvalNoDataFound.setVisibility(View.VISIBLE);
                                llFragMonthlyExpenseApporval.setVisibility(View.GONE);
                                Toast.makeText(_activity, res._errorMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and timeout failures only close the dialog and log; the user
                            // sees no toast and the views keep their current state.
                            if(_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    });
            // Uses the configured timeout with zero retries, so a timed-out update is not posted a
            // second time.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs asynchronously; this method returns before any reply, and the
            // progress dialog stays up until a listener closes it.
            requestQueue.add(jsObjRequest);
        } catch (Exception exception) {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $callWebServiceJAVA$ :: error = " + exception.toString());
        }
    }   // end of callWebService

    /**
     * Parses the reply into clsMonthlyExpenseApprovalRes and, when its list has entries, builds a
     * new adapter and attaches it to the RecyclerView; an empty list shows the no-data text
     * instead. A null list throws here and ends in the catch, which only closes the dialog and
     * logs.
     */
    private void fillData(JSONObject response) {
        try {
            clsMonthlyExpenseApprovalRes responseData = gson.fromJson(response.toString(), clsMonthlyExpenseApprovalRes.class);
            // Either branch switches the no-data text and the list container to opposite
            // visibilities, so exactly one of them shows.
            if (responseData.list.size() > 0) {
                tvFragMonthlyExpenseApporvalNoDataFound.setVisibility(View.GONE);
                llFragMonthlyExpenseApporval.setVisibility(View.VISIBLE);
                adapterExpenseApprovalEmpList =
                        new AdapterExpenseApprovalEmpList(responseData.list, _activity, FragmentMonthlyExpenseApproval.this);
                // A new adapter and layout manager on each load replace the previous month's rows;
                // the adapter also receives this fragment.
                LinearLayoutManager layoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragExpenseApproval.setLayoutManager(layoutManager);
                rvFragExpenseApproval.setItemAnimator(new DefaultItemAnimator());
                rvFragExpenseApproval.setAdapter(adapterExpenseApprovalEmpList);
            } else {
                tvFragMonthlyExpenseApporvalNoDataFound.setVisibility(View.VISIBLE);
                llFragMonthlyExpenseApporval.setVisibility(View.GONE);
            }
            // Reached in both branches, so every successful list load closes the progress dialog.
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception exception) {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $fillData$ :: error = " + exception.toString());
        }
    }   // end of fillData

    @Override
    public void onClick(View v) {
        try {
            // Each button builds its own DialogEditText and attaches its listeners after show(),
            // because the holder views are used only once the dialog is shown.
            switch (v.getId()) {
                case R.id.btnFragExpenseApprovalSubmit:
                    final DialogEditText dialogEditText =  new DialogEditText(_activity);
                    dialogEditText.show();
                    dialogEditText.holder.tvMessage.setText("Are you want to Approva Monthy Expense?");
                    InputFilter[] FilterArray1 = new InputFilter[1];
                    // Limits the remark the user types to 40 characters; it is sent trimmed as
                    // RMK_X.
                    FilterArray1[0] = new InputFilter.LengthFilter(40);
                    dialogEditText.holder.etEditText.setFilters(FilterArray1);
                    dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                // The progress dialog is shown before the checked employees are
                                // collected, and each early return below closes it again.
                                if(_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                if(!_activity.isFinishing()) {
                                    _ProgressDialog.show();
                                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                    _ProgressDialog.chronometer.start();
                                }

                                // Config.alclsMERApproval is read as the source of the check boxes
                                // and employee codes; when it is null or empty, no request is sent
                                // and the edit dialog is simply dismissed.
                                if (Config.alclsMERApproval != null) {
                                    if (Config.alclsMERApproval.size() > 0) {
                                        // comma-separated codes of the checked employees
                                        String emp_N = "";
                                        // Each checked entry adds its code plus a comma, so
                                        // checking codes E1 and E2 gives "E1,E2," with a trailing
                                        // comma, and an empty string means nothing was checked.
                                        for (int i = 0; i < Config.alclsMERApproval.size(); i++) {
                                            if (Config.alclsMERApproval.get(i).checkBox.isChecked()) {
                                                emp_N = emp_N + Config.alclsMERApproval.get(i).Emp_Code.toString() + ",";
                                            }
                                        }
                                        // With nothing checked the method returns before dismiss,
                                        // so the remark dialog stays open and the user can go back
                                        // and check employees.
                                        if(TextUtils.isEmpty(emp_N))
                                        {
                                            if(_ProgressDialog.isShowing()) {
                                                _ProgressDialog.dismiss();
                                                _ProgressDialog.chronometer.stop();
                                            }
                                            Toast.makeText(_activity, "please select any emp ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        else
                                        {
                                            // Switches reqType so the reply goes to the success
                                            // toast and FragmentHome navigation instead of
                                            // fillData.
                                            reqType = REQUEST_TYPE_UPDATE_DA_EXPENSE_STATUS;
                                            JSONObject params = new JSONObject();
                                            params.put("EMP_N", emp_N);
                                            params.put("MTH", strMonth);
                                            params.put("RMK_X", dialogEditText.holder.etEditText.getText().toString().trim());
                                            params.put("YR", strYear);
                                            params.put("STATUS", "A");
                                            params.put("APPROVER_N", Config.EMP_CARD_CODE);
                                            callWebService("updateDAExpenseStatus", params);
                                        }
                                    }
                                }
                                // Dismissed right after the request is queued, not when the reply
                                // arrives; the progress dialog covers the wait.
                                dialogEditText.dismiss();
                            }
                            catch (JSONException ex)
                            {
                                if(_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $onClick.ok.onclick$ :: error = " + ex.toString());
                            }
                        }
                    });
                    dialogEditText.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogEditText.dismiss();
                        }
                    });
                    break;

                case R.id.btnFragExpenseApprovalReject:
                    final DialogEditText dialogEditText1 =  new DialogEditText(_activity);
                    dialogEditText1.show();
                    dialogEditText1.holder.tvMessage.setText("Are you want to reject Monthy Expense?");
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(40);
                    dialogEditText1.holder.etEditText.setFilters(FilterArray);
                    dialogEditText1.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {

                                if(_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                if(!_activity.isFinishing()) {
                                    _ProgressDialog.show();
                                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                    _ProgressDialog.chronometer.start();
                                }

                                // Rejecting needs a non-empty trimmed remark, while approving
                                // accepts an empty one; on a blank remark the field shows an
                                // error, keeps focus and the dialog stays open.
                                if(TextUtils.isEmpty(dialogEditText1.holder.etEditText.getText().toString().trim()))
                                {
                                    dialogEditText1.holder.etEditText.setError("Please enter any remarks for that");
                                    dialogEditText1.holder.etEditText.requestFocus();
                                    if(_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    return;

                                }

                                if (Config.alclsMERApproval != null) {
                                    if (Config.alclsMERApproval.size() > 0) {
                                        String emp_N = "";
                                        // Builds the same trailing-comma list of checked employee
                                        // codes as the approve path.
                                        for (int i = 0; i < Config.alclsMERApproval.size(); i++) {
                                            if (Config.alclsMERApproval.get(i).checkBox.isChecked()) {
                                                emp_N = emp_N + Config.alclsMERApproval.get(i).Emp_Code.toString() + ",";
                                            }
                                        }
                                        if(TextUtils.isEmpty(emp_N))
                                        {
                                            if(_ProgressDialog.isShowing()) {
                                                _ProgressDialog.dismiss();
                                                _ProgressDialog.chronometer.stop();
                                            }
                                            Toast.makeText(_activity, "please select any emp ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        reqType = REQUEST_TYPE_UPDATE_DA_EXPENSE_STATUS;
                                        JSONObject params = new JSONObject();
                                        params.put("EMP_N", emp_N);
                                        params.put("MTH", strMonth);
                                        params.put("YR", strYear);
                                        params.put("RMK_X", dialogEditText1.holder.etEditText.getText().toString().trim());
                                        // The reject request differs from approval only in STATUS
                                        // R and in the remark rule checked above.
                                        params.put("STATUS", "R");
                                        params.put("APPROVER_N", Config.EMP_CARD_CODE);
                                        callWebService("updateDAExpenseStatus", params);

                                    }
                                }
                                // Like the approve path, the edit dialog is dismissed once the
                                // request is queued or when the employee list is null or empty.
                                dialogEditText1.dismiss();
                            }
                            catch (JSONException ex)
                            {
                                PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $onClick.reject.onclick$ :: error = " + ex.toString());
                            }
                        }
                    });
                    dialogEditText1.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogEditText1.dismiss();
                        }
                    });
                    break;

                case R.id.ivFragExpenseApprovalCancel:
                    // Only empties the search field text.
                    etFragExpenseApprovalSearch.setText("");
                    break;

                case R.id.ivFragMEADate:
                    // The picker is built in onCreateView; this null check covers the case where
                    // that setup threw before reaching it.
                    if (yearMonthPickerDialog != null) {
                        yearMonthPickerDialog.show(_activity.getSupportFragmentManager(), null);
                    }
                    break;

                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $onClick$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Switches the activity to FragmentMonthlyExpenseReview; public so code that holds this
     * fragment, such as the adapter given it in fillData, can start that navigation.
     */
    public void goToMER()
    {
        try
        {
            _activity.goNext("FragmentMonthlyExpenseReview", null);
        }
        catch (Exception ex)
        {
            PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "In $goToMER$ :: error = " + ex.toString());
        }

    }

    /**
     * Turns the picked year and month into strMonth and strYear, refuses months after the server's
     * month and restores the previous values, and otherwise reloads through getData.
     */
    MonthYearPickerDialog.OnDateSetListener onDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(int year, int month) {
            try {
                // clear() resets every field, so only year and month are set and leftover time or
                // day values cannot roll the date into another month.
                Calendar calLocal = Calendar.getInstance();
                calLocal.clear();
                calLocal.set(Calendar.YEAR, year);
                calLocal.set(Calendar.MONTH, month);

                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                String prevMonth = strMonth, prevYear = strYear;
                // Calendar months start at zero, so a picked month index of 2 formats as "03", the
                // same two-digit form used in requests.
                sdf = new SimpleDateFormat("MM");
                strMonth = sdf.format(calLocal.getTime());
                sdf = new SimpleDateFormat("yyyy");
                strYear = sdf.format(calLocal.getTime());
                // The picked year and month are compared as numbers with the server date's year
                // and month parts, not with the device clock that bounds the picker.
                int serverYear = Integer.parseInt(Config.SERVER_DATE.split("-")[0].toString());
                // With the server month at "05" in the same year, picking month index 5 gives
                // "06", and 6 > 5 fails this check; any later year fails it too, and an earlier
                // month or year passes.
                if(Integer.parseInt(strYear) > serverYear
                        || (Integer.parseInt(strYear) == serverYear && Integer.parseInt(strMonth) > Integer.parseInt(Config.SERVER_DATE.split("-")[1].toString()))
                        ) {
                    Toast.makeText(_activity, "You can't select past date.", Toast.LENGTH_SHORT).show();
                    // Restores the values saved before formatting, so a refused pick leaves the
                    // current selection and list unchanged.
                    strMonth = prevMonth;
                    strYear = prevYear;
                    return;
                }

                // Only a month that passes the check reloads the list, which shows the progress
                // dialog again.
                getData();
            } catch (Exception ex) {
                if(_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentMonthlyExpenseApproval]" + " *ERROR* " + "IN $onYearMonthSet$ :: error = " + ex.toString());
            }
        }
    };
}
