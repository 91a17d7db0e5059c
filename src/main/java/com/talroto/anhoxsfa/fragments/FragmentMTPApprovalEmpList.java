/*
 * Loads the current employee's team list from the "getMtpMyTeamRecords" endpoint and shows it in a
 * RecyclerView that the search box filters. onCreateView binds the views, wires the search
 * controls and calls getData, which shows a timed progress dialog and posts the employee card code
 * through callWebService. The response is parsed twice: first as a common result whose error code
 * decides success, then, in fillData, as the list that builds a new adapter. A failure or an empty
 * list shows the no-data text and hides the list; the request queue lives from onCreateView until
 * onDestroyView stops it.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterMTPApprovalEmpList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPApprovalEmpListRes;

import org.json.JSONObject;

public class FragmentMTPApprovalEmpList extends FragmentAnhox {
    LinearLayout llFragMTPApprovalEmpList;
    TextView tvFragMTPApprovalNoDataFound;
    EditText etFragMTPApprovalSearch;
    ImageView ivFragMTPApprovalSearch;
    RecyclerView rvFragMTPApprovalEmpList;
    AdapterMTPApprovalEmpList adapterMTPApprovalEmpList;
    /**
     * One Gson instance, built with PubFun's null-string adapter factory, parses the same response
     * first as clsCommonRes and then as clsMTPApprovalEmpListRes.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    /**
     * Created in onCreateView, then stopped and cleared in onDestroyView; callWebService enqueues
     * on it, so it must be set before getData runs.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtp_approval_emp_list, container, false);
        try {
            requestQueue = Volley.newRequestQueue(_activity);
            tvFragMTPApprovalNoDataFound = view.findViewById(R.id.tvFragMTPApprovalNoDataFound);
            llFragMTPApprovalEmpList = view.findViewById(R.id.llFragMTPApprovalEmpList);
            etFragMTPApprovalSearch = view.findViewById(R.id.etFragMTPApprovalSearch);
            ivFragMTPApprovalSearch = view.findViewById(R.id.ivFragMTPApprovalSearch);
            rvFragMTPApprovalEmpList = view.findViewById(R.id.rvFragMTPApprovalEmpList);

            ivFragMTPApprovalSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing only when text is present avoids a needless change event; setting
                    // "" triggers onTextChanged, which filters with an empty sequence and so
                    // resets the list.
                    if (!TextUtils.isEmpty(etFragMTPApprovalSearch.getText().toString())) {
                        etFragMTPApprovalSearch.setText("");
                    }
                }
            });

            etFragMTPApprovalSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // The adapter exists only after fillData has handled a successful, non-empty
                    // response, so typing before then filters nothing.
                    if (adapterMTPApprovalEmpList != null) {
                        adapterMTPApprovalEmpList.getFilter().filter(sequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Called after every view and listener is bound, because the response handlers write
            // to these views.
            getData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentMTPApprovalEmpList] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping halts the queue's dispatchers when the view goes away; the null marks that a
        // new queue is needed if the view is created again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    private void getData() {
        try {
            // Any dialog still open from an earlier load is closed first, so the next show starts
            // a fresh timer.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            // The dialog is skipped while the activity is finishing, but the request below is sent
            // either way.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                // Setting the base to the current elapsed time makes the chronometer count up from
                // zero.
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            JSONObject object = new JSONObject();
            object.put("EMPCARDCODE", Config.EMP_CARD_CODE);

            callWebService("getMtpMyTeamRecords", object);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApprovalEmpList] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }

    public void callWebService(String reqURL, JSONObject object) {
        try {
            final String TAG = "ContentValues";
            final String URL = Config.URL + reqURL;
            // POSTs the JSON body to Config.URL plus the endpoint name; the callbacks run on the
            // main thread, where the views can be changed.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, object, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is closed before parsing so it is gone in both branches below.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentMTPApprovalEmpList] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + response.toString());
                    clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                    // Only the code "1", in any case, counts as success; any other code shows the
                    // no-data text and a toast with the server's message.
                    if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                        fillData(response);
                    } else {
                        tvFragMTPApprovalNoDataFound.setVisibility(View.VISIBLE);
                        llFragMTPApprovalEmpList.setVisibility(View.GONE);

                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }

                    // Network errors and timeouts also switch to the no-data text, but show no
                    // toast.
                    tvFragMTPApprovalNoDataFound.setVisibility(View.VISIBLE);
                    llFragMTPApprovalEmpList.setVisibility(View.GONE);

                    PubFun.writeLog("[FragmentMTPApprovalEmpList] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
            });
            // The timeout is Config.serverRequestTimeOut and the retry count is 0, so each request
            // is sent once; the backoff multiplier only matters when retries happen.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            // Reached if building or enqueuing the request throws, in which case no callback will
            // close the dialog.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApprovalEmpList] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    private void fillData(JSONObject object) {
        try {
            // Parses the full response again, this time for its list of team entries.
            clsMTPApprovalEmpListRes clsMTPApprovalEmpListRes = gson.fromJson(object.toString(), clsMTPApprovalEmpListRes.class);
            if (clsMTPApprovalEmpListRes != null && clsMTPApprovalEmpListRes.list.size() > 0) {
                tvFragMTPApprovalNoDataFound.setVisibility(View.GONE);
                llFragMTPApprovalEmpList.setVisibility(View.VISIBLE);

                // Each successful load replaces the adapter, so the search box then filters the
                // newest list.
                adapterMTPApprovalEmpList = new AdapterMTPApprovalEmpList(clsMTPApprovalEmpListRes.list, _activity);
                LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(Config.globalContext);
                rvFragMTPApprovalEmpList.setLayoutManager(mLayoutManager2);
                rvFragMTPApprovalEmpList.setItemAnimator(new DefaultItemAnimator());
                rvFragMTPApprovalEmpList.setAdapter(adapterMTPApprovalEmpList);
            } else {
                tvFragMTPApprovalNoDataFound.setVisibility(View.VISIBLE);
                llFragMTPApprovalEmpList.setVisibility(View.GONE);
            }

            // Usually already closed by onResponse; this check only closes it if it is still open.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPApprovalEmpList] *ERROR* In $fillData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }
}
