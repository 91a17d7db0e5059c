/*
 * Shows a customer's monthly CRM focus-brand list and lets the employee enter quantities and
 * submit them. Loading is a chain of calls: get_MonthAndYear posts to Config.URL to learn the
 * current CRM month and year. Its response always calls getLastData. If the saved record matches
 * that month and year, fillLastData shows it read-only. Otherwise the product list is fetched and
 * shown editable (getCRMProductForCustomer, then fillProductDataForCus). Every callWebServiceNET
 * response is routed by the shared reqType field, and the item list lives in
 * Config.clsCustomerMaster._Item, so the adapter and saveData both work on that same list.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCRMList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsCRMReq;
import com.talroto.anhoxsfa.modelresponse.clsCRMProductRes;
import com.talroto.anhoxsfa.modelresponse.clsCRMRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsDailyActivitySyncDetailForEmpRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Relies on _activity and _ProgressDialog, which come from FragmentAnhox; the progress dialog's
 * chronometer is restarted each time the dialog is shown and stopped whenever it is dismissed.
 */
public class FragmentCRM extends FragmentAnhox {
    EditText etFragCRMSearch;
    ImageView ivFragCRMCancel;
    RecyclerView rvFragCRM;
    Button btnFragCRMSubmit;
    /**
     * Created in onCreateView and stopped in onDestroyView; both web-service helpers add their
     * requests to it.
     */
    public RequestQueue requestQueue;
    /**
     * One Gson instance, built with PubFun.NullStringToEmptyAdapterFactory, parses every response
     * and also serializes the save request.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Stays null until a list is built, which is why the search watcher checks it before
     * filtering.
     */
    AdapterCRMList adapterCRMList;
    /**
     * The response callbacks read this when the response arrives, not when the request was sent.
     * Each request must therefore be started only after the previous one has answered, as the
     * chain does, or a response would be handled as the wrong type.
     */
    int reqType = 0;
    final int REQUEST_SAVE_CRM = 1; // To save the crm data
    final int REQUEST_LAST_DATA = 2; // To get the last saved crm data
    final int REQUEST_GET_PRODUCT_FOR_CUS = 3; // To fill the items from crm master
    final int REQUEST_GET_CRM_MONTH_YEAR = 4; // To get the current crm month and year
    TextView tvFragCRMMonthYear;
    /**
     * Kept as the digit strings cut from the server start date; both stay null if the month/year
     * call returns no usable row, and saveData refuses to submit in that case.
     */
    String strMonth, strYear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm, container, false);
        try {
            // A new queue is made for each created view, so requests never outlive the view that
            // owns the queue.
            requestQueue = Volley.newRequestQueue(_activity);
            etFragCRMSearch = view.findViewById(R.id.etFragCRMSearch);
            ivFragCRMCancel = view.findViewById(R.id.ivFragCRMCancel);
            rvFragCRM = view.findViewById(R.id.rvFragCRM);
            btnFragCRMSubmit = view.findViewById(R.id.btnFragCRMSubmit);
            tvFragCRMMonthYear = view.findViewById(R.id.tvFragCRMMonthYear);

            etFragCRMSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text changes can arrive before any response has built the adapter.
                    if (adapterCRMList != null) {
                        adapterCRMList.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ivFragCRMCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires onTextChanged, so the adapter filter is reset to
                    // show every row.
                    etFragCRMSearch.setText("");
                }
            });
            btnFragCRMSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled while the confirmation is open; the cancel button, an empty item
                    // list, a failed save and request errors turn it back on.
                    btnFragCRMSubmit.setEnabled(false);
                    etFragCRMSearch.requestFocus();
                    // DialogLogout is reused as a generic yes/no prompt by changing its message
                    // and button text.
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.holder.tvMessage.setText("Do you want to submit this data?");
                    dialogLogout.holder.btnDialogLogout.setText("Ok");
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.dismiss();
                            saveData();
                        }
                    });
                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.dismiss();
                            btnFragCRMSubmit.setEnabled(true);
                        }
                    });
                }
            });
            // Starts the load chain. This first call shows no progress dialog; the dialog is shown
            // later when the product list is fetched.
            get_MonthAndYear();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue so requests still waiting in it are not dispatched once the view is
        // gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Fetches the customer's focus products when there is no saved record for the current month.
     * The reply goes to fillProductDataForCus through the REQUEST_GET_PRODUCT_FOR_CUS branch.
     */
    private void getCRMProductForCustomer() {
        try {
            // Any dialog already showing is dismissed first, so the chronometer is reset to zero
            // rather than continuing from an earlier request.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // Showing a dialog on a finishing activity would fail, so the show is skipped then.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_GET_PRODUCT_FOR_CUS;
            JSONObject json = new JSONObject();
            json.put("CardCode", Config.clsCustomerMaster._CusCode);
            HashMap<String, String> params = new HashMap<String, String>();
            // The service expects the JSON object as a string inside a form parameter, not as the
            // request body.
            params.put("CardCode", json.toString());
            callWebServiceNET("GetCRMProductforCustomer", params);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $getCRMProductForCustomer$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads the employee's last saved CRM entry for this customer; the reply is checked in
     * fillLastData, and a network error falls back to fillData.
     */
    private void getLastData() {
        try {
            JSONObject json = new JSONObject();
            json.put("CardCode", Config.clsCustomerMaster._CusCode);
            json.put("EMPID", Config.EMP_CARD_CODE);
            reqType = REQUEST_LAST_DATA;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("getdata", json.toString());
            callWebServiceNET("GetCRMFocusBrand", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $getLastData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * First step of the chain; its result sets strMonth and strYear, which decide whether saved
     * data is shown and whether a save is allowed.
     */
    private void get_MonthAndYear() {
        try {
            reqType = REQUEST_GET_CRM_MONTH_YEAR;
            JSONObject param = new JSONObject();
            param.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService_HRMS("getDailyActivitySyncDetailForEmp", param);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $get_MonthAndYear$ :: error = " + e.toString());
        }
    }

    /**
     * Posts a JSON body to Config.URL and handles only the month/year reply. Success or not, it
     * moves on to getLastData, but a transport error sends the user back home.
     */
    private void callWebService_HRMS(String ROUTE, JSONObject params) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + ROUTE, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    PubFun.writeLog("[FragmentCRM] *RES* IN $callWebService_HRMS$ :: clsCustomerRes = " + response.toString());
                    clsCommonRes modelCommon = gson.fromJson(response.toString(), clsCommonRes.class);
                    // An error code other than "1" skips parsing, leaving strMonth and strYear
                    // unset.
                    if (modelCommon._errorCode.equalsIgnoreCase("1")) {
                        if (reqType == REQUEST_GET_CRM_MONTH_YEAR) {
                            clsDailyActivitySyncDetailForEmpRes res = gson.fromJson(response.toString(), clsDailyActivitySyncDetailForEmpRes.class);
                            if (res.list.size() > 0) {
                                // The date text before the first space is split on dashes, so a
                                // value shaped YYYY-MM-DD hh:mm:ss gives the year from the first
                                // piece and the month from the second; only the first list entry
                                // is read.
                                strYear = res.list.get(0)._start_date.split(" ")[0].split("-")[0];
                                strMonth = res.list.get(0)._start_date.split(" ")[0].split("-")[1];
                                // Integer.valueOf drops a leading zero, so a month of "03" is
                                // passed to PubFun.MonthInString as 3.
                                tvFragCRMMonthYear.setText(PubFun.MonthInString(Integer.valueOf(strMonth)) + " " + strYear);
                            }
                        }
                    }
                    // Runs even when the month/year reply was unusable, so the list still loads.
                    getLastData();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    Toast.makeText(_activity, "Server is not responding so please try again later.", Toast.LENGTH_SHORT).show();
                    // Without a month and year the screen cannot save, so a failed call leaves it
                    // for FragmentHome.
                    _activity.goNext("FragmentHome", null);
                    PubFun.writeLog("[FragmentCRM] *ERROR* IN $callWebService_HRMS.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(ContentValues.TAG, "Error: " + error.getMessage());
                }
            });
            // A retry count of 0 means each request is tried once with the configured timeout; the
            // backoff multiplier then has no effect.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRM] *ERROR* In $callWebService_HRMS$ :: error = " + e.toString());
        }
    }

    /**
     * Builds the submission from the shared item list, including each row's qty as changed through
     * the adapter, and posts it as SaveCRMFocusBrand.
     */
    private void saveData() {
        try {
            // Month and year come from get_MonthAndYear; if that never succeeded, the screen is
            // left instead of sending an incomplete period.
            if (TextUtils.isEmpty(strMonth) || TextUtils.isEmpty(strYear)) {
                Toast.makeText(_activity, "Please try after some time", Toast.LENGTH_SHORT).show();
                _activity.goNext("FragmentHome", null);
                return;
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
            clsCRMReq model = new clsCRMReq();
            // DocEntry "0" and an empty Remark are sent on every save; DocDate is taken from
            // Config.SERVER_DATE.
            model.DocEntry = "0";
            model.DocDate = PubFun.isNULL(Config.SERVER_DATE, "");
            model.CardCode = PubFun.isNULL(Config.clsCustomerMaster._CusCode, "");
            model.CardName = PubFun.isNULL(Config.clsCustomerMaster._CusName, "");
            model.Remark = PubFun.isNULL("", "");
            model.Month = strMonth;
            model.Year = strYear;
            model.EMPID = PubFun.isNULL(Config.EMP_CARD_CODE, "");
            // Only a non-empty list is sent; otherwise the button is re-enabled and nothing is
            // posted.
            if (Config.clsCustomerMaster._Item != null && Config.clsCustomerMaster._Item.size() > 0) {
                model.Transaction = new ArrayList<>();
                for (int i = 0; i < Config.clsCustomerMaster._Item.size(); i++) {
                    clsCRMReq.clsCRM detail = new clsCRMReq.clsCRM();
                    detail.ItemCode = Config.clsCustomerMaster._Item.get(i)._ItemCode;
                    detail.ItemName = Config.clsCustomerMaster._Item.get(i)._ItemName;
                    // Quantities are sent as strings, one Transaction row per item in list order.
                    detail.Quantity = String.valueOf(Config.clsCustomerMaster._Item.get(i).qty);
                    model.Transaction.add(detail);
                }
                // Set just before the call so the reply reaches the REQUEST_SAVE_CRM branch.
                reqType = REQUEST_SAVE_CRM;
                String strJson = gson.toJson(model);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("CRMData", strJson);
                callWebServiceNET("SaveCRMFocusBrand", param);
            } else {
                btnFragCRMSubmit.setEnabled(true);
                Toast.makeText(_activity, "No Item Is available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            btnFragCRMSubmit.setEnabled(true);
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $saveData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fallback used when GetCRMFocusBrand fails at the network level. It shows whatever items are
     * already in Config.clsCustomerMaster._Item as an editable list, with every quantity reset to
     * zero.
     */
    private void fillData() {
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
            // pos is reset to the row index and qty to 0, so old values from an earlier visit are
            // not resubmitted.
            for (int i = 0; i < Config.clsCustomerMaster._Item.size(); i++) {
                Config.clsCustomerMaster._Item.get(i).pos = i;
                Config.clsCustomerMaster._Item.get(i).qty = 0;
            }
            // The true flag is passed for the editable lists built here and in
            // fillProductDataForCus; fillLastData passes false and hides the submit button.
            adapterCRMList = new AdapterCRMList(Config.clsCustomerMaster._Item, _activity, true);
            rvFragCRM.setLayoutManager(new LinearLayoutManager(_activity));
            rvFragCRM.setAdapter(adapterCRMList);
            btnFragCRMSubmit.setVisibility(View.VISIBLE);
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $fillData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts form parameters to Config.SAP_URL through VolleyJSONPost. Both callbacks branch on the
     * current reqType, so this one helper serves the last-data, product-list and save requests.
     */
    private void callWebServiceNET(String ROUTE, HashMap<String, String> params) {
        try {
            VolleyJSONPost jsonArrayRequest = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + ROUTE, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentSecondaryTracking] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + response.toString());
                        // A reqType with no case here, such as REQUEST_GET_CRM_MONTH_YEAR, is only
                        // logged.
                        switch (reqType) {
                            case REQUEST_GET_PRODUCT_FOR_CUS:
                                fillProductDataForCus(response);
                                break;
                            case REQUEST_LAST_DATA:
                                fillLastData(response);
                                break;
                            case REQUEST_SAVE_CRM:
                                clsCommanResForNet resCommon = gson.fromJson(response.toString(), clsCommanResForNet.class);
                                // Status "0" ends the flow: the server message is shown and the
                                // app returns to FragmentHome.
                                if (resCommon._Status.equalsIgnoreCase("0")) {
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    Toast.makeText(_activity, resCommon._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    _activity.goNext("FragmentHome", null);
                                } else {
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    btnFragCRMSubmit.setEnabled(true);
                                    Toast.makeText(_activity, resCommon._ErrorMsg, Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        btnFragCRMSubmit.setEnabled(true);
                        PubFun.writeLog("[FragmentCRM] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (error != null) {
                            PubFun.writeLog("[FragmentCRM:onErrorResponse] error = " + error.toString());
                        }
                        btnFragCRMSubmit.setEnabled(true);
                        // Only the last-data request has a fallback; errors on the product or save
                        // requests just clear the dialog and re-enable the button.
                        if (reqType == REQUEST_LAST_DATA) {
                            fillData();
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentCRM] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            // Same single-attempt policy as the HRMS call.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * Replaces the shared item list with the server's products, each with qty 0 and pos equal to
     * its index, and shows it editable.
     */
    private void fillProductDataForCus(JSONObject response) {
        try {
            clsCRMProductRes res = gson.fromJson(response.toString(), clsCRMProductRes.class);
            // On an empty or missing list the current screen is left as is, apart from closing the
            // dialog.
            if (res != null && res.list != null && res.list.size() > 0) {
                Config.clsCustomerMaster._Item.clear();
                Config.clsCustomerMaster._Item = null;
                // A new list object is assigned, so the adapter gets a fresh list instead of one
                // an older adapter still holds.
                Config.clsCustomerMaster._Item = new ArrayList<>();
                for (int i = 0; i < res.list.size(); i++) {
                    clsCustomerMasterRes.clsCustomerMaster.clsItem _item = new clsCustomerMasterRes.clsCustomerMaster.clsItem();
                    _item._ItemName = res.list.get(i).ITEMNAME;
                    _item._ItemCode = res.list.get(i).ITEMCODE;
                    _item.qty = 0;
                    _item.pos = i;
                    Config.clsCustomerMaster._Item.add(_item);
                }
                adapterCRMList = new AdapterCRMList(Config.clsCustomerMaster._Item, _activity, true);
                rvFragCRM.setLayoutManager(new LinearLayoutManager(_activity));
                rvFragCRM.setAdapter(adapterCRMList);
                btnFragCRMSubmit.setVisibility(View.VISIBLE);
            }
            // Closed on both branches, because this is the last step of the load chain.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $fillProductData$ :: error = " + e.toString());
        }
    }

    /**
     * Decides between the read-only saved view and the editable product list: saved brands are
     * shown only when the server's Month and Year equal the current strMonth and strYear.
     */
    private void fillLastData(JSONObject response) {
        try {
            clsCRMRes res = gson.fromJson(response.toString(), clsCRMRes.class);
            // Month is compared as a number, so a stored month of 3 matches strMonth "03"; if
            // either string is empty the check stops before parseInt runs.
            if (res.FocusBrands != null && res.FocusBrands.size() > 0 && !TextUtils.isEmpty(strMonth) && !TextUtils.isEmpty(strYear) && res.Month == Integer.parseInt(strMonth) && res.Year == Integer.parseInt(strYear)) {
                Config.clsCustomerMaster._Item.clear();
                Config.clsCustomerMaster._Item = new ArrayList<>();
                for (int i = 0; i < res.FocusBrands.size(); i++) {
                    clsCustomerMasterRes.clsCustomerMaster.clsItem clsItem = new clsCustomerMasterRes.clsCustomerMaster.clsItem();
                    clsItem._ItemCode = res.FocusBrands.get(i).ItemCode;
                    clsItem._ItemName = res.FocusBrands.get(i).ItemName;
                    clsItem.pos = i;
                    // "%.0f" rounds half up, so a Quantity of 2.5 becomes "3" and then 3;
                    // Locale.ENGLISH keeps the digits parseable.
                    clsItem.qty = Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", res.FocusBrands.get(i).Quantity));
                    Config.clsCustomerMaster._Item.add(clsItem);
                }
                adapterCRMList = new AdapterCRMList(Config.clsCustomerMaster._Item, _activity, false);
                rvFragCRM.setLayoutManager(new LinearLayoutManager(_activity));
                rvFragCRM.setAdapter(adapterCRMList);
                // The entry for this month already exists, so it is shown without a submit button.
                btnFragCRMSubmit.setVisibility(View.GONE);
            } else {
                // The progress dialog is left open here because getCRMProductForCustomer restarts
                // it for the next request and its response closes it.
                getCRMProductForCustomer();
                return;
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
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $fillLastData$ :: error = " + e.toString());
        }
    }
}
