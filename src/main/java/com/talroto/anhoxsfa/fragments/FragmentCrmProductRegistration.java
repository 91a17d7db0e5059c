/*
 * Shows the current customer's CRM product list and saves the chosen products, or changes the
 * customer's CRM flag, through POST calls to the SAP service. On view creation it fetches the
 * customer's registered products into CusproductRes. It then fetches the full product list, ticks
 * each item already registered, and binds it to the RecyclerView. Submit saves straight away when
 * the customer's _IsCRM is set and not "N"; otherwise it first updates the customer master with
 * IsCRM "Y" and then saves. Every call goes through callWebServiceNET, and the shared reqType
 * field, set before each call, decides how the single response handler treats the reply.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCRMProductList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsCRMProductRegReq;
import com.talroto.anhoxsfa.modelresponse.clsCRMProductRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentCrmProductRegistration extends FragmentAnhox {

    RecyclerView rvFragmentCRMProductRegistration;
    Button btnFragmentCRMProductRegistrationSubmit, btnFragmentCRMProductRegistrationCancel;
    /**
     * Kind of request in flight, one of the four constants below. The response handler reads it
     * when the reply arrives, so each sender must set it before calling callWebServiceNET, and
     * only one request should be outstanding at a time.
     */
    int reqType = 0;
    AdapterCRMProductList adapterCRMProductList;
    /**
     * Used both to parse every reply and to serialize the save request, built with
     * PubFun.NullStringToEmptyAdapterFactory registered.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(
            new PubFun.NullStringToEmptyAdapterFactory<String>()).create();
    /**
     * Created in onCreateView and stopped in onDestroyView; every call made by this fragment is
     * queued here.
     */
    RequestQueue requestQueue;

    /**
     * Values for reqType; each selects one branch of the switch in the success handler of
     * callWebServiceNET.
     */
    final int REQUEST_UPDATE_CRM_DOC = 1;
    final int REQUEST_GET_PRODUCT = 2;
    final int SAVE_DATA = 3;
    final int REQUEST_GET_PRODUCT_FOR_CUS = 4;
    /**
     * Products already registered for the customer, from GetCRMProductforCustomer. It stays null
     * if that call fails; then no item is preselected and saving sends no Is_Active "N" rows.
     */
    clsCRMProductRes CusproductRes;
    /**
     * Set by the buttons before openDialog. True means a successful UpdateBPMaster goes on to
     * saveCRMdata; false means it ends with a toast and a move to FragmentHome.
     */
    boolean isCRMSave = false;
    TextView tvFragCrmProductRegCus;

    public FragmentCrmProductRegistration() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_crm_product_registration, container, false);
        try {
            // A new queue is made for each created view.
            requestQueue = Volley.newRequestQueue(_activity);
            rvFragmentCRMProductRegistration = view.findViewById(R.id.rvFragmentCRMProductRegistration);
            btnFragmentCRMProductRegistrationSubmit = view.findViewById(R.id.btnFragmentCRMProductRegistrationSubmit);
            btnFragmentCRMProductRegistrationCancel = view.findViewById(R.id.btnFragmentCRMProductRegistrationCancel);
            // Cancel is only offered for a customer already marked CRM, that is, _IsCRM non-empty
            // and not "N"; an empty flag counts as not CRM.
            if (!TextUtils.isEmpty(Config.clsCustomerMaster._IsCRM) && !Config.clsCustomerMaster._IsCRM.equals("N")) {
                btnFragmentCRMProductRegistrationCancel.setVisibility(View.VISIBLE);
            } else {
                btnFragmentCRMProductRegistrationCancel.setVisibility(View.GONE);
            }

            tvFragCrmProductRegCus = view.findViewById(R.id.tvFragCrmProductRegCus);
            // The label reads as customer code, " # ", then customer name.
            tvFragCrmProductRegCus.setText(Config.clsCustomerMaster._CusCode + " # " + Config.clsCustomerMaster._CusName);

            btnFragmentCRMProductRegistrationSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same CRM test as above. A CRM customer is saved directly; otherwise the user
                    // is asked to mark the customer CRM first, and isCRMSave makes that reply
                    // chain into saveCRMdata.
                    if (!TextUtils.isEmpty(Config.clsCustomerMaster._IsCRM) && !Config.clsCustomerMaster._IsCRM.equals("N")) {
                        saveCRMdata();
                    } else {
                        isCRMSave = true;
                        openDialog("Y");
                    }
                }
            });

            btnFragmentCRMProductRegistrationCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel offers to send IsCRM "N"; with isCRMSave false, a successful reply
                    // leads to FragmentHome instead of a save.
                    isCRMSave = false;
                    openDialog("N");
                }
            });

            /*Call Customer product List Api Start*/
            getCRMProductForCustomer();
            /*Call Customer product List Api End*/
        } catch (Exception e) {
            // A failure during setup still closes any progress dialog left showing; the view is
            // returned anyway, possibly only partly wired.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers so requests queued by this view are not processed after it
        // is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Builds the product rows from the adapter's list and the customer's registered products, then
     * posts them to SaveCRMBPItem as reqType SAVE_DATA.
     */
    private void saveCRMdata() {
        try {
            // Restarts the progress dialog: one already showing is closed first, then it is shown
            // again with its chronometer counted from now, unless the activity is finishing.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            clsCRMProductRegReq clsCRMProductRegReq = new clsCRMProductRegReq();
            clsCRMProductRegReq.CusCode = Config.clsCustomerMaster._CusCode;
            clsCRMProductRegReq.CusName = Config.clsCustomerMaster._CusName;
            clsCRMProductRegReq.EmpCode = Config.EMP_CARD_CODE;
            clsCRMProductRegReq.Item = new ArrayList<>();
            // The loop runs zero times when the adapter is null, which is the case when
            // GetCRMProduct returned no items or has not answered; the empty list then ends in the
            // toast below.
            for (int i = 0; adapterCRMProductList != null && i < adapterCRMProductList.chemistBookingList.size(); i++) {
                clsCRMProductRegReq.product product = null;
                // A ticked item is sent with Is_Active "Y". An unticked item is sent with "N" only
                // if its code is in CusproductRes, and an unticked item never registered is left
                // out. Example: registered A and B, user ticks A and C, giving A "Y", B "N", C
                // "Y".
                if (adapterCRMProductList.chemistBookingList.get(i).isSelect) {
                    product = new clsCRMProductRegReq.product();
                    product.ITEMCODE = adapterCRMProductList.chemistBookingList.get(i).ITEMCODE;
                    product.ITEMNAME = adapterCRMProductList.chemistBookingList.get(i).ITEMNAME;
                    product.Is_Active = "Y";
                } else {
                    if (CusproductRes != null && CusproductRes.list != null && CusproductRes.list.size() > 0) {
                        for (int k = 0; k < CusproductRes.list.size(); k++) {
                            if (CusproductRes.list.get(k).ITEMCODE.equals(adapterCRMProductList.chemistBookingList.get(i).ITEMCODE)) {
                                // Creates the row once even if the code appears more than once in
                                // CusproductRes.
                                if (product == null) {
                                    product = new clsCRMProductRegReq.product();
                                    product.ITEMCODE = adapterCRMProductList.chemistBookingList.get(i).ITEMCODE;
                                    product.ITEMNAME = adapterCRMProductList.chemistBookingList.get(i).ITEMNAME;
                                }
                                product.Is_Active = "N";
                            }
                        }
                    }
                }
                if (product != null) {
                    clsCRMProductRegReq.Item.add(product);
                }
            }
            // With nothing to send, the dialog is closed here because no reply will close it.
            if (clsCRMProductRegReq.Item == null || clsCRMProductRegReq.Item.size() == 0) {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                Toast.makeText(_activity, "Please select any ", Toast.LENGTH_SHORT).show();
            } else{
                reqType = SAVE_DATA;
                // The whole request goes as a JSON string in the single form field CRMData.
                String data = gson.toJson(clsCRMProductRegReq);
                HashMap<String, String> params = new HashMap<>();
                params.put("CRMData", data);
                callWebServiceNET("SaveCRMBPItem", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First call of the load chain. Success stores the customer's products and then requests the
     * full list. A non-zero status still requests the full list, so the screen loads with nothing
     * preselected. A network error ends the chain with no list shown.
     */
    private void getCRMProductForCustomer() {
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

            reqType = REQUEST_GET_PRODUCT_FOR_CUS;
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("CardCode", Config.clsCustomerMaster._CusCode);
            final HashMap<String, String> params = new HashMap<>();
            // The JSON object holding CardCode is itself sent, as text, as the value of the form
            // field CardCode.
            params.put("CardCode", jsonReq.toString());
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
     * Asks to confirm the CRM change. Yes sends UpdateBPMaster with the given status ("Y" from
     * Submit, "N" from Cancel); No moves to FragmentCRMRegistration without any call. The message
     * is the same for both statuses.
     */
    private void openDialog(final String status) {
        try {
            final DialogLogout dialogLogout = new DialogLogout(_activity);
            dialogLogout.show();
            dialogLogout.holder.btnDialogLogout.setText("Yes");
            dialogLogout.holder.btnDialogCancel.setText("No");
            dialogLogout.holder.tvMessage.setText("Do you want to add this customer as a CRM?");
            dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        // The progress dialog is shown before the confirm dialog is closed, so the
                        // screen stays covered while the request runs.
                        if (!_activity.isFinishing()) {
                            _ProgressDialog.show();
                            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                            _ProgressDialog.chronometer.start();
                        }
                        dialogLogout.dismiss();
                        /*Call To Update BPMaster Start*/
                        reqType = REQUEST_UPDATE_CRM_DOC;
                        // Sent under BPMaster as Code (customer code) and IsCRM (status); reqType
                        // was set just above so the reply reaches the branch that checks
                        // isCRMSave.
                        JSONObject req = new JSONObject();
                        req.put("Code", Config.clsCustomerMaster._CusCode);
                        req.put("IsCRM", status);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("BPMaster", req.toString());
                        callWebServiceNET("UpdateBPMaster", params);
                        /*Call To Update BPMaster End*/
                    } catch (JSONException e) {
                        // Only building the JSON can throw here; the progress dialog opened above
                        // is closed so it does not stay on screen.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        e.printStackTrace();
                    }
                }
            });
            dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No changes nothing on the server and leaves for FragmentCRMRegistration.
                    _activity.goNext("FragmentCRMRegistration", null);
                    dialogLogout.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second call of the load chain. It opens no dialog of its own: after a successful first call
     * the dialog from getCRMProductForCustomer is still showing and fillProductData closes it;
     * after a failed one it was already closed.
     */
    private void getCRMProduct() {
        try {
            reqType = REQUEST_GET_PRODUCT;
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("CardCode", Config.clsCustomerMaster._CusCode);
            final HashMap<String, String> params = new HashMap<>();
            params.put("CardCode", jsonReq.toString());
            callWebServiceNET("GetCRMProduct", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callWebServiceNET(final String functionName, final HashMap<String, String> params) {
        try {
            // Posts params as form fields to Config.SAP_URL followed by functionName.
            VolleyJSONPost request = new VolleyJSONPost(
                    Request.Method.POST,
                    Config.SAP_URL + functionName,
                    params,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject res) {
                            try {
                                PubFun.writeLog("[FragmentCrmProductRegistration] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = "
                                        + reqType + " :: res = " + res.toString());
                                // Every reply is first read as clsCommanResForNet; _Status "0"
                                // (any case) is success, anything else shows _ErrorMsg.
                                clsCommanResForNet response = gson.fromJson(res.toString(), clsCommanResForNet.class);
                                if (response._Status.equalsIgnoreCase("0")) {
                                    // Dispatch uses reqType as it is now, not as it was when this
                                    // request was queued.
                                    switch (reqType) {
                                        case REQUEST_UPDATE_CRM_DOC:
                                            // After Submit marked the customer CRM, the product
                                            // save follows; its own reply later closes the dialog.
                                            if (isCRMSave) {
                                                saveCRMdata();
                                            } else {
                                                if (_ProgressDialog.isShowing()) {
                                                    _ProgressDialog.dismiss();
                                                    _ProgressDialog.chronometer.stop();
                                                }
                                                Toast.makeText(_activity, response._ErrorMsg, Toast.LENGTH_SHORT).show();
                                                _activity.goNext("FragmentHome", null);
                                            }
                                            break;
                                        case REQUEST_GET_PRODUCT:
                                            // Passes the raw reply, not the parsed
                                            // clsCommanResForNet, because the product list is
                                            // parsed from it again.
                                            fillProductData(res);
                                            break;
                                        case REQUEST_GET_PRODUCT_FOR_CUS:
                                            fillProductDataForCus(res);
                                            break;
                                        case SAVE_DATA:
                                            if (_ProgressDialog.isShowing()) {
                                                _ProgressDialog.dismiss();
                                                _ProgressDialog.chronometer.stop();
                                            }
                                            Toast.makeText(_activity, response._ErrorMsg, Toast.LENGTH_SHORT).show();
                                            _activity.goNext("FragmentHome", null);
                                            break;
                                    }
                                } else {
                                    Toast.makeText(_activity, response._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    // A failed customer lookup still loads the full product list,
                                    // only without preselection.
                                    if (reqType == REQUEST_GET_PRODUCT_FOR_CUS) {
                                        getCRMProduct();
                                    }
                                }

                            } catch (Exception e) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $onResponse$ :: error = " + e.toString());
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                if (error != null)
                                    PubFun.writeLog("[FragmentCrmProductRegistration:onErrorResponse] error = " + error.toString());
                            } catch (Exception e) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                            }
                        }
                    }
            );
            // One attempt with timeout Config.serverRequestTimeOut. With zero retries the backoff
            // multiplier has no effect.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * Turns the GetCRMProduct reply into list rows, ticks those the customer already has, and
     * binds them to the RecyclerView.
     */
    private void fillProductData(JSONObject jsonObject) {
        try {
            clsCRMProductRes crmProductRes = gson.fromJson(jsonObject.toString(), clsCRMProductRes.class);
            if (crmProductRes != null && crmProductRes.list != null && crmProductRes.list.size() > 0) {
                for (int i = 0; i < crmProductRes.list.size(); i++) {
                    // Each item records its own index in the list.
                    crmProductRes.list.get(i).pos = i;
                    // An item is ticked when its code matches any code in CusproductRes. The inner
                    // loop writes false on each mismatch and stops at the first match, so a match
                    // anywhere wins. If CusproductRes is null or empty, isSelect keeps the value
                    // parsed from the reply.
                    if (CusproductRes != null && CusproductRes.list != null && CusproductRes.list.size() > 0) {
                        for (int j = 0; j < CusproductRes.list.size(); j++) {
                            if (CusproductRes.list.get(j).ITEMCODE.equals(crmProductRes.list.get(i).ITEMCODE)) {
                                crmProductRes.list.get(i).isSelect = true;
                                break;
                            }else{
                                crmProductRes.list.get(i).isSelect = false;
                            }
                        }
                    }
                }
                // The adapter is replaced only when the list has items. An empty reply leaves
                // adapterCRMProductList as it was, which is null on first load, so a later Submit
                // finds nothing to send.
                adapterCRMProductList = new AdapterCRMProductList(crmProductRes.list, _activity);
                rvFragmentCRMProductRegistration.setLayoutManager(new LinearLayoutManager(_activity));
                rvFragmentCRMProductRegistration.setAdapter(adapterCRMProductList);
            }
            // Closes the dialog left open since getCRMProductForCustomer, on both the filled and
            // the empty path.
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

    private void fillProductDataForCus(JSONObject jsonObject) {
        try {
            // Assigned before getCRMProduct is called because fillProductData reads it for
            // preselection; both product replies are parsed as clsCRMProductRes.
            CusproductRes = gson.fromJson(jsonObject.toString(), clsCRMProductRes.class);
            getCRMProduct();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCrmProductRegistration] *ERROR* IN $fillProductData$ :: error = " + e.toString());
        }
    }
}
