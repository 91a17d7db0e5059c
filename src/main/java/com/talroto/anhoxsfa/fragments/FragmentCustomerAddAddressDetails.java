/*
 * Lets the user add a customer address or edit one, picking its location from a chain of dependent
 * dropdowns filled by a server: country, state, zone, pool, territory, city, patch. Choosing a
 * value resets every spinner below it to a placeholder and posts a request for the next level.
 * callWebServiceNET routes each reply, by the shared reqType field, to a fill method that rebuilds
 * that spinner and preselects a value from the edited address or the user's defaults read by
 * getUserMaster. Submit validates, writes the address into Config.alCustomerAddress and returns to
 * the customer screen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsCustomerAddressRes;
import com.talroto.anhoxsfa.modelresponse.clsCityRes;
import com.talroto.anhoxsfa.modelresponse.clsCountryRes;
import com.talroto.anhoxsfa.modelresponse.clsHQMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsPoolMastersRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.modelresponse.clsStateRes;
import com.talroto.anhoxsfa.modelresponse.clsZoneRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Edit mode is keyed off the shared Config.clsCustomerAddressRes, and the result lands in the
 * shared Config.alCustomerAddress list. Both must be set up by the screen that opens this
 * fragment.
 */
public class FragmentCustomerAddAddressDetails extends FragmentAnhox implements View.OnClickListener {
    /**
     * Shows the address code. In edit mode it is the existing Code; for a new address it is the
     * next number after the list size. saveData copies it unchanged.
     */
    public TextView tvFragAddCutomerAddressCode;
    public Spinner spFragAddCutomerAddressPatch;
    public Spinner spFragAddCustomerAddressTerritory;
    public Spinner spFragAddCutomerAddressCityHQ;
    public Spinner spFragAddCutomerAddressPool;
    public Spinner spFragAddCutomerAddressZone;
    public Spinner spFragAddCutomerAddressState;
    public Spinner spFragAddCutomerAddressCountry;
    public EditText etFragAddCustomerAddressRegNo;
    public EditText etFragAddCustomerAddressName;
    public EditText etFragAddCustomerAddress1;
    public EditText etFragAddCustomerAddress2;
    public EditText etFragAddCustomerLocation;
    public EditText etFragAddCustomerAddressPINCode;
    public EditText etFragAddCustomerAddressSTDCode;
    public EditText etFragAddCustomerAddressPhone;
    Button btnFragAddCustomerAddressSubmit, btnFragAddCustomerAddressCancel;
    /**
     * One Volley queue per view, created in onCreateView and stopped in onDestroyView. Every
     * lookup request goes through it.
     */
    private RequestQueue requestQueue;
    /**
     * The Gson instance that every fill method uses to parse server replies, built with PubFun's
     * NullStringToEmptyAdapterFactory registered.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();

    /**
     * Each adapter wraps the list of the same level and is replaced, never mutated, whenever that
     * list is rebuilt.
     */
    AdapterSpinner adapterPatch,adapterTerritory,adapterCity,adapterPool,adapterZone,adapterState,adapterContry;
    /**
     * Index 0 of each list is always a placeholder whose value is "-1", so spinner position n maps
     * to list index n. A selection listener reads these lists by position, so each list must be
     * the one behind the spinner's current adapter.
     */
    ArrayList<clsSpinner> alPatch,alTerritory,alCity,alPool,alZone,alState,alCountry;
    /**
     * Tags for the seven lookup calls. The value held in reqType when a reply arrives picks the
     * fill method in callWebServiceNET.
     */
    public static final int REQUEST_TYPE_COUNTRY = 1;
    public static final int REQUEST_TYPE_STATE = 2;
    public static final int REQUEST_TYPE_ZONE = 3;
    public static final int REQUEST_TYPE_POOL = 4;
    public static final int REQUEST_TYPE_CITY = 5;
    public static final int REQUEST_TYPE_TERRATORY = 6;
    public static final int REQUEST_TYPE_PATCH = 7;
    /**
     * Set by each get method just before its request is queued and read when the reply arrives.
     * Replies are therefore routed correctly only while one lookup is in flight at a time.
     */
    private int reqType = 0;

    /**
     * Values of the current selections, sent as filters in later requests and stored by saveData.
     * "-1" means the placeholder is selected. Each stays null until its spinner's listener has run
     * once.
     */
    private String strCityHQ,strState, strPatch, strTerritory, strZone, strPool, strCountry;
    /**
     * The logged-in user's default location, read from the local user table by getUserMaster. A
     * fill method uses it as the preselection when no edited address supplies one.
     */
    String strUserHQ = "",strUserCity = "",strUserPool = "",strUserZone = "",strUserState = "",strUserCountry = "";

    /**
     * Loads the user's defaults first, then binds views and wires the cascade listeners, and only
     * then calls init. That order ensures the first country reply already has strUserCountry to
     * preselect with. Any exception is logged and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_add_address_details, container, false);
        try {
            // The queue must exist before init calls getCountryData, which queues the first
            // request.
            requestQueue = Volley.newRequestQueue(_activity);
            // Runs before init so the strUser* defaults are populated before any fill method needs
            // them. If the user table is empty, this call starts the login screen and finishes the
            // activity.
            getUserMaster();
            tvFragAddCutomerAddressCode = view.findViewById(R.id.tvFragAddCutomerAddressCode);
            spFragAddCutomerAddressPatch = view.findViewById(R.id.spFragAddCutomerAddressPatch);
            spFragAddCustomerAddressTerritory = view.findViewById(R.id.spFragAddCustomerAddressTerritory);
            spFragAddCutomerAddressCityHQ = view.findViewById(R.id.spFragAddCutomerAddressCityHQ);
            spFragAddCutomerAddressPool = view.findViewById(R.id.spFragAddCutomerAddressPool);
            spFragAddCutomerAddressZone = view.findViewById(R.id.spFragAddCutomerAddressZone);
            spFragAddCutomerAddressState = view.findViewById(R.id.spFragAddCutomerAddressState);
            spFragAddCutomerAddressCountry = view.findViewById(R.id.spFragAddCutomerAddressCountry);

            etFragAddCustomerAddressRegNo = view.findViewById(R.id.etFragAddCustomerAddressRegNo);
            etFragAddCustomerAddressName = view.findViewById(R.id.etFragAddCustomerAddressName);
            etFragAddCustomerAddress1 = view.findViewById(R.id.etFragAddCustomerAddress1);
            etFragAddCustomerAddress2 = view.findViewById(R.id.etFragAddCustomerAddress2);
            etFragAddCustomerLocation = view.findViewById(R.id.etFragAddCustomerLocation);
            etFragAddCustomerAddressPINCode = view.findViewById(R.id.etFragAddCustomerAddressPINCode);
            etFragAddCustomerAddressSTDCode = view.findViewById(R.id.etFragAddCustomerAddressSTDCode);
            etFragAddCustomerAddressPhone = view.findViewById(R.id.etFragAddCustomerAddressPhone);

            btnFragAddCustomerAddressSubmit = view.findViewById(R.id.btnFragAddCustomerAddressSubmit);
            btnFragAddCustomerAddressCancel = view.findViewById(R.id.btnFragAddCustomerAddressCancel);

            // Patch is the last level, so selecting one only records its value. No request
            // follows.
            spFragAddCutomerAddressPatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes alPatch directly, which relies on alPatch being the list
                    // behind the current patch adapter.
                    clsSpinner clsSpinner = alPatch.get(position);
                    strPatch = clsSpinner.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The city level triggers the patch lookup. It also resets the patch spinner so no
            // patch from a previous city stays selected while the new list loads.
            spFragAddCutomerAddressCityHQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        clsSpinner clsSpinner = alCity.get(position);
                        strCityHQ = clsSpinner.getStrValue();
                        // Records the chosen position in the shared Config holder. The same
                        // pattern follows at every level.
                        Config.posCity = position;
                        // No request is made for the placeholder ("-1"). The patch spinner is
                        // still reset below.
                        if (!strCityHQ.equalsIgnoreCase("-1")) {
                            getPatchData();
                        }
                        // The reset runs after the request is queued but before its reply can be
                        // handled, because Volley delivers replies later on the main thread. The
                        // fill method therefore overwrites this placeholder list rather than the
                        // reverse.
                        alPatch = new ArrayList<>();
                        alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                        adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                        spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $spFragAddCutomerAddressCityHQ.setOnItemSelectedListener$ :: error = " + e.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The territory level triggers the city lookup, then clears city and patch. Both
            // depend on the territory and would otherwise keep stale choices.
            spFragAddCustomerAddressTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        clsSpinner clsSpinner = alTerritory.get(position);
                        strTerritory = clsSpinner.getStrValue();
                        Config.posHQ = position;
                        if (!strTerritory.equalsIgnoreCase("-1")) {
                            // getCityMaster sends every level above the city, including
                            // strTerritory under the key "HQ".
                            getCityMaster();
                        }
                        alCity = new ArrayList<>();
                        alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                        adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                        spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                        alPatch = new ArrayList<>();
                        alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                        adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                        spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN spFragAddCustomerAddressTerritory.setOnItemSelectedListener$ :: error = " + e.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The pool level triggers the territory lookup through getHQMaster, then clears
            // territory, city and patch.
            spFragAddCutomerAddressPool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        clsSpinner clsSpinner = alPool.get(position);
                        strPool = clsSpinner.getStrValue();
                        Config.posPool = position;
                        // Only this level guards against a null value before comparing with "-1".
                        // Elsewhere a null value throws and is caught by the surrounding try.
                        if (strPool != null && !strPool.equalsIgnoreCase("-1")) {
                            getHQMaster();
                        }
                        alTerritory = new ArrayList<>();
                        alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
                        adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
                        spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);
                        alCity = new ArrayList<>();
                        alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                        adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                        spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                        alPatch = new ArrayList<>();
                        alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                        adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                        spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN spFragAddCutomerAddressPool.setOnItemSelectedListener$ :: error = " + e.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The zone level triggers the pool lookup, then resets pool, territory, city and patch
            // to placeholders. Every level below a changed one is always cleared.
            spFragAddCutomerAddressZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        clsSpinner clsSpinner = alZone.get(position);
                        strZone = clsSpinner.getStrValue();
                        Config.posZone = position;
                        if (!strZone.equalsIgnoreCase("-1")) {
                            getPoolMaster();
                        }
                        alPool = new ArrayList<>();
                        alPool.add(new clsSpinner("-SELECT POOL--", "-1"));
                        adapterPool = new AdapterSpinner(_activity, alPool, "spPool");
                        spFragAddCutomerAddressPool.setAdapter(adapterPool);
                        alTerritory = new ArrayList<>();
                        alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
                        adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
                        spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);
                        alCity = new ArrayList<>();
                        alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                        adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                        spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                        alPatch = new ArrayList<>();
                        alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                        adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                        spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN spFragAddCutomerAddressZone.setOnItemSelectedListener$ :: error = " + e.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The state level triggers the zone lookup, then resets the five levels below it:
            // zone, pool, territory, city and patch.
            spFragAddCutomerAddressState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        clsSpinner clsSpinner = alState.get(position);
                        strState = clsSpinner.getStrValue();
                        Config.posState = position;
                        if (!strState.equalsIgnoreCase("-1")) {
                            getZoneMaster();
                        }
                        alZone = new ArrayList<>();
                        alZone.add(new clsSpinner("-SELECT ZONE--", "-1"));
                        adapterZone = new AdapterSpinner(_activity, alZone, "spZone");
                        spFragAddCutomerAddressZone.setAdapter(adapterZone);
                        alPool = new ArrayList<>();
                        alPool.add(new clsSpinner("-SELECT POOL--", "-1"));
                        adapterPool = new AdapterSpinner(_activity, alPool, "spPool");
                        spFragAddCutomerAddressPool.setAdapter(adapterPool);
                        alTerritory = new ArrayList<>();
                        alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
                        adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
                        spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);
                        alCity = new ArrayList<>();
                        alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                        adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                        spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                        alPatch = new ArrayList<>();
                        alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                        adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                        spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                    } catch (Exception e) {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN spFragAddCustomerAddressState.setOnItemSelectedListener$ :: error = " + e.toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Top of the cascade. Choosing a country fetches states and resets all six lower
            // spinners. Unlike the levels below it, this listener has no try/catch, so an
            // exception here is not caught by this code.
            spFragAddCutomerAddressCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Fires first when init installs the placeholder adapter, and again after
                    // fillCountryMaster installs the real list.
                    clsSpinner clsSpinner = alCountry.get(position);
                    strCountry = clsSpinner.getStrValue();
                    Config.posCountry = position;
                    if (!strCountry.equalsIgnoreCase("-1")) {
                        getStateMaster();
                    }
                    alState = new ArrayList<>();
                    alState.add(new clsSpinner("-SELECT STATE--", "-1"));
                    adapterState = new AdapterSpinner(_activity, alState, "spState");
                    spFragAddCutomerAddressState.setAdapter(adapterState);
                    alZone = new ArrayList<>();
                    alZone.add(new clsSpinner("-SELECT ZONE--", "-1"));
                    adapterZone = new AdapterSpinner(_activity, alZone, "spZone");
                    spFragAddCutomerAddressZone.setAdapter(adapterZone);
                    alPool = new ArrayList<>();
                    alPool.add(new clsSpinner("-SELECT POOL--", "-1"));
                    adapterPool = new AdapterSpinner(_activity, alPool, "spPool");
                    spFragAddCutomerAddressPool.setAdapter(adapterPool);
                    alTerritory = new ArrayList<>();
                    alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
                    adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
                    spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);
                    alCity = new ArrayList<>();
                    alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                    adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                    spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                    alPatch = new ArrayList<>();
                    alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                    adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                    spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Both buttons share this fragment's onClick, which tells them apart by view id.
            btnFragAddCustomerAddressCancel.setOnClickListener(this);
            btnFragAddCustomerAddressSubmit.setOnClickListener(this);

            // Must run after the listeners are set. The spinners it fills and the country request
            // it starts rely on those listeners to drive the rest of the cascade.
            init();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    /**
     * Stops the queue's dispatchers so no queued lookup is processed after the views are gone.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Gives every spinner a placeholder-only adapter, fills the text fields from the edited
     * address, then starts the chain by requesting countries. The patch spinner gets no adapter
     * here; one is first installed by the city or upper listeners when they run.
     */
    private void init() {
        try {
            alCountry = new ArrayList<>();
            alCountry.add(new clsSpinner("-SELECT COUNTRY--", "-1"));
            adapterContry = new AdapterSpinner(_activity, alCountry, "spCountry");
            spFragAddCutomerAddressCountry.setAdapter(adapterContry);

            alState = new ArrayList<>();
            alState.add(new clsSpinner("-SELECT STATE--", "-1"));
            adapterState = new AdapterSpinner(_activity, alState, "spState");
            spFragAddCutomerAddressState.setAdapter(adapterState);

            alZone = new ArrayList<>();
            alZone.add(new clsSpinner("-SELECT ZONE--", "-1"));
            adapterZone = new AdapterSpinner(_activity, alZone, "spZone");
            spFragAddCutomerAddressZone.setAdapter(adapterZone);

            alPool = new ArrayList<>();
            alPool.add(new clsSpinner("-SELECT POOL--", "-1"));
            adapterPool = new AdapterSpinner(_activity, alPool, "spPool");
            spFragAddCutomerAddressPool.setAdapter(adapterPool);

            alCity = new ArrayList<>();
            alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
            adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
            spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);

            alTerritory = new ArrayList<>();
            alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
            adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
            spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);

            // Edit mode is recognised here by a non-empty Name. saveData instead decides by
            // whether Config.clsCustomerAddressRes is null, so an edited record with an empty Name
            // shows the add labels but is still saved as a replacement.
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Name)) {
                tvFragAddCutomerAddressCode.setText(Config.clsCustomerAddressRes.Code);
                btnFragAddCustomerAddressSubmit.setText("UPDATE ADDRESS");
            } else {
                // A new address gets the next sequence number. With 3 addresses already in the
                // list the code is "4"; with a null list it is "1".
                tvFragAddCutomerAddressCode.setText(Config.alCustomerAddress == null ? "1" : (Config.alCustomerAddress.size() + 1) + "");
                btnFragAddCustomerAddressSubmit.setText("ADD ADDRESS");
            }

            // Each field is filled only when the stored value is non-empty, so an empty value
            // leaves the layout's default text in place.
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.RegNo)) {
                etFragAddCustomerAddressRegNo.setText(Config.clsCustomerAddressRes.RegNo);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Name)) {
                etFragAddCustomerAddressName.setText(Config.clsCustomerAddressRes.Name);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Add1)) {
                etFragAddCustomerAddress1.setText(Config.clsCustomerAddressRes.Add1);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Add2)) {
                etFragAddCustomerAddress2.setText(Config.clsCustomerAddressRes.Add2);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Location)) {
                etFragAddCustomerLocation.setText(Config.clsCustomerAddressRes.Location);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.PIN_Code)) {
                etFragAddCustomerAddressPINCode.setText(Config.clsCustomerAddressRes.PIN_Code);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.STD_Code)) {
                etFragAddCustomerAddressSTDCode.setText(Config.clsCustomerAddressRes.STD_Code);
            }
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Phone)) {
                etFragAddCustomerAddressPhone.setText(Config.clsCustomerAddressRes.Phone);
            }
            // Starts the cascade. Everything below country loads only after this reply arrives and
            // a selection fires.
            getCountryData();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    /**
     * Requests the full country list with no parameters. fillCountryMaster later turns the reply
     * into spinner items.
     */
    private void getCountryData() {
        try {
            // Each get method first dismisses any dialog still showing, then restarts it with the
            // chronometer based at the current time. The timer therefore always counts from the
            // latest request.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // The dialog is not shown once the activity is finishing. The request is still sent.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            // Must be set before queuing, because the reply handler reads reqType when the reply
            // arrives.
            reqType = REQUEST_TYPE_COUNTRY;
            HashMap<String, String> hashMap = new HashMap<>();
            // No input here throws, yet the catch still dismisses the dialog, matching the other
            // get methods.
            callWebServiceNET("GetCountryMaster", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches the states of the selected country. The filter is a JSON object serialised into a
     * single form parameter.
     */
    private void getStateMaster() {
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
            reqType = REQUEST_TYPE_STATE;
            JSONObject jsonObject = new JSONObject();
            // strCountry is the country's value (_COUNTRY_N from the reply), not its display text.
            // For example, {"Country":"<value>"} is sent under the parameter "country".
            jsonObject.put("Country", strCountry);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("country", jsonObject.toString());
            callWebServiceNET("GetStateMaster", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getStateMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches zones filtered by country and state. They are sent as a JSON string under
     * "ZoneBasic" to the "GetZone" method.
     */
    private void getZoneMaster() {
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
            reqType = REQUEST_TYPE_ZONE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", strCountry);
            jsonObject.put("State", strState);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("ZoneBasic", jsonObject.toString());
            callWebServiceNET("GetZone", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getZoneMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches pools for the chosen country, state and zone. The filter goes as a JSON string under
     * "PoolBasic" to "GetPool".
     */
    private void getPoolMaster() {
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
            reqType = REQUEST_TYPE_POOL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", strCountry);
            jsonObject.put("State", strState);
            jsonObject.put("Zone", strZone);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PoolBasic", jsonObject.toString());
            callWebServiceNET("GetPool", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getPoolMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches cities for the full chain down to territory. The territory value travels under the
     * key "HQ" inside the "CityBasic" parameter.
     */
    private void getCityMaster() {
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
            reqType = REQUEST_TYPE_CITY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", strCountry);
            jsonObject.put("State", strState);
            jsonObject.put("Zone", strZone);
            jsonObject.put("Pool", strPool);
            jsonObject.put("HQ", strTerritory);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("CityBasic", jsonObject.toString());
            callWebServiceNET("GetCityData", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getPoolMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches territories for the selected pool and sets the territory request type; the reply
     * fills the territory spinner. The filter also carries strCityHQ under "City", which at this
     * point is whatever city was last selected, or null.
     */
    private void getHQMaster() {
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
            reqType = REQUEST_TYPE_TERRATORY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", strCountry);
            jsonObject.put("State", strState);
            jsonObject.put("Zone", strZone);
            jsonObject.put("Pool", strPool);
            jsonObject.put("City", strCityHQ);
            jsonObject.put("City", strCityHQ);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("TerBasic", jsonObject.toString());
            callWebServiceNET("GetTerritoryData", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getPoolMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Fetches patches for the full chain down to city. It reuses the "CityBasic" parameter name
     * with one extra key, "City", compared with getCityMaster.
     */
    private void getPatchData() {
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
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", strCountry);
            jsonObject.put("State", strState);
            jsonObject.put("Zone", strZone);
            jsonObject.put("Pool", strPool);
            jsonObject.put("HQ", strTerritory);
            jsonObject.put("City", strCityHQ);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("CityBasic", jsonObject.toString());
            callWebServiceNET("GetPatchData", hashMap);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getPatchData$ :: error = " + e.toString());
        }
    }

    /**
     * Submit saves only when validation passes; cancel returns to the customer form without saving.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btnFragAddCustomerAddressSubmit) {
                if (validation()) {
                    saveData();
                }
            } else if (view.getId() == R.id.btnFragAddCustomerAddressCancel) {
                _activity.goNext("FragmentAddUpdateCustomer", null);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Returns true only when every check passes. The first failing check shows a toast and returns
     * false. Any exception also yields false, but with no toast.
     */
    private boolean validation() {
        try {
            // Only the first address line is required. The second line, location, PIN, STD code
            // and phone may be empty.
            if (TextUtils.isEmpty(etFragAddCustomerAddress1.getText().toString())) {
                Toast.makeText(_activity, "Please enter Address", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Each level must hold a real value rather than the "-1" placeholder. The checks run
            // top-down, so the toast names the highest level still unset.
            if (strCountry.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Country", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (strState.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select State", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (strZone.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Zone", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (strPool.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Pool", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (strCityHQ.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select City", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (strTerritory.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Territory", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (strPatch.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Patch", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Names must be unique within the shared address list, compared case-insensitively
            // after trimming. For example, "Home" clashes with an existing "home".
            if (!TextUtils.isEmpty(etFragAddCustomerAddressName.getText().toString().trim())) {
                if (Config.alCustomerAddress != null && Config.alCustomerAddress.size() > 0) {
                    for (int i = 0; i < Config.alCustomerAddress.size(); i++) {
                        // The entry at index Config.pos is skipped, so an address being edited may
                        // keep its own name. A list entry with a null Name throws here and fails
                        // validation.
                        if (Config.alCustomerAddress.get(i).Name.equalsIgnoreCase(etFragAddCustomerAddressName.getText().toString().trim()) && Config.pos != i) {
                            Toast.makeText(_activity, "Please enter another name", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }

            }else {
                // This branch runs only when the trimmed name is empty, so the inner test always
                // holds and returns false.
                if ((TextUtils.isEmpty(etFragAddCustomerAddressName.getText().toString().trim()))) {
                    Toast.makeText(_activity, "Please address name", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $onClick$ :: error = " + e.toString());
            return false;
        }
    }

    /**
     * Builds a fresh address object from the form and the selected values, then adds it to
     * Config.alCustomerAddress or replaces the edited entry. It then navigates back to the
     * customer screen.
     */
    private void saveData() {
        try {
            clsCustomerAddressRes clsCustomerAddressRes = new clsCustomerAddressRes();
            // The code is taken from the label that init set, so a new address keeps the size+1
            // number computed when the screen opened.
            clsCustomerAddressRes.Code = tvFragAddCutomerAddressCode.getText().toString();
            clsCustomerAddressRes.RegNo = etFragAddCustomerAddressRegNo.getText().toString().trim();
            clsCustomerAddressRes.Name = etFragAddCustomerAddressName.getText().toString().trim();

            // LineNo is carried over from the edited record so the replacement keeps the same line
            // identity. A new address gets an empty LineNo.
            if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty((Config.clsCustomerAddressRes.LineNo))) {
                clsCustomerAddressRes.LineNo = Config.clsCustomerAddressRes.LineNo;
            } else {
                clsCustomerAddressRes.LineNo = "";
            }
            clsCustomerAddressRes.Add1 = etFragAddCustomerAddress1.getText().toString().trim();
            clsCustomerAddressRes.Add2 = etFragAddCustomerAddress2.getText().toString().trim();
            clsCustomerAddressRes.Location = etFragAddCustomerLocation.getText().toString().trim();
            clsCustomerAddressRes.Patch = strPatch;
            clsCustomerAddressRes.Territory = strTerritory;
            clsCustomerAddressRes.City = strCityHQ;
            clsCustomerAddressRes.Pool = strPool;
            clsCustomerAddressRes.Zone = strZone;
            clsCustomerAddressRes.State = strState;
            clsCustomerAddressRes.Country = strCountry;
            clsCustomerAddressRes.PIN_Code = etFragAddCustomerAddressPINCode.getText().toString().trim();
            clsCustomerAddressRes.STD_Code = etFragAddCustomerAddressSTDCode.getText().toString().trim();
            // The phone number goes through PubFun.isNULL with "" as the fallback; the other text
            // fields are stored as trimmed.
            clsCustomerAddressRes.Phone = PubFun.isNULL(etFragAddCustomerAddressPhone.getText().toString().trim(),"");

            // A null Config.clsCustomerAddressRes means add mode. The list is created on first
            // use, and the new address is appended.
            if (Config.clsCustomerAddressRes == null) {
                if (Config.alCustomerAddress == null) {
                    Config.alCustomerAddress = new ArrayList<>();
                }
                Config.alCustomerAddress.add(clsCustomerAddressRes);
                _activity.goNext("FragmentAddUpdateCustomer", null);
            } else {
                // Edit mode removes the original object and appends the replacement. The edited
                // address therefore moves to the end of the list instead of keeping its position.
                Config.alCustomerAddress.remove(Config.clsCustomerAddressRes);
                Config.alCustomerAddress.add(clsCustomerAddressRes);
                _activity.goNext("FragmentAddUpdateCustomer", null);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $saveData$ :: error = " + e.toString());
        }
    }

    /**
     * Posts one lookup to Config.SAP_URL plus the method name. Replies are dispatched by reqType
     * to a fill method, and each fill method dismisses the progress dialog. On a network error the
     * dialog is dismissed and the error logged, and no spinner changes.
     */
    private void callWebServiceNET(String method, HashMap<String, String> params) {
        try {
            // VolleyJSONPost sends the params map with the request; both listeners are invoked on
            // the main thread, where updating views is allowed.
            VolleyJSONPost clsProductApi = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + method, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " +
                                reqType + " :: clsCustomerRes = " + response.toString());
                        // The switch reads reqType when the reply arrives, not when the request
                        // was made. If a newer lookup started in between, this reply goes to that
                        // newer lookup's fill method.
                        switch (reqType) {
                            case REQUEST_TYPE_COUNTRY:
                                fillCountryMaster(response);
                                break;
                            case REQUEST_TYPE_STATE:
                                fillStateMaster(response);
                                break;
                            case REQUEST_TYPE_ZONE:
                                fillZoneMaster(response);
                                break;
                            case REQUEST_TYPE_POOL:
                                fillPoolMaster(response);
                                break;
                            case REQUEST_TYPE_CITY:
                                fillCityData(response);
                                break;

                            case REQUEST_TYPE_TERRATORY:
                                fillTerratoryData(response);
                                break;
                            case REQUEST_TYPE_PATCH:
                                fillPatchData(response);
                                break;
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                // The spinner for the failed level keeps the placeholder set by the selection
                // listener, so the user must reselect the parent level to try again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (error != null)
                            PubFun.writeLog("[FragmentCustomerAddAddressDetails:onErrorResponse] error = " + error.toString());
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            }
            );
            // The retry count of 0 makes each lookup a single attempt bounded by
            // Config.serverRequestTimeOut. A timeout ends in onErrorResponse.
            clsProductApi.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queuing is asynchronous. The caller returns at once, with the dialog left showing
            // until a reply or error dismisses it.
            requestQueue.add(clsProductApi);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    /**
     * Turns the patch reply into spinner items whose display text and value are the same patch
     * name. Duplicates are dropped first.
     */
    private void fillPatchData(JSONObject response) {
        try {
            clsPatchRes clsPoolMastersRes = gson.fromJson(response.toString(), clsPatchRes.class);
            // An empty reply leaves the placeholder list from the city listener in place. Only the
            // dialog is dismissed.
            if (clsPoolMastersRes != null && clsPoolMastersRes._list.size() > 0) {
                alPatch = new ArrayList<>();
                alPatch.add(new clsSpinner("-SELECT PATCH--", "-1"));
                ArrayList<String> listDatas = new ArrayList<>();
                for (int i = 0; i < clsPoolMastersRes._list.size(); i++) {
                    listDatas.add(clsPoolMastersRes._list.get(i)._Patch);
                }
                // drop duplicate patch names
                Set<String> uniqueVehicles = new HashSet<String>();
                uniqueVehicles.addAll(listDatas);
                listDatas.clear();
                // Copying through a HashSet removes repeats but also discards the server's order.
                // The patch spinner's order after the placeholder follows the set's iteration
                // order.
                listDatas.addAll(uniqueVehicles);
                for (int i = 0; i < listDatas.size(); i++) {
                    alPatch.add(new clsSpinner(listDatas.get(i), listDatas.get(i)));
                }
                adapterPatch = new AdapterSpinner(_activity, alPatch, "spHQ");
                spFragAddCutomerAddressPatch.setAdapter(adapterPatch);
                // Exactly one real patch (placeholder plus one) is selected automatically and the
                // spinner locked. Selecting it runs the patch listener, which stores it in
                // strPatch.
                if (alPatch.size()==2)
                {
                    this.spFragAddCutomerAddressPatch.setEnabled(false);
                    this.spFragAddCutomerAddressPatch.setSelection(1);
                }else {
                    this.spFragAddCutomerAddressPatch.setEnabled(true);
                    // With several patches, the edited address's patch is preselected by the index
                    // that PubFun.getSpinnerIndex returns for that value. If none is stored, the
                    // lookup uses strUserHQ.
                    if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Patch)) {
                        spFragAddCutomerAddressPatch.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressPatch, PubFun.isNULL(Config.clsCustomerAddressRes.Patch, "-1")));
                    }else {
                        spFragAddCutomerAddressPatch.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressPatch, PubFun.isNULL(strUserHQ, "-1")));
                    }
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillPatchData$ :: error = " + e.toString());
        }
    }

    /**
     * Builds territory items from the _U_HQ field of each reply entry, using it as both the
     * display text and the value.
     */
    private void fillTerratoryData(JSONObject response) {
        try {
            clsHQMasterRes modelSOItems = gson.fromJson(response.toString(), clsHQMasterRes.class);
            if (modelSOItems != null && modelSOItems.list.size() > 0) {
                alTerritory = new ArrayList<>();
                alTerritory.add(new clsSpinner("-SELECT TERRITORY--", "-1"));
                for (int i = 0; i < modelSOItems.list.size(); i++) {
                    alTerritory.add(new clsSpinner(modelSOItems.list.get(i)._U_HQ, modelSOItems.list.get(i)._U_HQ));
                }
                adapterTerritory = new AdapterSpinner(_activity, alTerritory, "spHQ");
                spFragAddCustomerAddressTerritory.setAdapter(adapterTerritory);


                // With a single territory, selecting index 1 fires the territory listener, which
                // starts the city lookup. For example, a pool with one territory moves straight on
                // to loading cities with no user action.
                if (alTerritory.size()==2)
                {
                    this.spFragAddCustomerAddressTerritory.setEnabled(false);
                    this.spFragAddCustomerAddressTerritory.setSelection(1);
                }else {
                    this.spFragAddCustomerAddressTerritory.setEnabled(true);
                    // With several territories, the edited value takes precedence over the user's
                    // default territory, strUserHQ.
                    if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Territory)) {
                        spFragAddCustomerAddressTerritory.setSelection(PubFun.getSpinnerIndex(spFragAddCustomerAddressTerritory, PubFun.isNULL(Config.clsCustomerAddressRes.Territory, "-1")));
                    }else {
                        spFragAddCustomerAddressTerritory.setSelection(PubFun.getSpinnerIndex(spFragAddCustomerAddressTerritory, PubFun.isNULL(strUserHQ, "-1")));
                    }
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillTerratoryData$ :: error = " + e.toString());
        }
    }

    /**
     * Builds city items from _U_City, used as both the display text and the value. It follows the
     * same auto-select and preselect rules as the other middle levels.
     */
    private void fillCityData(JSONObject response) {
        try {
            clsCityRes clsCityRes = gson.fromJson(response.toString(), clsCityRes.class);
            if (clsCityRes != null && clsCityRes._list.size() > 0) {
                alCity = new ArrayList<>();
                alCity.add(new clsSpinner("-SELECT CITY--", "-1"));
                for (int i = 0; i < clsCityRes._list.size(); i++) {
                    alCity.add(new clsSpinner(clsCityRes._list.get(i)._U_City, clsCityRes._list.get(i)._U_City));
                }
                adapterCity = new AdapterSpinner(_activity, alCity, "spCity");
                spFragAddCutomerAddressCityHQ.setAdapter(adapterCity);
                // A single city is selected and locked. That selection runs the city listener,
                // which requests patches, so the cascade continues on its own.
                if (alCity.size()==2) {
                    spFragAddCutomerAddressCityHQ.setSelection(1);
                    spFragAddCutomerAddressCityHQ.setEnabled(false);
                }
                else {
                    spFragAddCutomerAddressCityHQ.setEnabled(true);
                    if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.City)) {
                        spFragAddCutomerAddressCityHQ.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressCityHQ, PubFun.isNULL(Config.clsCustomerAddressRes.City, "-1")));
                    } else {
                        spFragAddCutomerAddressCityHQ.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressCityHQ, PubFun.isNULL(strUserCity, "-1")));
                    }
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillCityData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds pool items from _PoolName. Unlike the other fill methods there is no null check on
     * the parsed result, so a null result throws and only the catch's dialog dismissal runs.
     */
    private void fillPoolMaster(JSONObject response) {
        try {
            clsPoolMastersRes clsPoolMastersRes = gson.fromJson(response.toString(), clsPoolMastersRes.class);
            // An empty pool list keeps the placeholder that the zone listener installed.
            if (clsPoolMastersRes._list.size() > 0) {
                alPool = new ArrayList<>();
                alPool.add(new clsSpinner("-SELECT POOL--", "-1"));
                for (int i = 0; i < clsPoolMastersRes._list.size(); i++) {
                    alPool.add(new clsSpinner(clsPoolMastersRes._list.get(i)._PoolName, clsPoolMastersRes._list.get(i)._PoolName));
                }
                adapterPool = new AdapterSpinner(_activity, alPool, "spPool");
                spFragAddCutomerAddressPool.setAdapter(adapterPool);

                if (alPool.size()==2)
                {
                    spFragAddCutomerAddressPool.setSelection(1);
                    this.spFragAddCutomerAddressPool.setEnabled(false);
                }
                else {
                    this.spFragAddCutomerAddressPool.setEnabled(true);
                    if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Pool)) {
                        spFragAddCutomerAddressPool.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressPool, PubFun.isNULL(Config.clsCustomerAddressRes.Pool, "-1")));
                    } else {
                        spFragAddCutomerAddressPool.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressPool, PubFun.isNULL(strUserPool, "-1")));
                    }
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillPoolMaster$ :: error = " + e.toString());
        }
    }


    /**
     * Builds zone items from _U_Zone and applies the single-item rule. For example, one zone gives
     * a list of size 2: index 1 is selected, the spinner is disabled, and the zone listener then
     * requests pools.
     */
    private void fillZoneMaster(JSONObject response) {
        try {
            clsZoneRes clsZoneRes = gson.fromJson(response.toString(), clsZoneRes.class);
            if (clsZoneRes != null && clsZoneRes.list.size() > 0) {
                alZone = new ArrayList<>();
                alZone.add(new clsSpinner("-SELECT ZONE--", "-1"));
                for (int i = 0; i < clsZoneRes.list.size(); i++) {
                    alZone.add(new clsSpinner(clsZoneRes.list.get(i)._U_Zone, clsZoneRes.list.get(i)._U_Zone));
                }
                adapterZone = new AdapterSpinner(_activity, alZone, "spZone");
                spFragAddCutomerAddressZone.setAdapter(adapterZone);

                // The lock means a user cannot move back to the placeholder when only one choice
                // exists.
                if (alZone.size()==2)
                {
                    this.spFragAddCutomerAddressZone.setSelection(1);
                    this.spFragAddCutomerAddressZone.setEnabled(false);
                }
                else {
                    this.spFragAddCutomerAddressZone.setEnabled(true);
                    if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Zone)) {
                        spFragAddCutomerAddressZone.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressZone, PubFun.isNULL(Config.clsCustomerAddressRes.Zone, "-1")));
                    } else {
                        spFragAddCutomerAddressZone.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressZone, PubFun.isNULL(strUserZone, "-1")));
                    }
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillZoneMaster$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * State items show _STATE_Name but carry _STATE_Id as the value. strState, later filters and
     * saved addresses therefore hold the id, not the name.
     */
    private void fillStateMaster(JSONObject response) {
        try {
            clsStateRes clsStateRes = gson.fromJson(response.toString(), clsStateRes.class);
            if (clsStateRes != null && clsStateRes.list.size() > 0) {
                alState = new ArrayList<>();
                alState.add(new clsSpinner("-SELECT STATE--", "-1"));
                for (int i = 0; i < clsStateRes.list.size(); i++) {
                    alState.add(new clsSpinner(clsStateRes.list.get(i)._STATE_Name, clsStateRes.list.get(i)._STATE_Id));
                }
                adapterState = new AdapterSpinner(_activity, alState, "spState");
                spFragAddCutomerAddressState.setAdapter(adapterState);
                // Unlike the middle levels, state has no single-item auto-lock. A stored or
                // default state id is always preselected, and an unmatched id leaves whatever
                // index PubFun.getSpinnerIndex returns.
                if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.State)) {
                    spFragAddCutomerAddressState.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressState, PubFun.isNULL(Config.clsCustomerAddressRes.State, "-1")));
                } else {
                    spFragAddCutomerAddressState.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressState, PubFun.isNULL(strUserState, "-1")));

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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillStateMaster$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Country items show _COUNTRY_M and carry _COUNTRY_N as the value sent to the server.
     * Preselecting here starts the whole chain for an edited address or the user's default
     * country.
     */
    private void fillCountryMaster(JSONObject response) {
        try {
            clsCountryRes clsCountryRes = gson.fromJson(response.toString(), clsCountryRes.class);
            if (clsCountryRes != null && clsCountryRes.list.size() > 0) {
                alCountry = new ArrayList<>();
                alCountry.add(new clsSpinner("-SELECT COUNTRY--", "-1"));
                for (int i = 0; i < clsCountryRes.list.size(); i++) {
                    // The stored Country and the strUserCountry default are matched against this
                    // value field, so they must hold the _COUNTRY_N form.
                    alCountry.add(new clsSpinner(clsCountryRes.list.get(i)._COUNTRY_M, clsCountryRes.list.get(i)._COUNTRY_N));
                }
                adapterContry = new AdapterSpinner(_activity, alCountry, "spCountry");
                spFragAddCutomerAddressCountry.setAdapter(adapterContry);
                // Preselection here changes the country selection, which runs the country listener
                // and starts the state request.
                if (Config.clsCustomerAddressRes != null && !TextUtils.isEmpty(Config.clsCustomerAddressRes.Country)) {
                    spFragAddCutomerAddressCountry.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressCountry, PubFun.isNULL(Config.clsCustomerAddressRes.Country, "-1")));
                } else {
                    spFragAddCutomerAddressCountry.setSelection(PubFun.getSpinnerIndex(spFragAddCutomerAddressCountry, PubFun.isNULL(strUserCountry, "-1")));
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
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $fillCountryMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Reads the first row of the local user table into the Config employee globals and this
     * fragment's default location fields. If the table has no rows, it sends the user to the login
     * screen.
     */
    private void getUserMaster() {
        try {
            String query = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + query);
            // FireQuery runs the raw select through the shared local database. The cursor may be
            // null, which is treated like an empty table.
            Cursor dbCursor = Config.mainDB.FireQuery(query);
            if (dbCursor != null && dbCursor.getCount() > 0) {
                if (dbCursor.moveToFirst()) {
                    // Only the first row is used. Each column falls back to "" through
                    // PubFun.isNULL when it is missing.
                    Config.EMP_ID = PubFun.isNULL(dbCursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(dbCursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(dbCursor, "USER_EMP_PASSWORD", "");
                    // These defaults are matched against spinner values later, so they must use
                    // the same form as the server's values. State is matched by id, and country by
                    // _COUNTRY_N.
                    strUserHQ = PubFun.isNULL(dbCursor,"USER_EMP_TERRITORY","");
                    strUserCity = PubFun.isNULL(dbCursor,"USER_EMP_CITY_NAME","");
                    strUserPool = PubFun.isNULL(dbCursor,"USER_EMP_POOL","");
                    strUserZone = PubFun.isNULL(dbCursor,"USER_EMP_ZONE","");
                    strUserState = PubFun.isNULL(dbCursor,"USER_EMP_STATE","");
                    strUserCountry = PubFun.isNULL(dbCursor,"USER_EMP_COUNTRY","");
                }
            } else {
                // With no stored user, the login activity is started and the host activity is
                // finished, while onCreateView still goes on to build this view.
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // The cursor is closed on both the found and empty paths, but not if an exception is
            // thrown before this point.
            if (dbCursor != null) {
                dbCursor.close();
            }
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCustomerAddAddressDetails] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }
}
