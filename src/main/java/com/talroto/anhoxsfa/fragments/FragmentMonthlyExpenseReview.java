/*
 * Shows one employee's expenses for a chosen month as a calendar grid and a list of month totals,
 * and lets the employee submit the month or an approver approve or reject it. onCreateView picks
 * the month from Config.SERVER_DATE, or from Config.clsmonthlyExpenseApporval when
 * Config.isComeFromMEApproval is set, and then calls getData. getData posts the month's date
 * range, its response reaches fillData, which builds the calendar and then always calls
 * getExpenceData, whose response reaches fillExpenceData. Every post goes through callWebService,
 * which routes each response by the shared reqType field, so each sender sets reqType just before
 * it sends. Picking a month in the picker reruns getData, and tapping a day on or before the
 * server date writes the date and employee into Config and opens the daily detail screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMER;
import com.talroto.anhoxsfa.adpter.AdapterMonthlyExpenceReviewList;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsExpenceMonthRes;
import com.talroto.anhoxsfa.modelresponse.clsMERRes;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * _activity and _ProgressDialog are not declared here and come from FragmentAnhox; nearly every
 * path that shows the progress dialog also dismisses it and stops its chronometer on success or
 * failure.
 */
public class FragmentMonthlyExpenseReview extends FragmentAnhox {
    /**
     * One Gson instance parses all three response types (clsCommonRes, clsMERRes,
     * clsExpenceMonthRes), each with PubFun's registered adapter factory applied.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Created in onCreateView and stopped in onDestroyView; callWebService adds to it, so no
     * request can be sent before the view exists.
     */
    private RequestQueue requestQueue;
    /**
     * The month the calendar grid draws, handed to AdapterCalendarForMER in fillData; onDateSet
     * replaces it with a new instance instead of changing the old one.
     */
    public GregorianCalendar calMonth;
    Button btnFragMonthlyExpenseReviewSubmit, btnFragMonthlyExpenseReviewCancel, btnFragMERApprove, btnFragMERReject;
    /**
     * Request kinds stored in reqType; they are only compared with one another in the response
     * listener.
     */
    public static final int REQUEST_TYPE_GET_MONTHLY_EXPENSE_REVIEW = 1,
            REQUEST_TYPE_UPDATE_MONTHLY_DA_EXPENSE = 2, REQUEST_TYPE_GET_TOTAL_MONTHLY_EXPENSE = 3;
    /**
     * Held as "yyyy-MM-dd". It starts as the server date with its real day, and becomes the first
     * of the month after a month is picked or in approval mode. getData takes the month bounds
     * from it, and the grid click takes the year and month from it.
     */
    String strSelectedDate;
    /**
     * 0 until the first request. Each sender overwrites it, and the response listener reads it
     * when the reply arrives, not when the request was made.
     */
    int reqType = 0;
    GridView gvFragmentMonthlyExpenseReviewCalendar;
    RecyclerView rvFragMonthlyExpenceReview;
    private ImageView ivFragMonthlyExpenseReviewDate;
    private TextView tvDate;
    /**
     * Two-digit month and four-digit year of the shown month, sent as MTH and YR when the status
     * is updated.
     */
    String strMonth;
    String stryear;
    LinearLayout llMERsubmit, llMERApproval;
    /**
     * Set by getData and reused unchanged by getExpenceData, so the calendar request and the
     * totals request cover the same range.
     */
    String strFirstDayOfMonth, strLastDayOfMonth;
    /**
     * Built once in onCreateView; its listener is the onDateSetListener field.
     */
    MonthYearPickerDialogFragment yearMonthPickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_monthly_expense_review, container, false);
        try {
            requestQueue = Volley.newRequestQueue(_activity);
            btnFragMonthlyExpenseReviewSubmit = view.findViewById(R.id.btnFragMonthlyExpenseReviewSubmit);
            btnFragMonthlyExpenseReviewCancel = view.findViewById(R.id.btnFragMonthlyExpenseReviewCancel);
            btnFragMERApprove = view.findViewById(R.id.btnFragMERApprove);
            btnFragMERReject = view.findViewById(R.id.btnFragMERReject);
            rvFragMonthlyExpenceReview = view.findViewById(R.id.rvFragMonthlyExpenceReview);
            gvFragmentMonthlyExpenseReviewCalendar = view.findViewById(R.id.gvFragmentMonthlyExpenseReviewCalendar);
            ivFragMonthlyExpenseReviewDate = view.findViewById(R.id.ivFragMonthlyExpenseReviewDate);
            tvDate = view.findViewById(R.id.tvFragMonthlyExpenseReviewDate);
            llMERsubmit = view.findViewById(R.id.llMERsubmit);
            llMERApproval = view.findViewById(R.id.llMERApproval);
            // Overwritten below by the parsed server date, so the device clock only decides which
            // calendar object is created.
            calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
            SimpleDateFormat simpleMonthformat = new SimpleDateFormat("MM");
            SimpleDateFormat simpleYearformat = new SimpleDateFormat("yyyy");
            SimpleDateFormat sformat = new SimpleDateFormat("MMMM yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // Config.SERVER_DATE is expected as "yyyy-MM-dd" and PubFun.parseDate turns it into
            // "dd-MM-yyyy" before parsing. If parsing fails, control jumps to the outer catch, so
            // no listeners are attached and getData never runs.
            Date myDate = sdf.parse(PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy"));
            calMonth.setTime(myDate);
            strMonth = simpleMonthformat.format(myDate.getTime());
            stryear = simpleYearformat.format(myDate.getTime());
            tvDate.setText(sformat.format(myDate.getTime()));
            // Keeps the server day; getData only needs the month, and the grid click only needs
            // the year and month.
            strSelectedDate = Config.SERVER_DATE;
            llMERsubmit.setVisibility(View.VISIBLE);
            llMERApproval.setVisibility(View.GONE);
            // Approval mode swaps the submit row for the approve and reject row and hides the
            // picker icon, so the month from the approval record can't be changed.
            if (Config.isComeFromMEApproval) {
                llMERsubmit.setVisibility(View.GONE);
                llMERApproval.setVisibility(View.VISIBLE);
                strMonth = Config.clsmonthlyExpenseApporval._month;
                stryear = Config.clsmonthlyExpenseApporval._year;
                // The day is forced to 01. The month and year are then taken again from the parsed
                // date, so they are in the same MM and yyyy form as the normal path.
                strSelectedDate = stryear + "-" + strMonth + "-01";
                ivFragMonthlyExpenseReviewDate.setVisibility(View.GONE);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                Date myDate1 = sdf1.parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                calMonth.setTime(myDate1);
                strMonth = simpleMonthformat.format(myDate1.getTime());
                stryear = simpleYearformat.format(myDate1.getTime());
                tvDate.setText(sformat.format(myDate1.getTime()));
                btnFragMonthlyExpenseReviewSubmit.setVisibility(View.GONE);
                btnFragMonthlyExpenseReviewCancel.setVisibility(View.GONE);
            }


            // clear() zeroes every field before set(), so the earliest selectable month starts at
            // midnight on its first day rather than at the current time.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(2010, 0, 1); // months are indexed from 0-11
            long startDate = calendar.getTimeInMillis(); //earliest selectable month

            Calendar calendar1 = Calendar.getInstance();
            // The latest selectable month comes from the device clock, not from
            // Config.SERVER_DATE. The picker also opens on the device's current month.
            long endDate = calendar1.getTimeInMillis(); //latest selectable month is the current one

            //create dialog
            int selectedMonth = calendar1.get(Calendar.MONTH);
            int selectedYear = calendar1.get(Calendar.YEAR);

            yearMonthPickerDialog = MonthYearPickerDialogFragment
                    .getInstance(selectedMonth, selectedYear, startDate, endDate);
            // onDateSetListener is a field initializer, which runs when the fragment is
            // constructed, so it is already non-null here.
            yearMonthPickerDialog.setOnDateSetListener(onDateSetListener);

            /*Set Date*/
            ivFragMonthlyExpenseReviewDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (yearMonthPickerDialog != null) {
                        yearMonthPickerDialog.show(_activity.getSupportFragmentManager(), null);
                    }
                }
            });

            /* Go to the daily expense detail of the selected date */
            gvFragmentMonthlyExpenseReviewCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The month number comes from strSelectedDate by way of its month name:
                        // the 0-based MONTH index is turned into the default-locale month name,
                        // and PubFun.getMonth turns that name into the digits parsed here.
                        Calendar mcal = new GregorianCalendar();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date d = formatter.parse(strSelectedDate);
                        mcal.setTime(d);
                        int nextMonth = Integer.parseInt(PubFun.getMonth(new DateFormatSymbols().getMonths()[mcal.get(Calendar.MONTH)]));
                        int nextYear = Integer.parseInt((String.valueOf(mcal.get(Calendar.YEAR))));
                        // The day is read from the tapped cell's own tvDate text and padded to two
                        // digits, so "5" becomes "05".
                        String strdd = (((TextView) view.findViewById(R.id.tvDate)).getText().toString());
                        if (strdd.length() == 1) {
                            strdd = "0" + strdd;
                        }
                        // The month is padded the same way, so 3 becomes "03", and SelectedDate
                        // ends up as "yyyy-03-05".
                        String monthInText = String.valueOf(nextMonth);
                        if (monthInText.length() == 1) {
                            monthInText = "0" + nextMonth;
                        }
                        String SelectedDate = "" + nextYear + "-" + monthInText + "-" + strdd;
                        // Split by '-' on the assumption that Config.SERVER_DATE is "yyyy-MM-dd":
                        // index 0 is the year, 1 the month and 2 the day.
                        int currDay = Integer.parseInt(Config.SERVER_DATE.split("-")[2]);
                        int currMonth = Integer.parseInt(Config.SERVER_DATE.split("-")[1]);
                        int currYear = Integer.parseInt(Config.SERVER_DATE.split("-")[0]);
                        // Earlier years always open the detail. Later years show a toast. Within
                        // the same year, earlier months open, and within the same month only days
                        // up to the server day open. For example, with server day 12 a tap on 12
                        // opens and a tap on 13 shows the toast.
                        if (nextYear < currYear) {
                            // The detail screen reads its inputs from Config, so the date, the
                            // employee (the approval record's employee or the logged-in card code)
                            // and the two mode flags must all be set before goNext.
                            Config.strMTPDate = SelectedDate;
                            if (Config.isComeFromMEApproval) {
                                Config.strEmpForDAR = Config.clsmonthlyExpenseApporval._employeecode;
                            } else {
                                Config.strEmpForDAR = Config.EMP_CARD_CODE;
                            }
                            Config.isComeFromDAExpense = true;
                            Config.isComFromDAR = false;
                            _activity.goNext("FragmentDailyExpenseDetail", null);
                        } else {
                            if (nextYear > currYear) {
                                Toast.makeText(_activity, "You can't select future date", Toast.LENGTH_SHORT).show();
                            } else {
                                if (nextYear == currYear) {
                                    if (nextMonth < currMonth) {
                                        // Same hand-off as the earlier-year branch, for an earlier
                                        // month of the current year.
                                        Config.strMTPDate = SelectedDate;
                                        if (Config.isComeFromMEApproval) {
                                            Config.strEmpForDAR = Config.clsmonthlyExpenseApporval._employeecode;
                                        } else {
                                            Config.strEmpForDAR = Config.EMP_CARD_CODE;
                                        }
                                        Config.isComeFromDAExpense = true;
                                        Config.isComFromDAR = false;
                                        _activity.goNext("FragmentDailyExpenseDetail", null);
                                    } else {
                                        if (nextMonth == currMonth) {
                                            // Parsed from the padded text, so "05" compares as 5
                                            // against currDay.
                                            int selectedDay = Integer.parseInt(strdd);
                                            if (selectedDay <= currDay) {
                                                // Same hand-off again, for a day on or before the
                                                // server day in the current month.
                                                Config.strMTPDate = SelectedDate;
                                                if (Config.isComeFromMEApproval) {
                                                    Config.strEmpForDAR = Config.clsmonthlyExpenseApporval._employeecode;
                                                } else {
                                                    Config.strEmpForDAR = Config.EMP_CARD_CODE;
                                                }
                                                Config.isComeFromDAExpense = true;
                                                Config.isComFromDAR = false;
                                                _activity.goNext("FragmentDailyExpenseDetail", null);
                                            } else {
                                                Toast.makeText(_activity, "You can't select future date", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(_activity, "You can't select future date", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // Only reached when strSelectedDate fails to parse. The progress dialog is
                        // dismissed only if it is showing, because a tap doesn't start it.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $gvFragmentMonthlyExpenseReviewApprovalCalendar.setOnItemClickListener$ :: error = " + e.toString());
                    }
                }
            });

            /* Update DA expense status */
            btnFragMonthlyExpenseReviewSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A confirmation dialog with its text field hidden, because a submit
                        // carries no remarks.
                        final DialogEditText dialogEditText = new DialogEditText(_activity);
                        dialogEditText.show();
                        dialogEditText.setCancelable(true);
                        dialogEditText.holder.tvMessage.setText("Are Sure You Want To Submit Your Monthly Expense?");
                        dialogEditText.holder.etEditText.setVisibility(View.GONE);
                        dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Any dialog already showing is closed first so the
                                    // chronometer restarts from zero. It is not reopened while the
                                    // activity is finishing, since showing a dialog then would
                                    // fail.
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    if (!_activity.isFinishing()) {
                                        _ProgressDialog.show();
                                        _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                        _ProgressDialog.chronometer.start();
                                    }
                                    // Set before sending so that the reply takes the update
                                    // branch, which shows the server message and navigates to
                                    // FragmentHome.
                                    reqType = REQUEST_TYPE_UPDATE_MONTHLY_DA_EXPENSE;
                                    JSONObject params = new JSONObject();
                                    // A submit is always for the logged-in employee, with status
                                    // "S" and empty remarks and approver. fillData hides this
                                    // button once the month status is "S" or "A".
                                    params.put("EMP_N", Config.EMP_CARD_CODE);
                                    params.put("MTH", strMonth);
                                    params.put("YR", stryear);
                                    params.put("RMK_X", "");
                                    params.put("STATUS", "S");
                                    params.put("APPROVER_N", "");
                                    callWebService("updateDAExpenseStatus", params);
                                    // Closed as soon as the request is queued, not when the reply
                                    // arrives; the progress dialog covers the wait.
                                    dialogEditText.dismiss();
                                } catch (JSONException e) {
                                    PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $ dialogEditText.holder.btnDialogOk.setOnClickListener$ :: error = " + e.toString());
                                }
                            }
                        });
                        dialogEditText.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogEditText.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // This catch only covers building and wiring the dialog; errors in the OK
                        // handler are caught there.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        e.printStackTrace();
                    }
                }
            });

            /* Update Approval Button */
            btnFragMERApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "A" and "R" are passed unchanged as STATUS; saveApprovalData treats anything
                    // other than "R" as an approval.
                    saveApprovalData("A");
                }
            });
            btnFragMERReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveApprovalData("R");
                }
            });
            getData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // After stop() the queue no longer dispatches pending requests, so replies for a view that
        // is gone are not delivered to these listeners.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    /**
     * Approve or reject confirmation for the month in the approval record. The text field stays
     * visible for remarks and is capped at 40 characters.
     */
    private void saveApprovalData(final String status) {
        try {
            final DialogEditText dialogEditText = new DialogEditText(_activity);
            dialogEditText.show();
            if (status.equalsIgnoreCase("R")) {
                dialogEditText.holder.tvMessage.setText("Are you want to Reject Monthy Expense?");
            } else {
                dialogEditText.holder.tvMessage.setText("Are you want to Approve Monthy Expense?");
            }
            InputFilter[] filters = {new InputFilter.LengthFilter(40)};
            dialogEditText.holder.etEditText.setFilters(filters);
            dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (status.equalsIgnoreCase("R")) {
                            // A rejection needs non-blank remarks. Whitespace-only input counts as
                            // empty, and the early return leaves the dialog open so the user can
                            // type.
                            if (TextUtils.isEmpty(dialogEditText.holder.etEditText.getText().toString().trim())) {
                                Toast.makeText(_activity, "Please enter remarks", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (!_activity.isFinishing()) {
                            _ProgressDialog.show();
                            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                            _ProgressDialog.chronometer.start();
                        }
                        reqType = REQUEST_TYPE_UPDATE_MONTHLY_DA_EXPENSE;
                        JSONObject params = new JSONObject();
                        // The employee comes from the approval record and the approver is the
                        // logged-in card code, the reverse of a submit. Remarks are optional for
                        // an approval and are sent trimmed.
                        params.put("EMP_N", Config.clsmonthlyExpenseApporval._employeecode);
                        params.put("MTH", strMonth);
                        params.put("RMK_X", dialogEditText.holder.etEditText.getText().toString().trim());
                        params.put("YR", stryear);
                        params.put("STATUS", status);
                        params.put("APPROVER_N", Config.EMP_CARD_CODE);
                        callWebService("updateDAExpenseStatus", params);
                        dialogEditText.dismiss();
                    } catch (JSONException e) {
                        // Only JSONException from params.put is caught here; the progress dialog
                        // shown above is closed so it doesn't stay up.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentMonthlyExpenseApproval] *ERROR* In $onClick.ok.onclick$ :: error = " + e.toString());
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
            e.printStackTrace();
        }
    }

    /*--------------------- Get Data -------------------*/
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
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(sdf.parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy")));
            // The first day is set before getActualMaximum is read, so the maximum belongs to the
            // same month: a 30-day month gives 01 to 30, and February in a leap year gives 01 to
            // 29.
            gc.set(Calendar.DATE, gc.getActualMinimum(Calendar.DAY_OF_MONTH));
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            strFirstDayOfMonth = sdf.format(gc.getTime());
            gc.set(Calendar.DATE, gc.getActualMaximum(Calendar.DAY_OF_MONTH));
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            strLastDayOfMonth = sdf.format(gc.getTime());
            reqType = REQUEST_TYPE_GET_MONTHLY_EXPENSE_REVIEW;
            JSONObject params = new JSONObject();
            // Chooses whose expenses to load: the approval record's employee in approval mode,
            // otherwise the logged-in card code.
            if (Config.isComeFromMEApproval) {
                params.put("EMPCARDCODE", Config.clsmonthlyExpenseApporval._employeecode);
            } else {
                params.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            }
            params.put("FROM_DATE", strFirstDayOfMonth);
            params.put("TO_DATE", strLastDayOfMonth);
            callWebService("getEmployeeTotalExpenseForDayBetweenDates", params);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }

    /**
     * Fills the calendar grid from the per-day response, and then, in the finally block, asks for
     * the month totals.
     */
    private void fillData(JSONObject object) {
        try {
            clsMERRes cldata = gson.fromJson(object.toString(), clsMERRes.class);

            AdapterCalendarForMER adapterCalendar = new AdapterCalendarForMER(_activity, calMonth, cldata.list);
            gvFragmentMonthlyExpenseReviewCalendar.setAdapter(adapterCalendar);

            // The month status is read from the first list entry only. "S" or "A" hides submit and
            // anything else shows it. In approval mode the whole llMERsubmit row is already GONE,
            // so making the button visible doesn't reveal it. An empty list throws here and lands
            // in the catch.
            if (cldata.list.get(0)._MonthStatus.equalsIgnoreCase("S") ||
                    cldata.list.get(0)._MonthStatus.equalsIgnoreCase("A")) {
                btnFragMonthlyExpenseReviewSubmit.setVisibility(View.GONE);
            } else {
                btnFragMonthlyExpenseReviewSubmit.setVisibility(View.VISIBLE);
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
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $fillData$ :: error = " + e.toString());
        } finally {
            // Runs even when parsing or the grid setup failed. It is only reached after the
            // per-day reply was handled, so the two reqType values never overlap from this path.
            getExpenceData();
        }
    }

    /*-------------------------get expense data by month-------------------*/
    private void getExpenceData() {
        // Doesn't start the progress dialog itself; fillData has already closed it, so the totals
        // load without it.
        try {
            reqType = REQUEST_TYPE_GET_TOTAL_MONTHLY_EXPENSE;
            JSONObject params = new JSONObject();
            if (Config.isComeFromMEApproval) {
                params.put("EMPCARDCODE", Config.clsmonthlyExpenseApporval._employeecode);
            } else {
                params.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            }
            params.put("FROM_DATE", strFirstDayOfMonth);
            params.put("TO_DATE", strLastDayOfMonth);
            callWebService("getEmployeeTotalExpenseForMonth", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $getExpenceData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts the JSON to Config.URL plus the endpoint name. The reply is first parsed as
     * clsCommonRes, and _errorCode "1" counts as success. Any other code closes the progress
     * dialog and shows _errorMsg, and a network error only closes the dialog and logs.
     */
    public void callWebService(String strLINKUrl, JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.URL + strLINKUrl, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentMonthlyExpenseReview] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                    clsCommonRes Cls = gson.fromJson(response.toString(), clsCommonRes.class);
                    // A success is routed by whatever reqType holds when the reply arrives. Both
                    // submit and approve or reject share the update branch.
                    if (Cls._errorCode.equalsIgnoreCase("1")) {
                        switch (reqType) {
                            case REQUEST_TYPE_GET_MONTHLY_EXPENSE_REVIEW:
                                fillData(response);
                                break;
                            case REQUEST_TYPE_UPDATE_MONTHLY_DA_EXPENSE:
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                Toast.makeText(_activity, "" + Cls._errorMsg, Toast.LENGTH_SHORT).show();
                                _activity.goNext("FragmentHome", null);
                                break;
                            case REQUEST_TYPE_GET_TOTAL_MONTHLY_EXPENSE:
                                fillExpenceData(response);
                                break;
                        }

                    } else {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // A failed totals request also hides the list, so totals from a previously
                        // shown month don't stay on screen.
                        if (reqType == REQUEST_TYPE_GET_TOTAL_MONTHLY_EXPENSE) {
                            rvFragMonthlyExpenceReview.setVisibility(View.GONE);
                        }
                        Toast.makeText(_activity, Cls._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // No toast here, so a timeout or network failure only closes the progress
                    // dialog and writes the log.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // The timeout comes from Config.serverRequestTimeOut, with 0 retries, so a timed-out
            // status update is not sent again; it goes straight to the error listener.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* In $callWebServiceJAVA$ :: error = " + e.toString());
        }
    }

    /**
     * Each successful totals reply replaces the list's adapter and layout manager. A null parse
     * result leaves the list as it was.
     */
    private void fillExpenceData(JSONObject response) {
        try {
            clsExpenceMonthRes cls = gson.fromJson(response.toString(), clsExpenceMonthRes.class);
            if (cls != null) {
                rvFragMonthlyExpenceReview.setVisibility(View.VISIBLE);
                AdapterMonthlyExpenceReviewList adapterEachMER = new AdapterMonthlyExpenceReviewList(cls.list, _activity);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(_activity);
                rvFragMonthlyExpenceReview.setLayoutManager(layoutManager);
                rvFragMonthlyExpenceReview.setAdapter(adapterEachMER);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* In $fillExpenceData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Receives the picked year and a 0-based month, which goes straight into Calendar.MONTH, so
     * the picker's index 2 gives strMonth "03".
     */
    MonthYearPickerDialog.OnDateSetListener onDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(int year, int selecteMonth) {
            try {
                Calendar calendar = Calendar.getInstance();
                // clear() sets the day to 1 and the time to midnight, so the formatted month and
                // year aren't affected by today's date.
                calendar.clear();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, selecteMonth);

                SimpleDateFormat sformat = new SimpleDateFormat("MMMM yyyy");

                SimpleDateFormat simpleMonthformat1 = new SimpleDateFormat("MM");
                strMonth = simpleMonthformat1.format(calendar.getTime());
                SimpleDateFormat simpleYearformat1 = new SimpleDateFormat("yyyy");
                stryear = simpleYearformat1.format(calendar.getTime());


                int currMonth = Integer.parseInt(Config.SERVER_DATE.split("-")[1]);
                int currYear = Integer.parseInt(Config.SERVER_DATE.split("-")[0]);
                int nextMonth = Integer.parseInt(strMonth);
                int nextYear = Integer.parseInt(stryear);
                tvDate.setText(sformat.format(calendar.getTime()));
                // The day is fixed to 01 and calMonth is rebuilt from it. getData then reloads the
                // calendar and, through fillData, the totals for the new month.
                strSelectedDate = stryear + "-" + strMonth + "-01";
                calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date myDate = sdf.parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                calMonth.setTime(myDate);
                getData();
            } catch (ParseException e) {
                // Only a parse failure of the new strSelectedDate is caught; the dialog is closed
                // in case getData had already opened it.
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentMonthlyExpenseReview] *ERROR* IN $onYearMonthSet$ :: error = " + e.toString());
            }
        }
    };

}
