/*
 * Shows the customers waiting for approval by the signed-in employee, lets the user tick rows, and
 * sends an approve or reject request for the ticked ones. When the view is created, getUserMaster
 * reads the employee code from the local user table, and getCustomerApprovalList then posts it, so
 * the order of those two calls matters. Every request goes through callWebServiceNET, whose
 * success handler picks what to do from the reqType field that the caller set just before sending.
 * A list response rebuilds alCustApproval and the adapter. An approve or reject response shows the
 * server message and moves to FragmentHome. The select-all box, the adapter and the two save
 * methods all share the isCheck flags on the entries of alCustApproval.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCustomerApprovalList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCustomerApprovalListRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so onClick handles the approve button, the reject button
 * and the clear-search icon through a single switch on view id.
 */
public class FragmentCustomerApproval extends FragmentAnhox implements View.OnClickListener {

    LinearLayout llFragCustomerApprovalNoDataFound;
    RecyclerView rvFragCustomerApprovalList;
    ScrollView svFragCustomerApprovalList;
    EditText etFragCustomerApprovalListSearch;
    ImageView ivFragCustomerApprovalListClear;
    AdapterCustomerApprovalList adapterCustomerApprovalList;
    CheckBox cbCustAppAllCheck;
    Button btnFragCustomerApprovalReject, btnFragCustomerApprovalSubmit;
    /**
     * Stays null until the first successful list response. It is rebuilt from scratch on each list
     * load, with every isCheck starting false. The select-all handler and the button checks treat
     * null as "no customers".
     */
    ArrayList<clsCustomerApprovalListRes.clsCustomerApprovalList> alCustApproval;

    private RequestQueue requestQueue;
    /**
     * Holds which request was sent last. onResponse reads it when the reply arrives, not when the
     * request is queued, so it must be assigned before callWebServiceNET is called.
     */
    private int reqType = 0;
    /**
     * Values 1, 2 and 3 are the reqType cases handled in the switch inside onResponse.
     */
    public static final int REQUEST_TYPE_GET_CUSTOMER = 1;
    public static final int REQUEST_TYPE_CUSTOMER_APPROVE = 2;
    public static final int REQUEST_TYPE_CUSTOMER_REJECT = 3;


    /**
     * One Gson instance, with PubFun's factory registered for String fields, parses both the
     * common status envelope and the full list response.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<String>()).create();
    /**
     * Empty until getUserMaster finds a user row. It is sent as EmpID in the list request and
     * inside every entry of a save request.
     */
    String strEmpCardCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_approval, container, false);

        try {

            llFragCustomerApprovalNoDataFound = view.findViewById(R.id.llFragCustomerApprovalNoDataFound);
            rvFragCustomerApprovalList = view.findViewById(R.id.rvFragCustomerApprovalList);
            svFragCustomerApprovalList = view.findViewById(R.id.svFragCustomerApprovalList);
            etFragCustomerApprovalListSearch = view.findViewById(R.id.etFragCustomerApprovalListSearch);
            ivFragCustomerApprovalListClear = view.findViewById(R.id.ivFragCustomerApprovalListClear);
            btnFragCustomerApprovalSubmit = view.findViewById(R.id.btnFragCustomerApprovalSubmit);
            btnFragCustomerApprovalReject = view.findViewById(R.id.btnFragCustomerApprovalReject);
            cbCustAppAllCheck = view.findViewById(R.id.cbCustAppAllCheck);

            btnFragCustomerApprovalSubmit.setOnClickListener(this);
            btnFragCustomerApprovalReject.setOnClickListener(this);
            ivFragCustomerApprovalListClear.setOnClickListener(this);

            // The queue is created per view and stopped in onDestroyView, so each new view gets a
            // fresh queue.
            requestQueue = Volley.newRequestQueue(_activity);

            // Must run before getCustomerApprovalList, because the list request reads
            // strEmpCardCode while it builds its body.
            getUserMaster();
            getCustomerApprovalList();

            etFragCustomerApprovalListSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter is null until the list arrives, so typing before then filters
                    // nothing. Afterwards every text change, deletions included, re-filters with
                    // the full current text.
                    if (adapterCustomerApprovalList != null) {
                        adapterCustomerApprovalList.filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // The static Config.isFromAllCheck gates each direction. Checking takes effect only
            // while the flag is true, and then clears it. Unchecking takes effect only while the
            // flag is false, and then sets it. For example, with the flag true, ticking marks
            // every row and sets it false, and a later untick clears every row and sets it true.
            // If the box changes while the flag is in the other state, only the box changes and
            // the rows keep their ticks.
            cbCustAppAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Before the first list load there are no rows to mark, so the change is
                    // ignored.
                    if (alCustApproval == null) {
                        return;
                    }
                    if (isChecked) { // select
                        if (Config.isFromAllCheck) {
                            for (int check = 0; check < alCustApproval.size(); check++) {
                                // Writes isChecked into every entry, including any hidden by the
                                // current search filter, because the loop walks the full list.
                                alCustApproval.get(check).isCheck = isChecked;
                            }
                            adapterCustomerApprovalList.notifyDataSetChanged();
                            Config.isFromAllCheck = false;
                        }
                    } else {
                        if (!Config.isFromAllCheck) {
                            for (int check = 0; check < alCustApproval.size(); check++) {
                                alCustApproval.get(check).isCheck = isChecked;
                            }
                            adapterCustomerApprovalList.notifyDataSetChanged();
                            Config.isFromAllCheck = true;
                        }
                    }

                }
            });

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }

        return view;
    }

    /**
     * Stopping the queue halts its dispatchers, so queued requests are not processed once the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    /**
     * Posts {"EmpID": code} as a JSON string under the form field EmpID to GetApprovalBP. With
     * code E01, the field value is {"EmpID":"E01"}. The reply is handled in
     * fillCustomerApprovalList.
     */
    private void getCustomerApprovalList() {
        try {

            // Closes any dialog left open by an earlier request before showing it again. The
            // chronometer is rebased to the current elapsedRealtime, so the timer counts up from
            // zero for this request.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is only shown while the host activity is still running, which avoids
            // opening a window on an activity that is closing.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_TYPE_GET_CUSTOMER;

            JSONObject mainObj = new JSONObject();
            mainObj.put("EmpID", strEmpCardCode);

            HashMap<String, String> map = new HashMap<>();
            map.put("EmpID", mainObj.toString());

            callWebServiceNET("GetApprovalBP", map);


        } catch (Exception e) {
            // If building the request fails, no response will ever come to close the dialog, so it
            // is closed here.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $getCustomerApprovalList$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Parses the whole response into clsCustomerApprovalListRes and copies only CardCode, CardName
     * and SlpName into new entries. It then sets a new adapter on the RecyclerView and switches
     * between the list and the no-data layout.
     */
    private void fillCustomerApprovalList(JSONObject objRes) {
        try {

            // Closing the dialog comes first, so it closes even if parsing below throws.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            clsCustomerApprovalListRes custApp = gson.fromJson(objRes.toString(), clsCustomerApprovalListRes.class);

            alCustApproval = new ArrayList<>();
            // If the response has no list, the loop throws. The catch only logs it, and the views
            // keep whatever state they had before.
            for (int d = 0; d < custApp.list.size(); d++) {
                clsCustomerApprovalListRes.clsCustomerApprovalList clsCustAppRes = new clsCustomerApprovalListRes.clsCustomerApprovalList();
                clsCustAppRes.CardCode = custApp.list.get(d).CardCode;
                clsCustAppRes.CardName = custApp.list.get(d).CardName;
                clsCustAppRes.SlpName = custApp.list.get(d).SlpName;
                clsCustAppRes.isCheck = false;
                // Stores the entry's index in the full, unfiltered list; for example, the third
                // customer gets 2.
                clsCustAppRes.checkBoxPosition = d;
                alCustApproval.add(clsCustAppRes);
            }

            // The select-all box is handed to the adapter along with the list and the activity.
            adapterCustomerApprovalList = new AdapterCustomerApprovalList(alCustApproval, _activity, cbCustAppAllCheck);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_activity);
            rvFragCustomerApprovalList.setLayoutManager(linearLayoutManager);
            rvFragCustomerApprovalList.setItemAnimator(new DefaultItemAnimator());
            rvFragCustomerApprovalList.setAdapter(adapterCustomerApprovalList);

            // An empty result hides the list and both action buttons, so approve or reject cannot
            // be pressed with nothing to act on.
            if (rvFragCustomerApprovalList.getAdapter() == null || rvFragCustomerApprovalList.getAdapter().getItemCount() == 0) {
                svFragCustomerApprovalList.setVisibility(View.GONE);
                llFragCustomerApprovalNoDataFound.setVisibility(View.VISIBLE);
                btnFragCustomerApprovalReject.setVisibility(View.GONE);
                btnFragCustomerApprovalSubmit.setVisibility(View.GONE);

            } else {
                svFragCustomerApprovalList.setVisibility(View.VISIBLE);
                llFragCustomerApprovalNoDataFound.setVisibility(View.GONE);
                btnFragCustomerApprovalReject.setVisibility(View.VISIBLE);
                btnFragCustomerApprovalSubmit.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $fillCustomerApprovalList$ :: error = " + e.toString());
        }
    }


    /**
     * Sends a POST to Config.SAP_URL plus the given endpoint name with the given form fields. In
     * the reply, a _Status of "0" means success and any other value means failure. On success the
     * reply is routed by reqType; on failure the server's _ErrorMsg is shown.
     */
    private void callWebServiceNET(String url, final HashMap<String, String> params) {
        try {
            VolleyJSONPost req = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objRes) {
                    try {
                        PubFun.writeLog("[FragmentCustomerApproval] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + objRes.toString());
                        // The same reply JSON is parsed twice, first here as the common envelope
                        // to read _Status and _ErrorMsg, and later as the list type when reqType
                        // asks for a list.
                        clsCommanResForNet clsCommonRes = gson.fromJson(objRes.toString(), clsCommanResForNet.class);
                        if (clsCommonRes._Status.equalsIgnoreCase("0")) {

                            switch (reqType) {
                                case REQUEST_TYPE_GET_CUSTOMER:
                                    // In this case the dialog is not closed here, because
                                    // fillCustomerApprovalList closes it itself.
                                    fillCustomerApprovalList(objRes);
                                    break;
                                case REQUEST_TYPE_CUSTOMER_APPROVE:
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    // On success the server's _ErrorMsg text is still what the
                                    // user sees as a long toast, before the app moves to the home
                                    // fragment.
                                    Toast.makeText(_activity, clsCommonRes._ErrorMsg, Toast.LENGTH_LONG).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                                // Reject success is handled the same way as approve: close the
                                // dialog, show the message, go home.
                                case REQUEST_TYPE_CUSTOMER_REJECT:
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    Toast.makeText(_activity, clsCommonRes._ErrorMsg, Toast.LENGTH_LONG).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                            }
                        } else {
                            // A non-zero status keeps the user on this screen with a short toast,
                            // so ticked rows stay as they are and can be sent again.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            Toast.makeText(_activity, clsCommonRes._ErrorMsg, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        // A network or timeout error only closes the dialog and writes to the log;
                        // no toast is shown.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (volleyError != null) {
                            volleyError.getStackTrace();
                            PubFun.writeLog("[FragmentCustomerApproval:onErrorResponse] error = " + volleyError.toString());
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            // Sets the timeout to Config.serverRequestTimeOut with zero retries, so each request
            // is sent exactly once.
            req.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(req);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }


    /**
     * Reads the first row of the user master table and takes USER_EMP_CODE, defaulting to empty
     * through PubFun.isNULL. If the cursor is null or has no rows, it opens ActivityLogin and
     * finishes the host activity.
     */
    private void getUserMaster() {
        try {

            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;

            PubFun.writeLog("[FragmentCustomerApproval] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);

            Cursor c = Config.mainDB.FireQuery(sqlQuery);

            if (null != c && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    strEmpCardCode = PubFun.isNULL(c, "USER_EMP_CODE", "");
                }

            } else {

                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();

            }
            // Closes the cursor after both the found and not-found paths.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.btnFragCustomerApprovalReject:
                    // At least one ticked row is required before the dialog opens. The scan stops
                    // at the first ticked entry it finds.
                    boolean flagReject = false;
                    if (alCustApproval != null && alCustApproval.size() > 0) {
                        for (int check = 0; check < alCustApproval.size(); check++) {
                            if (alCustApproval.get(check).isCheck) {
                                flagReject = true;
                                break;
                            }
                        }
                    }

                    if (!flagReject) {
                        Toast.makeText(_activity, "Please select any Customer", Toast.LENGTH_SHORT).show();
                    } else {

                        // DialogLogout is reused here as a yes/no confirmation. After show(), its
                        // message and button labels are replaced.
                        final DialogLogout dialogLogoutReject = new DialogLogout(_activity);
                        dialogLogoutReject.show();

                        dialogLogoutReject.holder.tvMessage.setText("Do you want to Reject selected customer?");
                        dialogLogoutReject.holder.btnDialogLogout.setText("Yes");
                        dialogLogoutReject.holder.btnDialogCancel.setText("No");
                        dialogLogoutReject.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "Yes" starts the reject request and then closes the dialog. The
                                // progress dialog from the request is what stays on screen.
                                saveCustomerApprovalInactive();
                                dialogLogoutReject.dismiss();
                            }
                        });
                        dialogLogoutReject.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLogoutReject.dismiss();
                            }
                        });


                    }
                    break;

                // The submit button is the approve path. It mirrors the reject path but calls
                // saveCustomerApprovalActive.
                case R.id.btnFragCustomerApprovalSubmit:
                    boolean flagSubmit = false;
                    if (alCustApproval != null && alCustApproval.size() > 0) {
                        for (int check = 0; check < alCustApproval.size(); check++) {
                            if (alCustApproval.get(check).isCheck) {
                                flagSubmit = true;
                                break;
                            }
                        }
                    }

                    if (!flagSubmit) {
                        Toast.makeText(_activity, "Please select any Customer", Toast.LENGTH_SHORT).show();
                    } else {

                        final DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();

                        dialogLogout.holder.tvMessage.setText("Do you want to Approve selected customer?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");
                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveCustomerApprovalActive();
                                dialogLogout.dismiss();

                            }
                        });
                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLogout.dismiss();
                            }
                        });

                    }

                    break;

                case R.id.ivFragCustomerApprovalListClear:
                    // Setting empty text fires onTextChanged, which calls filter with "" through
                    // the watcher.
                    etFragCustomerApprovalListSearch.setText("");
                    break;
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Builds one JSON entry per ticked customer and sends the array under the form field BPMaster
     * to SaveApprovalBP. For example, with C1 and C2 ticked, the array holds two entries, each
     * with Code set to the card code, Status set to Active and EmpID set to strEmpCardCode.
     */
    private void saveCustomerApprovalActive() {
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
            // Set before sending, so onResponse treats the reply as an approval and goes home on
            // success.
            reqType = REQUEST_TYPE_CUSTOMER_APPROVE;

            JSONObject mainObj = new JSONObject();
            ArrayList<clsCustomerApprovalListRes.clsCustomerApprovalList> selectedcustomerList = new ArrayList<>();
            // The selection comes from the adapter, not from alCustApproval directly.
            selectedcustomerList.addAll(adapterCustomerApprovalList.getSelectedCustomerList());

            JSONArray selectcustomerArray = new JSONArray();
            for (int i = 0; i < selectedcustomerList.size(); i++) {
                // isCheck is tested again, so only ticked entries reach the array, whatever the
                // adapter returned. If none qualify, an empty array is sent.
                if (selectedcustomerList.get(i).isCheck) {
                    JSONObject mainArrayObj = new JSONObject();
                    mainArrayObj.put("Code", selectedcustomerList.get(i).CardCode);
                    mainArrayObj.put("Status", "Active");
                    mainArrayObj.put("EmpID", strEmpCardCode);

                    selectcustomerArray.put(mainArrayObj);
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("BPMaster", selectcustomerArray.toString());
            callWebServiceNET("SaveApprovalBP", map);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $saveCustomerApprovalActive$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same as saveCustomerApprovalActive except that Status is Inactive and reqType marks the
     * reply as a rejection. It posts to the same SaveApprovalBP endpoint.
     */
    private void saveCustomerApprovalInactive() {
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
            reqType = REQUEST_TYPE_CUSTOMER_REJECT;

            JSONObject mainObj = new JSONObject();
            ArrayList<clsCustomerApprovalListRes.clsCustomerApprovalList> selectedcustomerList = new ArrayList<>();
            selectedcustomerList.addAll(adapterCustomerApprovalList.getSelectedCustomerList());
            JSONArray selectcustomerArray = new JSONArray();
            for (int i = 0; i < selectedcustomerList.size(); i++) {
                if (selectedcustomerList.get(i).isCheck) {
                    JSONObject mainArrayObj = new JSONObject();
                    mainArrayObj.put("Code", selectedcustomerList.get(i).CardCode);
                    // This Status value is the only field that tells the server a reject from an
                    // approve, since both use the same endpoint and field name.
                    mainArrayObj.put("Status", "Inactive");
                    mainArrayObj.put("EmpID", strEmpCardCode);

                    selectcustomerArray.put(mainArrayObj);
                }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("BPMaster", selectcustomerArray.toString());
            callWebServiceNET("SaveApprovalBP", map);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerApproval] *ERROR* IN $saveCustomerApprovalInactive$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

}
