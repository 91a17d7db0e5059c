/*
 * Shows a searchable list of customer records for an HQ and patch that the user picks, with every
 * step loaded from the server. On creation it loads the logged-in user from the local database
 * into Config. It then requests the month/year label and, once that answers, the HQ list. Picking
 * an HQ fetches its patches, and picking a patch fetches customers, keeping only those whose
 * _IsCRM is "y". The single reqType field tells each response listener which filler to run, and
 * one progress dialog covers each chain of requests. Endpoints under Config.URL report success as
 * _errorCode "1", while those under Config.SAP_URL report it as _Status "0".
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterDailyActivityCusList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCityRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsDailyActivitySyncDetailForEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsHQforEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Relies on _activity and _ProgressDialog, which are not declared here and so come through
 * FragmentAnhox. Each request helper stops the dialog's chronometer as well as dismissing the
 * dialog, so the two always end together.
 */
public class FragmentCRMDocList extends FragmentAnhox {

    /**
     * REQUEST_TYPE_GET_TERRITORY and REQUEST_TYPE_CITY share the value 1, so a reqType of 1 passes
     * both checks. callWebService then routes it to fillSpHqData, and callWebServiceNET routes it
     * to fillSpnCityHQData.
     */
    private static final int REQUEST_TYPE_GET_TERRITORY = 1;
    public static final int REQUEST_TYPE_CITY = 1;
    public static final int REQUEST_TYPE_PATCH = 2;
    public static final int REQUEST_TYPE_CHEMIST_LIST = 3;
    public ArrayList<clsCustomerMasterRes.clsCustomerMaster> alChemistBookingList;
    ScrollView svFragCRMDocListList;
    ArrayList<clsSpinner> alHqSpinner, alPatchSpinner;
    AdapterSpinner adapterSpnCityHq, adapterSpnPatch;
    public ImageView ivFragCRMDocListCancel;
    public AdapterDailyActivityCusList adapterCustomer;
    public RecyclerView rvFragCRMDocList;
    public TextView tvFragCRMDocListNoDataFound;
    TextView tvFragCRMDocListMonthYear;
    public EditText etFragCRMDocListSearch;
    /**
     * Every JSON response in this fragment is parsed by this one Gson instance, which has
     * PubFun.NullStringToEmptyAdapterFactory registered.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    public Spinner spFragCRMDocListHQ, spFragCRMDocListPatch;
    /**
     * There is one shared field for all requests, and it is read inside the response listeners
     * when a response arrives. It therefore holds the type of the most recently started request,
     * not the one that produced the response.
     */
    int reqType = 0;
    public String strCountry,strState,strZone,strPool,strHQ,strCity;
    RequestQueue requestQueue;

    /**
     * strSelectedHQ and strSelectedPatch carry the spinner values into the request bodies of
     * getPatchData and getChemistBookingList.
     */
    String strEmpCardCode, strSelectedHQ, strSelectedPatch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_doc_list, container, false);
        try {
            spFragCRMDocListHQ = view.findViewById(R.id.spFragCRMDocListHQ);
            spFragCRMDocListPatch = view.findViewById(R.id.spFragCRMDocListPatch);
            etFragCRMDocListSearch = view.findViewById(R.id.etFragCRMDocListSearch);
            ivFragCRMDocListCancel = view.findViewById(R.id.ivFragCRMDocListCancel);
            rvFragCRMDocList = view.findViewById(R.id.rvFragCRMDocListList);
            svFragCRMDocListList = view.findViewById(R.id.svFragCRMDocListList);
            tvFragCRMDocListNoDataFound = view.findViewById(R.id.tvFragCRMDocListNoDataFound);
            tvFragCRMDocListMonthYear = view.findViewById(R.id.tvFragCRMDocListMonthYear);

            // The queue is tied to this view's lifetime and is stopped and cleared in
            // onDestroyView.
            requestQueue = Volley.newRequestQueue(_activity);

            alHqSpinner = new ArrayList<>();
            alPatchSpinner = new ArrayList<>();

            // This must run before init(), because get_MonthAndYear sends Config.EMP_CARD_CODE and
            // getHQN sends Config.EMP_HQ_ID, and both are filled here.
            getUserMaster();

            spFragCRMDocListHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Every HQ list built here keeps the "-1" placeholder at index 0, so position
                    // maps straight onto alHqSpinner.
                    clsSpinner cs = alHqSpinner.get(position);
                    strSelectedHQ = cs.getStrValue();
                    Config.posCity = position;
                    // Any HQ change resets the patch spinner to its placeholder and locks it.
                    // fillSpinnerPatch unlocks it once the new HQ's patches arrive, and the lock
                    // stays when that HQ has exactly one patch.
                    spFragCRMDocListPatch.setSelection(0);
                    spFragCRMDocListPatch.setEnabled(false);
                    // Picking the placeholder only resets the patch spinner and makes no request.
                    if (!strSelectedHQ.equalsIgnoreCase("-1")){
                        getPatchData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spFragCRMDocListPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    clsSpinner cs = alPatchSpinner.get(position);
                    // The patch value is kept unless it is the "-1" placeholder, in which case it
                    // is stored as "-1".
                    if (!cs.getStrValue().equalsIgnoreCase("-1"))
                        strSelectedPatch = cs.getStrValue();
                    else
                        strSelectedPatch = "-1";

                    // A real patch shows the list area and starts the request that fills it. The
                    // placeholder instead shows the no-data text.
                    if (!strSelectedPatch.equalsIgnoreCase("-1")){
                        getChemistBookingList();
                        tvFragCRMDocListNoDataFound.setVisibility(View.GONE);
                        svFragCRMDocListList.setVisibility(View.VISIBLE);
                    }else{
                        tvFragCRMDocListNoDataFound.setVisibility(View.VISIBLE);
                        svFragCRMDocListList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            etFragCRMDocListSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter exists only after fillDOCList has found at least one CRM record,
                    // so typing before then filters nothing.
                    if (adapterCustomer != null) {
                        adapterCustomer.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ivFragCRMDocListCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty string, which hands the
                    // adapter an empty filter.
                    etFragCRMDocListSearch.setText("");
                }
            });

            // Runs after the listeners are attached, so the placeholder adapters set in init() are
            // seen by them. Placeholder selections carry "-1" and start no request.
            init();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // After this the queue is null, so any later call to a request helper throws on
        // requestQueue.add, and its catch block logs the error.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    private void init() {
        try {
            // Both spinners start with only their "-1" placeholder until server data replaces the
            // adapters.
            alPatchSpinner = new ArrayList<>();
            alPatchSpinner.add(new clsSpinner("-SELECT PATCH-", "-1"));
            adapterSpnPatch = new AdapterSpinner(_activity, alPatchSpinner, "spHQ");
            spFragCRMDocListPatch.setAdapter(adapterSpnPatch);

            alHqSpinner = new ArrayList<>();
            alHqSpinner.add(new clsSpinner("-SELECT CITY(HQ)-", "-1"));
            adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spCity");
            spFragCRMDocListHQ.setAdapter(adapterSpnCityHq);

            // Starts the request chain: month/year first, then getHQN from that response's
            // listener.
            get_MonthAndYear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillSpnCityHQData(JSONObject object) {
        try {

            // The HQ spinner is rebuilt from the _U_City names with label and value equal and no
            // de-duplication. An empty or null list leaves the current adapter in place.
            clsCityRes clsCmp = gson.fromJson(object.toString(), clsCityRes.class);
            if (clsCmp != null && clsCmp._list.size() > 0) {

                alHqSpinner = new ArrayList<>();
                alHqSpinner.add(new clsSpinner("-SELECT CITY(HQ)-", "-1"));
                for (int i = 0; i < clsCmp._list.size(); i++) {
                    alHqSpinner.add(new clsSpinner(clsCmp._list.get(i)._U_City, clsCmp._list.get(i)._U_City));
                }
                adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spCity");
                spFragCRMDocListHQ.setAdapter(adapterSpnCityHq);

                // A size of 2 means one city plus the placeholder. That city is selected and the
                // spinner locked, so the HQ listener goes on to fetch patches.
                if (alHqSpinner.size() == 2) {
                    spFragCRMDocListHQ.setSelection(1);
                    spFragCRMDocListHQ.setEnabled(false);
                } else {
                    spFragCRMDocListHQ.setEnabled(true);
                }
            }
            // The dialog is closed on both the success and empty-list paths, since this is the end
            // of the request chain.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $fillSpnCityHQData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void get_MonthAndYear (){
        try{
            // Any dialog still showing from an earlier call is closed before a new one is shown.
            // Each request helper repeats this pattern and resets the chronometer base to now.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is shown only while the activity is not finishing, but the request goes
            // out either way.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            // The response listener in callWebService_HRMS checks reqType for REQUEST_TYPE_CITY
            // before it reads the date.
            reqType = REQUEST_TYPE_CITY;
            JSONObject jObj = new JSONObject();
            jObj.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            callWebService_HRMS("getDailyActivitySyncDetailForEmp", jObj);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $get_MonthAndYear$ :: error = " + e.toString());
        }
    }

    private void callWebService_HRMS(String strUrl, JSONObject jsonObject) {
        try {
            // Posts JSON to Config.URL plus the endpoint name. On success the dialog is not
            // dismissed here, because the chained getHQN request keeps using it until fillSpHqData
            // closes it.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + strUrl, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentCRMRegistration] *RES* IN $callWebService_HRMS$ :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            // Only an _errorCode of "1" with REQUEST_TYPE_CITY still current sets
                            // the label. An empty list leaves the label unchanged.
                            if (clsRes._errorCode.equalsIgnoreCase("1")) {
                                if (reqType == REQUEST_TYPE_CITY) {
                                    clsDailyActivitySyncDetailForEmpRes clsChemistRes = gson.fromJson(response.toString(), clsDailyActivitySyncDetailForEmpRes.class);
                                    if (clsChemistRes.list.size() > 0) {
                                        // Example: a _start_date shaped "YYYY-MM-DD hh:mm:ss" is
                                        // cut at the space to "YYYY-MM-DD" and split on "-" into
                                        // year YYYY and month MM. Integer.valueOf then turns a
                                        // month such as "07" into 7 before PubFun.MonthInString
                                        // names it.
                                        String strMY = clsChemistRes.list.get(0)._start_date.split(" ")[0];
                                        String[] lists = strMY.split("-");
                                        String strYear = lists[0];
                                        String strMonth = lists[1];
                                        String strMonthInString = PubFun.MonthInString(Integer.valueOf(strMonth));
                                        tvFragCRMDocListMonthYear.setText(strMonthInString + " " + strYear);
                                    }
                                }
                            }
                            // The HQ request is chained whatever the error code, so the HQ spinner
                            // loads even when the label does not.
                            getHQN();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the HQ request is still sent. The user is then
                            // told to retry and sent to FragmentHome.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            getHQN();
                            Toast.makeText(_activity, "Server is not responding so please try again later.", Toast.LENGTH_SHORT).show();
                            _activity.goNext("FragmentHome", null);
                            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $callWebService_HRMS.errorResponce$ :: error = " + error.toString());
                            com.android.volley.VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    });
            // Timeout comes from Config.serverRequestTimeOut, with zero retries and Volley's
            // default backoff multiplier. The same policy is used by all three request helpers.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* In $callWebService_HRMS$ :: error = " + e.toString());
        }
    }

    private void fillDOCList(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The field is reset to an empty list, while the records that are shown go into the
            // local listCustomer.
            alChemistBookingList = new ArrayList<>();
            List<clsCustomerMasterRes.clsCustomerMaster> listCustomer = new ArrayList<>();
            clsCustomerMasterRes clsCustomerRes = gson.fromJson(response.toString(), clsCustomerMasterRes.class);
            if (clsCustomerRes != null && clsCustomerRes.list.size() > 0) {
                for (int i = 0; i < clsCustomerRes.list.size(); i++) {
                    // Only records whose _IsCRM is "y", in any case, are kept. Example: records
                    // flagged "Y", "N" and "y" keep the first and third.
                    if (clsCustomerRes.list.get(i)._IsCRM.equalsIgnoreCase("y")) {
                        listCustomer.add(clsCustomerRes.list.get(i));
                    }
                }
                if (listCustomer.size() > 0) {
                    // The adapter gets this fragment as its third argument. It is replaced on each
                    // load, so text already in the search box is applied to it only on the next
                    // change.
                    adapterCustomer = new AdapterDailyActivityCusList(listCustomer, _activity, this);
                    // The layout manager is built from Config.globalContext rather than _activity.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                    rvFragCRMDocList.setLayoutManager(mLayoutManager);
                    rvFragCRMDocList.setItemAnimator(new DefaultItemAnimator());
                    rvFragCRMDocList.setAdapter(adapterCustomer);
                    tvFragCRMDocListNoDataFound.setVisibility(View.GONE);
                    svFragCRMDocListList.setVisibility(View.VISIBLE);
                } else {
                    tvFragCRMDocListNoDataFound.setVisibility(View.VISIBLE);
                    svFragCRMDocListList.setVisibility(View.GONE);
                }
            } else {
                tvFragCRMDocListNoDataFound.setVisibility(View.VISIBLE);
                svFragCRMDocListList.setVisibility(View.GONE);
            }
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $fillDOCList$ :: error = " + e.toString());
        }
    }

    private void getHQN (){
        try{

            // callWebService checks REQUEST_TYPE_GET_TERRITORY before filling the HQ spinner.
            reqType = REQUEST_TYPE_GET_TERRITORY;
            JSONObject jObj = new JSONObject();
            // Sends Config.EMP_HQ_ID, which getUserMaster sets to the card code when the HQ code
            // is empty.
            jObj.put("EMPCARDCODE", Config.EMP_HQ_ID);
            callWebService("getHirarchyHqWise", jObj);
        } catch (Exception e){
            if (_ProgressDialog.isShowing()){
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getHQN$ :: error = " + e.toString());
        }
    }

    public void callWebService(String strUrl, JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + strUrl, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentMTPDetail] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            // Success here means _errorCode "1". Any other code closes the dialog,
                            // which the chain left open, and fills nothing.
                            if (clsRes._errorCode.equalsIgnoreCase("1")) {

                                if (reqType == REQUEST_TYPE_GET_TERRITORY) {
                                    fillSpHqData(response);
                                }
                            } else if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    private void fillSpHqData(JSONObject response) {
        try {

            clsHQforEmpRes clsCmp = gson.fromJson(response.toString(), clsHQforEmpRes.class);
            // There is no null check on clsCmp, so a missing list throws. The catch block then
            // closes the dialog and logs the error.
            if (clsCmp.list.size() > 0) {
                ArrayList<String> alTerritoryFilter = new ArrayList<>();
                for (int i = 0; i < clsCmp.list.size(); i++) {
                    alTerritoryFilter.add(clsCmp.list.get(i).getEmpName());
                }
                // Names are de-duplicated through a HashSet, so their order follows the set's
                // iteration and not the response. Example: "A", "A", "B" become two entries plus
                // the placeholder, three items in all.
                Set<String> hs = new HashSet<>();
                hs.addAll(alTerritoryFilter);
                alTerritoryFilter.clear();
                alTerritoryFilter.addAll(hs);

                alHqSpinner = new ArrayList<>();
                alHqSpinner.add(new clsSpinner("- SELECT HQ -", "-1"));
                for (int i = 0; i < alTerritoryFilter.size(); i++) {
                    alHqSpinner.add(new clsSpinner(alTerritoryFilter.get(i), alTerritoryFilter.get(i)));
                }
                adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spmtpDetailpoolList");
                spFragCRMDocListHQ.setAdapter(adapterSpnCityHq);

                // Example: one distinct HQ name gives size 2, so index 1 is selected and the
                // spinner locked, and the HQ listener then calls getPatchData. Three names give
                // size 4, and the user chooses.
                if (alHqSpinner.size() == 2) {
                    spFragCRMDocListHQ.setSelection(1);
                    spFragCRMDocListHQ.setEnabled(false);
                } else {
                    // With several HQs, the placeholder stays selected so the user picks the HQ.
                    spFragCRMDocListHQ.setSelection(0);
                    spFragCRMDocListHQ.setEnabled(true);

                }

            }

            // Closes the dialog for this path. If an HQ was auto-selected, getPatchData closes and
            // reopens the dialog itself.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillSpHqData$ :: error = " + e.toString());
        }
    }

    public void getPatchData() {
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

            reqType = REQUEST_TYPE_PATCH;
            JSONObject jObj = new JSONObject();
            // Only HQ is filled, and the other location keys are sent as empty strings.
            jObj.put("Country", "");
            jObj.put("State", "");
            jObj.put("Zone", "");
            jObj.put("Pool", "");
            jObj.put("HQ", strSelectedHQ);
            jObj.put("City", "");

            // The JSON body travels as a string under the key "CityBasic" in the map given to
            // VolleyJSONPost.
            HashMap<String, String> params = new HashMap<>();
            params.put("CityBasic", jObj.toString());
            callWebServiceNET("GetPatchData", params);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $getPatchData$ :: error = " + e.toString());
        }
    }

    private void fillSpinnerPatch(JSONObject response) {
        try {

            clsPatchRes clsCmp = gson.fromJson(response.toString(), clsPatchRes.class);
            // A null or empty patch list leaves the spinner as the HQ listener left it: reset to
            // the placeholder and locked.
            if (clsCmp != null && clsCmp._list.size() > 0) {
                ArrayList<String> alPatchFilter = new ArrayList<>();
                for (int i = 0; i < clsCmp._list.size(); i++) {
                    alPatchFilter.add(clsCmp._list.get(i)._Patch);
                }
                // Patches are de-duplicated through a HashSet in the same way as HQ names, so
                // their order is not the response order.
                Set<String> hs = new HashSet<>();
                hs.addAll(alPatchFilter);
                alPatchFilter.clear();
                alPatchFilter.addAll(hs);

                alPatchSpinner = new ArrayList<>();
                alPatchSpinner.add(new clsSpinner("-SELECT PATCH-", "-1"));
                for (int i = 0; i < alPatchFilter.size(); i++) {
                    alPatchSpinner.add(new clsSpinner(alPatchFilter.get(i), alPatchFilter.get(i)));
                }
                adapterSpnPatch = new AdapterSpinner(_activity, alPatchSpinner, "spHQ");
                spFragCRMDocListPatch.setAdapter(adapterSpnPatch);

                // With exactly one patch, selecting index 1 runs the patch listener, which calls
                // getChemistBookingList without the user choosing.
                if (alPatchSpinner.size() == 2) {
                    spFragCRMDocListPatch.setEnabled(false);
                    spFragCRMDocListPatch.setSelection(1);
                } else {
                    spFragCRMDocListPatch.setEnabled(true);
                }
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
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $fillSpinnerPatch$ :: error = " + e.toString());
        }
    }

    private void callWebServiceNET(String strUrl, HashMap<String, String> hashMap) {
        try {
            VolleyJSONPost jsObjRequest = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + strUrl, hashMap,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                PubFun.writeLog("[FragmentChemistBooking] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + response.toString());
                                clsCommanResForNet clsCmp = gson.fromJson(response.toString(), clsCommanResForNet.class);
                                // This endpoint family signals success with _Status "0". The
                                // filler is chosen from the current reqType: 1 for
                                // fillSpnCityHQData, 2 for fillSpinnerPatch, 3 for fillDOCList.
                                if (clsCmp._Status.equalsIgnoreCase("0")) {

                                    if (reqType == REQUEST_TYPE_CITY) {
                                        fillSpnCityHQData(response);
                                    } else if (reqType == REQUEST_TYPE_PATCH) {
                                        fillSpinnerPatch(response);
                                    } else if (reqType == REQUEST_TYPE_CHEMIST_LIST) {
                                        fillDOCList(response);
                                    }
                                } else {
                                    // On a failure status the server's _ErrorMsg is shown as a
                                    // toast and nothing is filled.
                                    Toast.makeText(_activity, clsCmp._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                }
                            } catch (Exception e) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $onResponse$ :: error = " + e.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // Network errors here only close the dialog and log, with no toast
                                // and no navigation, so the screen keeps its previous data.
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                if (error != null) {
                                    PubFun.writeLog("[FragmentChemistBooking:onErrorResponse] error = " + error.toString());
                                }
                            } catch (Exception e) {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                            }
                        }
                    });
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    private void getUserMaster() {
        try {
            // Only the first row of the user master table is read. Its values go into shared
            // Config fields used by later requests and into this fragment's location strings.
            String strQry = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentChemistBooking] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + strQry);
            Cursor cursor = Config.mainDB.FireQuery(strQry);
            // A null cursor or an empty table means no stored user, so the login screen is started
            // and this activity finished.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(cursor, "EMP_CODE_FOR_HQ", "");
                    // An empty HQ code falls back to the employee card code, so getHQN always has
                    // a value to send.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID)) {
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;
                    }

                    strHQ = PubFun.isNULL(cursor, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(cursor, "USER_EMP_CITY_NAME", "");
                    strPool = PubFun.isNULL(cursor, "USER_EMP_POOL", "");
                    strZone = PubFun.isNULL(cursor, "USER_EMP_ZONE", "");
                    strState = PubFun.isNULL(cursor, "USER_EMP_STATE", "");
                    strCountry = PubFun.isNULL(cursor, "USER_EMP_COUNTRY", "");
                    strEmpCardCode = PubFun.isNULL(cursor, "USER_EMP_CODE", "");

                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // The cursor is closed on both paths, but only when it is not null.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    public void getChemistBookingList() {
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
            // Both the patch spinner listener and the single-patch auto-selection lead here.
            reqType = REQUEST_TYPE_CHEMIST_LIST;
            JSONObject jObj = new JSONObject();
            // Only Patch, DivisionCode and Type carry values, and the other filters are sent as
            // empty strings.
            jObj.put("EmpCardCode", "");
            jObj.put("PoolID", "");
            jObj.put("CityID", "");
            jObj.put("HQ", "");
            jObj.put("Patch", strSelectedPatch);
            // GetRowCSV returns the row as a "#"-separated string, and the first field is taken as
            // the division. The value is also stored in Config.EMP_DIVISION_ID.
            String strQury = "select USER_EMP_DIVISION from "+Config.TABLE_USER_MASTER+" limit 1";                     //DOC DIVISION
            Config.EMP_DIVISION_ID =  Config.mainDB.GetRowCSV(strQury).split("#")[0];                                   //DOC DIVISION
            jObj.put("DivisionCode", Config.EMP_DIVISION_ID);                                                           //DOC DIVISION
            jObj.put("Type", Config.TYPE_FOR_DOCTOR);

            // The JSON body travels as a string under the key "BPDetail" to the GetBPMaster
            // endpoint, and fillDOCList handles the reply.
            HashMap<String, String> params = new HashMap<>();
            params.put("BPDetail", jObj.toString());
            callWebServiceNET("GetBPMaster", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getChemistBookingList$ :: error = " + e.toString());
        }
    }
}
