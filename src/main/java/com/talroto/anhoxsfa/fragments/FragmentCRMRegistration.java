/*
 * Drives a cascading state, HQ and patch picker, then shows the doctor-type customer list for the
 * chosen patch in a searchable RecyclerView. Each pick in a DialogSearchableList clears every
 * level below it and posts the request for the next level. States and HQs go through
 * callWebService to Config.URL, while patches and customers go through callWebServiceNET to
 * Config.SAP_URL. Both transports share one RequestQueue, the reqType field that routes each reply
 * to its parser, and the inherited _ProgressDialog, which requests show and handlers dismiss. When
 * a level returns exactly one real entry, that entry is picked in code and the next request fires
 * at once.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.talroto.anhoxsfa.adpter.AdapterSearchableList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.GetEmployeeHierarchyWiseState;
import com.talroto.anhoxsfa.modelresponse.GetHQDataByState;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPDailySyncRes;
import com.talroto.anhoxsfa.modelresponse.clsPatchRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentAnhox, which supplies the _activity and _ProgressDialog used throughout. Volley
 * delivers its responses on the main thread by default, so the listeners below touch views
 * directly.
 */
public class FragmentCRMRegistration extends FragmentAnhox {
    /**
     * Created in onCreateView and stopped in onDestroyView. Every request from both transports is
     * added to this one queue.
     */
    RequestQueue requestQueue;
    ScrollView svFragCRMDocListList;
    public TextView tvFragCRMDocListNoDataFound;
    public EditText etFragCRMDocListSearch;
    public ImageView ivFragCRMDocListCancel;
    public RecyclerView rvFragCRMDocList;
    /**
     * The cancel button rebuilds the customer adapter from this list when no HQ or patch is
     * chosen.
     */
    List<clsCustomerMasterRes.clsCustomerMaster> customerList;
    /**
     * Cleared whenever a new HQ or patch is picked. fillDOCList replaces it with a fresh empty
     * list on each customer reply.
     */
    public ArrayList<clsCustomerMasterRes.clsCustomerMaster> alChemistBookingList;
    public String strZone;
    public String strState;
    public String strCity;
    /**
     * strHQ holds the HQ name that getPatchData sends. It is seeded from the user master territory
     * and cleared when a new state is picked.
     */
    public String strCountry, strPool, strHQ, strHQID, strPatch;
    /**
     * Shares the value 1 with REQUEST_TYPE_CITY. The JSON transport's switch uses this name to
     * route HQ replies.
     */
    private static final int REQUEST_TYPE_GET_TERRITORY = 1;
    /**
     * "-1" means no patch is chosen. This matches the id of the placeholder row that
     * setPatchSpinner puts first.
     */
    String strPatchID = "-1";
    TextView tvPatchSpinner, tvHQSpinner, tvStateSpinnerCRMRegistration;
    public AdapterDailyActivityCusList adapterCustomer;
    ArrayList<clsSpinner> alHqSpinner, alPatchSpinner;
    /**
     * A null adapter means that level has not been loaded for the current parent choice. The click
     * listeners then fetch the data instead of opening a dialog.
     */
    AdapterSearchableList patchAdapter, hqAdapter, stateAdapterCRMRegistration;
    String strEmpCardCode;
    AdapterSpinner adapterSpnPatch, adapterSpnCityHq;
    public final static int REQUEST_TYPE_CITY = 1;
    public final static int REQUEST_TYPE_PATCH = 2;
    public final static int REQUEST_TYPE_CHEMIST_LIST = 3;
    public final static int REQUEST_GET_STATE_DATA_CRM_RRGISTRATION = 4;
    /**
     * Holds the type of the most recent request, and both response listeners read it when a reply
     * arrives. Each reply is therefore routed by the value current at arrival, not at sending, so
     * routing is only right while one request is outstanding at a time.
     */
    int reqType = 0;
    /**
     * Every response in this class is parsed with this one instance, which registers PubFun's
     * NullStringToEmptyAdapterFactory.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Backing lists for the state and HQ dialogs. Index 0 of each is a placeholder row whose id is
     * "-1".
     */
    ArrayList<clsSpinner> arrayListEmpHierachyState = null, arrayListHqSelectedByState = null;
    /**
     * Backing list for the patch dialog. setPatchSpinner rebuilds it with its own "-1" placeholder
     * first.
     */
    ArrayList<clsSpinner> categoryDataArraylist = null;
    clsMTPDailySyncRes clsMTPDailySyncRes;
    /**
     * Stays empty until a state is picked. The patch click requires it to be non-empty, and
     * getHQByState also rejects "-1".
     */
    String selectedEmpHierarchyWiseStateId = "";
    int selectedEmpHierarchyWiseStatePos = 0;
    String selectedEmpHierarchyWiseStateName = "";

    String selectedHQName = "";
    /**
     * Set only by onHqItemSelected. "-1" means no HQ, matching the id of the HQ placeholder row.
     */
    String selectedHQId = "-1";
    int selectedHQPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crm_registration, container, false);
        // Any failure while wiring the views is logged. The inflated view is still returned,
        // possibly only partly wired.
        try {
            tvPatchSpinner = rootView.findViewById(R.id.tvPatchSpinner);
            tvHQSpinner = rootView.findViewById(R.id.tvHQSpinner);
            tvStateSpinnerCRMRegistration = rootView.findViewById(R.id.tvStateSpinnerCRMRegistration);
            etFragCRMDocListSearch = rootView.findViewById(R.id.etFragCRMDocListSearch);
            ivFragCRMDocListCancel = rootView.findViewById(R.id.ivFragCRMDocListCancel);
            rvFragCRMDocList = rootView.findViewById(R.id.rvFragCRMDocListList);
            svFragCRMDocListList = rootView.findViewById(R.id.svFragCRMDocListList);
            tvFragCRMDocListNoDataFound = rootView.findViewById(R.id.tvFragCRMDocListNoDataFound);
            requestQueue = Volley.newRequestQueue(_activity);
            alHqSpinner = new ArrayList<>();
            alPatchSpinner = new ArrayList<>();
            // The state dialog opens only after the state list has arrived; until then a tap does
            // nothing.
            tvStateSpinnerCRMRegistration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateAdapterCRMRegistration != null) {
                        fillStateModelListDialog(stateAdapterCRMRegistration);
                    }
                }
            });

            // Opens the HQ dialog when HQs for the current state are loaded, otherwise requests
            // them. getHQByState turns that request into a toast when no state is chosen.
            tvHQSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hqAdapter != null) {
                        fillHQModelListDialog(hqAdapter);
                    } else {
                        getHQByState();
                    }
                }
            });

            tvPatchSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patchAdapter != null) {
                        fillPatchModelListDialog(patchAdapter);
                    } else {
                        // Patches are fetched only when both a state id and an HQ name are set.
                        // Otherwise a toast is shown, even if the missing value is the state.
                        if (selectedEmpHierarchyWiseStateId != null && !selectedEmpHierarchyWiseStateId.equalsIgnoreCase("") && strHQ != null && !strHQ.equalsIgnoreCase("")) {
                            getPatchData();
                        } else {
                            Toast.makeText(_activity, "Please Select HQ first !!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            etFragCRMDocListSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke re-filters the current customer adapter. Nothing happens
                    // until a customer list has loaded.
                    if (adapterCustomer != null)
                        adapterCustomer.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            ivFragCRMDocListCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no HQ or no patch chosen, the adapter is rebuilt from customerList and
                    // the list views are cleared. Otherwise only the search text is cleared, and
                    // the watcher above then filters with an empty query.
                    if (strHQ.equalsIgnoreCase("") || TextUtils.isEmpty(strPatch)) {
                        adapterCustomer = new AdapterDailyActivityCusList(customerList, _activity, FragmentCRMRegistration.this);
                        rvFragCRMDocList.setAdapter(adapterCustomer);
                        rvFragCRMDocList.removeAllViewsInLayout();
                        etFragCRMDocListSearch.setText("");
                    } else {
                        etFragCRMDocListSearch.setText("");
                    }
                }
            });
            // The state request reads Config.EMP_ID now, before getUserMaster below reloads it
            // from the database. getUserMaster may also start the login screen and finish the
            // activity when no user row exists.
            getEmpHierarchyWiseState();
            getUserMaster();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return rootView;
    }

    /**
     * Opens a new dialog over the shared state adapter on every tap. The adapter, and so its
     * filter and click listener, is reused across openings.
     */
    void fillStateModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();
            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.defaultSelectState));
                // Clears any filter left from an earlier opening so the full list shows first.
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strC = s.toString();
                        // An empty query resets the filter and forces a redraw; any other text
                        // filters the same adapter.
                        if (strC.length() > 0) {
                            adapterSingleSelection.filter(strC);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }
                        // After filtering, an empty result swaps the list for the not-found panel.
                        // For example, typing text no state contains hides the list until the text
                        // is shortened.
                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String selectedEmpHierarchyWiseStateName, String strPCId, int position) {
                        // The id here is the state string itself, because the state list uses each
                        // name as its own id.
                        selectedEmpHierarchyWiseStateId = strPCId;
                        FragmentCRMRegistration.this.selectedEmpHierarchyWiseStateName = selectedEmpHierarchyWiseStateName;
                        FragmentCRMRegistration.this.selectedEmpHierarchyWiseStatePos = position;
                        tvStateSpinnerCRMRegistration.setText(PubFun.isNULL(FragmentCRMRegistration.this.selectedEmpHierarchyWiseStateName, ""));
                        dialog.dismiss();
                        // Picking a state invalidates every level below it. The shown customers,
                        // the HQ and patch labels, both adapters and all HQ and patch ids are
                        // reset before new HQs are requested, so a stale HQ is never sent with the
                        // new state.
                        rvFragCRMDocList.removeAllViewsInLayout();
                        arrayListEmpHierachyState = null;
                        tvHQSpinner.setText("");
                        tvPatchSpinner.setText("");
                        hqAdapter = null;
                        patchAdapter = null;
                        selectedHQId = "-1";
                        selectedHQName = "";
                        selectedHQPos = 0;
                        strPatchID = "-1";
                        strPatch = "";
                        strHQ = "";
                        getHQByState();
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration::fillStateModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    /**
     * Follows the same dialog flow as the state picker. A pick sets strHQ and strHQID and then
     * moves on to the patch level.
     */
    private void fillHQModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();

            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.defaultSelectHQ));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strC = s.toString();
                        if (strC.length() > 0) {
                            adapterSingleSelection.filter(strC);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }
                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String name, String id, int position) {
                        tvHQSpinner.setText(name);
                        // getPatchData sends strHQ, so this name is what selects the patches.
                        // Config.posCity keeps the picked row index in global static state.
                        strHQ = name;
                        strHQID = id;
                        Config.posCity = position;
                        dialog.dismiss();
                        tvPatchSpinner.setText("");
                        // Clears the patch level and any loaded customers before patches for the
                        // new HQ are requested.
                        if (alChemistBookingList != null) {
                            alChemistBookingList.clear();
                        }
                        if (patchAdapter != null) {
                            patchAdapter = null;
                        }
                        arrayListHqSelectedByState = null;
                        tvPatchSpinner.setText("");
                        rvFragCRMDocList.removeAllViewsInLayout();
                        strPatchID = "-1";
                        strPatch = "";
                        getPatchData();
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration::fillHQModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    /**
     * Follows the same dialog flow again. A pick either loads customers for that patch or, for the
     * placeholder, shows the no-data text.
     */
    private void fillPatchModelListDialog(AdapterSearchableList adapterSingleSelection) {
        try {
            final DialogSearchableList dialog = new DialogSearchableList(_activity);
            dialog.show();

            if (adapterSingleSelection != null) {
                dialog.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialog.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialog.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialog.holder.tvTitle.setText(getString(R.string.select_patch));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialog.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strC = s.toString();
                        if (strC.length() > 0) {
                            adapterSingleSelection.filter(strC);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }
                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialog.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialog.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (adapterSingleSelection != null) {
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String name, String id, int position) {
                        tvPatchSpinner.setText(name);
                        strPatch = name;
                        strPatchID = id;

                        if (alChemistBookingList != null) {
                            alChemistBookingList.clear();
                        }
                        // The placeholder row has id "-1". Choosing it hides the list instead of
                        // requesting customers.
                        if (!strPatchID.equalsIgnoreCase("-1")) {
                            getChemistBookingList();
                            tvFragCRMDocListNoDataFound.setVisibility(View.GONE);
                            svFragCRMDocListList.setVisibility(View.VISIBLE);
                        } else {
                            tvFragCRMDocListNoDataFound.setVisibility(View.VISIBLE);
                            svFragCRMDocListList.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration::fillPatchModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }


    /**
     * Handles a successful GetBPMaster reply. It parses the reply as clsCustomerMasterRes and
     * installs a new adapter over its list, or shows the no-data text when the list is empty.
     */
    private void fillDOCList(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            alChemistBookingList = new ArrayList<>();
            clsCustomerMasterRes clsChemistDataRefResponse = gson.fromJson(response.toString(), clsCustomerMasterRes.class);
            // A reply with no list throws here and lands in the catch, which only logs. The dialog
            // was already dismissed above.
            if (clsChemistDataRefResponse != null && clsChemistDataRefResponse.list.size() > 0) {
                // The search box filters whichever adapter is current, so searching after a new
                // patch works on the new rows.
                adapterCustomer = new AdapterDailyActivityCusList(clsChemistDataRefResponse.list, _activity, this);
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
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $fillDOCList$ :: error = " + e.toString());
        }
    }


    /**
     * Requests the states visible to the employee. callWebService parses the reply under
     * REQUEST_GET_STATE_DATA_CRM_RRGISTRATION.
     */
    private void getEmpHierarchyWiseState() {
        try {
            showProgressDialoge();
            // reqType must be set before the call, because the listener reads it to route the
            // reply.
            reqType = REQUEST_GET_STATE_DATA_CRM_RRGISTRATION;
            JSONObject param = new JSONObject();
            param.put("EMPCARDCODE", Config.EMP_ID);
            callWebService("getEmployeeHierarchyWiseState", param);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $getEmpHierarchyWiseState$ :: error = " + e.toString());
        }
    }

    private void getHQByState() {
        try {
            // Rejects both "no state" and the placeholder row (id "-1") with a toast. Otherwise it
            // posts the state string, and fillSpHqData handles the reply.
            if (TextUtils.isEmpty(selectedEmpHierarchyWiseStateId) || selectedEmpHierarchyWiseStateId.equals("-1")) {
                Toast.makeText(getActivity(), getString(R.string.toastMsgSelectState), Toast.LENGTH_SHORT).show();
            } else {
                showProgressDialoge();
                reqType = REQUEST_TYPE_GET_TERRITORY;
                JSONObject param = new JSONObject();
                param.put("EMPCARDCODE", Config.EMP_ID);
                param.put("STATE", selectedEmpHierarchyWiseStateId);
                callWebService("getHQDataByState", param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $getHQByState$ :: error = " + e.toString());
        }
    }


    /**
     * Posts params as a JSON body to Config.URL plus method. A reply with _errorCode "1" is routed
     * by reqType; any other code only closes the progress dialog, with no message to the user.
     */
    public void callWebService(String method, JSONObject params) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + method, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[FragmentCRMRegistration] *RES* IN $callWebService$ ::reqTypeCRMRegistration = " + reqType + " :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsJResponse = gson.fromJson(response.toString(), clsCommonRes.class);
                            if (clsJResponse._errorCode.equalsIgnoreCase("1")) {
                                // Only the state and HQ request types have cases. Any other
                                // reqType value leaves the reply unused and the dialog as it is.
                                switch (reqType) {
                                    case REQUEST_GET_STATE_DATA_CRM_RRGISTRATION:
                                        hideProgressDialoge();
                                        try {
                                            GetEmployeeHierarchyWiseState clsStateListResponse = gson.fromJson(response.toString(), GetEmployeeHierarchyWiseState.class);
                                            if (clsStateListResponse != null) {
                                                // The result set is treated as plain strings, each
                                                // used as both display name and id. For example,
                                                // ["A", "B"] becomes placeholder(-1), A(A), B(B);
                                                // empty strings are skipped.
                                                ArrayList<String> categoryDataArraylist = (ArrayList<String>) clsStateListResponse.getResultSet();
                                                if (categoryDataArraylist != null && categoryDataArraylist.size() > 0) {
                                                    arrayListEmpHierachyState = new ArrayList<>();
                                                    arrayListEmpHierachyState.add(new clsSpinner(getString(R.string.defaultState), "-1"));
                                                    for (int index = 0; index < categoryDataArraylist.size(); index++) {
                                                        String unitId = categoryDataArraylist.get(index);
                                                        String unitName = categoryDataArraylist.get(index);
                                                        if (!TextUtils.isEmpty(unitName)) {
                                                            arrayListEmpHierachyState.add(new clsSpinner(unitName, unitId));
                                                        }
                                                    }

                                                    // Assigning this adapter is what enables the state
                                                    // label's click listener.
                                                    stateAdapterCRMRegistration = new AdapterSearchableList(arrayListEmpHierachyState, _activity);

                                                } else {
                                                    Toast.makeText(getActivity(), "State List Not Found", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "Invalid Response", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* In $fillstatelist$ :: error = " + e.toString());
                                            e.printStackTrace();
                                        }
                                        break;
                                    case REQUEST_TYPE_GET_TERRITORY:
                                        // fillSpHqData closes the progress dialog itself.
                                        fillSpHqData(response);
                                        break;
                                }
                            } else {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts are only logged. The user sees the dialog close
                    // with no message.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentCRMRegistration] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(ContentValues.TAG, "Error: " + error.getMessage());
                }
            });
            // Uses zero retries with Config.serverRequestTimeOut as the timeout, so a slow server
            // fails once and the POST is not sent again.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }


    /**
     * Records an HQ chosen in code from the daily sync pool. It updates the selectedHQ fields and
     * the label but not strHQ, so the next getPatchData still sends whatever strHQ already held.
     */
    void onHqItemSelected(String hqName, String hqCode, int position) {
        selectedHQName = hqName;
        // A null code becomes "-1" and is trimmed, so the placeholder check below also catches a
        // missing code.
        selectedHQId = PubFun.isNULL(hqCode, "-1").trim();
        tvHQSpinner.setText(selectedHQName);
        selectedHQPos = position;

        if (selectedHQId.equals("-1")) {
            Toast.makeText(_activity, "Please select the HQ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the HQ picker from a getHQDataByState reply. Each HQ string serves as both name and
     * id, behind a "- SELECT HQ -" placeholder with id "-1".
     */
    private void fillSpHqData(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            GetHQDataByState clsHqDataResponse = gson.fromJson(response.toString(), GetHQDataByState.class);
            ArrayList<String> categoryDataArraylist = (ArrayList<String>) clsHqDataResponse.getResultString();
            // An empty result leaves hqAdapter untouched. After a state pick it is still null, so
            // the next tap on the HQ label requests again.
            if (categoryDataArraylist.size() > 0) {
                arrayListHqSelectedByState = new ArrayList<>();
                arrayListHqSelectedByState.add(new clsSpinner("- SELECT HQ -", "-1"));
                for (String unit : categoryDataArraylist) {
                    if (!TextUtils.isEmpty(PubFun.isNULL(unit, ""))) {
                        arrayListHqSelectedByState.add(new clsSpinner(unit, unit));
                    }
                }
                hqAdapter = new AdapterSearchableList(arrayListHqSelectedByState, _activity);

                if (arrayListHqSelectedByState.size() > 0) {
                    // A size of 2 means exactly one real HQ. For example, a reply of ["X"] gives
                    // placeholder plus X, so X is chosen, the picker is locked and patches are
                    // requested at once.
                    if (arrayListHqSelectedByState.size() == 2) {
                        tvHQSpinner.setText(arrayListHqSelectedByState.get(1).getStrValue());
                        tvHQSpinner.setEnabled(false);
                        hqAdapter = new AdapterSearchableList(arrayListHqSelectedByState, _activity);
                        strHQ = arrayListHqSelectedByState.get(1).getStrName();
                        strHQID = arrayListHqSelectedByState.get(1).getStrValue();
                        getPatchData();
                    } else {
                        tvHQSpinner.setEnabled(true);
                        // When daily sync data is present, an MTP month status of S or A locks the
                        // picker. A pool id other than "-1" then preselects the matching HQ row
                        // through onHqItemSelected.
                        if (clsMTPDailySyncRes != null && clsMTPDailySyncRes.list.size() > 0) {
                            if (Config.strMTPMonthStatus.equalsIgnoreCase("S") || Config.strMTPMonthStatus.equalsIgnoreCase("A"))
                                tvHQSpinner.setEnabled(false);
                            String PoolID = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._PoolID, "-1");
                            if (!PoolID.equalsIgnoreCase("-1")) {
                                String SelectedUnitValue = PubFun.isNULL(PoolID, "-1");
                                int pos = PubFun.getUnitListPositionFromUnitName(arrayListHqSelectedByState, SelectedUnitValue);
                                clsSpinner selectedItem = arrayListHqSelectedByState.get(pos);
                                if (selectedItem != null) {
                                    FragmentCRMRegistration.this.onHqItemSelected(selectedItem.getStrName(), selectedItem.getStrValue(), pos);
                                }
                            }
                        }
                        // Patches are requested even though no HQ was picked by hand, using the
                        // current strHQ.
                        getPatchData();
                    }
                }
            }
            hideProgressDialoge();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCRMRegistration] *ERROR* In $fillSpHqData$ :: error = " + e.toString());
            e.printStackTrace();
        }

    }


    /**
     * Only the HQ name is filled in; the other location keys are sent empty. The whole object
     * travels as a JSON string in the CityBasic form field.
     */
    public void getPatchData() {
        try {

            // Dismissing first means the chronometer restarts from zero for this request instead
            // of continuing from the previous one.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            // The dialog is not shown while the activity is finishing, but the request is still
            // sent.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
            reqType = REQUEST_TYPE_PATCH;
            JSONObject params = new JSONObject();
            params.put("Country", "");
            params.put("State", "");
            params.put("Zone", "");
            params.put("Pool", "");
            params.put("HQ", strHQ);
            params.put("City", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("CityBasic", params.toString());
            callWebServiceNET("GetPatchData", map);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $getPatchData$ :: error = " + e.toString());
        }

    }

    /**
     * Posts the map through VolleyJSONPost to Config.SAP_URL plus method. Success here is _Status
     * "0"; anything else shows _ErrorMsg as a toast and closes the dialog.
     */
    private void callWebServiceNET(String method, HashMap<String, String> map) {
        try {
            VolleyJSONPost jsonObjRequest = new VolleyJSONPost(Request.Method.POST,
                    Config.SAP_URL + method, map, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentChemistBooking] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + response.toString());
                        clsCommanResForNet commonResForNet = gson.fromJson(response.toString(), clsCommanResForNet.class);
                        if (commonResForNet._Status.equalsIgnoreCase("0")) {
                            // Only customer and patch replies are handled on this transport. Other
                            // reqType values leave a successful reply unused.
                            switch (reqType) {
                                case REQUEST_TYPE_CHEMIST_LIST:
                                    fillDOCList(response);
                                    break;
                                case REQUEST_TYPE_PATCH:
                                    fillSpinnerPatch(response);
                                    break;
                            }
                        } else {
                            Toast.makeText(_activity, commonResForNet._ErrorMsg, Toast.LENGTH_SHORT).show();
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
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Failures are only logged, and only when the error object is present.
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (null != error) {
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
            // Same single-attempt policy as the JSON transport.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjRequest);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    ////----------------------get employee Data -----------------------------\\\\

    private void getUserMaster() {
        // Reads the first user master row into Config and the location strings. With no row, the
        // login screen is started and the activity finished.
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentChemistBooking] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor userCursor = Config.mainDB.FireQuery(sqlQuery);
            if (userCursor != null && userCursor.getCount() > 0) {
                if (userCursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(userCursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(userCursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(userCursor, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(userCursor, "EMP_CODE_FOR_HQ", "");
                    // An empty HQ code falls back to the employee card code.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID)) {
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;
                    }
                    // Seeds strHQ with the employee territory; picking a state clears it again.
                    strHQ = PubFun.isNULL(userCursor, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(userCursor, "USER_EMP_CITY_NAME", "");
                    strPool = PubFun.isNULL(userCursor, "USER_EMP_POOL", "");
                    strZone = PubFun.isNULL(userCursor, "USER_EMP_ZONE", "");
                    strState = PubFun.isNULL(userCursor, "USER_EMP_STATE", "");
                    strCountry = PubFun.isNULL(userCursor, "USER_EMP_COUNTRY", "");
                    strEmpCardCode = PubFun.isNULL(userCursor, "USER_EMP_CODE", "");
                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            if (userCursor != null) userCursor.close();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    ///////////////////////////   Chemistlist HHTPOST   ////////////////////////////////
    public void getChemistBookingList() {
        // Requests customers of type Config.TYPE_FOR_DOCTOR for strPatch alone; the other filters
        // are sent empty. Unlike getPatchData, a failure while building the request leaves the
        // dialog shown.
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
            reqType = REQUEST_TYPE_CHEMIST_LIST;
            JSONObject params = new JSONObject();
            params.put("EmpCardCode", "");
            params.put("PoolID", "");
            params.put("CityID", "");
            params.put("HQ", "");
            params.put("Patch", strPatch);
            params.put("Type", Config.TYPE_FOR_DOCTOR);
            // The division is re-read from the first user master row on every call and stored in
            // Config before being sent. The row comes back as fields joined by "#", and the first
            // field is used.
            String divisionSql = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
            Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(divisionSql).split("#")[0];
            params.put("DivisionCode", Config.EMP_DIVISION_ID);
            HashMap<String, String> map = new HashMap<>();
            map.put("BPDetail", params.toString());
            callWebServiceNET("GetBPMaster", map);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $getChemistBookingList$ :: error = " + e.toString());
        }
    }

    /**
     * Parses a GetPatchData reply. An empty patch list leaves patchAdapter null, so the next tap
     * on the patch label requests again.
     */
    private void fillSpinnerPatch(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            clsPatchRes clsPatchRes = gson.fromJson(response.toString(), clsPatchRes.class);
            if (clsPatchRes != null) {
                if (clsPatchRes._list.size() > 0)
                    setPatchSpinner((ArrayList<clsPatchRes.clsPoolMaster>) clsPatchRes._list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $ fillSpinnerPatch$ :: error = " + e.toString());
        }
    }

    /**
     * Each patch name serves as both label and id, behind a "-1" placeholder. With exactly one
     * patch (size 2), that patch is chosen, the picker locked and customers requested at once.
     */
    private void setPatchSpinner(ArrayList<clsPatchRes.clsPoolMaster> patchList) {
        try {
            if (patchList != null && patchList.size() > 0) {
                categoryDataArraylist = new ArrayList<>();
                categoryDataArraylist.add(new clsSpinner(getString(R.string.select_patch), "-1"));
                for (clsPatchRes.clsPoolMaster unit : patchList) {
                    categoryDataArraylist.add(new clsSpinner(unit._Patch, String.valueOf(unit._Patch)));
                }
                if (categoryDataArraylist.size() > 0) {
                    if (categoryDataArraylist.size() == 2) {
                        tvPatchSpinner.setEnabled(false);
                        tvPatchSpinner.setText(categoryDataArraylist.get(1).getStrName());
                        strPatch = categoryDataArraylist.get(1).getStrName();
                        strPatchID = categoryDataArraylist.get(1).getStrValue();
                        getChemistBookingList();
                    } else {
                        tvPatchSpinner.setEnabled(true);
                    }
                    // Assigned after the single-patch branch, so the patch dialog can still be
                    // opened afterwards. Once set, the click listener opens the dialog instead of
                    // re-fetching.
                    patchAdapter = new AdapterSearchableList(categoryDataArraylist, _activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentChemistBooking] *ERROR* IN $setPatchSpinner$ :: error = " + e.toString());
        }
    }

    void showProgressDialoge() {
        // Shows the shared dialog only when the activity is alive and the dialog is not already
        // up. Overlapping calls therefore do not restart the chronometer.
        if (!_activity.isFinishing()) {
            if (!_ProgressDialog.isShowing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the queue's dispatchers, so requests still waiting in it are not processed after
        // the views are gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    void hideProgressDialoge() {
        // Null-safe close of the shared dialog that also stops its chronometer.
        if (_ProgressDialog != null)
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
    }

}
