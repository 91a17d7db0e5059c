/*
 * Loads a chemist list for the signed-in employee, narrowed first by an HQ spinner, then by a
 * patch spinner, and then by a search box that filters the list adapter. On start, the user row in
 * the local user master table is copied into Config and the area fields. The hierarchy service is
 * then asked for HQ names. Picking an HQ requests its patches, and picking a patch requests the
 * chemist list from GetBPMaster, which feeds the RecyclerView adapter. Two request helpers post to
 * two base URLs: callWebService treats "1" as success and routes by the live reqType, while
 * callWebServiceNET treats "0" as success and routes by the reqType captured when the request was
 * sent. A spinner that receives exactly one real option selects and locks it, so the chain can run
 * to the list without a tap.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.ContentValues;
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
import com.talroto.anhoxsfa.adpter.AdapterChemistBookingList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCityRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsHQforEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * _activity and _ProgressDialog are used but not declared here, so they come from FragmentAnhox;
 * the dialog is shared by every request, and each response, error and catch path dismisses it and
 * stops its chronometer.
 */
public class FragmentChemistBooking extends FragmentAnhox {

    /**
     * callWebServiceNET switches on these values to pick the handler for a response: 1 goes to the
     * HQ-from-city filler, 2 to the patch filler and 3 to the chemist list filler.
     */
    public final static int REQUEST_TYPE_CITY=1;
    public final static int REQUEST_TYPE_PATCH=2;
    public final static int REQUEST_TYPE_CHEMIST_LIST=3;
    /**
     * Has the same value, 1, as REQUEST_TYPE_CITY, so the two cannot be told apart:
     * callWebServiceNET sends a territory response to fillSpnCityHQData, and callWebService
     * accepts a response whenever reqType is 1, whichever of the two set it.
     */
    private static final int REQUEST_TYPE_GET_TERRITORY = 1;
    public TextView tvFragChemistBookingNoDataFound;
    public RecyclerView rvFragSecondaryTrackList;
    AdapterSpinner adapterSpnCityHq,adapterSpnPatch;
    public EditText etFragChemistBookingSearch;
    public ImageView ivFragChemistBookingCancel;
    public Spinner spFragChemistBookingHQ,spFragChemistBookingPatch;
    public String strHQ,strCity,strCountry,strPool,strZone,strState;
    /**
     * Hold the value of the chosen spinner row; "-1" marks the placeholder row, and strSelectedHQ
     * stays null until the HQ spinner first reports a selection.
     */
    String strSelectedHQ,strSelectedPatch;
    /**
     * Index 0 of each list is the "-1" placeholder, and each list is replaced together with its
     * adapter, so a spinner position read in a listener indexes the same list the adapter shows.
     */
    ArrayList<clsSpinner> alHqSpinner, alPatchSpinner;
    /**
     * Holds only the most recent request type. A callWebService response is routed by the value
     * at the time it arrives, so starting a second request before the first answers changes where
     * the first response goes. callWebServiceNET keeps the value from when its request was sent.
     */
    int reqType=0;
    ScrollView svFragChemistBookingList;
    String strEmpCardCode;
    public AdapterChemistBookingList adapterChemistBookingList;
    public ArrayList<clsCustomerMasterRes.clsCustomerMaster> alChemistBookingList;
    RequestQueue requestQueue;
    Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory())
            .create();

    /**
     * getUserMaster runs before init because init starts getHQN, which posts Config.EMP_HQ_ID as
     * set by getUserMaster. The listeners are attached before init, so each later setAdapter and
     * setSelection made by a response handler reaches them. Any exception is logged, and the view
     * is returned anyway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chemist_booking, container, false);
        try {
            spFragChemistBookingHQ = rootView.findViewById(R.id.spFragChemistBookingHQ);
            spFragChemistBookingPatch = rootView.findViewById(R.id.spFragChemistBookingPatch);
            etFragChemistBookingSearch = rootView.findViewById(R.id.etFragChemistBookingSearch);
            ivFragChemistBookingCancel = rootView.findViewById(R.id.ivFragChemistBookingCancel);
            rvFragSecondaryTrackList = rootView.findViewById(R.id.rvFragChemistBookingList);
            svFragChemistBookingList = rootView.findViewById(R.id.svFragChemistBookingList);
            tvFragChemistBookingNoDataFound = rootView.findViewById(R.id.tvFragChemistBookingNoDataFound);
            // A new queue is made for each view; onDestroyView stops it, and every request in this
            // class is added to it.
            requestQueue = Volley.newRequestQueue(_activity);
            alHqSpinner = new ArrayList<clsSpinner>();
            alPatchSpinner = new ArrayList<clsSpinner>();
            getUserMaster();

            spFragChemistBookingHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i is valid for alHqSpinner because every HQ adapter is built from
                    // that same list.
                    clsSpinner tagCity = alHqSpinner.get(i);
                    strSelectedHQ=tagCity.getStrValue();
                    // Stores the chosen HQ position in the shared Config object, where other
                    // screens can read it.
                    Config.posCity=i;
                    // Moves the patch spinner back to its placeholder row, which makes the patch
                    // listener hide the list and show the no-data text until new patches arrive.
                    // The spinner stays disabled until fillSpinnerPatch enables it for two or more
                    // patches.
                    spFragChemistBookingPatch.setSelection(0);
                    spFragChemistBookingPatch.setEnabled(false);
                    // The placeholder row has no patches to load, so no request is sent for it.
                    if(!strSelectedHQ.equalsIgnoreCase("-1")) {
                        getPatchData();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spFragChemistBookingPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner tagCity = alPatchSpinner.get(i);
                    // Any row whose value is "-1" is the placeholder, so the selected patch
                    // becomes the sentinel and no list is requested.
                    if(!tagCity.getStrValue().equalsIgnoreCase("-1")) {
                       strSelectedPatch = tagCity.getStrValue();
                    }else{
                        strSelectedPatch="-1";
                    }
                    // A real patch starts the chemist request at once and shows the list area
                    // before the data arrives; fillChemistBookingList switches back to the no-data
                    // text if the result is empty.
                    if(!strSelectedPatch.equalsIgnoreCase("-1")) {
                        getChemistBookingList();
                        tvFragChemistBookingNoDataFound.setVisibility(View.GONE);
                        svFragChemistBookingList.setVisibility(View.VISIBLE);
                    }else{
                        tvFragChemistBookingNoDataFound.setVisibility(View.VISIBLE);
                        svFragChemistBookingList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            etFragChemistBookingSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter exists only after the first non-empty chemist response, so
                    // typing before then does nothing.
                    if (adapterChemistBookingList != null) {
                        adapterChemistBookingList.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ivFragChemistBookingCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires onTextChanged, which filters with an empty
                    // sequence.
                    etFragChemistBookingSearch.setText("");
                }
            });

            // Placeholders are set here, after the listeners, so each spinner has a "-1" row at
            // position 0 before any response arrives.
            init();

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN  $onCreateView$ :: error = " + ex.toString());
        }
        return rootView;

    }

    /**
     * Stops the queue's cache and network dispatchers once the view is gone, so requests still
     * waiting in this queue are not processed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Puts a single placeholder into both spinners and then starts the HQ request. The lists made
     * in onCreateView are replaced, so the listeners index the lists shown by these adapters.
     */
    private void init() {
        try {
            alPatchSpinner = new ArrayList<clsSpinner>();
            alPatchSpinner.add(new clsSpinner("-SELECT PATCH-", "-1"));
            adapterSpnPatch=new AdapterSpinner(_activity,alPatchSpinner,"spHQ");
            spFragChemistBookingPatch.setAdapter(adapterSpnPatch);

            alHqSpinner = new ArrayList<clsSpinner>();
            alHqSpinner.add(new clsSpinner("-SELECT CITY(HQ)-", "-1"));
            adapterSpnCityHq=new AdapterSpinner(_activity,alHqSpinner,"spCity");
            spFragChemistBookingHQ.setAdapter(adapterSpnCityHq);
            // The response fills the HQ spinner; picking an HQ starts the patch and chemist
            // requests.
            getHQN();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the HQ spinner from the _U_City of each row, using that text as both label and
     * value, in server order and without removing duplicates. An empty list leaves the spinner as
     * it was.
     */
    public void fillSpnCityHQData(JSONObject res) {
        try {
            clsCityRes objRes = gson.fromJson(res.toString(), clsCityRes.class);
            if (objRes != null) {
                if (objRes._list.size() > 0) {
                    alHqSpinner = new ArrayList<clsSpinner>();
                    alHqSpinner.add(new clsSpinner("-SELECT CITY(HQ)-", "-1"));
                    for (int i = 0; i < objRes._list.size(); i++) {
                        alHqSpinner.add(new clsSpinner(objRes._list.get(i)._U_City, objRes._list.get(i)._U_City));
                    }
                    adapterSpnCityHq= new AdapterSpinner(_activity,alHqSpinner,"spCity");
                    spFragChemistBookingHQ.setAdapter(adapterSpnCityHq);
                    // Exactly one city gives a size of 2 (placeholder plus one), so that city is
                    // selected and the spinner is locked; the selection fires the HQ listener,
                    // which requests patches.
                    if(alHqSpinner.size()==2){
                        spFragChemistBookingHQ.setSelection(1);
                        spFragChemistBookingHQ.setEnabled(false);
                    }else {
                        spFragChemistBookingHQ.setEnabled(true);
                    }
                }
            }
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }

        catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $fillSpnCityHQData$ :: error = " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter and layout manager from the parsed list on each successful response,
     * so the search filter always acts on the latest result. A null parse or an empty list shows
     * the no-data text and hides the scroll view.
     */
    private void fillChemistBookingList(final JSONObject res) {
        try {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            alChemistBookingList = new ArrayList<>();
            clsCustomerMasterRes objRes = gson.fromJson(res.toString(), clsCustomerMasterRes.class);
            if (objRes != null ) {
                if (objRes.list.size() > 0) {
                    adapterChemistBookingList = new AdapterChemistBookingList(objRes.list, _activity);
                    // The layout manager is created with Config.globalContext rather than
                    // _activity.
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(Config.globalContext);
                    rvFragSecondaryTrackList.setLayoutManager(mLinearLayoutManager);
                    rvFragSecondaryTrackList.setItemAnimator(new DefaultItemAnimator());
                    rvFragSecondaryTrackList.setAdapter(adapterChemistBookingList);
                    tvFragChemistBookingNoDataFound.setVisibility(View.GONE);
                    svFragChemistBookingList.setVisibility(View.VISIBLE);
                } else {
                    tvFragChemistBookingNoDataFound.setVisibility(View.VISIBLE);
                    svFragChemistBookingList.setVisibility(View.GONE);
                }
            } else {
                tvFragChemistBookingNoDataFound.setVisibility(View.VISIBLE);
                svFragChemistBookingList.setVisibility(View.GONE);
            }
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }catch(Exception ex){
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $fillChemistBookingList$ :: error = " +ex.toString());
        }
    }

    /**
     * Sends the user's Country, State, Zone, Pool and HQ, all read by getUserMaster, as one JSON
     * string under "CityBasic" to GetCityData; reqType 1 makes callWebServiceNET pass the answer
     * to fillSpnCityHQData.
     */
    private void getCityHQData(){
        try {

            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is shown only while the activity is still alive, and its chronometer base
            // is reset so it counts from zero for this request.
            if(!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_TYPE_CITY;
            JSONObject jAreaObject = new JSONObject();
            jAreaObject.put("Country",strCountry);
            jAreaObject.put("State",strState);
            jAreaObject.put("Zone",strZone);
            jAreaObject.put("Pool",strPool);
            jAreaObject.put("HQ",strHQ);
            HashMap<String, String> hmPost = new HashMap<>();
            hmPost.put("CityBasic", jAreaObject.toString());
            callWebServiceNET("GetCityData", hmPost);

        }
        catch (Exception ex) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getCityHQData$ :: error = " + ex.toString());
        }
    }

    /**
     * Fills the HQ spinner from the territory stored in the local user master row if there is one,
     * and from GetTerritoryData if the territory is empty.
     */
    private void getHQ() {
        try {

            alHqSpinner = new ArrayList<clsSpinner>();
            alHqSpinner.add(new clsSpinner("- SELECT HQ -", "-1"));
            adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spmtpDetailpoolList");
            spFragChemistBookingHQ.setAdapter(adapterSpnCityHq);

            String strQuery = "select * from " + Config.TABLE_USER_MASTER;

            Cursor cur = Config.mainDB.FireQuery(strQuery);
            String strTerritory="";
            // Both a missing cursor and an empty table leave the territory empty, which leads to
            // the network branch.
            if (cur != null && cur.getCount() > 0) {
                strTerritory = PubFun.isNULL(cur, "USER_EMP_TERRITORY", "");
            }
            // A stored territory gives one real row, so the size-2 check below selects and locks
            // it without any request.
            if (!TextUtils.isEmpty(strTerritory)) {

                alHqSpinner.add(new clsSpinner(strTerritory, strTerritory));
                adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spmtpDetailpoolList");
                spFragChemistBookingHQ.setAdapter(adapterSpnCityHq);
                if(alHqSpinner.size()==2){
                    spFragChemistBookingHQ.setSelection(1);
                    spFragChemistBookingHQ.setEnabled(false);
                }else {
                    spFragChemistBookingHQ.setEnabled(true);
                }

            } else {
                // Value 1 is shared with REQUEST_TYPE_CITY, so callWebServiceNET parses this
                // answer with fillSpnCityHQData.
                reqType = REQUEST_TYPE_GET_TERRITORY;
                JSONObject jTerObject = new JSONObject();
                jTerObject.put("Country",strCountry);
                jTerObject.put("State",strState);
                jTerObject.put("Zone",strZone);
                jTerObject.put("Pool",strPool);
                HashMap<String, String> hmPost = new HashMap<>();
                hmPost.put("TerBasic", jTerObject.toString());
                callWebServiceNET("GetTerritoryData", hmPost);
            }

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getHQN$ :: error = " + ex.toString());
        }
    }

    /**
     * Entry point for the HQ spinner at startup. It posts the HQ code under "EMPCARDCODE" to
     * getHirarchyHqWise, and callWebService passes a success answer to fillSpHqData while reqType
     * is still 1. No progress dialog is shown first.
     */
    private void getHQN() {
        try {

            //web service call to fill the HQ spinner
            reqType=REQUEST_TYPE_GET_TERRITORY;
            JSONObject jsonObject=new JSONObject();
            // Holds USER_EMP_CODE when EMP_CODE_FOR_HQ was empty, because getUserMaster falls back
            // to the card code.
            jsonObject.put("EMPCARDCODE",Config.EMP_HQ_ID);
            callWebService("getHirarchyHqWise",jsonObject);

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $getHQN$ :: error = " + ex.toString());
        }
    }


    /**
     * Posts obj as a JSON body to Config.URL plus method. The response is read only when
     * _errorCode is "1", and it is then routed by the value reqType holds when the answer arrives,
     * not when the request was sent.
     */
    public void callWebService(final String method, JSONObject obj) {
        try {
            // The retry policy set below allows zero retries, so each request is tried once and
            // fails after Config.serverRequestTimeOut milliseconds.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, Config.URL + method, obj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    PubFun.writeLog("[FragmentMTPDetail] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                                    clsCommonRes objRes = gson.fromJson(response.toString(), clsCommonRes.class);
                                    // Any other code only closes the dialog; nothing is shown to
                                    // the user.
                                    if (objRes._errorCode.equalsIgnoreCase("1")) {
                                        // Only the territory/HQ type is handled here. If another
                                        // request changed reqType before this answer came back,
                                        // the answer is dropped and the dialog stays as it is.
                                        if (reqType == REQUEST_TYPE_GET_TERRITORY) {
                                            fillSpHqData(response);
                                        }
                                    } else {
                                        if(_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d(ContentValues.TAG, "Error: " + error.getMessage());
                        }
                    });

            // Adding request to request queue
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* In $callWebService$ :: error = " + ex.toString());
        }
    }

    /**
     * Turns the employee names in the hierarchy response into HQ rows, removing duplicate names
     * first. An empty list leaves the spinner unchanged but still closes the dialog.
     */
    private void fillSpHqData(JSONObject res) {
        try {
            clsHQforEmpRes objRes = gson.fromJson(res.toString(), clsHQforEmpRes.class);
            if (objRes.list.size() > 0) {
                ArrayList<String> list=new ArrayList<>();
                for(int i=0;i<objRes.list.size();i++){
                    list.add(objRes.list.get(i).getEmpName());
                }
                // Removing duplicates through a HashSet also loses server order. For names [A, B,
                // A] the set holds {A, B}, so the spinner shows the placeholder, then A and B in
                // set iteration order, with size 3, and stays enabled.
                HashSet hs = new HashSet();
                hs.addAll(list);
                list.clear();
                list.addAll(hs);

                alHqSpinner = new ArrayList<clsSpinner>();
                alHqSpinner.add(new clsSpinner("- SELECT HQ -", "-1"));

                for (int j = 0; j < list.size(); j++) {
                    alHqSpinner.add(new clsSpinner(list.get(j), list.get(j)));
                }
                adapterSpnCityHq = new AdapterSpinner(_activity, alHqSpinner, "spmtpDetailpoolList");
                spFragChemistBookingHQ.setAdapter(adapterSpnCityHq);
                // For [A, A] only A survives, giving a size of 2, so A is selected and locked; the
                // selection fires the HQ listener, which calls getPatchData.
                if(alHqSpinner.size()==2){
                    spFragChemistBookingHQ.setSelection(1);
                    spFragChemistBookingHQ.setEnabled(false);
                }else {
                    spFragChemistBookingHQ.setEnabled(true);
                }
            }

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentMTPDetail] *ERROR* IN $fillSpHqData$ :: error = " + ex.toString());
        }

    }

    /**
     * Requests the patches of strSelectedHQ from GetPatchData. The HQ listener calls it only for a
     * non-placeholder HQ. The JSON goes under the "CityBasic" key, the same key the city request
     * uses.
     */
    public void getPatchData(){
        try {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if(!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            // This has to be set before enqueueing, because callWebServiceNET reads reqType when
            // the request is enqueued.
            reqType = REQUEST_TYPE_PATCH;
            JSONObject jPatchObject = new JSONObject();
            // Only HQ narrows the query; Country, State, Zone, Pool and City are sent as empty
            // strings.
            jPatchObject.put("Country","");
            jPatchObject.put("State","");
            jPatchObject.put("Zone","");
            jPatchObject.put("Pool","");
            jPatchObject.put("HQ",strSelectedHQ);
            jPatchObject.put("City","");
            HashMap<String, String> hmPost = new HashMap<>();
            hmPost.put("CityBasic", jPatchObject.toString());
            callWebServiceNET("GetPatchData", hmPost);
        }catch(Exception ex){
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $getPatchData$ :: error = " + ex.toString());
        }
    }

    /**
     * Rebuilds the patch spinner from the _Patch of each row, with duplicates removed through a
     * HashSet, and always selects position 1, which starts the chemist request through the patch
     * listener. An empty list leaves the spinner disabled, as the HQ listener left it.
     */
    private void fillSpinnerPatch(final JSONObject response) {

        try {
            clsPatchRes objRes = gson.fromJson(response.toString(), clsPatchRes.class);
            if (objRes != null ) {
                if (objRes._list.size() > 0) {
                    ArrayList<String> list=new ArrayList<>();
                    for(int i=0;i<objRes._list.size();i++){
                        list.add(objRes._list.get(i)._Patch);
                    }
                    HashSet hs = new HashSet();
                    hs.addAll(list);
                    list.clear();
                    list.addAll(hs);

                    alPatchSpinner = new ArrayList<clsSpinner>();
                    alPatchSpinner.add(new clsSpinner("-SELECT PATCH-", "-1"));
                    for (int j = 0; j < list.size(); j++) {
                        alPatchSpinner.add(new clsSpinner(list.get(j), list.get(j)));
                    }
                    adapterSpnPatch = new AdapterSpinner(_activity, alPatchSpinner, "spHQ");
                    spFragChemistBookingPatch.setAdapter(adapterSpnPatch);
                    // Patches [P1, P2, P1] reduce to {P1, P2}, giving a size of 3, so the spinner
                    // is enabled and the first patch in set order is loaded. One distinct patch
                    // gives a size of 2, so it is loaded and the spinner is locked.
                    if (alPatchSpinner.size() == 2) {
                        spFragChemistBookingPatch.setEnabled(false);
                        spFragChemistBookingPatch.setSelection(1);
                    } else {
                        spFragChemistBookingPatch.setEnabled(true);
                        if(alPatchSpinner!=null&&alPatchSpinner.size()>0) {
                            spFragChemistBookingPatch.setSelection(1);
                        }

                    }
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                }
            }
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $fillSpinnerPatch$ :: error = " + ex.toString());
        }
    }

    /**
     * Posts the map through VolleyJSONPost to Config.SAP_URL plus method. Each caller puts one
     * JSON string under a single key. The response is read only when _Status is "0", and it is
     * routed by the request type that applied when this request was sent.
     */
    private void callWebServiceNET(final String method, HashMap<String, String> data) {
        try {
            // Captured now so that a later request changing reqType cannot send this answer to the
            // wrong handler.
            final int sentReqType = reqType;
            VolleyJSONPost jsonObjReq = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + method, data,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject res) {
                            try {

                                PubFun.writeLog("[FragmentChemistBooking] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + sentReqType + " :: res = " + res.toString());
                                clsCommanResForNet objRes = gson.fromJson(res.toString(), clsCommanResForNet.class);
                                // A type with no case, meaning any value other than 1, 2 or 3,
                                // matches nothing, and the progress dialog is then left to
                                // whatever else closes it.
                                if (objRes._Status.equalsIgnoreCase("0")) {
                                    // Routes by the reqType kept when the request was sent. A
                                    // type with no case here,
                                    // such as the shared value 1 meaning territory, goes to the
                                    // city handler.
                                    switch (sentReqType) {
                                        case REQUEST_TYPE_CITY:
                                            fillSpnCityHQData(res);
                                            break;
                                        case REQUEST_TYPE_PATCH:
                                            fillSpinnerPatch(res);
                                            break;
                                        case REQUEST_TYPE_CHEMIST_LIST:
                                            fillChemistBookingList(res);
                                            break;
                                    }

                                } else {
                                    // Non-success answers show the server's _ErrorMsg as a short
                                    // toast and fill nothing.
                                    Toast.makeText(_activity, objRes._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                }
                            }catch(Exception ex){
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $onResponse$ :: error = " + ex.toString());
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
                        // Network failures and timeouts are only logged; the spinners and list
                        // keep their current state.
                        if (error != null) {
                            PubFun.writeLog("[FragmentChemistBooking:onErrorResponse] error = " + error.toString());
                        }
                    }catch(Exception ex){
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $onErrorResponse$ :: error = " + ex.toString());
                    }
                }

            });

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request joins the queue that onDestroyView stops.
            requestQueue.add(jsonObjReq);


        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }

    /**
     * Copies the first user row into the Config statics and the area fields that the requests
     * send. With no row, the login screen is started and the activity finishes; onCreateView still
     * goes on to init afterwards.
     */
    private void getUserMaster() {
        try {
            String strQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;

            PubFun.writeLog("[FragmentChemistBooking] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + strQuery);

            Cursor cursor = Config.mainDB.FireQuery(strQuery);

            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read, even if the table holds more.
                if (cursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD=PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID=PubFun.isNULL(cursor, "EMP_CODE_FOR_HQ", "");
                    // An empty EMP_CODE_FOR_HQ falls back to the card code. For example, with
                    // EMP_CODE_FOR_HQ empty and USER_EMP_CODE "E1", EMP_HQ_ID becomes "E1".
                    if(TextUtils.isEmpty(Config.EMP_HQ_ID)){
                        Config.EMP_HQ_ID= Config.EMP_CARD_CODE;
                    }
                    strHQ=PubFun.isNULL(cursor, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(cursor, "USER_EMP_CITY_NAME", "");
                    strPool = PubFun.isNULL(cursor, "USER_EMP_POOL", "");
                    strZone=PubFun.isNULL(cursor, "USER_EMP_ZONE", "");
                    strState=PubFun.isNULL(cursor, "USER_EMP_STATE", "");
                    strCountry=PubFun.isNULL(cursor, "USER_EMP_COUNTRY", "");
                    strEmpCardCode=PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                }
            } else {
                // Reached when the cursor is null or the table has no rows.
                startActivity((new Intent(_activity, ActivityLogin.class)));
                _activity.finish();
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getUserMaster$ :: error = " + ex.toString());

        }
    }

    /**
     * Requests the chemists for the chosen HQ and patch from GetBPMaster, sent under the
     * "BPDetail" key, with reqType 3 so the answer reaches fillChemistBookingList.
     */
    public void getChemistBookingList(){
        try {
            if(_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            if(!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_TYPE_CHEMIST_LIST;
            JSONObject objPre = new JSONObject();
            objPre.put("EmpCardCode", "");
            objPre.put("PoolID", "");
            objPre.put("CityID", "");
            objPre.put("HQ", strSelectedHQ);
            objPre.put("Patch", strSelectedPatch);
            String sqlBizDiv="select USER_EMP_DIVISION from "+Config.TABLE_USER_MASTER+" limit 1";
            // Reads the division from the user master on each call and keeps only the text before
            // the first "#" in the row string; a row of "X#Y" gives "X". The value is also stored
            // in Config.EMP_DIVISION_ID.
            Config.EMP_DIVISION_ID=Config.mainDB.GetRowCSV(sqlBizDiv).split("#")[0];
            objPre.put("DivisionCode", Config.EMP_DIVISION_ID);
            objPre.put("Type", Config.TYPE_FOR_CHEMIEST);
            HashMap<String, String> hmPost = new HashMap<>();
            hmPost.put("BPDetail", objPre.toString());
            // The search box filters whatever adapter this response builds, so text typed earlier
            // is not applied to the new list until it changes again.
            callWebServiceNET("GetBPMaster", hmPost);

        }catch(Exception ex){
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getChemistBookingList$ :: error = " +ex.toString());
        }
    }

}
