/*
 * Shows the route saved for the day in Config.strMTPDate and, on submit, posts it to get expense
 * details and opens the add-expense screen. The startup requests run as a fixed chain.
 * onCreateView calls getSyncData. The sync response fills the selected ids and labels and then
 * calls getCallTypeData. The call-type response builds its list and then calls getStationType.
 * Every reply comes back through onResponse and is routed by its request tag string. Submit runs
 * validation over the labels and ids first. On success, saveData's reply is stored in Config and
 * passed on with a Bundle through goNext.
 */
package com.talroto.anhoxsfa;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.CustomJSONObjectRequest;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.GetMtpSyncRecordForDate;
import com.talroto.anhoxsfa.modelresponse.clsAllStationTypeRes;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;
import com.talroto.anhoxsfa.modelresponse.clsCallTypRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.AppController;
import com.talroto.anhoxsfa.volley.VolleyResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements VolleyResponse so each request can pass this fragment as its callback. Results then
 * arrive in onResponse or onError together with the tag string the request was built with.
 */
public class FragmentExpenseDetailUsingDateWithOutda extends FragmentAnhox implements VolleyResponse
{
    /**
     * Request tags handed to each CustomJSONObjectRequest and matched in onResponse's switch. They
     * must stay distinct, or one reply would be handled as another.
     */
    public static final String REQUEST_GET_EXPENSE_DATA = "REQUEST_GET_EXPENSE_DATA";
    public static final String REQUEST_GET_STATION_TYPE = "REQUEST_GET_STATION_TYPE";
    public static final String REQUEST_SYNC_MTP_RECORD = "REQUEST_SYNC_MTP_RECORD";
    public static final String REQUEST_TYPE_GET_CALL_TYPE = "REQUEST_TYPE_GET_CALL_TYPE";
    /**
     * One Gson instance, with PubFun's NullStringToEmptyAdapterFactory registered, parses every
     * response in this fragment.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    private RequestQueue requestQueue;
    Button btnFragExpenseDetailUsingDateWiyhOutDASubmit;






    /**
     * Read-only labels filled from the sync record. validation checks the first four for empty
     * text, so what they show decides whether submit is allowed.
     */
    TextView tvHQSpinner,tvStateSpinner,tvFromSpinner,tvToSpinner,tvCallTypeSpinner,tvstntypeSpinner;




    int reqType = 0;


    /**
     * SelectedHq, SelectedSource and SelectedDestination are set from the sync record. They are
     * sent both in saveData and in the bundle for the next screen.
     */
    String SelectedState,SelectedHq,SelectedSource , SelectedDestination, SelectedStationType,SelectedCallType;

    View rootView = null;

    /**
     * Built from server replies with a "-1" placeholder at index 0. They stay null until the
     * matching response has been parsed.
     */
    ArrayList<clsSpinner> arrayListCallType = null;
    ArrayList<clsSpinner> arrayListStationType = null;

    /**
     * Current call-type choice. An id of "-1" means nothing is chosen, and validation then refuses
     * submit. The position holds the list index where the id was matched.
     */
    String selectedCalltypeName = "";
    String selectedCalltypeId = "-1";
    int selectedCalltypePos = 0;

    /**
     * Current station-type choice, kept the same way as the call type. An id of "-1" also blocks
     * submit.
     */
    String selectedStationtypeName = "";
    String selectedStationtypeId = "-1";
    int selectedStationtypePos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_expense_detail_using_date_with_outda,container,false);

        tvHQSpinner =  rootView.findViewById(R.id.tvHQSpinner);
        tvStateSpinner=  rootView.findViewById(R.id.tvStateSpinner);
        tvFromSpinner =  rootView.findViewById(R.id.tvFromSpinner);
        tvToSpinner =  rootView.findViewById(R.id.tvToSpinner);
        tvCallTypeSpinner =  rootView.findViewById(R.id.tvCallTypeSpinner);
        tvstntypeSpinner =  rootView.findViewById(R.id.tvstntypeSpinner);
        btnFragExpenseDetailUsingDateWiyhOutDASubmit  =  rootView.findViewById(R.id.btnFragExpenseDetailUsingDateWiyhOutDASubmit);
        // No request is sent unless validation returns true. Each failed check shows its own toast
        // instead.
        btnFragExpenseDetailUsingDateWiyhOutDASubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(validation())
                {

                    saveData();
                }
            }
        });

       // Starts the request chain: sync record, then call types, then station types. Each step is
       // started from the previous step's response handler, so the order cannot change.
       getSyncData();
 


        return rootView;
    }

    /**
     * Posts the route chosen from the sync record. The call and station ids sent here are the ones
     * confirmed by the list lookups.
     */
    private void saveData() {
        try
        {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();

            // Key names and their casing ("TO", "HQ", "From") are what the server endpoint reads.
            // Renaming them changes the request.
            jsonObject.put("employeenumber",Config.EMP_CARD_CODE);
            jsonObject.put("HQ",SelectedHq);
            jsonObject.put("From",SelectedSource);
            jsonObject.put("TO",SelectedDestination);
            jsonObject.put("StationType",selectedStationtypeId);
            jsonObject.put("CallType",selectedCalltypeId);
            jsonObject.put("Date",Config.strMTPDate);


            // The reply is handled in onResponse under REQUEST_GET_EXPENSE_DATA, which also hides
            // the dialog shown above.
            CustomJSONObjectRequest obj = new CustomJSONObjectRequest(Request.Method.POST, Config.URL + "getSFCExpenseDetails", jsonObject, REQUEST_GET_EXPENSE_DATA, FragmentExpenseDetailUsingDateWithOutda.this);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(obj.getJsonObjectRequest());
        }
        catch (Exception E)
        {
            E.printStackTrace();
            // A failure while building the request is reported as a toast and written to the log.
            Toast.makeText(getActivity(), "" + E.getMessage(), Toast.LENGTH_LONG).show();
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* In $saveData()$ :: error = " + E.toString());
        }
    }

    /**
     * Sends an empty body. It is called only from fillSpCallType, as the last step of the startup
     * chain.
     */
    private void getStationType()
    {

        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();

            CustomJSONObjectRequest obj = new CustomJSONObjectRequest(Request.Method.POST, Config.URL + "getAllStationTypeRecords", jsonObject, REQUEST_GET_STATION_TYPE, FragmentExpenseDetailUsingDateWithOutda.this);
            AppController.getInstance().addToRequestQueue(obj.getJsonObjectRequest());
        }
        catch (Exception E)
        {
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* In $getStationType$ :: error = " + E.toString());
            E.printStackTrace();
        }
    }


    /**
     * Call types are requested for the current employee card code.
     */
    private void getCallTypeData()
    {

        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();

              jsonObject.put("EMPCARDCODE",Config.EMP_CARD_CODE);
            CustomJSONObjectRequest obj = new CustomJSONObjectRequest(Request.Method.POST, Config.URL + "getAllCallTypeRecords", jsonObject, REQUEST_TYPE_GET_CALL_TYPE, FragmentExpenseDetailUsingDateWithOutda.this);
            AppController.getInstance().addToRequestQueue(obj.getJsonObjectRequest());
        }
        catch (Exception E)
        {
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $getCallTypeData$ :: error = "  + E.toString());
            E.printStackTrace();
        }
    }





    /**
     * Asks for the saved record of Config.strMTPDate for this employee. It is the first request
     * the fragment sends.
     */
    private void getSyncData()
    {
        try {
            showProgressDialoge();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE",Config.EMP_CARD_CODE);
            jsonObject.put("DATE",Config.strMTPDate);
            CustomJSONObjectRequest obj = new CustomJSONObjectRequest(Request.Method.POST, Config.URL + "getMtpSyncRecordForDate", jsonObject, REQUEST_SYNC_MTP_RECORD, FragmentExpenseDetailUsingDateWithOutda.this);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(obj.getJsonObjectRequest());
        }
        catch (Exception E)
        {
            E.printStackTrace();
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $getSyncData$ :: error = " + E.toString());
            // The dialog is hidden here because no response will arrive to hide it.
            hideProgressDialoge();
        }
    }

    /**
     * Shows the dialog only if the activity is not finishing and the dialog is not already up.
     * Overlapping requests therefore share one dialog, and its chronometer restarts from zero only
     * when it first appears.
     */
    void showProgressDialoge() {
        if (!_activity.isFinishing()) {
            if (!_ProgressDialog.isShowing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
        }
    }

    /**
     * Dismisses the dialog and stops its chronometer, but only when a dialog exists and is
     * currently visible.
     */
    void hideProgressDialoge() {
        if (null != _ProgressDialog) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }


    /**
     * Parses the common envelope first and enters the switch only when _errorCode is "1". For
     * example, an _errorCode of "0" shows _errorMsg as a toast and the chain stops there. A null
     * obj does nothing beyond hiding the dialog.
     */
    @Override
    public void onResponse(JSONObject obj, String requestType) {

        try {
            hideProgressDialoge();
            if (obj != null) {

                clsCommonRes resCommon = gson.fromJson(obj.toString(), clsCommonRes.class);
                if (resCommon._errorCode.equalsIgnoreCase("1")) {

                    switch (requestType) {
                        case REQUEST_GET_STATION_TYPE:
                        {
                            fillStationTypeData(obj);

                        }
                        break;

                        case REQUEST_TYPE_GET_CALL_TYPE:
                        {
                            fillSpCallType(obj);
                        }
                        break;
                        case REQUEST_GET_EXPENSE_DATA:
                        {
                            try {
                                hideProgressDialoge();
                                // The parsed result goes into a shared Config field rather than
                                // the bundle. It is replaced on every successful expense reply.
                                Config.clsCalculateDaExpenseRes = gson.fromJson(obj.toString(), clsCalculateDaExpenseRes.class);

                                // The error code is checked again on the typed object. Only "1"
                                // moves on to the next screen; any other value shows its
                                // _errorMsg.
                                if (Config.clsCalculateDaExpenseRes != null && Config.clsCalculateDaExpenseRes._errorCode.equalsIgnoreCase("1")) {
                                    Bundle bundle = new Bundle();
                                    // Hands the route and type ids to the next screen. SHRTTOHQ
                                    // and REMARKS are always sent as empty strings.
                                    bundle.putString("POOLID", SelectedHq);
                                    bundle.putString("FROMHQID", SelectedSource);
                                    bundle.putString("TOHQID", SelectedDestination);
                                    bundle.putString("STATIONTYPEID", selectedStationtypeId);
                                    bundle.putString("CALLTYPEID", selectedCalltypeId);
                                    bundle.putString("SHRTTOHQ", "");
                                    bundle.putString("REMARKS", "");
                                    _activity.goNext("FragmentDailyExpenseDetailForAddNewExpense", bundle);
                                } else {
                                    Toast.makeText(getActivity(), Config.clsCalculateDaExpenseRes._errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $REQUEST_GET_EXPENSE_DATA$ :: error = " + e.toString());
                            }
                        }
                        break;
                        case REQUEST_SYNC_MTP_RECORD:
                        {
                            try {
                                hideProgressDialoge();
                                // Parses the reply again into the typed sync result, whose error
                                // code is an int compared with 1.
                                GetMtpSyncRecordForDate result = gson.fromJson(obj.toString(), GetMtpSyncRecordForDate.class);
                                if (result != null) {
                                    if (result.getErrorCode() == 1) {
                                        List<GetMtpSyncRecordForDate.ResultObject> resultObject = result.getResultObject();
                                        if (resultObject != null && resultObject.size() > 0) {
                                            // Only the first record is used; any further records
                                            // are ignored.
                                            GetMtpSyncRecordForDate.ResultObject mtpSyncData = resultObject.get(0);
                                            if (mtpSyncData != null) {
                                                TextUtils.isEmpty(PubFun.isNULL(mtpSyncData.getMtpdate(), ""));
                                            }
                                            // These ids become the starting selection. Later the
                                            // list lookups match them against the call-type and
                                            // station-type lists from the server.
                                            selectedCalltypeId = mtpSyncData.getCalltypeid();
                                            selectedStationtypeId = mtpSyncData.getStationtypeid();
                                            SelectedHq =  mtpSyncData.getPoolid();
                                            SelectedSource = mtpSyncData.getFromhqid();
                                            SelectedDestination = mtpSyncData.getTohqid();


                                            // The labels show the raw id values from the record,
                                            // not looked-up names.
                                            tvStateSpinner.setText(mtpSyncData.getStateid());
                                            tvHQSpinner.setText(mtpSyncData.getPoolid());
                                            tvFromSpinner.setText(mtpSyncData.getFromhqid());
                                            tvToSpinner.setText(mtpSyncData.getTohqid());

                                        } else {
                                            // With an empty list the ids stay "-1" and the labels
                                            // stay empty, so validation will refuse submit.
                                            Toast.makeText(_activity, "List not found", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // Runs whether or not a record was found, which keeps the chain
                                // moving. An exception thrown earlier in this block skips it.
                                getCallTypeData();
                            } catch (Exception e) {
                                e.printStackTrace();
                                PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $REQUEST_SYNC_MTP_RECORD$ :: error = " + e.toString());
                            }
                        }
                        break;
                    }


                } else
                    Toast.makeText(_activity, resCommon._errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception E)
        {
            E.printStackTrace();
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* In $callWebServiceresponse$ :: error = " + E.toString());
            hideProgressDialoge();
            Toast.makeText(getActivity(), "" + E.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error, String requestType)
    {
        PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $callWebService.onerror$ :: error = " + error.toString());
        hideProgressDialoge();
        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
        Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the station-type list with a placeholder at index 0. Each server entry follows, with
     * _stationtype_M as the name and _stationtype_N, turned into a string, as the value. The
     * current id is then resolved against this list.
     */
    private void fillStationTypeData(JSONObject stationtypeObject) {
        try {
            clsAllStationTypeRes result = gson.fromJson(stationtypeObject.toString(), clsAllStationTypeRes.class);
            if (result != null) {
                if (result.list.size() > 0) {
                    arrayListStationType = new ArrayList<>();
                    // The "-1" placeholder lets an unset id resolve. For example, with
                    // selectedStationtypeId "-1" the label shows "-Select Stn Type-" while the id
                    // stays "-1".
                    arrayListStationType.add(new clsSpinner("-Select Stn Type-", "-1"));
                    for (int i = 0; i < result.list.size(); i++) {

                        arrayListStationType.add(new clsSpinner(result.list.get(i)._stationtype_M, String.valueOf(result.list.get(i)._stationtype_N)));

                    }
                    hideProgressDialoge();
                }

            }
            // Runs even when the server list was empty, after which the dialog is hidden again.
            getSelectedStationTypeFromList(selectedStationtypeId);
            hideProgressDialoge();

        }
        catch (Exception E)
        {
            E.printStackTrace();
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $fillSpCallType$ :: error = " + E.toString());
            hideProgressDialoge();
        }
    }


    /**
     * Builds the call-type list with a "-1" placeholder first. It resolves the current id against
     * that list and then starts the station-type request, the last step of the chain.
     */
    private void fillSpCallType(JSONObject calltypeObject)
    {

        try
        {
            clsCallTypRes result = gson.fromJson(calltypeObject.toString(), clsCallTypRes.class);

            if (result.list.size() > 0) {
                arrayListCallType = new ArrayList<>();
                arrayListCallType.add(new clsSpinner("- SELECT CALLTYPE -", "-1"));
                for (int i = 0; i < result.list.size(); i++) {

                    // The server's _CallTypeID becomes the spinner value and _CallTypeName its
                    // display name.
                    String code = result.list.get(i)._CallTypeID;
                    String name = result.list.get(i)._CallTypeName;

                    arrayListCallType.add(new clsSpinner(name, code));
                }
                hideProgressDialoge();
            }
            getSelectedCAllTypeFromList(selectedCalltypeId);
            hideProgressDialoge();
            getStationType();
        }
        catch (Exception E)
        {
            hideProgressDialoge();
            E.printStackTrace();
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $fillSpCallType$ :: error = " + E.toString());
            Toast.makeText(_activity, E.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the list in order and compares values with case-sensitive equals. The first match sets
     * the id, name, position and label, then returns. For example, id "3" stored at index 2 gives
     * selectedCalltypePos 2. With no match, the fields keep their earlier values.
     */
    private void getSelectedCAllTypeFromList(String selectedcalltypeid)
    {
        showProgressDialoge();
        for (int i = 0; i < arrayListCallType.size(); i++)
        {
            clsSpinner obj = arrayListCallType.get(i);
            if (selectedcalltypeid.equals(obj.getStrValue())) {
                selectedCalltypeId = arrayListCallType.get(i).getStrValue();
                selectedCalltypeName = arrayListCallType.get(i).getStrName();
                selectedCalltypePos = i;
                tvCallTypeSpinner.setText(selectedCalltypeName);
                return;
            }
        }
        hideProgressDialoge();
    }

    /**
     * Unlike the call-type lookup, this loop does not return on a match. If values repeat, the
     * last match wins, and the dialog is hidden once the scan ends.
     */
    private void getSelectedStationTypeFromList(String selectedStationtypeid)
    {
        showProgressDialoge();
        for (int i = 0; i < arrayListStationType.size(); i++) {
            clsSpinner obj = arrayListStationType.get(i);
            if (selectedStationtypeid.equals(obj.getStrValue())) {
                selectedStationtypeId = arrayListStationType.get(i).getStrValue();
                selectedStationtypeName = arrayListStationType.get(i).getStrName();
                selectedStationtypePos = i;
                tvstntypeSpinner.setText(selectedStationtypeName);
            }
        }
        hideProgressDialoge();
    }


    /**
     * Checks run in a fixed order: state, HQ, source, destination, call type, station type. The
     * first failure shows its toast and returns false. An exception is logged, and the method then
     * returns true.
     */
    private boolean validation()
    {

         try
        {
            if (tvStateSpinner.getText().toString().isEmpty()) {
                Toast.makeText(_activity, "Please add State in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (tvHQSpinner.getText().toString().isEmpty()) {
                Toast.makeText(_activity, "Please add HQ in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (tvFromSpinner.getText().toString().isEmpty()) {
                Toast.makeText(_activity, "Please add Source in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (tvToSpinner.getText().toString().isEmpty()) {
                Toast.makeText(_activity, "Please add Destination in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The check fails while the id is still "-1", even when the label shows the
            // placeholder name.
            if(selectedCalltypeId.equalsIgnoreCase("-1"))
            {
                Toast.makeText(_activity, "Please add Calltype in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(selectedStationtypeId.equalsIgnoreCase("-1"))
            {
                Toast.makeText(_activity, "Please add Station Type in MTP", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        catch (Exception E)
        {
            PubFun.writeLog("[FragmentExpenseDetailUsingDateWithOutDA] *ERROR* IN $validation$ :: error = " + E.toString());
            E.printStackTrace();
        }
        return true;
    }


}
