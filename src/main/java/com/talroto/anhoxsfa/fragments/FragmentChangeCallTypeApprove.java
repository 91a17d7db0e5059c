/*
 * Shows the team's pending call-type change requests and lets each one be approved or rejected.
 * Creating the view builds a Volley queue, binds the views and posts the card code from Config to
 * fetch the list. The response fills a RecyclerView through an adapter that is given this
 * fragment, so a row can call openDialog, whose two buttons post an "A" or "R" status for that
 * employee and date. Every request goes through callWebService, which picks how to handle the
 * response from the shared reqType field. The progress dialog is shown before each request and
 * dismissed on the success, failure and exception paths.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterChangeCallTypeReqEmpList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.ClsCallTypeChangeEmpListResponse;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;

import org.json.JSONObject;

public class FragmentChangeCallTypeApprove extends FragmentAnhox {
    EditText etFragChangeCallTypeApporveSearch;
    ImageView ivFragChangeCallTypeApporveCancel;
    RecyclerView rvFragChangeCallTypeApporveEmpList;
    LinearLayout llFragChangeCallTypeApproveData;
    LinearLayout llFragChangeCallTypeApproveNoData;
    /**
     * Shared parser for every response here: first the common code and message, then the employee
     * list, all through the PubFun adapter factory.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    private RequestQueue requestQueue;
    /**
     * Read by the response listeners when the reply arrives, not when the request was built, so it
     * must be set just before each callWebService call; the starting 0 matches neither case.
     */
    int reqType = 0;
    /**
     * Codes compared against reqType to choose between filling the list and finishing a status
     * update.
     */
    private final int REQUEST_TYPE_GET_EMPLIST = 1;
    private static final int REQUEST_TYPE_CHANGE_STATUS = 2;
    AdapterChangeCallTypeReqEmpList adapterChangeCallTypeReqEmpList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_call_type_apporve, container, false);
        try {
            // The queue lives with this view and is stopped and cleared in onDestroyView.
            requestQueue = Volley.newRequestQueue(_activity);
            etFragChangeCallTypeApporveSearch=view.findViewById(R.id.etFragChangeCallTypeApporveSearch);
            ivFragChangeCallTypeApporveCancel=view.findViewById(R.id.ivFragChangeCallTypeApporveCancel);
            rvFragChangeCallTypeApporveEmpList=view.findViewById(R.id.rvFragChangeCallTypeApporveEmpList);
            llFragChangeCallTypeApproveData=view.findViewById(R.id.llFragChangeCallTypeApproveData);
            llFragChangeCallTypeApproveNoData=view.findViewById(R.id.llFragChangeCallTypeApproveNoData);
            // Called last, after every view is bound, because the response handlers toggle the
            // data and no-data panels.
            getData();
        } catch (Exception e) {
            // A failure while binding or sending is only logged; the inflated view is still
            // returned.
            PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts dispatch of queued requests; once it is null, any later
        // callWebService call fails at add and ends in that method's catch.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows the progress dialog, marks the request as a list fetch and posts the card code to the
     * team-records endpoint.
     */
    private void getData() {
        try {
            // A dialog left open by an earlier request is closed first, so the chronometer
            // restarts from zero instead of carrying on.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is not shown on a finishing activity, but the request is still sent.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_TYPE_GET_EMPLIST;
            final JSONObject params = new JSONObject();
            params.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService("getMyTeamChangeCallTypeRecords", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* IN $getData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Posts the JSON body to Config.URL plus the endpoint name. Each reply is first read as
     * clsCommonRes for its code and message, then handled according to reqType.
     */
    public void callWebService(final String requestURL, final JSONObject requestParam) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + requestURL, requestParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject clsCustomerRes) {
                    PubFun.writeLog("[FragmentChangeCallTypeApprove] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + clsCustomerRes.toString());
                    clsCommonRes clsCustomer = gson.fromJson(clsCustomerRes.toString(), clsCommonRes.class);
                    // Only an _errorCode of "1", compared without case, counts as success; any
                    // other code shows the server's _errorMsg as a toast.
                    if (clsCustomer._errorCode.equalsIgnoreCase("1")) {
                        switch (reqType) {
                            // fillEmpList parses the same JSON again into the list model and
                            // dismisses the progress dialog itself.
                            case REQUEST_TYPE_GET_EMPLIST: {
                                fillEmpList(clsCustomerRes);
                            }
                            break;
                            case REQUEST_TYPE_CHANGE_STATUS: {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                Toast.makeText(_activity, clsCustomer._errorMsg, Toast.LENGTH_SHORT).show();
                                // After an approve or reject, the app moves to FragmentHome rather
                                // than reloading this list.
                                _activity.goNext("FragmentHome", null);
                            }
                            break;
                        }
                    } else {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // Only a failed list fetch switches to the no-data panel; a failed status
                        // update leaves the current list on screen.
                        if (reqType == REQUEST_TYPE_GET_EMPLIST) {
                            llFragChangeCallTypeApproveNoData.setVisibility(View.VISIBLE);
                            llFragChangeCallTypeApproveData.setVisibility(View.GONE);
                        }
                        Toast.makeText(_activity, clsCustomer._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles network errors and timeouts; unlike a server error code, this path
                    // shows no toast and only logs.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    if (reqType == REQUEST_TYPE_GET_EMPLIST) {
                        llFragChangeCallTypeApproveNoData.setVisibility(View.VISIBLE);
                        llFragChangeCallTypeApproveData.setVisibility(View.GONE);
                    }
                    PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // The timeout comes from Config and the retry count is 0, so a timed-out POST is sent
            // once and then goes straight to the error listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached when the request cannot be built or queued, for example when requestQueue is
            // already null after the view was destroyed.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /**
     * Turns the reply into the employee list: a non-empty list gets a new adapter and layout
     * manager on each call, anything else shows the no-data panel.
     */
    private void fillEmpList(JSONObject jsonObject) {
        try {
            ClsCallTypeChangeEmpListResponse clsCallTypeChangeEmpListResponse = gson.fromJson(jsonObject.toString(),ClsCallTypeChangeEmpListResponse.class);
            // For a reply holding three requests, three rows are shown and the data panel is
            // visible; for an empty list the no-data panel is shown. A reply without a list field
            // makes size() throw, and the catch below only closes the dialog and logs, leaving the
            // panels as they were.
            if (clsCallTypeChangeEmpListResponse != null && clsCallTypeChangeEmpListResponse.list.size()>0){
                // The adapter gets this fragment so that a row can call back into openDialog.
                adapterChangeCallTypeReqEmpList=new AdapterChangeCallTypeReqEmpList(clsCallTypeChangeEmpListResponse.list,_activity,FragmentChangeCallTypeApprove.this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(_activity);
                rvFragChangeCallTypeApporveEmpList.setLayoutManager(mLayoutManager);
                rvFragChangeCallTypeApporveEmpList.setItemAnimator(new DefaultItemAnimator());
                rvFragChangeCallTypeApporveEmpList.setAdapter(adapterChangeCallTypeReqEmpList);
                llFragChangeCallTypeApproveNoData.setVisibility(View.GONE);
                llFragChangeCallTypeApproveData.setVisibility(View.VISIBLE);
            }
            else {
                llFragChangeCallTypeApproveNoData.setVisibility(View.VISIBLE);
                llFragChangeCallTypeApproveData.setVisibility(View.GONE);
            }
            // Dismissed after either branch, so the spinner stops whether or not rows were found.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* In $fillEmpList$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reuses DialogLogout for a two-way choice: its confirm button is relabelled Approve and its
     * cancel button Reject, and each button sends a status update for the given row.
     */
    public void openDialog(ClsCallTypeChangeEmpListResponse.clsEmpList empList) {
        try {
            final DialogLogout dialogLogout = new DialogLogout(_activity);
            dialogLogout.show();
            // The labels and message are set after show(), once the dialog's holder views are in
            // use.
            dialogLogout.holder.btnDialogLogout.setText("Approve");
            dialogLogout.holder.btnDialogCancel.setText("Reject");
            dialogLogout.holder.tvMessage.setText("Do you want to Reject or Approve change request of "+ empList.getEmployeename()+ " # "+empList.getEmployeenumber() + "?");
            dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The choice dialog closes before the progress dialog opens, so only one
                        // of them is on screen.
                        dialogLogout.dismiss();
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (!_activity.isFinishing()) {
                            _ProgressDialog.show();
                            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                            _ProgressDialog.chronometer.start();
                        }
                        // Set before sending so the reply is treated as a status change, which
                        // ends with a toast and a move to the home screen.
                        reqType = REQUEST_TYPE_CHANGE_STATUS;
                        final JSONObject params = new JSONObject();
                        // The request is identified by the row's employee number and MTP date; the
                        // card code from Config is not sent here.
                        params.put("EMPCARDCODE", empList.getEmployeenumber());
                        params.put("DATE", empList.getMtpdate());
                        // "A" marks approval; this status value is the only difference from the
                        // Reject handler below.
                        params.put("STATUS", "A");
                        callWebService("updateMTPChangeCallTypeStatus", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Mirrors the Approve handler, but sends status "R".
            dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogLogout.dismiss();
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (!_activity.isFinishing()) {
                            _ProgressDialog.show();
                            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                            _ProgressDialog.chronometer.start();
                        }
                        // Without this assignment, a reply to the status update would be read as a
                        // list fetch if reqType still held the list code.
                        reqType = REQUEST_TYPE_CHANGE_STATUS;
                        final JSONObject params = new JSONObject();
                        params.put("EMPCARDCODE", empList.getEmployeenumber());
                        params.put("DATE", empList.getMtpdate());
                        // "R" marks rejection for the same employee and date.
                        params.put("STATUS", "R");
                        callWebService("updateMTPChangeCallTypeStatus", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChangeCallTypeApprove] *ERROR* In $openDialog$ :: error = " + e.toString());
            e.printStackTrace();
        }

    }
}
