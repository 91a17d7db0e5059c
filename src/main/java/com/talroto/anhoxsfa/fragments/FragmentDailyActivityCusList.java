/*
 * Shows the customers planned for one working day, split into Doctor, Chemist and Stockiest tabs,
 * and gates the start of an unplanned call. init fills the date spinner from the plan table with
 * dates up to the server date. Choosing a date runs isPreviousCall, which may ask for confirmation
 * when an earlier listed date has no daily activity header. getDoc, getChemist and getStockist
 * then rebuild the three lists from the local database, and selectionTab redraws the tab stored in
 * Config.TypeCustomerSelection. The search box filters only the adapter of the active tab, which
 * isDoc, isChemist and isStockiest track. The chosen date lives in the static strSelectedDate and
 * is copied into Config.strDateForDailyActivity, which isCusCallValidation reads; validation
 * checks the call type change status for that date.
 */
package com.talroto.anhoxsfa.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterDailyActivityCusList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Most fields are view references bound in onCreateView; the rest is state shared by the spinner
 * listener, the tab methods and the three loaders.
 */
@SuppressWarnings("ALL")
public class FragmentDailyActivityCusList extends FragmentAnhox implements View.OnClickListener {

    /**
     * Tab headers. The selected one gets a white background and primary dark text, and the other
     * two get the inverse.
     */
    TextView tvFragDailyActivityDoctor, tvFragDailyActivityChemist, tvFragDailyActivityStockiest;
    /**
     * Every text change here is passed to the filter of the active tab's adapter only.
     */
    EditText etFragDailyActivityCusListSearch;
    ImageView ivFragDailyActivityCusListCancel, ivFragDailyActivityCusListDate;

    /**
     * One list per customer type; the tab methods keep at most one of them visible.
     */
    RecyclerView rvFragDailyActivityDoctor, rvFragDailyActivityChemist, rvFragDailyActivityStockist;
    /**
     * Each loader builds a new adapter, and choosing the placeholder date sets all three to null.
     * A null adapter makes its tab show the no-data panel.
     */
    AdapterDailyActivityCusList adapterDoctor, adapterChemist, adapterStockiest;

    private RequestQueue requestQueue;

    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<clsCustomerMasterRes.clsCustomerMaster>()).create();

    /**
     * Backing lists for the adapters. Each loader clears its list before filling it, so a reload
     * replaces the rows instead of appending to them.
     */
    ArrayList<clsCustomerMasterRes.clsCustomerMaster> alDoc;
    ArrayList<clsCustomerMasterRes.clsCustomerMaster> alChemist;
    ArrayList<clsCustomerMasterRes.clsCustomerMaster> alStockiest;
    int reqType = 0;
    /**
     * Shared scratch field for every SQL string in this class. Each query method overwrites it
     * before use, so its value carries no meaning from one call to the next.
     */
    String sqlQuery = "";
    /**
     * Chosen plan date in yyyy-MM-dd form, or empty when no date or the placeholder is selected.
     * Because it is static, it outlives this fragment instance, and a new instance starts with the
     * date the previous one held until a spinner selection replaces it.
     */
    static String strSelectedDate = "";
    /**
     * The tab methods hide all three panels and then show at most the active tab's panel, when
     * that tab's adapter is missing or empty.
     */
    LinearLayout llFragCusListNoDataForDoc, llFragCusListNoDataForChemist, llFragCusListNoDataForStockiest;

    /**
     * Whole-day difference computed in onCreateView between the last sync date, or the day after
     * it, and the server date. Being static, it is shared by every instance.
     */
    static int setDate;
    /**
     * Spinner entries. Index 0 is the placeholder with value -1. The rest are plan dates in
     * ascending order, each with a dd-MM-yyyy label and a yyyy-MM-dd value. isPreviousCall relies
     * on this order when it walks the entries before the chosen one.
     */
    ArrayList<clsSpinner> alDate;
    AdapterSpinner adaterDate;
    Spinner spFragDailyActivityCusListDate;

    /**
     * Starts the unplanned call flow, but only after a confirmation dialog and the date and plan
     * checks in onClick.
     */
    FloatingActionButton fbFragDailyActivityCusListUnPlanedCall;

    /**
     * Read from the first row of the daily activity employee master table. When the table has no
     * row, the sync date becomes the server date and the local flag Y.
     */
    String strLastSyncDate = "", IsLocal = "";

    /**
     * Which tab is active. Each tab method that runs past its early return sets exactly one of
     * these to true. All three start false, so until a tab method runs, typing in the search box
     * filters nothing.
     */
    boolean isDoc, isChemist, isStockiest;
    /**
     * These values are compared with CUS_MASTER_TYPE using SQL equality, so they must match the
     * stored type text exactly.
     */
    final String STOCKIEST = "Stockiest", CHEMIST = "Chemist", DOCTOR = "Doctor";

    /**
     * True after a date's lists were loaded, and false after the user taps a tab. While it is
     * true, a tab method redraws even when its tab is already active and keeps the search text.
     * While it is false, tapping the active tab is ignored, and switching tabs clears the search.
     */
    boolean isDateData = false;

    /**
     * Set while the spinner is moved back to the loaded date, so that selection does not reload.
     */
    boolean isDateRevert = false;


    /**
     * The framework needs a public no-argument constructor to recreate the fragment. All setup
     * happens in onCreateView.
     */
    public FragmentDailyActivityCusList() {
    }

    /**
     * Binds the views, reads the last sync state, computes setDate, wires the listeners and calls
     * init last. Any exception is logged and the inflated view is still returned, so a failure
     * part way leaves the screen partly wired rather than crashing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_activity_cus_list, container, false);
        try {
            tvFragDailyActivityDoctor = view.findViewById(R.id.tvFragDailyActivityCusListDoctor);
            tvFragDailyActivityChemist = view.findViewById(R.id.tvFragDailyActivityCusListChemist);
            tvFragDailyActivityStockiest = view.findViewById(R.id.tvFragDailyActivityCusListStockiest);
            etFragDailyActivityCusListSearch = view.findViewById(R.id.etFragDailyActivityCusListSearch);
            ivFragDailyActivityCusListDate = view.findViewById(R.id.ivFragDailyActivityCusListDate);
            ivFragDailyActivityCusListCancel = view.findViewById(R.id.ivFragDailyActivityCusListCancel);
            rvFragDailyActivityDoctor = view.findViewById(R.id.rvFragDailyActivityCusListDoctor);
            rvFragDailyActivityChemist = view.findViewById(R.id.rvFragDailyActivityCusListChemist);
            rvFragDailyActivityStockist = view.findViewById(R.id.rvFragDailyActivityCusListStockiest);
            llFragCusListNoDataForDoc = view.findViewById(R.id.llFragCusListNoDataForDoc);
            llFragCusListNoDataForChemist = view.findViewById(R.id.llFragCusListNoDataForChemist);
            llFragCusListNoDataForStockiest = view.findViewById(R.id.llFragCusListNoDataForStockiest);
            spFragDailyActivityCusListDate = view.findViewById(R.id.spFragDailyActivityCusListDate);
            fbFragDailyActivityCusListUnPlanedCall = view.findViewById(R.id.fbFragDailyActivityCusListUnPlanedCall);
            fbFragDailyActivityCusListUnPlanedCall.setOnClickListener(this);

            sqlQuery = "";
            // Only the first row of this table is read. Its sync date and local flag decide which
            // branch the setDate calculation below takes.
            sqlQuery = "select * from " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER;
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $onCreateView$ for Select data in " + Config.TABLE_DAILY_ACTIVITY_EMP_MASTER + " and query is = " + sqlQuery);
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            // getCount guards the empty result before moveToFirst is called.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                strLastSyncDate = PubFun.isNULL(cur, "DAILY_ACTIVITY_EMP_MASTER_LAST_SYNC_DATE", Config.SERVER_DATE);
                IsLocal = PubFun.isNULL(cur, "DAILY_ACTIVITY_EMP_MASTER_IS_LOCAL", "Y");
            } else {
                // With no row, the sync date equals the server date and the data counts as local.
                // This sends setDate down the plain difference branch.
                IsLocal = "Y";
                strLastSyncDate = Config.SERVER_DATE;
            }
            if (cur != null) {
                cur.close();
            }

            // Each selection clears the search, records the index in Config.posMTPDetailPoolList,
            // and then either loads the chosen date or clears the lists for the placeholder.
            // Selections made in code also arrive here: the auto-selection in init and the revert
            // done by the No button of the pending dialog.
            spFragDailyActivityCusListDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The empty text goes through the TextWatcher to the adapter that is still
                    // attached, which resets its filter before the lists change.
                    etFragDailyActivityCusListSearch.setText("");
                    clsSpinner p = alDate.get(position);
                    // This is stored before the revert check, so a revert by the No button also
                    // leaves the restored index here.
                    Config.posMTPDetailPoolList = position;
                    // The flag is consumed by exactly one callback. This works because
                    // setSelection calls onItemSelected only when the index actually changes, and
                    // the No button checks for that before setting the flag.
                    if (isDateRevert) {
                        isDateRevert = false;
                        return;
                    }
                    // -1 is the placeholder's value; any other value is a yyyy-MM-dd plan date.
                    if (!p.getStrValue().equalsIgnoreCase("-1")) {
                        isPreviousCall(p.getStrValue(), position);

                    } else {
                        // For the placeholder, the date is forgotten and all three adapters are
                        // detached. selectionTab then finds a null adapter and shows the active
                        // tab's no-data panel.
                        strSelectedDate = "";

                        adapterDoctor = null;
                        rvFragDailyActivityDoctor.setAdapter(adapterDoctor);

                        adapterChemist = null;
                        rvFragDailyActivityChemist.setAdapter(adapterChemist);

                        adapterStockiest = null;
                        rvFragDailyActivityStockist.setAdapter(adapterStockiest);

                        // isDateData keeps its last value here, so after an earlier load the
                        // active tab is redrawn even though it is unchanged.
                        selectionTab();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // When the data came from the server (IsLocal is N) and the last sync was not today,
            // counting starts from the day after the last sync. Otherwise it starts from the sync
            // date itself, which is the server date when no master row exists.
            if (IsLocal.equalsIgnoreCase("N") && !strLastSyncDate.equalsIgnoreCase(Config.SERVER_DATE)) {

                Calendar cal = new GregorianCalendar();
                // PubFun.parseDate converts the yyyy-MM-dd sync date to dd-MM-yyyy, and this
                // formatter parses it back. A value in any other shape makes parse throw, and the
                // catch then skips the rest of the setup, including init.
                cal.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(PubFun.parseDate(strLastSyncDate, "yyyy-MM-dd", "dd-MM-yyyy")));
                // Calendar arithmetic moves the date by one day and rolls across month and year
                // ends.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                Date date = cal.getTime();
                setDate = Integer.parseInt(String.valueOf(PubFun.getTotalDiffDays(new SimpleDateFormat("yyyy-MM-dd").format(date), Config.SERVER_DATE, "yyyy-MM-dd")));
            } else {
                setDate = Integer.parseInt(String.valueOf(PubFun.getTotalDiffDays(strLastSyncDate, Config.SERVER_DATE, "yyyy-MM-dd")));
            }


            // The lists are created before init runs, because any selection that reaches the
            // loaders clears these lists before filling them.
            alDoc = new ArrayList<>();
            alChemist = new ArrayList<>();
            alStockiest = new ArrayList<>();
            tvFragDailyActivityDoctor.setOnClickListener(this);
            tvFragDailyActivityChemist.setOnClickListener(this);
            tvFragDailyActivityStockiest.setOnClickListener(this);
            ivFragDailyActivityCusListCancel.setOnClickListener(this);
            ivFragDailyActivityCusListDate.setOnClickListener(this);

            // Filtering runs on each change in onTextChanged. The setText("") calls from the
            // spinner listener, the tab methods and the cancel icon also pass through here and
            // reset the filter.
            etFragDailyActivityCusListSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence searchText, int start, int before, int count) {

                    // The null checks cover the state before any date is loaded and after the
                    // placeholder is chosen, when the tab has no adapter.
                    if (isDoc) {
                        if (adapterDoctor != null) {
                            adapterDoctor.getFilter().filter(searchText);
                        }
                    }
                    if (isChemist) {
                        if (adapterChemist != null) {
                            adapterChemist.getFilter().filter(searchText);
                        }
                    }
                    if (isStockiest) {
                        if (adapterStockiest != null) {
                            adapterStockiest.getFilter().filter(searchText);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Called last, so the spinner listener and the lists are already in place when init
            // fills the spinner and possibly selects its only date.
            init();
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $onCreateView$ :: error = " + ex.toString());
        }
        return view;
    }

    /**
     * Loads the plan date at spinner index position, after checking that every earlier listed date
     * has a daily activity header row. The first date without one is named in a Yes/No dialog: Yes
     * loads the chosen date anyway, and No returns the spinner to the date already loaded.
     * Example: with entries A, B and C at indexes 1 to 3, choosing C checks A and then B. If A has
     * a header but B has none, the dialog names B's label.
     */
    private void isPreviousCall(String strValue, final int position) {
        try {
            // Index 1 is the earliest listed date, because init sorts ascending and index 0 is the
            // placeholder, so there is nothing earlier to check.
            if (position == 1) {
                // The date is set before the loaders because each one reads strSelectedDate.
                // isDateData is set before selectionTab so the active tab is redrawn with the new
                // adapters even if it was already showing.
                strSelectedDate = strValue;
                getDoc();
                getChemist();
                getStockist();
                isDateData = true;
                selectionTab();
            } else {
                // b ends true only if every earlier date has a header row, and s holds the label
                // of the first date that does not. The placeholder never reaches this method, so
                // position here is at least 2 and the loop runs at least once.
                boolean b = false;
                String s = "";

                // find the first earlier date without a daily activity entry
                for (int i = 1; i < position; i++) {
                    sqlQuery = "";
                    // Any header row for that date counts as reported.
                    sqlQuery = "select TBL_DAILYACT_HDR_ID from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_DA_DATE = '" + alDate.get(i).getStrValue() + "'";
                    Cursor cur = Config.mainDB.FireQuery(sqlQuery);
                    if (cur != null && cur.getCount() > 0) {
                        b = true;
                        cur.close();
                    } else {
                        b = false;
                        s = alDate.get(i).getStrName();
                        if (cur != null) {
                            cur.close();
                        }
                        // The loop stops at the first gap, so the dialog names the earliest
                        // unreported date.
                        break;
                    }
                }

                // A "No" answer moves the spinner back to the loaded date and dismisses the
                // dialog. strSelectedDate and the three lists stay as they were for the previous date.
                if (!b) {
                    // DialogLogout serves as a general confirmation here: its logout button acts
                    // as Yes and its cancel button as No. The dialog is not cancelable, so only
                    // one of these buttons closes it.
                    final DialogLogout dialog = new DialogLogout(_activity);
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.holder.tvMessage.setText(s + " reporting is pending, Do you want continue?");
                    dialog.holder.btnDialogLogout.setText("Yes");
                    dialog.holder.btnDialogCancel.setText("No");

                    dialog.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the same load sequence as the direct path. strValue is
                            // captured from the enclosing call.
                            strSelectedDate = strValue;
                            getDoc();
                            getChemist();
                            getStockist();
                            isDateData = true;
                            selectionTab();
                            dialog.dismiss();
                        }
                    });

                    dialog.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the spinner index of the date that is still loaded; the search
                            // starts at 1, so the placeholder's -1 is never matched. If nothing is
                            // loaded yet, strSelectedDate is empty, no entry matches, and prev
                            // stays 0, which sends the spinner back to the placeholder.
                            int prev = 0;
                            for (int i = 1; i < alDate.size(); i++) {
                                if (alDate.get(i).getStrValue().equals(strSelectedDate)) {
                                    prev = i;
                                    break;
                                }
                            }
                            // The flag is set only when the selection really changes. setSelection
                            // to the current index does not call onItemSelected, and a flag left
                            // set would swallow the user's next choice.
                            if (prev != position) {
                                isDateRevert = true;
                                spFragDailyActivityCusListDate.setSelection(prev);
                            }
                            dialog.dismiss();
                        }
                    });

                } else {
                    strSelectedDate = strValue;
                    getDoc();
                    getChemist();
                    getStockist();
                    isDateData = true;
                    selectionTab();
                }
            }
        } catch (Exception e) {
            // Errors here are only printed to the stack trace; they are not written through
            // PubFun.writeLog like the rest of the class.
            e.printStackTrace();
        }
    }

    /**
     * Redraws the tab stored in Config.TypeCustomerSelection: 1 is Doctor, 2 is Chemist, 3 is
     * Stockiest. Any other value leaves the tabs as they are.
     */
    private void selectionTab() {
        try {
            if (Config.TypeCustomerSelection == 1) {
                DoctorClick();
            } else if (Config.TypeCustomerSelection == 2) {
                ChemistClick();
            } else if (Config.TypeCustomerSelection == 3) {
                StockiestClick();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $onCreateView$ :: error = " + e.toString());
        }
    }

    /**
     * Fills the date spinner from the plan table. The placeholder-only adapter is set before the
     * cursor is read, so the spinner shows the placeholder even when the table is empty or a date
     * fails to parse. Dates after the server date are skipped, and a date stored in several rows
     * appears once for each row.
     */
    private void init() {
        try {
            sqlQuery = "";
            sqlQuery = "select MTP_FOR_EMP_MTP_DATE from " + Config.TABLE_MTP_FOR_EMP
                    + " order by MTP_FOR_EMP_MTP_DATE"
                    + " asc";
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            alDate = new ArrayList<>();
            clsSpinner spobj = new clsSpinner("- SELECT DATE -", "-1");
            alDate.add(spobj);
            adaterDate = new AdapterSpinner(_activity, alDate, "spmtpDetailpoolList");
            spFragDailyActivityCusListDate.setAdapter(adaterDate);
            clsSpinner spinObj;
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                for (int i = 0; i < cur.getCount(); i++) {
                    final String initDate = PubFun.isNULL(cur, "MTP_FOR_EMP_MTP_DATE", Config.SERVER_DATE);
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(initDate);

                    final Date todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(Config.SERVER_DATE);
                    // compareTo is at least 0 when the plan date is on or before the server date.
                    // Past and current days are therefore listed and future ones dropped. Both
                    // sides are parsed with the same day-only pattern, so the time of day plays no
                    // part.
                    if (todayDate.compareTo(date) >= 0) {
                        // The label uses dd-MM-yyyy. The value keeps yyyy-MM-dd because the SQL
                        // queries compare dates in that form.
                        final String displayDate = PubFun.parseDate(initDate, "yyyy-MM-dd", "dd-MM-yyyy");
                        spinObj = new clsSpinner(displayDate, initDate);
                        alDate.add(spinObj);
                    }
                    cur.moveToNext();
                }
                // A new adapter over the filled list replaces the one that held only the
                // placeholder.
                adaterDate = new AdapterSpinner(_activity, alDate, "spmtpDetailpoolList");
                spFragDailyActivityCusListDate.setAdapter(adaterDate);
                // Size 2 means the placeholder plus one date. Selecting index 1 reaches
                // isPreviousCall with position 1, which loads without the pending check, and the
                // disabled spinner keeps the user on that date.
                if (alDate.size() == 2) {
                    spFragDailyActivityCusListDate.setEnabled(false);
                    spFragDailyActivityCusListDate.setSelection(1);
                } else {
                    spFragDailyActivityCusListDate.setEnabled(true);
                }
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $init$ :: error = " + ex.toString());
        }
    }

    /**
     * Rebuilds the Stockiest list for strSelectedDate. The plan row's MTP_FOR_EMP_POOL_ID is
     * looked up as a customer territory, and that customer's pool is taken. Every Stockiest in the
     * same pool is then listed by name, with its grade visit target and this month's visited days.
     * strSelectedDate must hold a yyyy-MM-dd value: an empty value makes the month split throw,
     * which is logged and leaves the list cleared.
     */
    private void getStockist() {
        try {
            alStockiest.clear();
            sqlQuery = "";
            sqlQuery = "select *"
                    + " from " + Config.TABLE_MTP_FOR_EMP
                    + " where MTP_FOR_EMP_MTP_DATE = '" + strSelectedDate + "'";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getStockist$ for Select data in " + Config.TABLE_MTP_FOR_EMP + " and query is = " + sqlQuery);
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            String poolName = "";
            // Only the first plan row for the date is used. Without one, poolName stays empty.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                poolName = PubFun.isNULL(cur, "MTP_FOR_EMP_POOL_ID", "");
            }
            if (cur != null) {
                cur.close();
            }

            sqlQuery = "";
            // The scalar subquery takes the pool of the first customer whose territory equals
            // poolName, ignoring case. If no customer has that territory it yields NULL, the outer
            // comparison matches nothing, and the list is empty. The correlated subquery reads
            // this customer's visited days for the month, and IFNULL turns a missing row into '0'.
            // The month is split("-")[1] of the date, for example 07 for any July date. The LEFT
            // JOIN keeps customers whose grade has no master row.
            sqlQuery = "SELECT a.*,"
                    + " b.GRADE_MASTER_VISIT,"
                    + " IFNULL((SELECT TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    "       FROM TOTAL_VISITED_COUNT_FOR_CUSTOMER AS d" +
                    "       WHERE d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID = a.CUS_MASTER_CUS_CARD_CODE" +
                    "       AND d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH = '" + strSelectedDate.split("-")[1].toString() + "'" +
                    "       AND a.CUS_MASTER_TYPE = '" + STOCKIEST + "'), '0') " +
                    " as TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    " FROM " + Config.TABLE_CUS_MASTER + " AS a" +
                    " LEFT JOIN " + Config.TABLE_GRADE_MASTER + " AS b" +
                    " ON a.CUS_MASTER_GRADE = b.GRADE_MASTER_CODE" +
                    " WHERE UPPER(a.CUS_MASTER_CUS_POOL) = " +
                    "(select upper(CUS_MASTER_CUS_POOL) from " + Config.TABLE_CUS_MASTER
                    + " where upper(CUS_MASTER_CUS_TERRITORY) = '" + poolName.toUpperCase() + "' limit 1)" +
                    " AND a.CUS_MASTER_TYPE = '" + STOCKIEST + "'" +
                    " ORDER BY a.CUS_MASTER_CUS_NAME";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getStockist$ for Select data in " + Config.TABLE_CUS_MASTER + ", " + Config.TABLE_GRADE_MASTER + " & " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " and query is = " + sqlQuery);
            cur = Config.mainDB.FireQuery(sqlQuery);
            // Each row is copied field by field, moving with moveToNext at the end of each pass.
            // The adapter, layout manager and animator are set only when at least one row came
            // back.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                for (int i = 0; i < cur.getCount(); i++) {
                    clsCustomerMasterRes.clsCustomerMaster m = new clsCustomerMasterRes.clsCustomerMaster();
                    m._CusID = PubFun.isNULL(cur, "CUS_MASTER_CUS_SAP_ID", "");
                    m._CusCode = PubFun.isNULL(cur, "CUS_MASTER_CUS_CARD_CODE", "");
                    m._CusName = PubFun.isNULL(cur, "CUS_MASTER_CUS_NAME", "");
                    m._Gender = PubFun.isNULL(cur, "CUS_MASTER_CUS_GENDER", "");
                    m._MOBILE = PubFun.isNULL(cur, "CUS_MASTER_CUS_MOBILE", "");
                    m._EMAIL = PubFun.isNULL(cur, "CUS_MASTER_CUS_EMAIL", "");
                    m._DOB = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOB", "");
                    m._DOA = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOA", "");
                    m._Status = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATUS", "");
                    m._RegNo = PubFun.isNULL(cur, "CUS_MASTER_CUS_REGNO", "");
                    m._Address1 = PubFun.isNULL(cur, "CUS_MASTER_CUS_ADDRESS1", "");
                    m._Territory = PubFun.isNULL(cur, "CUS_MASTER_CUS_TERRITORY", "");
                    m._City = PubFun.isNULL(cur, "CUS_MASTER_CUS_CITY", "");
                    m._Pool = PubFun.isNULL(cur, "CUS_MASTER_CUS_POOL", "");
                    m._Patch = PubFun.isNULL(cur, "CUS_MASTER_CUS_PATCH", "");
                    m._Zone = PubFun.isNULL(cur, "CUS_MASTER_CUS_ZONE", "");
                    m._State_M = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE_NAME", "");
                    m._State = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE", "");
                    m._Country = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY", "");
                    m._Country_M = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY_NAME", "");
                    m._PIN = PubFun.isNULL(cur, "CUS_MASTER_PIN", "");
                    m._STD = PubFun.isNULL(cur, "CUS_MASTER_STD", "");
                    m._Phone = PubFun.isNULL(cur, "CUS_MASTER_CUS_PHONE", "");
                    m._BachelorDegree = PubFun.isNULL(cur, "CUS_MASTER_BACHELOR_DEGREE", "");
                    m._MasterDiploma = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DIPLOMA", "");
                    m._MasterDegree = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DEGREE", "");
                    m._Speciality = PubFun.isNULL(cur, "CUS_MASTER_SPECIALITY", "");
                    m._SuperSpeciality = PubFun.isNULL(cur, "CUS_MASTER_SUPER_SPECIALITY", "");
                    m._BPType = PubFun.isNULL(cur, "CUS_MASTER_TYPE", "");
                    m._Grade = PubFun.isNULL(cur, "CUS_MASTER_GRADE", "");
                    m._Remarks = PubFun.isNULL(cur, "CUS_MASTER_REMARKS", "");
                    // _TotalCount holds the grade's visit target. _VisitedCount holds this month's
                    // visited days, which is '0' from the SQL when no count row exists.
                    m._TotalCount = PubFun.isNULL(cur, "GRADE_MASTER_VISIT", "");
                    m._VisitedCount = PubFun.isNULL(cur, "TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS", "");
                    alStockiest.add(m);
                    cur.moveToNext();
                }
                // The adapter receives this fragment as well as the list it displays.
                adapterStockiest = new AdapterDailyActivityCusList(alStockiest, _activity, FragmentDailyActivityCusList.this);
                // Each load installs a new layout manager and animator together with the new
                // adapter.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragDailyActivityStockist.setLayoutManager(mLayoutManager);
                rvFragDailyActivityStockist.setItemAnimator(new DefaultItemAnimator());
                rvFragDailyActivityStockist.setAdapter(adapterStockiest);
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $getStockist$ :: error = " + ex.toString());
        }
    }

    /**
     * Rebuilds the Chemist list for strSelectedDate. The plan row's MTP_FOR_EMP_TO_HQ is taken as
     * a patch name, and every Chemist whose patch matches it, ignoring case, is listed by name.
     * Unlike getStockist, there is no pool lookup.
     */
    private void getChemist() {
        try {
            alChemist.clear();
            sqlQuery = "";
            sqlQuery = "select *"
                    + " from " + Config.TABLE_MTP_FOR_EMP
                    + " where MTP_FOR_EMP_MTP_DATE = '" + strSelectedDate + "'";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getChemist$ for Select data in " + Config.TABLE_MTP_FOR_EMP + " and query is = " + sqlQuery);
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            String patchName = "";
            // Only the first plan row counts. Without one, patchName stays empty, and the query
            // then matches Chemists whose patch is an empty string.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                patchName = PubFun.isNULL(cur, "MTP_FOR_EMP_TO_HQ", "");
            }
            if (cur != null) {
                cur.close();
            }


            sqlQuery = "";
            // Case is ignored by upper-casing the column in SQL and the value in Java. The
            // visited-days subquery and the LEFT JOIN work as in getStockist: a missing count row
            // gives '0', and a customer with no grade row is still listed.
            sqlQuery = "SELECT a.*,"
                    + " b.GRADE_MASTER_VISIT,"
                    + " IFNULL((SELECT TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    "       FROM TOTAL_VISITED_COUNT_FOR_CUSTOMER AS d" +
                    "       WHERE d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID = a.CUS_MASTER_CUS_CARD_CODE" +
                    "       AND d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH = '" + strSelectedDate.split("-")[1].toString() + "'" +
                    "       AND  UPPER(a.CUS_MASTER_CUS_PATCH) = '" + patchName.toUpperCase() + "'" +
                    "       AND a.CUS_MASTER_TYPE = '" + CHEMIST + "'), '0') " +
                    " as TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    " FROM " + Config.TABLE_CUS_MASTER + " AS a" +
                    " LEFT JOIN " + Config.TABLE_GRADE_MASTER + " AS b" +
                    " ON a.CUS_MASTER_GRADE = b.GRADE_MASTER_CODE" +
                    " WHERE  UPPER(a.CUS_MASTER_CUS_PATCH) = '" + patchName.toUpperCase() + "'" +
                    " AND a.CUS_MASTER_TYPE = '" + CHEMIST + "'" +
                    " ORDER BY a.CUS_MASTER_CUS_NAME";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getChemist$ for Select data in " + Config.TABLE_CUS_MASTER + ", " + Config.TABLE_GRADE_MASTER + " & " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + "and query is = " + sqlQuery);
            cur = Config.mainDB.FireQuery(sqlQuery);
            // The rows are mapped into the shared customer model in the same way as the Stockiest
            // list.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                for (int i = 0; i < cur.getCount(); i++) {
                    clsCustomerMasterRes.clsCustomerMaster m = new clsCustomerMasterRes.clsCustomerMaster();
                    m._CusID = PubFun.isNULL(cur, "CUS_MASTER_CUS_SAP_ID", "");
                    m._CusCode = PubFun.isNULL(cur, "CUS_MASTER_CUS_CARD_CODE", "");
                    m._CusName = PubFun.isNULL(cur, "CUS_MASTER_CUS_NAME", "");
                    m._Gender = PubFun.isNULL(cur, "CUS_MASTER_CUS_GENDER", "");
                    m._MOBILE = PubFun.isNULL(cur, "CUS_MASTER_CUS_MOBILE", "");
                    m._EMAIL = PubFun.isNULL(cur, "CUS_MASTER_CUS_EMAIL", "");
                    m._DOB = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOB", "");
                    m._DOA = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOA", "");
                    m._Status = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATUS", "");
                    m._RegNo = PubFun.isNULL(cur, "CUS_MASTER_CUS_REGNO", "");
                    m._Address1 = PubFun.isNULL(cur, "CUS_MASTER_CUS_ADDRESS1", "");
                    m._Territory = PubFun.isNULL(cur, "CUS_MASTER_CUS_TERRITORY", "");
                    m._City = PubFun.isNULL(cur, "CUS_MASTER_CUS_CITY", "");
                    m._Pool = PubFun.isNULL(cur, "CUS_MASTER_CUS_POOL", "");
                    m._Patch = PubFun.isNULL(cur, "CUS_MASTER_CUS_PATCH", "");
                    m._Zone = PubFun.isNULL(cur, "CUS_MASTER_CUS_ZONE", "");
                    m._State = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE", "");
                    m._State_M = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE_NAME", "");
                    m._Country = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY", "");
                    m._Country_M = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY_NAME", "");
                    m._PIN = PubFun.isNULL(cur, "CUS_MASTER_PIN", "");
                    m._STD = PubFun.isNULL(cur, "CUS_MASTER_STD", "");
                    m._Phone = PubFun.isNULL(cur, "CUS_MASTER_CUS_PHONE", "");
                    m._BachelorDegree = PubFun.isNULL(cur, "CUS_MASTER_BACHELOR_DEGREE", "");
                    m._MasterDiploma = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DIPLOMA", "");
                    m._MasterDegree = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DEGREE", "");
                    m._Speciality = PubFun.isNULL(cur, "CUS_MASTER_SPECIALITY", "");
                    m._SuperSpeciality = PubFun.isNULL(cur, "CUS_MASTER_SUPER_SPECIALITY", "");
                    m._BPType = PubFun.isNULL(cur, "CUS_MASTER_TYPE", "");
                    m._Remarks = PubFun.isNULL(cur, "CUS_MASTER_REMARKS", "");
                    m._TotalCount = PubFun.isNULL(cur, "GRADE_MASTER_VISIT", "");
                    m._VisitedCount = PubFun.isNULL(cur, "TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS", "");
                    alChemist.add(m);
                    cur.moveToNext();
                }
                // The adapter is rebuilt over the refilled alChemist only when rows were found.
                adapterChemist = new AdapterDailyActivityCusList(alChemist, _activity, FragmentDailyActivityCusList.this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragDailyActivityChemist.setLayoutManager(mLayoutManager);
                rvFragDailyActivityChemist.setItemAnimator(new DefaultItemAnimator());
                rvFragDailyActivityChemist.setAdapter(adapterChemist);
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $getChemist$ :: error = " + ex.toString());
        }
    }

    /**
     * Rebuilds the Doctor list using the same patch lookup as getChemist, filtered on the Doctor
     * type. isPreviousCall runs this loader first of the three.
     */
    private void getDoc() {
        try {
            alDoc.clear();
            sqlQuery = "";
            sqlQuery = "select *"
                    + " from " + Config.TABLE_MTP_FOR_EMP
                    + " where MTP_FOR_EMP_MTP_DATE = '" + strSelectedDate + "'";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getDoc$ for Select data in " + Config.TABLE_MTP_FOR_EMP + " and query is = " + sqlQuery);
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            String patchName = "";
            // The patch comes from the first plan row for the date and is empty when the date has
            // no plan row.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                patchName = PubFun.isNULL(cur, "MTP_FOR_EMP_TO_HQ", "");
            }
            if (cur != null) {
                cur.close();
            }

            sqlQuery = "";
            // Doctors are matched on patch and type, and their visited days are counted for the
            // month taken from strSelectedDate.
            sqlQuery = "SELECT a.*,"
                    + " b.GRADE_MASTER_VISIT,"
                    + " IFNULL((SELECT TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    "       FROM TOTAL_VISITED_COUNT_FOR_CUSTOMER AS d" +
                    "       WHERE d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_CUS_ID = a.CUS_MASTER_CUS_CARD_CODE" +
                    "       AND d.TOTAL_VISITED_COUNT_FOR_CUSTOMER_MONTH = '" + strSelectedDate.split("-")[1].toString() + "'" +
                    "       AND UPPER(a.CUS_MASTER_CUS_PATCH) = '" + patchName.toUpperCase() + "'" +
                    "       AND a.CUS_MASTER_TYPE = '" + DOCTOR + "'), '0') " +
                    " as TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS" +
                    " FROM " + Config.TABLE_CUS_MASTER + " AS a" +
                    " LEFT JOIN " + Config.TABLE_GRADE_MASTER + " AS b" +
                    " ON a.CUS_MASTER_GRADE = b.GRADE_MASTER_CODE" +
                    " WHERE UPPER(a.CUS_MASTER_CUS_PATCH) = '" + patchName.toUpperCase() + "'" +
                    " AND a.CUS_MASTER_TYPE = '" + DOCTOR + "'" +
                    " ORDER BY a.CUS_MASTER_CUS_NAME";
            PubFun.writeLog("[FragmentDailyActivityCustList] *sqlQuery* $getDoc$ for Select data in " + Config.TABLE_CUS_MASTER + ", " + Config.TABLE_GRADE_MASTER + " & " + Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER + " and query is = " + sqlQuery);
            cur = Config.mainDB.FireQuery(sqlQuery);

            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                for (int i = 0; i < cur.getCount(); i++) {
                    clsCustomerMasterRes.clsCustomerMaster m = new clsCustomerMasterRes.clsCustomerMaster();
                    m._CusID = PubFun.isNULL(cur, "CUS_MASTER_CUS_SAP_ID", "");
                    m._CusCode = PubFun.isNULL(cur, "CUS_MASTER_CUS_CARD_CODE", "");
                    m._CusName = PubFun.isNULL(cur, "CUS_MASTER_CUS_NAME", "");
                    m._Gender = PubFun.isNULL(cur, "CUS_MASTER_CUS_GENDER", "");
                    m._MOBILE = PubFun.isNULL(cur, "CUS_MASTER_CUS_MOBILE", "");
                    m._EMAIL = PubFun.isNULL(cur, "CUS_MASTER_CUS_EMAIL", "");
                    m._DOB = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOB", "");
                    m._DOA = PubFun.isNULL(cur, "CUS_MASTER_CUS_DOA", "");
                    m._Status = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATUS", "");
                    m._RegNo = PubFun.isNULL(cur, "CUS_MASTER_CUS_REGNO", "");
                    m._Address1 = PubFun.isNULL(cur, "CUS_MASTER_CUS_ADDRESS1", "");
                    m._Territory = PubFun.isNULL(cur, "CUS_MASTER_CUS_TERRITORY", "");
                    m._City = PubFun.isNULL(cur, "CUS_MASTER_CUS_CITY", "");
                    m._Pool = PubFun.isNULL(cur, "CUS_MASTER_CUS_POOL", "");
                    m._Patch = PubFun.isNULL(cur, "CUS_MASTER_CUS_PATCH", "");
                    m._Zone = PubFun.isNULL(cur, "CUS_MASTER_CUS_ZONE", "");
                    m._State_M = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE_NAME", "");
                    m._State = PubFun.isNULL(cur, "CUS_MASTER_CUS_STATE", "");
                    m._Country = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY", "");
                    m._Country_M = PubFun.isNULL(cur, "CUS_MASTER_COUNTRY_NAME", "");
                    m._PIN = PubFun.isNULL(cur, "CUS_MASTER_PIN", "");
                    m._STD = PubFun.isNULL(cur, "CUS_MASTER_STD", "");
                    m._Phone = PubFun.isNULL(cur, "CUS_MASTER_CUS_PHONE", "");
                    m._BachelorDegree = PubFun.isNULL(cur, "CUS_MASTER_BACHELOR_DEGREE", "");
                    m._MasterDiploma = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DIPLOMA", "");
                    m._MasterDegree = PubFun.isNULL(cur, "CUS_MASTER_MASTER_DEGREE", "");
                    m._Speciality = PubFun.isNULL(cur, "CUS_MASTER_SPECIALITY", "");
                    m._SuperSpeciality = PubFun.isNULL(cur, "CUS_MASTER_SUPER_SPECIALITY", "");
                    m._BPType = PubFun.isNULL(cur, "CUS_MASTER_TYPE", "");
                    m._Remarks = PubFun.isNULL(cur, "CUS_MASTER_REMARKS", "");
                    m._TotalCount = PubFun.isNULL(cur, "GRADE_MASTER_VISIT", "");
                    m._VisitedCount = PubFun.isNULL(cur, "TOTAL_VISITED_COUNT_FOR_CUSTOMER_VISITED_DAYS", "");
                    alDoc.add(m);
                    cur.moveToNext();
                }
                // The adapter and layout are replaced only when rows came back. For an empty
                // result, alDoc stays cleared.
                adapterDoctor = new AdapterDailyActivityCusList(alDoc, _activity, FragmentDailyActivityCusList.this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragDailyActivityDoctor.setLayoutManager(mLayoutManager);
                rvFragDailyActivityDoctor.setItemAnimator(new DefaultItemAnimator());
                rvFragDailyActivityDoctor.setAdapter(adapterDoctor);
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $getDoc$ :: error = " + ex.toString());
        }
    }


    /**
     * Makes the Doctor tab active. It is called from a tab tap, with isDateData false, and from
     * selectionTab after a load or a placeholder choice. On a tap, the active tab is left alone
     * and a switch clears the search text. After a load, the tab is redrawn in full and the search
     * text is kept.
     */
    private void DoctorClick() {
        try {

            // Stored in the shared Config before any early return, so selectionTab reopens this
            // tab on the next load.
            Config.TypeCustomerSelection = 1;
            if (!isDateData) {
                if (isDoc) {
                    return;
                }
                // The empty text reaches the TextWatcher before the flags below change, so the
                // filter reset goes to the tab being left.
                etFragDailyActivityCusListSearch.setText("");
            }
            isDoc = true;
            isChemist = false;
            isStockiest = false;
            tvFragDailyActivityDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            rvFragDailyActivityDoctor.setVisibility(View.VISIBLE);
            rvFragDailyActivityChemist.setVisibility(View.GONE);
            rvFragDailyActivityStockist.setVisibility(View.GONE);
            // All panels are hidden first. The check below then shows this tab's panel if its
            // adapter is null or has no items.
            llHideNoDataFound();
            // A null adapter occurs before any date is loaded and after the placeholder is chosen.
            if (rvFragDailyActivityDoctor.getAdapter() == null || rvFragDailyActivityDoctor.getAdapter().getItemCount() == 0) {
                llFragCusListNoDataForDoc.setVisibility(View.VISIBLE);
                rvFragDailyActivityDoctor.setVisibility(View.GONE);
                llFragCusListNoDataForChemist.setVisibility(View.GONE);
                llFragCusListNoDataForStockiest.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + ex.toString());
        }
    }

    /**
     * Chemist counterpart of DoctorClick, storing 2 as the shared tab.
     */
    private void ChemistClick() {
        try {
            Config.TypeCustomerSelection = 2;

            if (!isDateData) {
                if (isChemist) {
                    return;
                }
                etFragDailyActivityCusListSearch.setText("");
            }
            isDoc = false;
            isChemist = true;
            isStockiest = false;
            tvFragDailyActivityDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            rvFragDailyActivityDoctor.setVisibility(View.GONE);
            rvFragDailyActivityChemist.setVisibility(View.VISIBLE);
            rvFragDailyActivityStockist.setVisibility(View.GONE);
            // The same no-data rule as the Doctor tab, applied to the Chemist list.
            llHideNoDataFound();
            if (rvFragDailyActivityChemist.getAdapter() == null || rvFragDailyActivityChemist.getAdapter().getItemCount() == 0) {
                llFragCusListNoDataForDoc.setVisibility(View.GONE);
                llFragCusListNoDataForChemist.setVisibility(View.VISIBLE);
                rvFragDailyActivityChemist.setVisibility(View.GONE);
                llFragCusListNoDataForStockiest.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + ex.toString());
        }
    }

    /**
     * Stockiest counterpart of DoctorClick, storing 3 as the shared tab.
     */
    private void StockiestClick() {
        try {

            Config.TypeCustomerSelection = 3;

            if (!isDateData) {
                if (isStockiest) {
                    return;
                }
                etFragDailyActivityCusListSearch.setText("");
            }
            isDoc = false;
            isChemist = false;
            isStockiest = true;
            tvFragDailyActivityDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragDailyActivityChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragDailyActivityStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            rvFragDailyActivityDoctor.setVisibility(View.GONE);
            rvFragDailyActivityChemist.setVisibility(View.GONE);
            rvFragDailyActivityStockist.setVisibility(View.VISIBLE);
            llHideNoDataFound();
            // Shows the Stockiest no-data panel in place of the list when no adapter or no items
            // are present.
            if (rvFragDailyActivityStockist.getAdapter() == null || rvFragDailyActivityStockist.getAdapter().getItemCount() == 0) {
                llFragCusListNoDataForDoc.setVisibility(View.GONE);
                rvFragDailyActivityStockist.setVisibility(View.GONE);
                llFragCusListNoDataForChemist.setVisibility(View.GONE);
                llFragCusListNoDataForStockiest.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + ex.toString());
        }
    }

    /**
     * Copies the selected date into Config.strDateForDailyActivity, the field that
     * isCusCallValidation queries with. An empty value means no date is chosen.
     */
    public void setDateForDailyActivity() {
        Config.strDateForDailyActivity = strSelectedDate;
    }

    /**
     * Handles the unplanned call button, the three tab headers and the search cancel icon.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fbFragDailyActivityCusListUnPlanedCall:
                    // The unplanned call needs a confirmation, then a chosen date, then at least
                    // one plan row for that date. Each failed check dismisses the dialog and shows
                    // a toast.
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.setCancelable(false);
                    dialogLogout.holder.tvMessage.setText("Are you planing for unplan call?");
                    dialogLogout.holder.btnDialogLogout.setText("Yes");
                    dialogLogout.holder.btnDialogCancel.setText("No");

                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(strSelectedDate)) {
                                if (validationForUnplan()) {
                                    // The date is published to Config before navigation, just as
                                    // setDateForDailyActivity does.
                                    Config.strDateForDailyActivity = strSelectedDate;
                                    _activity.goNext("FragmentUnPlanedCall", null);
                                    dialogLogout.dismiss();
                                } else {
                                    dialogLogout.dismiss();
                                    Toast.makeText(_activity, "First do master SYNC, After do unplan call.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                dialogLogout.dismiss();
                                Toast.makeText(_activity, "Please select date", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogLogout.dismiss();
                        }
                    });
                    break;
                case R.id.tvFragDailyActivityCusListDoctor:
                    // Clearing isDateData marks this as a user tap, so tapping the active tab does
                    // nothing and switching tabs clears the search.
                    isDateData = false;
                    DoctorClick();
                    break;
                case R.id.tvFragDailyActivityCusListChemist:
                    isDateData = false;
                    ChemistClick();
                    break;
                case R.id.tvFragDailyActivityCusListStockiest:
                    isDateData = false;
                    StockiestClick();
                    break;
                case R.id.ivFragDailyActivityCusListCancel:
                    // Text is cleared only when present, so an empty box does not trigger another
                    // filter pass.
                    if (!TextUtils.isEmpty(etFragDailyActivityCusListSearch.getText().toString())) {
                        etFragDailyActivityCusListSearch.setText("");
                    }
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Returns true when at least one plan row exists for strSelectedDate. It returns false
     * otherwise and when the query throws.
     */
    private boolean validationForUnplan() {
        boolean b = false;
        try {

            sqlQuery = "";
            // Only the existence of a row matters here; no column is read.
            sqlQuery = "select * from " + Config.TABLE_MTP_FOR_EMP + " where MTP_FOR_EMP_MTP_DATE = '" + strSelectedDate + "'";
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            if (cur != null && cur.getCount() > 0) {
                b = true;
            } else {
                b = false;
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $validationForUnplan$ :: error = " + ex.toString());
        }
        return b;
    }

    private void llHideNoDataFound() {
        try {
            llFragCusListNoDataForDoc.setVisibility(View.GONE);
            llFragCusListNoDataForChemist.setVisibility(View.GONE);
            llFragCusListNoDataForStockiest.setVisibility(View.GONE);
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* IN $llHideNoDataFound$ :: error = " + ex.toString());
        }
    }

    /**
     * Checks the call type change request for the selected date. No row or an empty status allows
     * the call. Status S blocks it with a toast, since the request awaits approval. Status R
     * blocks it only when no old call type is stored. Any other status, or R with an old type,
     * returns true, and an exception returns false.
     */
    public boolean validation() {
        boolean b = false;
        try {
            String date = strSelectedDate;
            sqlQuery = "";
            sqlQuery = "select * from " + Config.TABLE_CHANGE_CALL_TYPE_DATE + " where CHANGE_CALL_TYPE_DATE_DATE = '" + date + "'";
            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            // Only the first request row for the date is read.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                String status = PubFun.isNULL(cur, "CHANGE_CALL_TYPE_DATE_STATUS", "");
                String callTypeOld = PubFun.isNULL(cur, "CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE", "");
                // Closed here because each branch below may return before the close at the end of
                // the method.
                cur.close();
                if (TextUtils.isEmpty(status)) {
                    b = true;
                    return b;
                } else {
                    if (status.equalsIgnoreCase("S")) {
                        b = false;
                        Toast.makeText(_activity, "You have already apply for this date, Please approve from your manager and sync again", Toast.LENGTH_SHORT).show();

                        return b;
                    } else if (status.equalsIgnoreCase("R")) {
                        if (TextUtils.isEmpty(callTypeOld)) {
                            b = false;
                            Toast.makeText(_activity, "Please Call Admin", Toast.LENGTH_SHORT).show();
                            return b;
                        }
                    }
                }
            }
            // isClosed guards the row-found path, whose cursor is already closed, so only a cursor
            // without rows is closed here.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* IN $llHideNoDataFound$ :: error = " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns false when this employee already has a daily activity header for the customer on
     * Config.strDateForDailyActivity, and true otherwise. It reads the Config date, not
     * strSelectedDate, so that field must be set first, for example through
     * setDateForDailyActivity. An exception keeps the initial true.
     */
    public boolean isCusCallValidation(String cusCode) {
        boolean b = true;
        try {
            sqlQuery = "";
            // A row must match on customer code, date and employee card code together to count as
            // an existing call.
            sqlQuery = "select * from " + Config.TABLE_TBL_DAILYACT_HDR + " where TBL_DAILYACT_HDR_CUST_CODE = '" + cusCode + "'" +
                    " and TBL_DAILYACT_HDR_DA_DATE = '" + Config.strDateForDailyActivity + "'" +
                    " and TBL_DAILYACT_HDR_EMP_N = '" + Config.EMP_CARD_CODE + "'";

            Cursor cur = Config.mainDB.FireQuery(sqlQuery);
            if (cur != null && cur.getCount() > 0) {
                b = false;
            } else {
                b = true;
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* IN $isCusCallValidation$ :: error = " + e.toString());
        }
        return b;
    }
}
