/*
 * Shows the signed-in user's team leave applications and lets them approve or reject the ones they
 * select, all in one request. onCreateView binds the views and wires the listeners. It then calls
 * getUserMaster, which loads Config.EMP_CARD_CODE from the local user table, and after that
 * getLeaveList, whose request body needs that code. Both the list fetch and the approve/reject
 * submit go through callWebService. Its shared listener uses the reqType field to pick the
 * handler. The alLeaveApproval list and each entry's isCheck flag are the shared selection state
 * that the buttons, the select-all checkbox and saveLeave all read.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterLeaveApprovalList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsLeaveApprovalListRes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * _activity and _ProgressDialog are not declared here, so they are inherited from FragmentAnhox;
 * every request path shows and dismisses the same progress dialog.
 */
public class FragmentLeaveApproval extends FragmentAnhox {

    public Button btnFragLeaveApprove, btnFragLeaveAppReject;
    public RecyclerView rvFragLeaveAppList;
    public EditText etFragLeaveAppSearch;
    public AdapterLeaveApprovalList adapterLeaveApp;
    public ScrollView svLeaveApprovalView;
    public LinearLayout llFragLeaveAppNoData, lylFragLeaveApprove;
    /**
     * Assigned only in fillLeaveApprovalList, which builds a fresh list on each successful fetch;
     * the isCheck flag on each entry is the selection that saveLeave submits.
     */
    public ArrayList<clsLeaveApprovalListRes.clsLeaveApprovalList> alLeaveApproval;

    private CheckBox cbLeaveAppAllCheck;

    RequestQueue requestQueue;
    /**
     * reqType stores one of these values before each request so the shared response and error
     * listeners in callWebService know which request answered.
     */
    public static final int REQUEST_TYPE_GET_CUSTOMER_LIST = 1, REQUEST_TYPE_LEAVE_APPROVE_REJECT = 2;
    public ImageView ivFragLeaveAppClear;
    /**
     * Holds only the latest request's type; it stays 0 until getLeaveList or saveLeave runs.
     */
    int reqType = 0;
    /**
     * Both response models are parsed through this one instance, so the registered PubFun adapter
     * factory applies to every parse in this fragment.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    FloatingActionButton fbFragLeaveApproval;

    /**
     * Static, so the values are shared by all instances; in this code only getUserMaster assigns
     * them, from the first user-table row.
     */
    static String strUserManager, strUserName, strUserCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_approval, container, false);
        try {
            btnFragLeaveApprove = view.findViewById(R.id.btnFragLeaveApprove);
            btnFragLeaveAppReject = view.findViewById(R.id.btnFragLeaveAppReject);
            ivFragLeaveAppClear = view.findViewById(R.id.ivFragLeaveAppClear);
            etFragLeaveAppSearch = view.findViewById(R.id.etFragLeaveAppSearch);
            rvFragLeaveAppList = view.findViewById(R.id.rvFragLeaveAppList);
            llFragLeaveAppNoData = view.findViewById(R.id.llFragLeaveAppNoData);
            // The start state is the list panel visible and the no-data panel hidden; the fetch
            // callbacks swap the two when the list is empty or fails.
            llFragLeaveAppNoData.setVisibility(View.GONE);

            lylFragLeaveApprove = view.findViewById(R.id.lylFragLeaveApprove);
            lylFragLeaveApprove.setVisibility(View.VISIBLE);

            fbFragLeaveApproval = view.findViewById(R.id.fbFragLeaveApproval);
            // The floating button starts hidden, so its click handler below can only run if
            // something later makes it visible.
            fbFragLeaveApproval.setVisibility(View.GONE);

            svLeaveApprovalView = view.findViewById(R.id.svLeaveApprovalView);

            // One queue is created per view and stopped in onDestroyView.
            requestQueue = Volley.newRequestQueue(_activity);

            btnFragLeaveApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loop stops at the first checked entry; only whether any entry is checked
                    // matters, not how many.
                    boolean isAnyChkBx = false;
                    if (alLeaveApproval.size() > 0) {
                        for (int i = 0; i < alLeaveApproval.size(); i++) {
                            if (alLeaveApproval.get(i).isCheck) {
                                isAnyChkBx = true;
                                break;
                            }
                        }
                    }

                    if (!isAnyChkBx) {
                        Toast.makeText(_activity, "Please Select Any Employee", Toast.LENGTH_SHORT).show();
                    } else {
                        // The logout dialog is reused as a generic yes/no confirmation by
                        // overwriting its message and button texts after show().
                        DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();
                        dialogLogout.holder.tvMessage.setText("Do you want to Approve leave?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");

                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "A" is the approve status code written into each submitted row's
                                // STATUS field.
                                leaveStatus = "A";
                                dialogLogout.dismiss();
                                saveLeave(leaveStatus);
                            }
                        });
                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLogout.dismiss();
                            }
                        });
                    }
                }
            });

            btnFragLeaveAppReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is the same any-checked scan as the approve button, so reject also
                    // needs at least one selected row before it asks for confirmation.
                    boolean isAnyChkBx = false;
                    if (alLeaveApproval.size() > 0) {
                        for (int i = 0; i < alLeaveApproval.size(); i++) {
                            if (alLeaveApproval.get(i).isCheck) {
                                isAnyChkBx = true;
                                break;
                            }
                        }
                    }

                    if (!isAnyChkBx) {
                        Toast.makeText(_activity, "Please Select Any Employee", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();
                        dialogLogout.holder.tvMessage.setText("Do you want to Reject leave?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");

                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "R" is the reject status code; apart from this value and the
                                // prompt text, the flow is the same as approve.
                                leaveStatus = "R";
                                dialogLogout.dismiss();
                                saveLeave(leaveStatus);
                            }
                        });
                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLogout.dismiss();
                            }
                        });
                    }
                }
            });

            ivFragLeaveAppClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the TextWatcher below, which resets the adapter
                    // filter with an empty string.
                    etFragLeaveAppSearch.setText("");
                }
            });


            cbLeaveAppAllCheck = view.findViewById(R.id.cbLeaveAppAllCheck);
            // The global Config.isFromAllCheck flag gates each direction and flips after use.
            // Example: with the flag true, checking the box marks every row true and sets the flag
            // false. Unchecking then clears every row and sets it true again. If the box is
            // checked while the flag is already false, no row changes.
            cbLeaveAppAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (Config.isFromAllCheck) {
                            for (int i = 0; i < alLeaveApproval.size(); i++) {
                                alLeaveApproval.get(i).isCheck = isChecked;
                            }
                            // The adapter is told to redraw so every row shows the new check
                            // state.
                            adapterLeaveApp.notifyDataSetChanged();
                            Config.isFromAllCheck = false;
                        }
                    } else {
                        if (!Config.isFromAllCheck) {
                            for (int i = 0; i < alLeaveApproval.size(); i++) {
                                alLeaveApproval.get(i).isCheck = isChecked;
                            }
                            adapterLeaveApp.notifyDataSetChanged();
                            Config.isFromAllCheck = true;
                        }
                    }
                }
            });

            fbFragLeaveApproval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The leave request screen opens in editable mode, not read-only.
                    Config.isFromLeaveApplicationReadMode = false;
                    _activity.goNext("FragmentLeaveRequest", null);
                }
            });

            // This must run before getLeaveList because the list request sends
            // Config.EMP_CARD_CODE, which this call loads.
            getUserMaster();

            getLeaveList();

            etFragLeaveAppSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter is null until the first list arrives, so typing before that is
                    // ignored.
                    if (adapterLeaveApp != null) {
                        // The query is trimmed, so leading or trailing spaces do not change the
                        // filter result.
                        adapterLeaveApp.filter(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The shared leave-application fields in Config and the read-mode flag are reset to
            // empty each time this view is created.
            Config.leaveApplicationDetails._to_date = "";
            Config.leaveApplicationDetails._from_date = "";
            Config.leaveApplicationDetails._total_day = "";
            Config.leaveApplicationDetails._leave_type = "";
            Config.leaveApplicationDetails._leave_remark = "";
            Config.leaveApplicationDetails._emp_no = "";
            Config.leaveApplicationDetails._emp_name = "";
            Config.isFromLeaveApplicationReadMode = false;

        } catch (Exception e) {
            // Any setup failure is only logged; the inflated view is still returned, perhaps with
            // only some listeners wired.
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    /**
     * The queue is stopped when the view is torn down, since the response listeners update this
     * fragment's views and show toasts against _activity.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Posts the current user's card code to getMyTeamLeaveApplicationDetail. An already open
     * progress dialog is dismissed first and then shown again with its chronometer reset to now,
     * so the timer counts only this request. The dialog is not shown while the activity is
     * finishing.
     */
    private void getLeaveList() {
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

            // This is set before the call so the asynchronous response is routed to
            // fillLeaveApprovalList.
            reqType = REQUEST_TYPE_GET_CUSTOMER_LIST;
            JSONObject cusJsonObj = new JSONObject();
            cusJsonObj.put("EMPCARDCODE", Config.EMP_CARD_CODE);

            callWebService("getMyTeamLeaveApplicationDetail", cusJsonObj);

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            // If building the request fails, for example if put throws, the no-data panel replaces
            // the list.
            lylFragLeaveApprove.setVisibility(View.GONE);
            llFragLeaveAppNoData.setVisibility(View.VISIBLE);
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $getCustomerApprovalList$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Copies each server row into a new entry with isCheck reset to false and _position set to its
     * index. For example, the third row gets _position 2. A new adapter is then attached to the
     * RecyclerView, receiving the list and the select-all checkbox. A null result or an empty list
     * shows the no-data panel, and so does any exception raised while parsing or binding.
     */
    public void fillLeaveApprovalList(JSONObject response) {
        try {
            clsLeaveApprovalListRes res = gson.fromJson(response.toString(), clsLeaveApprovalListRes.class);
            if (res != null && res.list.size() > 0) {
                lylFragLeaveApprove.setVisibility(View.VISIBLE);
                llFragLeaveAppNoData.setVisibility(View.GONE);

                // A new list replaces the old one, so selections from a previous fetch are never
                // carried over.
                alLeaveApproval = new ArrayList<>();
                for (int i = 0; i < res.list.size(); i++) {
                    clsLeaveApprovalListRes.clsLeaveApprovalList clsLeaveApprovalList = new clsLeaveApprovalListRes.clsLeaveApprovalList();
                    clsLeaveApprovalList._emp_no = res.list.get(i)._emp_no;
                    clsLeaveApprovalList._emp_name = res.list.get(i)._emp_name;
                    clsLeaveApprovalList._leave_application_number = res.list.get(i)._leave_application_number;
                    clsLeaveApprovalList._leave_count = res.list.get(i)._leave_count;
                    clsLeaveApprovalList._leave_number = res.list.get(i)._leave_number;
                    clsLeaveApprovalList._leave_end_date = res.list.get(i)._leave_end_date;
                    clsLeaveApprovalList._leave_entry_date = res.list.get(i)._leave_entry_date;
                    clsLeaveApprovalList._leave_name = res.list.get(i)._leave_name;
                    clsLeaveApprovalList._leave_process_date = res.list.get(i)._leave_process_date;
                    clsLeaveApprovalList._leave_start_date = res.list.get(i)._leave_start_date;
                    clsLeaveApprovalList._leave_from_type = res.list.get(i)._leave_from_type;
                    clsLeaveApprovalList._leave_to_type = res.list.get(i)._leave_to_type;
                    clsLeaveApprovalList._leave_status = res.list.get(i)._leave_status;
                    clsLeaveApprovalList._leave_reason = res.list.get(i)._leave_reason;
                    clsLeaveApprovalList.isCheck = false;
                    clsLeaveApprovalList._position = i;
                    alLeaveApproval.add(clsLeaveApprovalList);
                }

                // A new adapter is built on every fill, not refreshed in place, and it receives
                // the same checkbox that the select-all listener watches.
                adapterLeaveApp = new AdapterLeaveApprovalList(alLeaveApproval, cbLeaveAppAllCheck, _activity);
                LinearLayoutManager approvalLayoutManager = new LinearLayoutManager(_activity);
                rvFragLeaveAppList.setLayoutManager(approvalLayoutManager);
                rvFragLeaveAppList.setItemAnimator(new DefaultItemAnimator());
                rvFragLeaveAppList.setAdapter(adapterLeaveApp);

            } else {
                lylFragLeaveApprove.setVisibility(View.GONE);
                llFragLeaveAppNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            lylFragLeaveApprove.setVisibility(View.GONE);
            llFragLeaveAppNoData.setVisibility(View.VISIBLE);
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $fillLeaveApprovalList$ :: error = " + e.toString());
        }
    }

    /**
     * Reads only the first row of the user master table. It copies the employee id, code and
     * password into Config, and the manager, full name and code into the statics. USER_EMP_CODE
     * fills both Config.EMP_CARD_CODE and strUserCode. A null or empty cursor starts ActivityLogin
     * and finishes the current activity instead.
     */
    private void getUserMaster() {
        try {
            String sel = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentLeaveApproval] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sel);
            Cursor cur_mainDB_SelectStockInfo = Config.mainDB.FireQuery(sel);
            if (cur_mainDB_SelectStockInfo != null && cur_mainDB_SelectStockInfo.getCount() > 0) {
                if (cur_mainDB_SelectStockInfo.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_EMP_PASSWORD", "");
                    strUserManager = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_EMP_MANAGER", "");
                    strUserName = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_FULL_NAME", "");
                    strUserCode = PubFun.isNULL(cur_mainDB_SelectStockInfo, "USER_EMP_CODE", "");
                }
            } else {
                Intent intent = new Intent(_activity, ActivityLogin.class);
                startActivity(intent);
                _activity.finish();
            }
            // The cursor is closed on both the found and the not-found branch.
            if (cur_mainDB_SelectStockInfo != null) {
                cur_mainDB_SelectStockInfo.close();
            }

        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Sends a POST to Config.URL plus methodName. Each reply is first parsed as clsCommonRes, and
     * only an _errorCode equal to "1" (case ignored) counts as success; success is then dispatched
     * on reqType. A non-success reply hides the list and shows the server message for both request
     * types. A transport error hides the list only for the list fetch.
     */
    public void callWebService(String methodName, JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Config.URL + methodName, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentLeaveApproval] *RES* IN $callWebService$ ::reqTypeHRMS = 0" + " :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsCommonRes2 = gson.fromJson(response.toString(), clsCommonRes.class);
                            // The full response is parsed twice on the list path: here for the
                            // status fields, and again in fillLeaveApprovalList for the rows.
                            if (clsCommonRes2._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_GET_CUSTOMER_LIST:
                                        fillLeaveApprovalList(response);
                                        break;

                                    case REQUEST_TYPE_LEAVE_APPROVE_REJECT:
                                        Toast.makeText(_activity, clsCommonRes2._errorMsg, Toast.LENGTH_LONG).show();
                                        // After a successful approve or reject, the screen
                                        // navigates to FragmentHome instead of reloading this
                                        // list.
                                        _activity.goNext("FragmentHome", null);
                                        break;
                                }

                            } else {
                                lylFragLeaveApprove.setVisibility(View.GONE);
                                llFragLeaveAppNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(_activity, clsCommonRes2._errorMsg, Toast.LENGTH_SHORT).show();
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
                            // An approve or reject failure leaves the list and its selections on
                            // screen, so the user can try again.
                            if (reqType == REQUEST_TYPE_GET_CUSTOMER_LIST) {
                                lylFragLeaveApprove.setVisibility(View.GONE);
                                llFragLeaveAppNoData.setVisibility(View.VISIBLE);
                            }

                            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    });
            // Uses Config.serverRequestTimeOut with zero retries, so a timed-out approve/reject is
            // not sent again automatically; the backoff multiplier has no effect when there are no
            // retries.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /**
     * Set by the confirm buttons before they call saveLeave, whose parameter of the same name
     * shadows this field inside that method.
     */
    String leaveStatus = "";

    /**
     * Builds one JSON object for each checked entry, holding the user's card code, the employee
     * number, the leave application number and the status. These go into an array under
     * LEAVE_APPROVE_REJECT_DTL. For example, with rows 0 and 2 of three checked, the array holds
     * two objects, both with STATUS "A" on approve. The callers in this code only reach here after
     * finding at least one checked entry.
     */
    public void saveLeave(String leaveStatus) {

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

            // This is set before the call so a successful response shows the server message and
            // navigates home.
            reqType = REQUEST_TYPE_LEAVE_APPROVE_REJECT;
            JSONObject orderJSONObject = new JSONObject();
            JSONArray orderJSONArray = new JSONArray();

            if (alLeaveApproval.size() > 0) {
                for (int i = 0; i < alLeaveApproval.size(); i++) {

                    if (alLeaveApproval.get(i).isCheck) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
                        jsonObject.put("EMP_N", alLeaveApproval.get(i)._emp_no);
                        jsonObject.put("LEAVE_APP_N", alLeaveApproval.get(i)._leave_application_number);
                        jsonObject.put("STATUS", leaveStatus);
                        orderJSONArray.put(jsonObject);
                    }
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("LEAVE_APPROVE_REJECT_DTL", orderJSONArray);
                callWebService("approveRejectLeaveApplication", jsonObject);
            } else {
                Toast.makeText(_activity, "Please select any employee", Toast.LENGTH_LONG).show();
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
            PubFun.writeLog("[FragmentLeaveApproval] *ERROR* IN $saveLeave$ :: error = " + e.toString());
            e.printStackTrace();
        }

    }
}
