/*
 * Lets the user pick a state and then an HQ, and then fetches and shows the stockist list for that
 * HQ, with a local text filter over it. When the view is created, the fragment asks the JSON
 * service for the state list and loads the signed-in user's details from the local user-master
 * table into Config globals. Choosing a state clears the HQ selection and the sales list, then
 * requests that state's HQs. Choosing an HQ, by hand or automatically when only one exists, posts
 * the form request whose response fills the RecyclerView. Two network helpers send requests to
 * different base URLs, and both route each response by the shared reqType field, which each
 * request method sets just before sending.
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
import com.talroto.anhoxsfa.adpter.AdapterSearchableList;
import com.talroto.anhoxsfa.adpter.AdapterSecondarySalesLists;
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
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses _activity and _ProgressDialog from FragmentAnhox. Volley delivers the listener callbacks
 * below on the main thread, so they can touch the views directly.
 */
public class FragmentSecondarySales extends FragmentAnhox {

    public TextView tvFragSecondarySalesNoDataFound;
    public EditText etFragSecondarySalesSearch;
    public ImageView ivFragSecondarySalesCancel;
    public ScrollView svFragSecondarySalesList;
    TextView tvStateSpinnerSecondarySeles;
    public RecyclerView rvFragSecondarySalesList;
    TextView tvHQSpinnerSecondarySales;
    ArrayList<clsSpinner> alPatchSpinner;
    ArrayList<clsSpinner> alHqSpinner;
    AdapterSpinner adapterSpnPatch, adapterSpnCityHq;
    public RequestQueue requestQueue;
    int reqType = 0;
    /**
     * One Gson instance, built with PubFun's type adapter factory, parses every response in this
     * fragment: the common status wrappers, the state and HQ lists and the stockist list.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<clsMTPDailySyncRes>()).create();
    String TAG = getClass().getSimpleName();
    /**
     * Values read from the first user-master row by getUserMaster; getPatchData sends them as the
     * location fields of its request.
     */
    String strCountry, strState, strZone, strPool, strHQ, strCity, strEmpCardCode;
    /**
     * Read only in fillSpHqData: when it holds a non-empty list, its first entry's _PoolID is used
     * to preselect an HQ.
     */
    clsMTPDailySyncRes clsMTPDailySyncRes;
    /**
     * HQ name sent as the "HQ" field of the stockist-list request. Both onHqItemSelected and the
     * HQ dialog's item click set it.
     */
    String strSelectedHQ;
    AdapterSecondarySalesLists adapterSecondarySalesLists;
    /**
     * Stays empty until a state is picked in the state dialog; getHQByState treats "-1" as the
     * placeholder row.
     */
    String selectedEmpHierarchyWiseStateId = "", selectedEmpHierarchyWiseStateName = "";
    int selectedEmpHierarchyWiseStatePos = 0;
    /**
     * Built when the state-list response arrives. The state label's click handler opens the dialog
     * only once this is non-null.
     */
    AdapterSearchableList empHierarchyWiseStateAdapterSecondarySales;
    //EmployeeHierachyState
    ArrayList<clsSpinner> arrayListEmpHierachyState = null;
    // Select HQ
    AdapterSearchableList hqAdapterSecondarySales;
    /**
     * "-1" means no HQ is chosen; onHqItemSelected also maps a null id to "-1", and the state
     * dialog resets it to "-1".
     */
    String selectedHQName = "", selectedHQId = "-1";
    int selectedHQPos = 0;
    ArrayList<clsSpinner> arrayListHQSecondarySales = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secondary_sales, container, false);
        try {
            tvStateSpinnerSecondarySeles = view.findViewById(R.id.tvStateSpinnerSecondarySeles);
            rvFragSecondarySalesList = view.findViewById(R.id.rvFragSecondarySalesList);
            tvHQSpinnerSecondarySales = view.findViewById(R.id.tvHQSpinnerSecondarySales);
            etFragSecondarySalesSearch = view.findViewById(R.id.etFragSecondarySalesSearch);
            ivFragSecondarySalesCancel = view.findViewById(R.id.ivFragSecondarySalesCancel);
            tvFragSecondarySalesNoDataFound = view.findViewById(R.id.tvFragSecondarySalesNoDataFound);
            svFragSecondarySalesList = view.findViewById(R.id.svFragSecondarySalesList);
            // A queue owned by this fragment's view and stopped in onDestroyView, so requests
            // still queued at that point are not sent.
            requestQueue = Volley.newRequestQueue(_activity);

            //region >> tvStateSpinnerSecondarySeles click Listener
            tvStateSpinnerSecondarySeles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the state response has built the adapter, a tap on the label does
                    // nothing.
                    if (empHierarchyWiseStateAdapterSecondarySales != null) {
                        fillStateModelListDialog(empHierarchyWiseStateAdapterSecondarySales);
                    }
                }
            });
            //endregion >> end here
            //region >> tvHQSpinnerSecondarySales click Listener
            tvHQSpinnerSecondarySales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hqAdapterSecondarySales != null) {
                        fillHQModelListDialog(hqAdapterSecondarySales);
                    }
                }
            });
            //endregion >> tvHQSpinnerSecondarySales click Listener : end Here
            getEmpHierarchyWiseState();
            // Copies the user row into Config.EMP_ID, EMP_CARD_CODE, EMP_HQ_ID and the location
            // fields. If the table is empty, it sends the user to the login screen instead.
            getUserMaster();
            //region etFragSecondarySalesSearch text change
            etFragSecondarySalesSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The adapter exists only after a non-empty stockist response. Typing before
                    // then, or after a state change has cleared it, filters nothing.
                    if (adapterSecondarySalesLists != null)
                        adapterSecondarySalesLists.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            //endregion : end Here
            ivFragSecondarySalesCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires onTextChanged with an empty sequence, which resets
                    // the list filter.
                    etFragSecondarySalesSearch.setText("");
                }
            });
        } catch (Exception e) {
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue keeps pending requests from being dispatched after the views they
        // update are gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroyView();
    }

    //region getSecondarySalesListData()
    private void getSecondarySalesListData() {
        // Builds the stockist request, in which only HQ, Type and DivisionCode carry values, and
        // posts it as the single form field "BPDetail" holding the JSON text. The response comes
        // back through callWebServiceNET to fillSecondarySalesList.
        try {
            showProgressDialoge();
            // Set before sending, because callWebServiceNET's listener calls
            // fillSecondarySalesList only when reqType equals this value.
            reqType = REQUEST_TYPE_GET_STOCKIEST_LIST;
            JSONObject requestObject = new JSONObject();
            requestObject.put("EmpCardCode", "");
            requestObject.put("PoolID", "");
            requestObject.put("CityID", "");
            requestObject.put("HQ", strSelectedHQ);
            requestObject.put("Patch", "");
            requestObject.put("Type", Config.TYPE_FOR_STOCKIEST);
            String strQuery = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
            // GetRowCSV returns one row joined with "#"; element 0 is the USER_EMP_DIVISION
            // column. The value is also stored globally in Config.EMP_DIVISION_ID, not only used
            // for this request.
            Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(strQuery).split("#")[0];
            requestObject.put("DivisionCode", Config.EMP_DIVISION_ID);
            HashMap<String, String> getParam = new HashMap<>();
            // The server gets the JSON as a string inside a form map. For example,
            // BPDetail={"EmpCardCode":"",...,"HQ":"<strSelectedHQ>",...}.
            getParam.put("BPDetail", requestObject.toString());
            callWebServiceNET("GetBPMaster", getParam);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog(" [" + TAG + "] *ERROR* IN $getSecondarySales$ :: error = " + e.toString());
        }
    }
//endregion
    //region fillSecondarySalesList(JSONObject jsonObject)
    private void fillSecondarySalesList(JSONObject jsonObject) {
        try {
            // Any exception here, including a null list inside a non-null response, is caught
            // below. The progress dialog is hidden, but the list and no-data views keep their
            // previous visibility.
            clsCustomerMasterRes res = gson.fromJson(jsonObject.toString(), clsCustomerMasterRes.class);
            // A fresh adapter is created for every response, so the search box filters the newest
            // list. An empty list shows the no-data text and hides the scroll container.
            if (res != null && res.list.size() > 0) {
                adapterSecondarySalesLists = new AdapterSecondarySalesLists(res.list, _activity, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragSecondarySalesList.setLayoutManager(layoutManager);
                rvFragSecondarySalesList.setItemAnimator(new DefaultItemAnimator());
                rvFragSecondarySalesList.setAdapter(adapterSecondarySalesLists);
                tvFragSecondarySalesNoDataFound.setVisibility(View.GONE);
                svFragSecondarySalesList.setVisibility(View.VISIBLE);
            } else {
                tvFragSecondarySalesNoDataFound.setVisibility(View.VISIBLE);
                svFragSecondarySalesList.setVisibility(View.GONE);
            }

            // Placed after both branches so the progress dialog is dismissed whether or not data
            // came back.
            hideProgressDialoge();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $fillSecondarySalesList$ :: error = " + e.toString());
        }
    }

    //endregion
    private void getHQN() {
        // Posts EMP_HQ_ID, the HQ code, which falls back to the card code in getUserMaster, to
        // getHirarchyHqWise with reqType REQUEST_TYPE_GET_TERRITORY. callWebService's switch has
        // no case for that type.
        try {
            showProgressDialoge();
            reqType = REQUEST_TYPE_GET_TERRITORY;
            JSONObject requestObject = new JSONObject();
            requestObject.put("EMPCARDCODE", Config.EMP_HQ_ID);
            callWebService("getHirarchyHqWise", requestObject);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $getHQN$ :: error = " + e.toString());
        }
    }

    /**
     * Values 4 and 5 route the JSON-service responses, while 1 to 3 are used with the .NET form
     * service. All five share the single reqType field.
     */
    public static final int REQUEST_GET_EMP_HIERARCHY_WISE_STATE_SECONDARY_SALES = 4;

    //region >> getEmpHierarchyWiseState
    private void getEmpHierarchyWiseState() {
        try {
            showProgressDialoge();
            reqType = REQUEST_GET_EMP_HIERARCHY_WISE_STATE_SECONDARY_SALES;
            JSONObject requestObject = new JSONObject();
            // Config.EMP_ID is whatever the global holds at call time; onCreateView runs this
            // request before getUserMaster refreshes the globals.
            requestObject.put("EMPCARDCODE", Config.EMP_ID);
            callWebService("getEmployeeHierarchyWiseState", requestObject);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $getEmpHierarchyWiseState$ :: error = " + e.toString());
        }
    }

    //endregion : end here
    public static final int REQUEST_GET_HQ_DATA_BY_STATE_SECONDARY_SALES = 5;

    //region >> getHQByState
    private void getHQByState() {
        try {
            // "-1" is the value the placeholder row is built with in the state list, so picking
            // that row shows a toast and sends no request.
            if (selectedEmpHierarchyWiseStateId.equals("-1")) {
                Toast.makeText(getActivity(), getString(R.string.toastMsgSelectState), Toast.LENGTH_SHORT).show();
            } else {
                showProgressDialoge();
                reqType = REQUEST_GET_HQ_DATA_BY_STATE_SECONDARY_SALES;
                JSONObject requestObject = new JSONObject();
                // The response is parsed by fillSpHqData through case
                // REQUEST_GET_HQ_DATA_BY_STATE_SECONDARY_SALES in callWebService.
                requestObject.put("EMPCARDCODE", Config.EMP_ID);
                requestObject.put("STATE", selectedEmpHierarchyWiseStateId);
                callWebService("getHQDataByState", requestObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialoge();
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $getHQByState$ :: error = " + e.toString());
        }
    }

    //endregion : end here
    //region >> onHqItemSelected
    void onHqItemSelected(String _selectedHQName, String _selectedHQId, int _selectedHQPos) {
        // Called by fillSpHqData for automatic selection. It updates the label even when the id is
        // "-1", then fetches data only for a real HQ.
        selectedHQName = _selectedHQName;
        // A null id becomes "-1", and surrounding spaces are trimmed, so " -1 " also counts as no
        // selection.
        selectedHQId = PubFun.isNULL(_selectedHQId, "-1").trim();
        tvHQSpinnerSecondarySales.setText(selectedHQName);
        selectedHQPos = _selectedHQPos;
        if (selectedHQId.equals("-1"))
            Toast.makeText(_activity, "Please select the HQ", Toast.LENGTH_SHORT).show();
        else {
            // The name, not the id, is sent as HQ. fillSpHqData builds each HQ row with the same
            // string as name and value, so for those rows the two agree.
            strSelectedHQ = selectedHQName;
            getSecondarySalesListData();
        }
    }

    //endregion
    public static final int REQUEST_TYPE_GET_TERRITORY = 1;
    /**
     * Patch requests go through callWebServiceNET, whose listener acts only on
     * REQUEST_TYPE_GET_STOCKIEST_LIST.
     */
    public static final int REQUEST_TYPE_GET_PATCH = 2;
    public static final int REQUEST_TYPE_GET_STOCKIEST_LIST = 3;

    //region >> callWebServiceNET(final String MethodNameWithParameter) : Net Api
    private void callWebServiceNET(final String MethodNameWithParameter, HashMap<String, String> get_param) {
        // Sends a form-encoded POST to Config.SAP_URL plus the method name. A "0" in _Status marks
        // success; any other status dismisses the progress dialog and shows the server's
        // _ErrorMsg.
        try {
            // The listener reads reqType when the response arrives, not when the request was sent.
            // If another request has started since, the response is routed as that newer type.
            VolleyJSONPost jsObjrequest = new VolleyJSONPost(Request.Method.POST
                    , Config.SAP_URL + MethodNameWithParameter, get_param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[" + TAG + "] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + response.toString());
                        clsCommanResForNet clsCommanResForNet = gson.fromJson(response.toString(), clsCommanResForNet.class);
                        // If the response has no _Status, equalsIgnoreCase throws. The catch below
                        // then hides the progress dialog and logs the error.
                        if (clsCommanResForNet._Status.equalsIgnoreCase("0")) {
                            if (reqType == REQUEST_TYPE_GET_STOCKIEST_LIST) {
                                fillSecondarySalesList(response);
                            }

                        } else {
                            // Failure status path: the dialog is hidden here because no fill
                            // method will run to hide it.
                            hideProgressDialoge();
                            Toast.makeText(_activity, clsCommanResForNet._ErrorMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[" + TAG + "] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Network failures and timeouts only hide the dialog and log the error; no
                        // message is shown to the user.
                        hideProgressDialoge();
                        if (error != null) {
                            PubFun.writeLog("[" + TAG + "] *ERROR* IN $onErrorResponse$  error = " + error.toString());
                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[" + TAG + "] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            // The timeout comes from Config.serverRequestTimeOut, and the retry count is 0, so a
            // timed-out request is sent once and then goes to onErrorResponse.
            jsObjrequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjrequest);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }

    //endregion : end here
    //region Network call
    public void callWebService(final String MethodNameWithParameter, final JSONObject parameter) {
        try {
            // Sends the JSONObject as a JSON body to Config.URL plus the method name. Here a "1"
            // in _errorCode means success, unlike the "0" status used by the form service.
            JsonObjectRequest jsObjrequest = new JsonObjectRequest(
                    Request.Method.POST, Config.URL + MethodNameWithParameter, parameter, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            PubFun.writeLog("[" + TAG + "] *RES* IN $callWebService$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsCustomerRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            // Any other error code only hides the progress dialog; no list is
                            // built and no toast is shown.
                            if (clsCustomerRes._errorCode.equalsIgnoreCase("1")) {
                                // Only the state-list and HQ-by-state types are handled. A success
                                // response for any other reqType leaves the progress dialog open.
                                switch (reqType) {
                                    //region >> Tag : REQUEST_GET_EMP_HIERARCHY_WISE_STATE_SECONDARY_SALES
                                    case REQUEST_GET_EMP_HIERARCHY_WISE_STATE_SECONDARY_SALES:
                                        // Hidden before parsing, so a parsing exception below
                                        // still leaves the dialog closed.
                                        hideProgressDialoge();
                                        try {
                                            GetEmployeeHierarchyWiseState employeeHierarchyWiseState = gson.fromJson(response.toString(), GetEmployeeHierarchyWiseState.class);
                                            if (employeeHierarchyWiseState != null) {
                                                List<String> resultSet = employeeHierarchyWiseState.getResultSet();
                                                if (resultSet != null && resultSet.size() > 0) {
                                                    arrayListEmpHierachyState = new ArrayList<>();
                                                    // The placeholder row goes first with value "-1", so
                                                    // getHQByState can detect it when it is chosen.
                                                    arrayListEmpHierachyState.add(new clsSpinner(getString(R.string.defaultState), "-1"));
                                                    for (int i = 0; i < resultSet.size(); i++) {
                                                        // The result set is plain strings, so each entry is
                                                        // both the row's name and its id. For example,
                                                        // ["S1","S2"] becomes rows (S1,S1) and (S2,S2) after
                                                        // the placeholder.
                                                        String statName = resultSet.get(i), stateId = resultSet.get(i);
                                                        if (!TextUtils.isEmpty(stateId)) {
                                                            // Blank entries are skipped, so the adapter may hold
                                                            // fewer rows than the result set plus one.
                                                            arrayListEmpHierachyState.add(new clsSpinner(stateId, statName));
                                                        }
                                                    }
                                                    // A new adapter replaces any earlier one, and the
                                                    // state label opens a dialog only from this point
                                                    // on.
                                                    empHierarchyWiseStateAdapterSecondarySales = new AdapterSearchableList(arrayListEmpHierachyState, _activity);
                                                } else
                                                    Toast.makeText(getActivity(), "State List Not Found", Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(getActivity(), "Invalid Response", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN $REQUEST_GET_EMP_HIERARCHY_WISE_STATE_SECONDARY_SALES$ while Api Call:: error = " + e.toString());
                                        }
                                        break;
                                    //endregion : end here
                                    //region >> Tag : REQUEST_GET_HQ_DATA_BY_STATE_SECONDARY_SALES
                                    case REQUEST_GET_HQ_DATA_BY_STATE_SECONDARY_SALES:
                                        try {
                                            // fillSpHqData hides the progress dialog on its own
                                            // success and exception paths. Exceptions it does not
                                            // catch are swallowed here with only a stack trace.
                                            fillSpHqData(response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    //endregion : end here
                                }

                            } else {
                                // invalid
                                hideProgressDialoge();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The message is only logged and written to VolleyLog; the user gets no
                    // feedback beyond the dialog closing.
                    hideProgressDialoge();
                    PubFun.writeLog("[" + TAG + "] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
            });
            // Same policy as the form request: one attempt, with the timeout taken from
            // Config.serverRequestTimeOut.
            jsObjrequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjrequest);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* In $callWebService$ :: error = " + e.toString());
        }

    }

    //endregion
    private void getUserMaster() {
        // Only the first row is read; any further rows in the user-master table are ignored.
        try {
            String strQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[" + TAG + "] *sqlQuery* $getUserMaster$ for Select data in " +
                    Config.TABLE_USER_MASTER + " and query is = " + strQuery);
            Cursor cursor = Config.mainDB.FireQuery(strQuery);
            // A null or empty cursor means no user is stored locally. The host activity is
            // finished after login is started, so the user cannot navigate back to this screen
            // without a stored user.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // These assignments change process-wide Config values that the request methods
                    // here read later, such as EMP_ID in getHQByState and EMP_HQ_ID in getHQN.
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(cursor, "EMP_CODE_FOR_HQ", "");

                    // An empty EMP_CODE_FOR_HQ falls back to the card code. For example, with code
                    // E1 and no HQ code, EMP_HQ_ID becomes E1.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID))
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;
                    strCountry = PubFun.isNULL(cursor, "USER_EMP_COUNTRY", "");
                    strState = PubFun.isNULL(cursor, "USER_EMP_STATE", "");
                    strZone = PubFun.isNULL(cursor, "USER_EMP_ZONE", "");
                    strPool = PubFun.isNULL(cursor, "USER_EMP_POOL", "");

                    strHQ = PubFun.isNULL(cursor, "USER_EMP_TERRITORY", "");
                    strCity = PubFun.isNULL(cursor, "USER_EMP_CITY_NAME", "");
                    strEmpCardCode = PubFun.isNULL(cursor, "USER_EMP_CODE", "");

                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            // Closed on both the found and not-found paths; an exception before this line skips
            // the close.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    public void getPatchData() {
        // Sends the location fields from getUserMaster to GetPatchData as the form field
        // "CityBasic". If getUserMaster found no row, they are still null.
        try {
            showProgressDialoge();
            reqType = REQUEST_TYPE_GET_PATCH;
            JSONObject requestObject = new JSONObject();
            requestObject.put("Country", strCountry);
            requestObject.put("State", strState);
            requestObject.put("Zone", strZone);
            requestObject.put("Pool", strPool);
            requestObject.put("HQ", strHQ);
            requestObject.put("City", strCity);
            HashMap<String, String> getParam = new HashMap<>();
            // As with BPDetail, the server gets the JSON serialized into one form parameter.
            getParam.put("CityBasic", requestObject.toString());
            callWebServiceNET("GetPatchData", getParam);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $getPatchData$ :: error = " + e.toString());
        }
    }
    //region >> fillSpHqData
    private void fillSpHqData(JSONObject responseHY) {
        // Builds the HQ picker from the HQ-by-state response. A single HQ is chosen automatically
        // and the picker is locked; otherwise the picker stays open and may be preset from the MTP
        // sync data.
        try {
            GetHQDataByState hqDataByState = gson.fromJson(responseHY.toString(), GetHQDataByState.class);
            // If the response has no result list, size() throws. The catch below then hides the
            // progress dialog, and the HQ adapter stays null from the state reset, so the HQ label
            // stays inert.
            List<String> responseSetResultArray = hqDataByState.getResultString();
            if (responseSetResultArray.size() > 0) {
                arrayListHQSecondarySales = new ArrayList<>();
                // Placeholder row with value "-1", which onHqItemSelected rejects with a toast.
                arrayListHQSecondarySales.add(new clsSpinner("- SELECT HQ -", "-1"));
                for (String responseSetResultArrayItem : responseSetResultArray) {
                    // Null or empty names are dropped, so three entries with one blank give the
                    // placeholder plus two HQs.
                    if (!TextUtils.isEmpty(PubFun.isNULL(responseSetResultArrayItem, ""))) {
                        arrayListHQSecondarySales.add(new clsSpinner(responseSetResultArrayItem, responseSetResultArrayItem));
                    }
                }
                hqAdapterSecondarySales = new AdapterSearchableList(arrayListHQSecondarySales, _activity);
                // Auto selection set according to lenght
                if (arrayListHQSecondarySales.size() == 2) {
                    // A size of 2 means the placeholder plus exactly one HQ. For example, ["HQ1"]
                    // gives [placeholder, HQ1], and index 1 (HQ1) is selected, which starts the
                    // stockist request.
                    clsSpinner cSpinner = arrayListHQSecondarySales.get(1);
                    if (cSpinner != null)
                        onHqItemSelected(cSpinner.getStrName(), cSpinner.getStrValue(), 1);
                    // With one choice there is nothing to pick, so taps on the HQ label are
                    // disabled.
                    tvHQSpinnerSecondarySales.setEnabled(false);
                } else {
                    tvHQSpinnerSecondarySales.setEnabled(true);
                    // Re-enabled above because an earlier state with a single HQ may have disabled
                    // it.
                    if (clsMTPDailySyncRes != null && clsMTPDailySyncRes.list.size() > 0) {
                        // With MTP month status "S" or "A" (any case), the picker is locked even
                        // when there are several HQs. The preselection below still runs.
                        if (Config.strMTPMonthStatus.equalsIgnoreCase("S") || Config.strMTPMonthStatus.equalsIgnoreCase("A"))
                            tvHQSpinnerSecondarySales.setEnabled(false);

                        // A null _PoolID becomes "-1", which means no preselection.
                        String strHQDailyAllowances = PubFun.isNULL(clsMTPDailySyncRes.list.get(0)._PoolID, "-1");
                        if (!strHQDailyAllowances.equalsIgnoreCase("-1")) {
                            strHQDailyAllowances = PubFun.isNULL(strHQDailyAllowances, "-1");
                            // Finds the row whose name matches the pool id. The matching rule and
                            // the value for no match come from
                            // PubFun.getUnitListPositionFromUnitName.
                            int pos = PubFun.getUnitListPositionFromUnitName(arrayListHQSecondarySales, strHQDailyAllowances);
                            clsSpinner cSpinner = arrayListHQSecondarySales.get(pos);
                            if (cSpinner != null)
                                onHqItemSelected(cSpinner.getStrName(), cSpinner.getStrValue(), pos);
                        }
                    }
                }
            }
            // Runs on every non-throwing path, including an empty result, so the dialog never
            // stays open after this method.
            hideProgressDialoge();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentSecondarySales] *ERROR* IN fillSpHqData :: error = " + e.toString());
        }
    }
    //endRegion : end here

    //region >> fillHQModelListDialog(AdapterSearchableList adapterSingleSelection)
    void fillHQModelListDialog(final AdapterSearchableList adapterSingleSelection) {
        // Opens a searchable dialog over the shared HQ adapter. Each opening adds its own search
        // watcher and re-registers the adapter's item click listener, bound to this dialog
        // instance.
        try {
            final DialogSearchableList dialogModelList = new DialogSearchableList(_activity);
            dialogModelList.show();
            if (adapterSingleSelection != null) {
                dialogModelList.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialogModelList.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                // The same adapter object is reused across openings, so its filter state persists
                // until reset just below.
                dialogModelList.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                dialogModelList.holder.tvTitle.setText(getString(R.string.defaultSelectHQ));
                // Clears any filter left from the last time the dialog was open, so the full list
                // shows on each opening.
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }

            // The close button only dismisses the dialog; the HQ selection is unchanged.
            dialogModelList.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogModelList.dismiss();
                }
            });
            dialogModelList.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strText = s.toString();
                        // For an empty query, notifyDataSetChanged is called explicitly after
                        // clearing the filter, so the full list redraws.
                        if (strText.length() > 0)
                            adapterSingleSelection.filter(strText);
                        else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }
                        // With no matches, the list is swapped for the not-found layout; any match
                        // brings the list back.
                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialogModelList.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialogModelList.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialogModelList.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialogModelList.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (adapterSingleSelection != null) {
                // Registered after the adapter is attached, replacing the listener a previous
                // dialog opening set on the same adapter.
                adapterSingleSelection.setOnRecyclerViewItemClickListener(new AdapterSearchableList.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClicked(String strName, String strId, int pos) {
                        tvHQSpinnerSecondarySales.setText(strName);
                        // This path sets the label and strSelectedHQ directly and starts the
                        // fetch. Unlike onHqItemSelected, it makes no "-1" check.
                        strSelectedHQ = strName;
                        dialogModelList.dismiss();
                        getSecondarySalesListData();
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $fillHQModelListDialog$ :: error = " + e.toString());
        }
    }
    //endregion : end here

    //region >> fillStateModelListDialog(AdapterSearchableList adapterSingleSelection)
    void fillStateModelListDialog(final AdapterSearchableList adapterSingleSelection) {
        // Same searchable-dialog setup as fillHQModelListDialog, over the state adapter. Picking a
        // row resets all HQ- and list-dependent state before requesting the new state's HQs.
        try {
            final DialogSearchableList dialogModelList = new DialogSearchableList(_activity);
            dialogModelList.show();
            if (adapterSingleSelection != null) {
                dialogModelList.holder.rvDialogSearchableList.setLayoutManager(new LinearLayoutManager(_activity));
                dialogModelList.holder.rvDialogSearchableList.setItemAnimator(new DefaultItemAnimator());
                dialogModelList.holder.rvDialogSearchableList.setAdapter(adapterSingleSelection);
                // Title and adapter are set only when an adapter was passed; the click handler on
                // the state label already guarantees one.
                dialogModelList.holder.tvTitle.setText(getString(R.string.defaultSelectState));
                adapterSingleSelection.filter("");
                adapterSingleSelection.notifyDataSetChanged();
            }
            dialogModelList.holder.tvDialogSearchableClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogModelList.dismiss();
                }
            });
            dialogModelList.holder.etDialogSearchable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapterSingleSelection != null) {
                        String strText = s.toString();
                        if (strText.length() > 0) {
                            adapterSingleSelection.filter(strText);
                        } else {
                            adapterSingleSelection.filter("");
                            adapterSingleSelection.notifyDataSetChanged();
                        }
                        if (adapterSingleSelection.getItemCount() == 0) {
                            dialogModelList.holder.llDialogSearchableDataNotFound.setVisibility(View.VISIBLE);
                            dialogModelList.holder.rvDialogSearchableList.setVisibility(View.GONE);
                        } else {
                            dialogModelList.holder.llDialogSearchableDataNotFound.setVisibility(View.GONE);
                            dialogModelList.holder.rvDialogSearchableList.setVisibility(View.VISIBLE);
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
                    public void onItemClicked(String strName, String strId, int pos) {
                        // strId is the row's id. For the placeholder it is "-1", which
                        // getHQByState turns into a toast instead of a request.
                        selectedEmpHierarchyWiseStateId = strId;
                        selectedEmpHierarchyWiseStateName = strName;
                        selectedEmpHierarchyWiseStatePos = pos;
                        tvStateSpinnerSecondarySeles.setText(PubFun.isNULL(selectedEmpHierarchyWiseStateName, ""));
                        // Need to empty state depandent spinners or textviews
                        dialogModelList.dismiss();
                        // Empty
                        arrayListEmpHierachyState = null;
                        // Nulling the HQ adapter makes HQ label taps do nothing until fillSpHqData
                        // builds a new one for this state.
                        hqAdapterSecondarySales = null;
                        // Detaching the adapter and nulling the field empties the list and makes
                        // the search box a no-op until a new stockist response arrives.
                        rvFragSecondarySalesList.setAdapter(null);
                        adapterSecondarySalesLists = null;
                        rvFragSecondarySalesList.removeAllViewsInLayout();
                        // Empty HQ related
                        tvHQSpinnerSecondarySales.setText("");
                        // HQ selection goes back to its initial "no HQ" values, so nothing from
                        // the previous state carries over.
                        selectedHQId = "-1";
                        selectedHQName = "";
                        selectedHQPos = 0;
                        // get HQs by State
                        getHQByState();
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentSecondarySales::fillStateModelListDialog] *ERROR* IN $confirmationDialog$ :: error = " + e.toString());
        }
    }
    //endregion : end here

    //region Progress Dialoge For API Call
    void showProgressDialoge() {
        // Skipped while the activity is finishing or the dialog is already up. Back-to-back
        // requests, such as the state-dialog pick followed by an automatic HQ selection, therefore
        // do not restart the timer.
        if (!_activity.isFinishing() && !_ProgressDialog.isShowing()) {
            _ProgressDialog.show();
            // The chronometer base is set to the current elapsed time, so it counts up from zero
            // for each new wait.
            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
            _ProgressDialog.chronometer.start();
        }
    }

    void hideProgressDialoge() {
        // Safe to call repeatedly: when the dialog is absent or already hidden, nothing happens.
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
            _ProgressDialog.chronometer.stop();
        }
    }
    //endregion : end here

}
