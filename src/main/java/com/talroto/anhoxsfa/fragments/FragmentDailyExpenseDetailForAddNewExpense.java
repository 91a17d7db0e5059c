/*
 * Shows the day's expense lines held in Config.clsCalculateDaExpenseRes, totals them and submits
 * them. onCreateView binds the shared layout, hides the views between the remarks field and
 * Submit, and fills in the date and remarks. It then attaches the adapter, which receives this
 * fragment so it can call totalExpense, and wires Submit to saveData. saveData turns each line
 * into a clsExpenceSave, adds the employee, date, MTP ids and remarks, and posts the result. On a
 * "1" reply it moves to FragmentMonthlyExpenseReview through the host's goNext. The adapter,
 * totalExpense and saveData all work on the same Config list object.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterDailyExpenseDetailForNewExpenseList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsDailyExpenseDetailReq;
import com.talroto.anhoxsfa.modelrequest.clsSaveDAReq;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Written for this build (the class was missing from the sources): expense lines of a day that
 * has no daily activity. The lines come from getSFCExpenseDetails in Config.clsCalculateDaExpenseRes,
 * the MTP ids of the day come in the arguments, and Submit saves them with saveExpenseMtpDetails.
 * It reuses the fragment_daily_expense_detail layout with its image rows hidden.
 */
public class FragmentDailyExpenseDetailForAddNewExpense extends FragmentAnhox {

    /**
     * Created lazily on the host activity in onCreateView, and stopped and cleared in onDestroy,
     * so a recreated view within one instance reuses the same queue.
     */
    private RequestQueue requestQueue = null;
    /**
     * This fragment's own Gson with PubFun's adapter factory. It serializes the request and reads
     * the reply.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    TextView tvFragDailyExpenseDetailTotalExpense, tvFragDailyExpenseDetailDate;
    EditText etFragDailyExpenseDetailRemarks;
    Button btnFragDailyExpenseDetailSubmit;
    RecyclerView rvFragDailyExpenceDetail;
    Bundle args;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public FragmentDailyExpenseDetailForAddNewExpense() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_expense_detail, container, false);
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(_activity);
            }
            // Never null afterwards: an empty Bundle is used when no arguments were set, so the
            // args.getString calls return null and PubFun.isNULL turns each into "".
            args = getArguments() != null ? getArguments() : new Bundle();
            tvFragDailyExpenseDetailDate = view.findViewById(R.id.tvFragDailyExpenseDetailDate);
            tvFragDailyExpenseDetailTotalExpense = view.findViewById(R.id.tvFragDailyExpenseDetailTotalExpense);
            etFragDailyExpenseDetailRemarks = view.findViewById(R.id.etFragDailyExpenseDetailRemarks);
            rvFragDailyExpenceDetail = view.findViewById(R.id.rvFragDailyExpenceDetail);
            btnFragDailyExpenseDetailSubmit = view.findViewById(R.id.btnFragDailyExpenseDetailSubmit);

            // Images are not part of this screen: the "Images" label and the five image rows sit
            // between the remarks field and the submit button.
            ViewGroup llContent = (ViewGroup) btnFragDailyExpenseDetailSubmit.getParent();
            // Hides every child strictly between remarks and Submit; e.g. with remarks at index 3
            // and Submit at 10, children 4 to 9 are hidden. Both views must share this parent for
            // the range to be right.
            for (int i = llContent.indexOfChild(etFragDailyExpenseDetailRemarks) + 1; i < llContent.indexOfChild(btnFragDailyExpenseDetailSubmit); i++) {
                llContent.getChildAt(i).setVisibility(View.GONE);
            }

            // Config.strMTPDate is held as yyyy-MM-dd and shown day first as dd-MM-yyyy.
            tvFragDailyExpenseDetailDate.setText(PubFun.parseDate(Config.strMTPDate, "yyyy-MM-dd", "dd-MM-yyyy"));
            etFragDailyExpenseDetailRemarks.setText(PubFun.isNULL(args.getString("REMARKS"), ""));
            // Without a list the RecyclerView gets no adapter and stays empty, and the total below
            // shows 0.0.
            if (Config.clsCalculateDaExpenseRes != null && Config.clsCalculateDaExpenseRes.list != null) {
                rvFragDailyExpenceDetail.setLayoutManager(new LinearLayoutManager(Config.globalContext));
                rvFragDailyExpenceDetail.setItemAnimator(new DefaultItemAnimator());
                // Passing this lets the adapter call totalExpense after its edits.
                rvFragDailyExpenceDetail.setAdapter(new AdapterDailyExpenseDetailForNewExpenseList(Config.clsCalculateDaExpenseRes.list, _activity, this));
            }
            // Run once here, so the total is on screen before any edit.
            totalExpense();

            btnFragDailyExpenseDetailSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveData();
                }
            });
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *ERROR* IN $onCreateView$ :: error " + ex.toString());
        }
        return view;
    }

    /**
     * Sends the day's lines in the updateDailyActivityExpenseDetail shape (EXPENSE_DETAIL), plus
     * the employee, the date and the MTP ids from the arguments under their argument keys.
     */
    private void saveData() {
        try {
            // A missing or empty list ends with a toast and no request.
            if (Config.clsCalculateDaExpenseRes == null || Config.clsCalculateDaExpenseRes.list == null || Config.clsCalculateDaExpenseRes.list.size() == 0) {
                Toast.makeText(_activity, "No expense to submit", Toast.LENGTH_SHORT).show();
                return;
            }
            String strRemarks = etFragDailyExpenseDetailRemarks.getText().toString().trim();
            clsDailyExpenseDetailReq clsDailyExpenseDetailReq = new clsDailyExpenseDetailReq();
            clsDailyExpenseDetailReq.EXPENSE_DETAIL = new ArrayList<>();
            // One clsExpenceSave per line, in list order. All lines share the employee, the date
            // and the same trimmed remarks.
            for (int i = 0; i < Config.clsCalculateDaExpenseRes.list.size(); i++) {
                clsSaveDAReq.clsExpenceSave clsExpenceSave = new clsSaveDAReq.clsExpenceSave();
                clsExpenceSave.EMP_N = Config.EMP_CARD_CODE;
                clsExpenceSave.EXP_TYP_ID = Config.clsCalculateDaExpenseRes.list.get(i)._expensetypeid;
                clsExpenceSave.EXP_TYP_NAME = Config.clsCalculateDaExpenseRes.list.get(i)._expensetypename;
                // A missing amount or limit is sent as "0", and a missing distance below as "0.0".
                clsExpenceSave.EXP_AMT = PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate, "0");
                clsExpenceSave.EXP_LMT = PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._limitedallowance, "0");
                clsExpenceSave.EXP_DT = Config.strMTPDate;
                clsExpenceSave.IS_EDIT = Config.clsCalculateDaExpenseRes.list.get(i)._isedit;
                clsExpenceSave.DISTANCE = PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._distance, "0.0");
                clsExpenceSave.RMK_X = strRemarks;
                clsDailyExpenseDetailReq.EXPENSE_DETAIL.add(clsExpenceSave);
            }
            // Gson writes the request object first, then the extra keys go onto the same
            // JSONObject, so they sit beside EXPENSE_DETAIL at the top level.
            JSONObject jsonObject = new JSONObject(gson.toJson(clsDailyExpenseDetailReq));
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
            jsonObject.put("DATE", Config.strMTPDate);
            // Each MTP id is read from the arguments under its own key and sent as "" when absent.
            jsonObject.put("POOLID", PubFun.isNULL(args.getString("POOLID"), ""));
            jsonObject.put("FROMHQID", PubFun.isNULL(args.getString("FROMHQID"), ""));
            jsonObject.put("TOHQID", PubFun.isNULL(args.getString("TOHQID"), ""));
            jsonObject.put("STATIONTYPEID", PubFun.isNULL(args.getString("STATIONTYPEID"), ""));
            jsonObject.put("CALLTYPEID", PubFun.isNULL(args.getString("CALLTYPEID"), ""));
            jsonObject.put("SHRTTOHQ", PubFun.isNULL(args.getString("SHRTTOHQ"), ""));
            jsonObject.put("REMARKS", strRemarks);
            PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *REQ* IN $saveData$ :: Req = " + jsonObject.toString());
            showProgressDialoge();
            // The URL is Config.URL plus the method name, so it relies on Config.URL ending in
            // "/".
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.URL + Config.METHOD_SAVE_EXPENSE_MTP_DETAILS, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            // Hidden before the reply is read, so the dialog closes whatever the
                            // reply holds.
                            hideProgressDialoge();
                            PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *RES* IN $saveData$ :: res = " + obj.toString());
                            clsCommonRes clsCommonRes = gson.fromJson(obj.toString(), clsCommonRes.class);
                            // The server's message is toasted for any status; only "1" leads on to
                            // the review screen.
                            Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                            if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                                _activity.goNext("FragmentMonthlyExpenseReview", null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialoge();
                    PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *ERROR* IN $saveData.errorResponce$ :: error = " + error.toString());
                    Toast.makeText(_activity, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Zero retries: the save is posted once and fails after Config.serverRequestTimeOut
            // ms.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception exp) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *ERROR* IN $saveData$ :: error = " + exp.toString());
        }
    }

    /**
     * Shows the sum of all positive _allowancerate values, as FragmentDailyExpenseDetail does.
     * The adapter calls it after every edit.
     */
    public void totalExpense() {
        try {
            double totalExpense = 0;
            if (Config.clsCalculateDaExpenseRes != null && Config.clsCalculateDaExpenseRes.list != null) {
                for (int i = 0; i < Config.clsCalculateDaExpenseRes.list.size(); i++) {
                    // Lines whose rate is zero or negative add nothing, and a null rate counts as
                    // "0.0". E.g. rates "150", "0" and "75.5" give 225.5. A rate that is not a
                    // number makes parseDouble throw; the catch logs it and leaves the shown total
                    // as it was.
                    if (Double.parseDouble(PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate, "0.0")) > 0) {
                        totalExpense = totalExpense + Double.parseDouble(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate);
                    }
                }
            }
            // Shown as a double's string, so a sum of 225 appears as "225.0".
            tvFragDailyExpenseDetailTotalExpense.setText(totalExpense + "");
        } catch (Exception exp) {
            PubFun.writeLog("[FragmentDailyExpenseDetailForAddNewExpense] *ERROR* In $totalExpense$ :: error = " + exp.toString());
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Cleared so that onCreateView makes a new queue if it runs again on this instance.
            requestQueue = null;
        }
        super.onDestroy();
    }

    void showProgressDialoge() {
        // Uses the host's state and the dialog that FragmentAnhox.onAttach creates; isShowing
        // keeps a second tap from restarting the timer.
        if (!_activity.isFinishing()) {
            if (!_ProgressDialog.isShowing()) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }
        }
    }

    void hideProgressDialoge() {
        // The null check covers a fragment that was never attached.
        if (null != _ProgressDialog) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }
}
