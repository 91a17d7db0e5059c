/*
 * Lets the user pick a GPI item group, lists that group's items from the local database, and
 * passes the list on once the quantities pass a check. Choosing a spinner entry either reuses the
 * group's items from the static Config.alGPIwithGroupList cache or runs getGPIAsyncTask. That task
 * queries TABLE_GPI_MASTER, appends the result to the cache and installs a fresh AdapterGPIList.
 * The search box filters whichever adapter is current. Submit runs checkValidation, then sends the
 * adapter's item list to FragmentDailyActivity in a Bundle.
 */
package com.talroto.anhoxsfa.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterGPIList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsGPITempReq;
import com.talroto.anhoxsfa.modelresponse.clsGPIRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.util.ArrayList;
import java.util.List;

public class FragmentGPI extends FragmentAnhox implements View.OnClickListener {

    RecyclerView rvFragGPICall;
    Button btnFragGIPCallSubmit, btnFragGIPCallCancel;
    AdapterGPIList adapterGPIList;
    /**
     * sqlQuery is shared scratch space for fillSpinnerData and the task. selectGroup holds the
     * value of the last chosen spinner entry, "-1" for the placeholder, and every new
     * AdapterGPIList is built with it.
     */
    String sqlQuery = "", selectGroup = "";
    ArrayList<clsGPIRes.clsGPI> alGPI;
    EditText etFragGPISearch;
    /**
     * Positions here match spinner positions, with the placeholder at index 0, so onItemSelected
     * can index it directly.
     */
    ArrayList<clsSpinner> algroup;
    AdapterSpinner adapterSpinner;
    Spinner spFragGPIGroup;
    ImageView ivFragGPICancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gpi, container, false);
        try {
            // A dialog left open by an earlier screen is closed first. The chronometer is then
            // reset to the current elapsed time, so the shown timer counts from this screen's
            // start.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is only shown while the host activity is not closing, since a dialog
            // cannot be attached to a finishing window.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            rvFragGPICall = v.findViewById(R.id.rvFragGPICall);
            btnFragGIPCallSubmit = v.findViewById(R.id.btnFragGIPCallSubmit);
            btnFragGIPCallCancel = v.findViewById(R.id.btnFragGIPCallCancel);
            etFragGPISearch = v.findViewById(R.id.etFragGPISearch);
            ivFragGPICancel = v.findViewById(R.id.ivFragGPICancel);
            spFragGPIGroup = v.findViewById(R.id.spFragGPIGroup);

            // Each selection of a real group either shows cached items or loads them. Selecting
            // the placeholder leaves the current list as it is.
            spFragGPIGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                    selectGroup = algroup.get(position).getStrValue();
                    // "-1" is the value of the "Select Group" placeholder added in
                    // fillSpinnerData, so choosing it triggers neither the cache lookup nor a
                    // query.
                    if (!selectGroup.equalsIgnoreCase("-1")) {
                        // reuse the item list already loaded for this group
                        if (Config.alGPIwithGroupList != null && Config.alGPIwithGroupList.size() > 0) {
                            // Group IDs are matched case-insensitively and the first matching
                            // cache entry wins. A group cached with an empty item list is reused
                            // as empty rather than queried again.
                            for (int j = 0; j < Config.alGPIwithGroupList.size(); j++) {
                                if (Config.alGPIwithGroupList.get(j).groupID.equalsIgnoreCase(selectGroup)) {
                                    adapterGPIList = new AdapterGPIList(Config.alGPIwithGroupList.get(j).alGPI, _activity, selectGroup);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Config.globalContext);
                                    rvFragGPICall.setLayoutManager(layoutManager);
                                    rvFragGPICall.setItemAnimator(new DefaultItemAnimator());
                                    rvFragGPICall.setAdapter(adapterGPIList);

                                    // Returning here skips the database query below, so a group is
                                    // loaded at most once while its cache entry exists.
                                    return;
                                }
                            }
                        }

                        // Reached only when no cache entry matches, so the task both loads the
                        // group and adds its cache entry.
                        new getGPIAsyncTask(selectGroup).execute();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btnFragGIPCallSubmit.setOnClickListener(this);
            etFragGPISearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Before any group is chosen there is no adapter, and typed text is ignored
                    // until one exists.
                    if (adapterGPIList != null) {
                        adapterGPIList.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ivFragGPICancel.setOnClickListener(this);
            // Starts empty so the field is non-null until getGPIAsyncTask replaces it with a
            // loaded list.
            alGPI = new ArrayList<>();

            fillSpinnerData();

            // keep the progress dialog up for about two seconds
            Config.count = 0;
            // The first run happens at once and moves Config.count from 0 to 1. The next run, a
            // second later, moves it to 2. The third run, about two seconds in, dismisses the
            // dialog and stops posting.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Config.count == 2) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // Clears any pending post of this runnable and every other queued message
                        // on this handler, so the loop ends here.
                        handler.removeCallbacks(this);
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        Config.count++;
                        handler.postDelayed(this, 1000);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while building the view still closes the dialog so it does not stay on
            // screen.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return v;
    }

    /**
     * Fills the group spinner from TABLE_ITEM_GROUP_MASTER. Only rows whose U_ISGPI is 'y' in any
     * case are used, each shown by GROUP_NAME with GROUP_CODE as its value.
     */
    private void fillSpinnerData() {
        try {
            sqlQuery = "select * from " + Config.TABLE_ITEM_GROUP_MASTER + " where lower(U_ISGPI) = 'y'";
            Cursor cs = Config.mainDB.FireQuery(sqlQuery);

            algroup = new ArrayList<>();
            // The placeholder always goes in first, so an empty or missing table still gives a
            // spinner with one entry.
            algroup.add(new clsSpinner("Select Group", "-1"));

            if (cs != null && cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    // The loop runs getCount times from the first row, advancing once per pass, so
                    // every row is read exactly once.
                    for (int i = 0; i < cs.getCount(); i++) {
                        algroup.add(new clsSpinner(PubFun.isNULL(cs, "GROUP_NAME", ""), PubFun.isNULL(cs, "GROUP_CODE", "")));
                        cs.moveToNext();
                    }
                }
            }

            if (cs != null) {
                cs.close();
            }

            // Setting the adapter makes the spinner select position 0, the placeholder, which
            // onItemSelected ignores.
            adapterSpinner = new AdapterSpinner(_activity, algroup, "spCity");
            spFragGPIGroup.setAdapter(adapterSpinner);


        } catch (Exception ex) {
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $fillSpinnerData$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnFragGIPCallSubmit:
                    saveData();
                    break;
                case R.id.ivFragGPICancel:
                    // Clearing the text fires the search watcher with empty text, which refilters
                    // the current adapter.
                    etFragGPISearch.setText("");
                    break;
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $onClick$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void saveData() {
        try {
            // Navigation only happens when every item's quantity passes checkValidation.
            if (checkValidation()) {
                // The cast to ArrayList gives putSerializable a Serializable value. A list of any
                // other type would throw here and be logged by the catch.
                ArrayList<clsGPIRes.clsGPI> list = (ArrayList<clsGPIRes.clsGPI>) adapterGPIList.getitemList();
                Bundle b = new Bundle();
                b.putSerializable("list", list);
                _activity.goNext("FragmentDailyActivity", b);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $saveData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the current adapter has at least one item and, for each non-null
     * item, TotalCount does not exceed _AvailableQTY. Values missing per PubFun.isNULL count as 0.
     */
    private boolean checkValidation() {
        try {
            List<clsGPIRes.clsGPI> list = adapterGPIList.getitemList();
            if (list != null && list.size() > 0) {
                for (clsGPIRes.clsGPI gpi : list) {
                    if (gpi != null) {
                        // Example: TotalCount "5" with _AvailableQTY "3" gives 5 > 3, so a toast
                        // names the item and the method returns false. "3" with "3" passes.
                        int availQty = Integer.parseInt(PubFun.isNULL(gpi._AvailableQTY, "0"));
                        int totalQty = Integer.parseInt(PubFun.isNULL(gpi.TotalCount, "0"));

                        if (totalQty > availQty) {
                            Toast.makeText(getActivity(), "TotalQty( " + totalQty + " ) in " + gpi._ItemTypeName + "is greater than AvlQty " + availQty, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
                return true;
            } else {
                // A null or empty item list blocks submission.
                Toast.makeText(getActivity(), "Item List Not Found", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception ex) {
            // Reached when a quantity is not a whole number or no adapter exists yet. The
            // exception message is shown and submission is refused.
            ex.printStackTrace();
            Toast.makeText(getActivity(), "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            PubFun.writeLog("[FragmentGPI] *ERROR* IN $checkValidation()$ :: error = " + ex.toString());
            return false;
        }
    }

    /**
     * Loads one group's items and caches them. All the work runs in onPostExecute on the main
     * thread, so the cursor and views are touched only from that thread.
     */
    public class getGPIAsyncTask extends AsyncTask<Void, Void, Void> {
        String groupID = "";

        public getGPIAsyncTask(String groupID) {
            this.groupID = groupID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                sqlQuery = "";
                // Single quotes in the group ID are doubled to keep the SQL literal intact, e.g.
                // A'B becomes 'A''B'.
                sqlQuery = "select * from " + Config.TABLE_GPI_MASTER + " where ItmsGrpCod = '" + groupID.replace("'", "''") + "'";
                PubFun.writeLog("[FragmentGPI] *sqlQuery* $onPostExecute$ for Select data in " + Config.TABLE_GPI_MASTER + " and query is = " + sqlQuery);
                Cursor cs = Config.mainDB.FireQuery(sqlQuery);

                alGPI = new ArrayList<>();

                // An empty result still falls through to caching and an empty adapter. Only the
                // toast tells the user nothing was found.
                if (cs != null && cs.getCount() > 0 && cs.moveToFirst()) {
                    for (int i = 0; i < cs.getCount(); i++) {
                        clsGPIRes.clsGPI model = new clsGPIRes.clsGPI();
                        model._ItemTypeID = PubFun.isNULL(cs, "GPI_ITEM_MASTER_EMP_CODE", "");
                        model._ItemTypeName = PubFun.isNULL(cs, "GPI_ITEM_MASTER_EMP_NAME", "");
                        model.ItmsGrpCod = PubFun.isNULL(cs, "ItmsGrpCod", "");
                        model._AvailableQTY = PubFun.isNULL(cs, "AvailableQTY", "");
                        // rowPosition records the item's index in this group's list, 0 for the
                        // first row.
                        model.rowPosition = i;
                        alGPI.add(model);

                        cs.moveToNext();
                    }
                } else {
                    Toast.makeText(_activity, "No Data Found", Toast.LENGTH_SHORT).show();
                }

                if (cs != null) {
                    cs.close();
                }

                // cache the loaded items for this group
                clsGPITempReq gpitemp = new clsGPITempReq();
                // The cache entry holds the same list object the new adapter is given, so later
                // reuse from onItemSelected shows that same list.
                gpitemp.groupID = groupID;
                gpitemp.alGPI = new ArrayList<>();
                gpitemp.alGPI = alGPI;

                // The static cache is created lazily on first use and persists across instances of
                // this screen.
                if (Config.alGPIwithGroupList == null)
                    Config.alGPIwithGroupList = new ArrayList<>();


                // One entry is appended per load. onItemSelected only reaches a load when no entry
                // for the group exists.
                Config.alGPIwithGroupList.add(gpitemp);

                adapterGPIList = new AdapterGPIList(alGPI, _activity, selectGroup);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragGPICall.setLayoutManager(layoutManager);
                rvFragGPICall.setItemAnimator(new DefaultItemAnimator());
                rvFragGPICall.setAdapter(adapterGPIList);


            } catch (Exception ex) {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                PubFun.writeLog("[FragmentGPI] *ERROR* IN $getGPIAsyncTask.onPostExecute$ :: error = " + ex.toString());
            }
        }
    }
}
