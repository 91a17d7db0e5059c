/*
 * Records one customer visit: the screen shows the customer and the last meeting date, collects an
 * order value and remarks, and on submit writes the visit and its related rows into the local
 * SQLite tables. Static fields in Config carry state in both directions. They supply the customer,
 * the visit date and the user. They also hold the joint-call and sample selections and the typed
 * text, which survive trips to the joint-call and sample screens. Control flows from onCreateView
 * to init. A tap on Submit and a confirmation then lead to updateData, which adjusts stock per
 * sample and hands off to InsertData, which writes the rows and moves to the next screen. The
 * isFromDailyActivity flag orders this: onClick sets it before leaving, onDestroy keeps Config
 * state while it is set, and init consumes and resets it.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterGPIList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsGPIRes;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;

import java.util.ArrayList;

/**
 * Every click on the screen's labels and buttons comes to this fragment's single onClick, which
 * switches on the view id.
 */
public class FragmentDailyActivity extends FragmentAnhox implements View.OnClickListener {


    TextView tvFragDailyActivtyCusCode,tvFragDailyActivtyLastMeetingDate, tvFragDailyActivtyCusName, tvFragDailyActivtyCallDate, tvFragDailyActivtyJointCall, tvFragDailyActivtyGPI;
    EditText etFragDailyActivtyPOBValue, etFragDailyActivtyRemarks;
    Button btnFragDailyActivtySubmit, btnFragDailyActivtyCancel;

    /**
     * Samples with a non-empty TotalCount, flattened out of Config.alGPIwithGroupList by init;
     * each becomes one TBL_DAILYACT_GPI row. This list is built only on a return from a sub-screen
     * and is otherwise null, but InsertData checks totalGPI > 0 first, and that count rises only
     * while this list is being built.
     */
    ArrayList<clsGPIRes.clsGPI> alGPI;
    /**
     * Employees marked isSelect in Config.alEmpJointCallList. Each one gets a joint-call row and
     * its own SFC row. It is null unless init restored it, and it is guarded by totalJointCall in
     * the same way as the sample list.
     */
    ArrayList<clsJointCallEmpRes.clsJointCallEmp> alJoitCall;

    /**
     * These counts are shown in the button labels and guard the insert loops. They are raised only
     * inside the restore block of init.
     */
    int totalJointCall = 0;
    int totalGPI = 0;
    /**
     * A single scratch string that every method rebuilds before each query. It holds only the most
     * recent statement, which the log lines print.
     */
    String sqlQuery = "";
    /**
     * The employee's territory name, read from the user master in getUserMaster. It is the last
     * fallback for the from-HQ of the SFC rows.
     */
    String strCityOfEmp = "";
    String strLastMeetingDate;
    Bundle bundle = null;
    AdapterGPIList adapterGPIList;
    /**
     * Sample items passed in the fragment arguments under "list". updateData uses them to move
     * stock from available to sold.
     */
    ArrayList<clsGPIRes.clsGPI> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_activity, container, false);
        try {
            // This unchecked cast assumes the "list" argument holds a serializable ArrayList of
            // clsGPI. When the argument is absent, arrayList stays null, and a submit then toasts
            // "List Not Found" but still writes the visit.
            bundle = this.getArguments();
            if (bundle != null) {
                if (bundle.containsKey("list")) {
                    arrayList = (ArrayList<clsGPIRes.clsGPI>) bundle.getSerializable("list");
                }
            }
            tvFragDailyActivtyCusCode = view.findViewById(R.id.tvFragDailyActivtyCusCode);
            tvFragDailyActivtyCusName = view.findViewById(R.id.tvFragDailyActivtyCusName);
            tvFragDailyActivtyCallDate = view.findViewById(R.id.tvFragDailyActivtyCallDate);
            tvFragDailyActivtyLastMeetingDate = view.findViewById(R.id.tvFragDailyActivtyLastMeetingDate);
            tvFragDailyActivtyJointCall = view.findViewById(R.id.tvFragDailyActivtyJointCall);
            tvFragDailyActivtyGPI = view.findViewById(R.id.tvFragDailyActivtyGPI);
            btnFragDailyActivtySubmit = view.findViewById(R.id.btnFragDailyActivtySubmit);
            btnFragDailyActivtyCancel = view.findViewById(R.id.btnFragDailyActivtyCancel);
            etFragDailyActivtyPOBValue = view.findViewById(R.id.etFragDailyActivtyPOBValue);
            etFragDailyActivtyRemarks = view.findViewById(R.id.etFragDailyActivtyRemarks);

            // Seven views share this listener, and onClick tells them apart by id.
            tvFragDailyActivtyJointCall.setOnClickListener(this);
            tvFragDailyActivtyGPI.setOnClickListener(this);
            btnFragDailyActivtySubmit.setOnClickListener(this);
            btnFragDailyActivtyCancel.setOnClickListener(this);
            tvFragDailyActivtyCallDate.setOnClickListener(this);
            tvFragDailyActivtyCusCode.setOnClickListener(this);
            tvFragDailyActivtyLastMeetingDate.setOnClickListener(this);

            PubFun.hideKeyboard(_activity);
            // init must run after every view above is bound, because it writes into those views.
            init();

        } catch (Exception e) {
            // A failure is only logged, and the inflated view is still returned, possibly with
            // some listeners never set.
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    private void init() {
        try {
            // The stored visit date is in yyyy-MM-dd form and is shown as dd-MM-yyyy. InsertData
            // writes the stored form unchanged.
            tvFragDailyActivtyCallDate.setText(PubFun.parseDate(Config.strDateForDailyActivity, "yyyy-MM-dd", "dd-MM-yyyy"));
            // This runs before anything that needs EMP_CARD_CODE or strCityOfEmp. If the user
            // master does not hold exactly one row, it sends the user to the login screen.
            getUserMaster();
            // The flag is true only when onClick left for the joint-call or sample screen. It is
            // cleared here so that a later destroy, not caused by those screens, resets the Config
            // state.
            if (Config.isFromDailyActivity) {
                alGPI = new ArrayList<>();
                alJoitCall = new ArrayList<>();
                Config.isFromDailyActivity = false;

                // Only selected employees are copied. For example, 3 flagged out of 5 gives a
                // label of "Joint Call\n(3)". The label is left unchanged when the list is null or
                // empty.
                if (Config.alEmpJointCallList != null && Config.alEmpJointCallList.size() > 0) {
                    for (int iLoopCounter = 0; iLoopCounter < Config.alEmpJointCallList.size(); iLoopCounter++) {
                        if (Config.alEmpJointCallList.get(iLoopCounter).isSelect) {
                            alJoitCall.add(Config.alEmpJointCallList.get(iLoopCounter));
                            totalJointCall++;
                        }
                    }
                    tvFragDailyActivtyJointCall.setText("Joint Call\n(" + totalJointCall + ")");
                }
                // Each group's items are walked in turn. An item counts when TotalCount is
                // non-empty, so "0" also counts. Groups of 2 and 3 items in which 4 have a count
                // give the label "Sample \n(4)".
                if (Config.alGPIwithGroupList != null && Config.alGPIwithGroupList.size() > 0) {
                    for (int i = 0; i < Config.alGPIwithGroupList.size(); i++) {
                        for (int j = 0; j < Config.alGPIwithGroupList.get(i).alGPI.size(); j++) {
                            if (!TextUtils.isEmpty(Config.alGPIwithGroupList.get(i).alGPI.get(j).TotalCount)) {
                                alGPI.add(Config.alGPIwithGroupList.get(i).alGPI.get(j));
                                totalGPI++;
                            }
                        }
                    }
                    tvFragDailyActivtyGPI.setText("Sample \n(" + totalGPI + ")");
                }

                // This restores the text that tempSave stored before the screen was left.
                etFragDailyActivtyRemarks.setText(Config.strDailyActivityRemarks);
                etFragDailyActivtyPOBValue.setText(Config.strDailyActivityPOBValue);
            }

            if (Config.clsCustomerMaster != null) {


                tvFragDailyActivtyCusCode.setText(Config.clsCustomerMaster._CusCode);
                tvFragDailyActivtyCusName.setText(Config.clsCustomerMaster._CusName);
                // The sample button is shown only for customers of type Doctor, compared without
                // regard to case.
                if (Config.clsCustomerMaster._BPType.equalsIgnoreCase("Doctor")) {
                    tvFragDailyActivtyGPI.setVisibility(View.VISIBLE);

                } else {
                    tvFragDailyActivtyGPI.setVisibility(View.GONE);
                }
                sqlQuery = "";
                // This takes the customer's newest header row, the one with the highest ID, and
                // shows its date as the last meeting.
                sqlQuery = "select * from "+Config.TABLE_TBL_DAILYACT_HDR+" where TBL_DAILYACT_HDR_CUST_CODE = '"+sqlText(Config.clsCustomerMaster._CusCode)+"' order by TBL_DAILYACT_HDR_ID desc limit 1";
                Cursor cursorForMeeting = Config.mainDB.FireQuery(sqlQuery);
                if (cursorForMeeting != null && cursorForMeeting.getCount() > 0 && cursorForMeeting.moveToFirst()) {
                    // If the date column is null, the value "N/A" is read in its place before the
                    // date is parsed.
                    strLastMeetingDate = PubFun.isNULL(cursorForMeeting, "TBL_DAILYACT_HDR_DA_DATE", "N/A");
                    tvFragDailyActivtyLastMeetingDate.setText(PubFun.parseDate(strLastMeetingDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                }else {
                    sqlQuery = "";
                    sqlQuery = "select * from "+Config.TABLE_TBL_DAILYACT_HDR+" where TBL_DAILYACT_HDR_CUST_CODE = '"+sqlText(Config.clsCustomerMaster._CusCode)+"' and TBL_DAILYACT_HDR_STATUS = 'L' limit 1";
                    Cursor cursorForMeeting1 = Config.mainDB.FireQuery(sqlQuery);
                    if (cursorForMeeting1 != null && cursorForMeeting1.getCount() > 0) {
                        if (cursorForMeeting1.moveToFirst()) {
                            strLastMeetingDate = PubFun.isNULL(cursorForMeeting1, "TBL_DAILYACT_HDR_DA_DATE", "N/A");
                            tvFragDailyActivtyLastMeetingDate.setText(PubFun.parseDate(strLastMeetingDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                        }
                    }
                    if (cursorForMeeting1 != null) cursorForMeeting1.close();
                }
                if (cursorForMeeting != null) cursorForMeeting.close();
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvFragDailyActivtyJointCall:
                    // The flag is set and the text is saved before navigating. That way onDestroy
                    // keeps the selections and text, and init restores them on return.
                    Config.isFromDailyActivity = true;
                    tempSave();
                    _activity.goNext("FragmentJointCall", null);
                    break;

                case R.id.tvFragDailyActivtyGPI:
                    Config.isFromDailyActivity = true;
                    tempSave();
                    _activity.goNext("FragmentGPI", null);
                    break;

                // Unlike the two cases above, no flag is set and nothing is saved. If this
                // fragment is destroyed, onDestroy clears the shared visit state.
                case R.id.tvFragDailyActivtyCusCode:
                    _activity.goNext("FragmentCustomerDetail", null);
                    break;

                case R.id.tvFragDailyActivtyLastMeetingDate:
                    // The label is still empty only when init found no header row for the
                    // customer, so a toast is shown in place of the detail screen.
                    if(!tvFragDailyActivtyLastMeetingDate.getText().toString().equalsIgnoreCase("")){
                        _activity.goNext("FragmentLastMeetingDetailOfCus", null);
                    }else {
                        Toast.makeText(_activity,"No detail found of Last Meeting",Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.btnFragDailyActivtySubmit:
                    // The logout dialog's layout is reused as a submit confirmation by relabeling
                    // its message and buttons. Only Ok saves anything: it runs updateData and then
                    // closes the dialog.
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.setCancelable(true);
                    dialogLogout.holder.tvMessage.setText("Are you sure you want to submit data");
                    dialogLogout.holder.btnDialogLogout.setText("Ok");
                    dialogLogout.holder.btnDialogCancel.setText("Cancel");
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateData();
                            dialogLogout.dismiss();
                        }
                    });
                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogLogout.dismiss();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Typed values are trimmed into Config so they survive a trip to a sub-screen. init reads them
     * back, and onDestroy clears them.
     */
    private void tempSave() {
        try {
            Config.strDailyActivityPOBValue = etFragDailyActivtyPOBValue.getText().toString().trim();
            Config.strDailyActivityRemarks = etFragDailyActivtyRemarks.getText().toString().trim();
        } catch (Exception error) {
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $tempSave$ :: error = " + error.toString());
            error.printStackTrace();
        }
    }


    /**
     * For each passed sample, this finds the master row by item type ID and group code and adds
     * the given count to SOLDQTY. It sets AvailableQTY to the item's own available quantity minus
     * that count. For example, _AvailableQTY "10", TotalCount "3" and SOLDQTY "5" give SOLDQTY 8
     * and AvailableQTY 7.
     */
    private void updateData() {
        try {
            int availableQty;
            int soldQty;
            if (arrayList != null && arrayList.size() > 0) {
                for (clsGPIRes.clsGPI item : arrayList) {
                    if (item != null) {
                        // A null quantity reads as "0". Text that is not a number throws
                        // NumberFormatException, which the catch below turns into a toast, and
                        // InsertData is not reached.
                        availableQty = Integer.parseInt(PubFun.isNULL(item._AvailableQTY, "0"));
                        soldQty = Integer.parseInt(PubFun.isNULL(item.TotalCount, "0"));
                        sqlQuery = "";
                        sqlQuery = "select * from " + Config.TABLE_GPI_MASTER + " Where " + "GPI_ITEM_MASTER_EMP_CODE" + " ='" + sqlText(item._ItemTypeID) + "' AND ItmsGrpCod" + " ='" + sqlText(item.ItmsGrpCod) + "'";
                        Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            int soldQty1=Integer.parseInt(PubFun.isNULL(cursor, "SOLDQTY", "0"));
                            // The cursor is closed before the update statement runs, because the
                            // stored count has already been read.
                            cursor.close();
                            int newSoldOndQTY=soldQty+soldQty1;
                            int newAvailableQty=availableQty-soldQty;
                            sqlQuery = "";
                            sqlQuery = "update " + Config.TABLE_GPI_MASTER + " SET " + "SOLDQTY" + " ='" + newSoldOndQTY + "',"+"AvailableQTY"+"='"+newAvailableQty+"' " + "Where " + "GPI_ITEM_MASTER_EMP_CODE" + " ='" + sqlText(item._ItemTypeID) + "' AND ItmsGrpCod" + "='" + sqlText(item.ItmsGrpCod) + "'";
                            Config.mainDB.ExecuteQuery(sqlQuery);
                        } else {
                            // A missing master row stops the loop with a toast and skips
                            // InsertData. Rows updated earlier in the loop keep their new values.
                            if (cursor != null) cursor.close();
                            Toast.makeText(getActivity(), "Data Updation Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                Toast.makeText(getActivity(), "Data SuccessFully Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "List Not Found", Toast.LENGTH_SHORT).show();
            }

            // This is reached after every item updates, or when no list was passed. In both cases
            // the visit rows are written.
            InsertData();
        } catch (Exception error) {
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $updateData$ :: error = " + error.toString());
            error.printStackTrace();
            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    private void InsertData() {
        try {
            // A dialog left over from earlier is closed first. The dialog is then shown with its
            // chronometer based at the current elapsed time, so the timer starts from zero, but
            // only while the activity is not finishing.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            // One generated id ties together the SFC row, the header row, and each joint-call and
            // sample row written below.
            String id = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);

            sqlQuery = "";
            // The from-HQ for the new row is resolved in order. First comes the TO_HQ of the
            // newest SFC row for the visit date. Next is the unconfirmed SFC row for this employee
            // and date, then the FROM_HQ of an MTP row for the date. Last comes the employee
            // territory, applied further down.
            sqlQuery = "select * from " + Config.TABLE_SFC_FOR_EMP + " where SFC_FOR_EMP_DATE = '" + Config.strDateForDailyActivity + "' order by SFC_FOR_EMP_ID desc limit 1";
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for select data from " + Config.TABLE_SFC_FOR_EMP + " sqlQuery is " + sqlQuery);
            String strToHq = "";

            // LIMIT 1 caps the count at one, so a count of 1 means a row for the date exists.
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    strToHq = PubFun.isNULL(cursor, "SFC_FOR_EMP_TO_HQ", "");
                }
            }

            if (TextUtils.isEmpty(strToHq)) {
                sqlQuery = "";
                sqlQuery = "select UN_CONFROM_SFC_FOR_EMP_TO_HQ from " + Config.TABLE_UN_CONFROM_SFC_FOR_EMP + " where UN_CONFROM_SFC_FOR_EMP_CARD_CODE = '" + sqlText(Config.EMP_CARD_CODE) + "'" + " and " + "UN_CONFROM_SFC_FOR_EMP_DATE" + " = '" + Config.strDateForDailyActivity + "' LIMIT 1";
                if (cursor != null) cursor.close();
                cursor = Config.mainDB.FireQuery(sqlQuery);
                if (cursor != null) {
                    if (cursor.getCount() == 1) {
                        if (cursor.moveToFirst()) {
                            strToHq = PubFun.isNULL(cursor, "UN_CONFROM_SFC_FOR_EMP_TO_HQ", "");
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(strToHq)) {
                sqlQuery = "";
                // This lookup filters only on the date, so the first MTP row returned for that
                // date is used.
                sqlQuery = "select * from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '" + Config.strDateForDailyActivity + "'";
                if (cursor != null) cursor.close();
                cursor = Config.mainDB.FireQuery(sqlQuery);
                PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for select data from " + Config.TABLE_MTP_FOR_EMP + " and query is = " + sqlQuery);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        strToHq = PubFun.isNULL(cursor, "MTP_FOR_EMP_FROM_HQ", "");
                    }
                }
            }

            sqlQuery = "";
            // Placeholders are replaced one at a time. HQ is the customer territory, FROM_HQ is
            // the resolved value and TO_HQ is the customer city, or empty when the city is null.
            sqlQuery = "INSERT INTO " + Config.TABLE_SFC_FOR_EMP + " (SFC_FOR_EMP_CARD_CODE,SFC_FOR_EMP_SFA_ID,SFC_FOR_EMP_DATE,SFC_FOR_EMP_HQ,SFC_FOR_EMP_FROM_HQ,SFC_FOR_EMP_TO_HQ) VALUES ('{SFC_FOR_EMP_CARD_CODE}','{SFC_FOR_EMP_SFA_ID}','{SFC_FOR_EMP_DATE}','{SFC_FOR_EMP_HQ}','{SFC_FOR_EMP_FROM_HQ}','{SFC_FOR_EMP_TO_HQ}')";
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_CARD_CODE}", sqlText(Config.EMP_CARD_CODE));
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_SFA_ID}", sqlText(id));
            // The date is placed into the text directly, without the quote doubling that sqlText
            // applies to the other values.
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_DATE}", Config.strDateForDailyActivity);
            if (TextUtils.isEmpty(strToHq)) {
                strToHq = strCityOfEmp;
            }
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_HQ}", sqlText(Config.clsCustomerMaster._Territory));
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_FROM_HQ}", sqlText(strToHq));
            sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_TO_HQ}", sqlText(PubFun.isNULL(Config.clsCustomerMaster._City, "")));
            PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for insert data in " + Config.TABLE_SFC_FOR_EMP + " and query is = " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);

            sqlQuery = "";
            sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_HDR + " (TBL_DAILYACT_HDR_DA_CODE,TBL_DAILYACT_HDR_CUS_NAME,TBL_DAILYACT_HDR_TYPE,TBL_DAILYACT_HDR_EMP_N,TBL_DAILYACT_HDR_DA_DATE,TBL_DAILYACT_HDR_CUST_CODE,TBL_DAILYACT_HDR_ACTION_TYPE,TBL_DAILYACT_HDR_RMK_X,TBL_DAILYACT_HDR_POB_VALUE,TBL_DAILYACT_HDR_STATUS,TBL_DAILYACT_HDR_JOINT_CALL_REMARKS) VALUES ('{TBL_DAILYACT_HDR_DA_CODE}','{TBL_DAILYACT_HDR_CUS_NAME}','{TBL_DAILYACT_HDR_TYPE}','{TBL_DAILYACT_HDR_EMP_N}','{TBL_DAILYACT_HDR_DA_DATE}','{TBL_DAILYACT_HDR_CUST_CODE}','{TBL_DAILYACT_HDR_ACTION_TYPE}','{TBL_DAILYACT_HDR_RMK_X}','{TBL_DAILYACT_HDR_POB_VALUE}','{TBL_DAILYACT_HDR_STATUS}','{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}')";
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_CODE}", sqlText(id));
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_EMP_N}", sqlText(Config.EMP_CARD_CODE));
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_CUS_NAME}", sqlText(Config.clsCustomerMaster._CusName));
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_TYPE}", sqlText(Config.clsCustomerMaster._BPType));
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_DA_DATE}", Config.strDateForDailyActivity);
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_CUST_CODE}", sqlText(Config.clsCustomerMaster._CusCode));
            // A visit started as an unplanned call is stored as action type U, and any other visit
            // as P. The flag is cleared so the next visit defaults to P.
            if (Config.isComeFromUnplanedCall) {
                Config.isComeFromUnplanedCall=false;
                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_ACTION_TYPE}", "U");
            } else {
                sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_ACTION_TYPE}", "P");
            }

            // typed text is quoted into the SQL literal, so single quotes are doubled
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_RMK_X}", etFragDailyActivtyRemarks.getText().toString().trim().replace("'", "''"));
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_POB_VALUE}", etFragDailyActivtyPOBValue.getText().toString().trim().replace("'", "''"));
            // Every new header row starts with status N.
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_STATUS}", "N");
            // The joint-call remarks come from Config, which onDestroy resets to an empty string.
            // A null value here would throw NullPointerException after the SFC row has already
            // been written.
            sqlQuery = sqlQuery.replace("{TBL_DAILYACT_HDR_JOINT_CALL_REMARKS}", Config.strJointRemarks.replace("'", "''"));

            PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for insert data in " + Config.TABLE_TBL_DAILYACT_HDR + " and query is = " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);

            // Each joint-call employee gets a row linking them to this visit's id. They also get
            // an SFC row of their own with the same HQ and route, but without an SFA id.
            if (totalJointCall > 0 && alJoitCall.size() > 0) {
                for (int iLoopCounter = 0; iLoopCounter < alJoitCall.size(); iLoopCounter++) {

                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " (TBL_DAILYACT_JOINT_CALL_DA_CODE,TBL_DAILYACT_JOINT_CALL_EMP_N,TBL_DAILYACT_JOINT_CALL_DATE,TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N) VALUES ('{TBL_DAILYACT_JOINT_CALL_DA_CODE}','{TBL_DAILYACT_JOINT_CALL_EMP_N}','{TBL_DAILYACT_JOINT_CALL_DATE}','{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}')";
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_DA_CODE}", sqlText(id));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_EMP_N}", sqlText(Config.EMP_CARD_CODE));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_DATE}", Config.strDateForDailyActivity);
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N}", sqlText(alJoitCall.get(iLoopCounter)._EmpCardCode));
                    PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for insert data in " + Config.TABLE_TBL_DAILYACT_JOINT_CALL + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);

                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_SFC_FOR_EMP + " (SFC_FOR_EMP_CARD_CODE,SFC_FOR_EMP_DATE,SFC_FOR_EMP_HQ,SFC_FOR_EMP_FROM_HQ,SFC_FOR_EMP_TO_HQ) VALUES ('{SFC_FOR_EMP_CARD_CODE}','{SFC_FOR_EMP_DATE}','{SFC_FOR_EMP_HQ}','{SFC_FOR_EMP_FROM_HQ}','{SFC_FOR_EMP_TO_HQ}')";
                    sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_CARD_CODE}", sqlText(alJoitCall.get(iLoopCounter)._EmpCardCode));
                    sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_DATE}", Config.strDateForDailyActivity);
                    if (TextUtils.isEmpty(strToHq)) {
                        strToHq = strCityOfEmp;
                    }
                    sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_HQ}", sqlText(Config.clsCustomerMaster._Territory));
                    sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_FROM_HQ}", sqlText(strToHq));
                    sqlQuery = sqlQuery.replace("{SFC_FOR_EMP_TO_HQ}", sqlText(PubFun.isNULL(Config.clsCustomerMaster._City, "")));
                    PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for insert data in " + Config.TABLE_SFC_FOR_EMP + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }


            // Each restored sample becomes one row with the visit id, the item's code and name,
            // the visit date and its TotalCount as quantity.
            if (totalGPI > 0 && alGPI.size() > 0) {
                for (int iLoopCounter = 0; iLoopCounter < alGPI.size(); iLoopCounter++) {

                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_TBL_DAILYACT_GPI + " (TBL_DAILYACT_GPI_DA_CODE,TBL_DAILYACT_GPI_ITEM_CODE,TBL_DAILYACT_GPI_ITEM_NAME,TBL_DAILYACT_GPI_ITEM_DATE,TBL_DAILYACT_GPI_QTY) VALUES ('{TBL_DAILYACT_GPI_DA_CODE}','{TBL_DAILYACT_GPI_ITEM_CODE}','{TBL_DAILYACT_GPI_ITEM_NAME}','{TBL_DAILYACT_GPI_ITEM_DATE}','{TBL_DAILYACT_GPI_QTY}')";
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_DA_CODE}", sqlText(id));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_CODE}", sqlText(alGPI.get(iLoopCounter)._ItemTypeID));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_NAME}", sqlText(alGPI.get(iLoopCounter)._ItemTypeName));
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_ITEM_DATE}", Config.strDateForDailyActivity);
                    sqlQuery = sqlQuery.replace("{TBL_DAILYACT_GPI_QTY}", sqlText(alGPI.get(iLoopCounter).TotalCount));
                    PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* $InsertData$ for insert data in " + Config.TABLE_TBL_DAILYACT_GPI + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }

            sqlQuery = "";
            // The month is the middle dash-separated part of the yyyy-MM-dd date; for example, a
            // middle part of 07 gives month '07'. The stored text is cast to a number, increased
            // by one and written back.
            sqlQuery = "Update " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " SET TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS =  CAST(TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS as DECIMAL) + 1 where TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID = '" + sqlText(Config.clsCustomerMaster._CusCode) + "' and TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH = '" + Config.strDateForDailyActivity.split("-")[1].toString() + "'";
            PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* for Update data from " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " sqlQuery is " + sqlQuery);
            Config.mainDB.ExecuteQuery(sqlQuery);

            sqlQuery = "";
            // This check comes after the update, so a customer with no row for the month gets a
            // new row starting at 1. A customer who already has a row is not counted twice.
            sqlQuery = "select * from " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + "  where TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID = '" + sqlText(Config.clsCustomerMaster._CusCode) + "' and TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH = '" + Config.strDateForDailyActivity.split("-")[1].toString() + "'";
            if (cursor != null) cursor.close();
            cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() == 0 || cursor == null && cursor.getCount() == 0) {
                sqlQuery = "";
                sqlQuery = "INSERT INTO " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " (TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID,TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH,TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS) VALUES ('{TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID}','{TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH}','{TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS}')";
                sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID}", sqlText(Config.clsCustomerMaster._CusCode));
                sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH}", Config.strDateForDailyActivity.split("-")[1].toString());
                sqlQuery = sqlQuery.replace("{TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS}", 1 + "");
                PubFun.writeLog("[FragmentDailyActivity] *sqlQuery* for insert data in " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " and query is = " + sqlQuery);
                Config.mainDB.ExecuteQuery(sqlQuery);
            }
            if (cursor != null) cursor.close();

            // The progress dialog is closed before any navigation or prompt.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // When the home menu item is hidden, the app returns to the customer list. Otherwise
            // chemists are offered an order booking and every other customer type goes back to the
            // list.
            if(!ActivityMain.navView.getMenu().findItem(R.id.nav_home).isVisible()){
                _activity.goNext("FragmentDailyActivityCusList", null);
            }
            else {
                if (Config.clsCustomerMaster._BPType.equalsIgnoreCase("Chemist")){
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.holder.tvMessage.setText("Do you want to do chemist booking?");
                    dialogLogout.holder.btnDialogLogout.setText("Yes");
                    dialogLogout.holder.btnDialogCancel.setText("No");
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogLogout.dismiss();
                            // The booking screen is prepared from this customer, with missing
                            // values shown as "N/A" and the server date converted to dd-MM-yyyy.
                            // The order fields and saved items are cleared so that no earlier
                            // order carries over.
                            Config.ChemistBookingChemistCode=PubFun.isNULL(Config.clsCustomerMaster._CusCode,"N/A");
                            Config.ChemistBookingChemistName=PubFun.isNULL(Config.clsCustomerMaster._CusName,"N/A");
                            Config.ChemistBookingChemistDate=PubFun.parseDate(Config.SERVER_DATE,"yyyy-MM-dd","dd-MM-yyyy");
                            Config.chemistOrderBooking._area="";
                            Config.chemistOrderBooking._contactPerson="";
                            Config.chemistOrderBooking._mobileNumber="";
                            Config.chemistOrderBooking._orderRemarks="";
                            // This marks the booking as started from a daily activity before the
                            // booking screen opens.
                            Config.isComeDA=true;
                            if(Config.alSaveOrderItemList!=null){
                                Config.alSaveOrderItemList.clear();
                            }
                            _activity.goNext("FragmentOrderBooking", null);
                        }
                    });
                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            _activity.goNext("FragmentDailyActivityCusList", null);
                            dialogLogout.dismiss();
                        }
                    });
                } else{
                    _activity.goNext("FragmentDailyActivityCusList", null);
                }
            }

        } catch (Exception error) {
            // The progress dialog is closed on failure too, and the error is shown. Rows written
            // before the error remain.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $InsertData$ :: error = " + error.toString());
            error.printStackTrace();
            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Shared visit state is reset only when the screen was not left for the joint-call or
            // sample screen. After a submit or a plain exit, the next visit starts empty.
            if (!Config.isFromDailyActivity) {
                Config.strJointRemarks = "";
                Config.alEmpJointCallList = null;
                Config.isFromDailyActivity = false;
                Config.alGPIwithGroupList = null;
                Config.strDailyActivityRemarks = "";
                Config.strDailyActivityPOBValue = "";
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $onDestroy$ :: error = " + e.toString());
        }
    }


    /** Get Employee data from sqlite */
    private void getUserMaster() {
        // The user master is expected to hold exactly one row. That row fills the employee globals
        // in Config and the territory used as a route fallback.
        try {
            String SQLSTR = "";
            SQLSTR = "SELECT" +
                    " * " +
                    "FROM " + Config.TABLE_USER_MASTER;

            Cursor CS = Config.mainDB.FireQuery(SQLSTR);

            // Zero rows or several rows both send the user to the login screen and finish the
            // current activity.
            if (CS != null && (CS.getCount() == 1)) {
                if (CS.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(CS, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(CS, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(CS, "USER_EMP_PASSWORD", "");
                    Config.EMP_NAME = PubFun.isNULL(CS, "USER_FULL_NAME", "");
                    strCityOfEmp = PubFun.isNULL(CS, "USER_EMP_TERRITORY_NAME", "");
                }
            } else {
                Intent int_layer = new Intent(_activity, ActivityLogin.class);
                startActivity(int_layer);
                _activity.finish();
            }
            if (CS != null) CS.close();

        } catch (Exception error) {
            PubFun.writeLog("[FragmentDailyActivity] *ERROR* IN $getUserMaster$ :: error = " + error.toString());
        }
    }


    /** Doubles single quotes so the value can stand inside a quoted SQL literal */
    private static String sqlText(String value) {
        // Doubling the quote keeps a value inside its SQL literal; for example, it's becomes
        // it''s. A null value passes through as null, and String.replace then throws when that
        // null is used as a replacement.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment after a
     * configuration change or process restore.
     */
    public FragmentDailyActivity() {
    }

    /**
     * This adds nothing beyond the framework's own onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
