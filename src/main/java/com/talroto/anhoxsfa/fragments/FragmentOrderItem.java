/*
 * Shows the order items for the chemist booking held in Config, with a running quantity total, a
 * search filter, and Submit and Cancel buttons. onCreateView binds the views and picks one of
 * three item sources. In read mode it posts the chemist code and date to fetch the saved booking,
 * with both buttons hidden. Otherwise it reuses Config.alSaveOrderItemList when that list is
 * non-empty, or posts to fetch the item scheme list. Both posts go through callWebServiceNET,
 * whose response handler parses the reply and calls fillOrderItemList when reqType is
 * REQUEST_TYPE_VIEW_ITEM. Submit copies the adapter's list back into Config.alSaveOrderItemList,
 * which is what later lets the resume path skip the server.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterOrderItemList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsOrderItemRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FragmentOrderItem extends FragmentAnhox {
    private TextView tvFragOrderItemCode, tvFragOrderItemName, tvFragOrderItemQty, tvFragOrderItemNoDataFound;
    private EditText etFragOrderItemSearch;
    private ImageView ivFragOrderItemCancel;
    private RecyclerView rvFragOrderItemList;
    public Button btnFragOrderItemSubmit, btnFragOrderItemCancel;
    ScrollView svFragOrderItemList;
    /**
     * Stays null until one of the fill methods builds it, so Submit saves nothing and typing in
     * the search box does nothing until items have loaded.
     */
    public AdapterOrderItemList adapterOrderItem;
    /**
     * A new queue is created each time the view is created, and onDestroyView stops it.
     */
    public RequestQueue requestQueue;
    /**
     * Each fill replaces this with a new list rather than clearing it, so any list handed out
     * earlier keeps its old contents.
     */
    public ArrayList<clsOrderItemRes.clsOrderItem> alOrderItem = new ArrayList<>();
    /**
     * Written just before every request and read back in the response callback; only
     * REQUEST_TYPE_VIEW_ITEM is handled there.
     */
    int reqType = 0;
    /**
     * Both server reply parses in callWebServiceNET use this instance, so the registered factory
     * applies to the status wrapper and to the item list alike.
     */
    public Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    public final static int REQUEST_TYPE_VIEW_ITEM = 1;
    /**
     * Sum of every item's _itemQty, reset to 0 at the start of each fill. For quantities "2", "0"
     * and "5" it becomes 7.
     */
    public int countTotalQty = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_order_item, container, false);
        try {
            tvFragOrderItemCode = view.findViewById(R.id.tvFragOrderItemCode);
            tvFragOrderItemName = view.findViewById(R.id.tvFragOrderItemName);
            tvFragOrderItemQty = view.findViewById(R.id.tvFragOrderItemQty);
            tvFragOrderItemNoDataFound = view.findViewById(R.id.tvFragOrderItemNoDataFound);
            etFragOrderItemSearch = view.findViewById(R.id.etFragOrderItemSearch);
            ivFragOrderItemCancel = view.findViewById(R.id.ivFragOrderItemCancel);
            rvFragOrderItemList = view.findViewById(R.id.rvFragOrderItemList);
            btnFragOrderItemSubmit = view.findViewById(R.id.btnFragOrderItemSubmit);
            btnFragOrderItemCancel = view.findViewById(R.id.btnFragOrderItemCancel);
            svFragOrderItemList = view.findViewById(R.id.svFragOrderItemList);
            requestQueue = Volley.newRequestQueue(_activity);

            btnFragOrderItemSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing and refilling keeps the same list object in Config. If that list or
                    // the adapter is null, nothing is saved, but navigation still happens.
                    if (Config.alSaveOrderItemList != null && adapterOrderItem != null) {
                        Config.alSaveOrderItemList.clear();
                        Config.alSaveOrderItemList.addAll(adapterOrderItem.getOrderItemList());
                    }
                    _activity.goNext("FragmentOrderBooking", null);
                }
            });
            btnFragOrderItemCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves Config.alSaveOrderItemList untouched, so items saved by an earlier
                    // Submit are shown again on the next visit.
                    _activity.goNext("FragmentOrderBooking", null);
                }
            });
            /** set chemist details **/
            if (!Config.ChemistBookingChemistName.equalsIgnoreCase("")) {
                // The heading reads "name # code". A null name would throw at the check above, and
                // the catch at the end would then skip every remaining step of setup, including
                // the listeners.
                tvFragOrderItemName.setText(PubFun.isNULL(Config.ChemistBookingChemistName, "N/A") + " # " + PubFun.isNULL(Config.ChemistBookingChemistCode, "N/A"));
            }
            if (!Config.ChemistBookingChemistCode.equalsIgnoreCase("")) {
                tvFragOrderItemCode.setText(PubFun.isNULL(Config.ChemistBookingChemistCode, "N/A"));
            }


            /** set list of Items in adapter **/
            if (Config.isFromChemistBookingReadMode) {
                // In read mode both buttons are hidden, so the list can be viewed but never saved
                // back to Config.
                btnFragOrderItemCancel.setVisibility(View.GONE);
                btnFragOrderItemSubmit.setVisibility(View.GONE);
                getOrderItemListReadMode();
            } else {
                btnFragOrderItemCancel.setVisibility(View.VISIBLE);
                btnFragOrderItemSubmit.setVisibility(View.VISIBLE);
                // A non-empty saved list comes from an earlier Submit; it is shown as it is, with
                // no request.
                if (Config.alSaveOrderItemList != null && Config.alSaveOrderItemList.size() > 0) {
                    fillOrderItemListFromResumeData(Config.alSaveOrderItemList);
                } else {
                    getOrderItemList();
                }
            }

            /** filter item list **/

            etFragOrderItemSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke and passes the whole current text to the adapter's
                    // filter.
                    if (adapterOrderItem != null)
                        adapterOrderItem.filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ivFragOrderItemCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting empty text fires onTextChanged, which passes an empty string to the
                    // adapter's filter.
                    etFragOrderItemSearch.setText("");
                }
            });

        } catch (Exception e) {
            // Errors are only logged; the view is still returned, possibly with some listeners or
            // texts unset.
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    private void getOrderItemListReadMode() {
        try {
            // Any dialog already showing is dismissed first, so the chronometer restarts from zero
            // for this request.
            if (_ProgressDialog.isShowing() == true) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();

            }
            // The dialog is shown only if the activity is not finishing.
            if (_activity.isFinishing() == false) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            String strUrl = "GetChemistBookingData";
            reqType = REQUEST_TYPE_VIEW_ITEM;

            JSONObject jsonObject = new JSONObject();
            // Converts the stored day-month-year date to the year-month-day pattern before it is
            // sent.
            String strDate = PubFun.parseDate(Config.ChemistBookingChemistDate, "dd-MM-yyyy", "yyyy-MM-dd");
            jsonObject.put("Code", Config.ChemistBookingChemistCode);
            jsonObject.put("Date", strDate);

            HashMap<String, String> map = new HashMap<>();
            // The JSON is sent as a string under one "Detail" field, not as a nested object.
            map.put("Detail", jsonObject.toString());

            callWebServiceNET(strUrl, map);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $getOrderItemListReadMode$ :: error = " + e.toString());
            // An exception before the request is queued means no callback will ever dismiss the
            // dialog, so it is dismissed here.
            if (_ProgressDialog.isShowing() == true) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }

    private void fillOrderItemList(clsOrderItemRes clsOrderItem) {
        try {
            // A null or empty reply leaves any adapter set earlier in place, and the visibility
            // check below then decides from that adapter.
            if (clsOrderItem != null && clsOrderItem.list.size() > 0) {
                countTotalQty = 0;
                alOrderItem = new ArrayList<>();
                for (int i = 0; i < clsOrderItem.list.size(); i++) {
                    // Each item is copied into a new object, and _position records its index in
                    // the full, unfiltered list.
                    clsOrderItemRes.clsOrderItem objItems = new clsOrderItemRes.clsOrderItem();
                    objItems._itemCode = clsOrderItem.list.get(i)._itemCode;
                    objItems._itemName = clsOrderItem.list.get(i)._itemName;
                    objItems._itemScheme = clsOrderItem.list.get(i)._itemScheme;

                    if (clsOrderItem.list.get(i)._itemQty.equalsIgnoreCase("0")) {
                        objItems._itemQty = "0";
                    } else {
                        objItems._itemQty = clsOrderItem.list.get(i)._itemQty;
                    }
                    objItems._position = i;
                    alOrderItem.add(objItems);

                    // Integer.parseInt throws on an empty or non-numeric quantity. The catch then
                    // logs it, and the new adapter is never created or attached.
                    countTotalQty = countTotalQty + Integer.parseInt(objItems._itemQty);
                }
                tvFragOrderItemQty.setText(String.valueOf(countTotalQty));
                // The adapter receives the total TextView along with the list.
                adapterOrderItem = new AdapterOrderItemList(alOrderItem, _activity, tvFragOrderItemQty);

                LinearLayoutManager llManager = new LinearLayoutManager(Config.globalContext);
                rvFragOrderItemList.setLayoutManager(llManager);
                rvFragOrderItemList.setItemAnimator(new DefaultItemAnimator());
                rvFragOrderItemList.setAdapter(adapterOrderItem);

            }
            // Exactly one of the list scroll view and the no-data text is visible after this.
            if (rvFragOrderItemList.getAdapter() == null || rvFragOrderItemList.getAdapter().getItemCount() == 0) {
                svFragOrderItemList.setVisibility(View.GONE);
                tvFragOrderItemNoDataFound.setVisibility(View.VISIBLE);
            } else {
                svFragOrderItemList.setVisibility(View.VISIBLE);
                tvFragOrderItemNoDataFound.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $fillOrderItemList$ :: error = " + e.toString());
        }
    }

    /**
     * Called from onCreateView only when not in read mode and no saved list exists. It still keeps
     * its own read-mode branch, which uses a different endpoint and key than
     * getOrderItemListReadMode.
     */
    public void getOrderItemList() {

        try {
            if (_ProgressDialog.isShowing() == true) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();

            }
            if (_activity.isFinishing() == false) {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            String strUrl = "GetChemistBooking";
            reqType = REQUEST_TYPE_VIEW_ITEM;

            HashMap<String, String> map = new HashMap<>();

            JSONObject jsonObject = new JSONObject();

            if (Config.isFromChemistBookingReadMode) {
                strUrl = "GetChemistBooking";
                jsonObject.put("Code", Config.ChemistBookingChemistCode);
                if (!Config.ChemistBookingChemistDate.equalsIgnoreCase("")) {
                    // For a date-time value containing 'T', only the part before the 'T' is sent
                    // as the date.
                    if (Config.ChemistBookingChemistDate.length() >0 && Config.ChemistBookingChemistDate.contains("T")) {
                        jsonObject.put("Date", Config.ChemistBookingChemistDate.substring(0, Config.ChemistBookingChemistDate.indexOf('T')));
                    } else {
                        jsonObject.put("Date", Config.ChemistBookingChemistDate);
                    }
                }

                // Both branches send the JSON string under "SchemeDetail", unlike the "Detail" key
                // in getOrderItemListReadMode.
                map.put("SchemeDetail", jsonObject.toString());
                btnFragOrderItemCancel.setVisibility(View.GONE);
                btnFragOrderItemSubmit.setVisibility(View.GONE);
            } else {
                strUrl = "GetItemScheme";

                jsonObject.put("Code", Config.ChemistBookingChemistCode);


                String strAreaQuery = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
                // The row comes back as one string, and only its first '#'-separated field is
                // kept. The value is also stored in Config.EMP_DIVISION_ID for other code.
                Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(strAreaQuery).split("#")[0];
                jsonObject.put("DivisionCode", Config.EMP_DIVISION_ID);
                if (!Config.ChemistBookingChemistDate.equalsIgnoreCase("")) {
                    if (Config.ChemistBookingChemistDate.length() >0 && Config.ChemistBookingChemistDate.contains("T")) {
                        jsonObject.put("Date", Config.ChemistBookingChemistDate.substring(0, Config.ChemistBookingChemistDate.indexOf('T')));
                    } else {
                        // A date without 'T' is taken to be day-month-year and converted to
                        // year-month-day.
                        String strDate = PubFun.parseDate(Config.ChemistBookingChemistDate.trim(), "dd-MM-yyyy", "yyyy-MM-dd");
                        jsonObject.put("Date", strDate);
                    }
                }

                map.put("SchemeDetail", jsonObject.toString());
                btnFragOrderItemCancel.setVisibility(View.VISIBLE);
                btnFragOrderItemSubmit.setVisibility(View.VISIBLE);
            }

            // The request is asynchronous; results arrive later in the callbacks built in
            // callWebServiceNET.
            callWebServiceNET(strUrl, map);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $getOrderItemList$ :: error = " + e.toString());
        }

    }

    private void callWebServiceNET(String strUrl, HashMap<String, String> map) {
        try {
            // The full URL is Config.SAP_URL followed by the endpoint name passed in.
            VolleyJSONPost volleyJSONPost = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + strUrl, map, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentOrderItem] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + response.toString());

                        clsCommanResForNet responseData = gson.fromJson(response.toString(), clsCommanResForNet.class);
                        // A status of "0" is treated as success. Any other status dismisses the
                        // dialog and shows the server's _ErrorMsg as a toast.
                        if (responseData._Status.equalsIgnoreCase("0")) {
                            if (reqType == REQUEST_TYPE_VIEW_ITEM) {
                                if (_ProgressDialog.isShowing() == true) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();

                                }
                                // The same reply is parsed twice: first as the common status
                                // wrapper above, then as the item response.
                                clsOrderItemRes clsOrderItem = gson.fromJson(response.toString(), clsOrderItemRes.class);
                                fillOrderItemList(clsOrderItem);
                            }
                        } else {
                            if (_ProgressDialog.isShowing() == true) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            Toast.makeText(_activity, responseData._ErrorMsg.trim(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A parse or fill error dismisses the dialog and is logged, with no
                        // message shown to the user.
                        if (_ProgressDialog.isShowing() == true) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Network failures dismiss the dialog and are only logged; the list area
                        // keeps whatever it showed before.
                        if (_ProgressDialog.isShowing() == true) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (error != null) {
                            PubFun.writeLog("[FragmentOrderItem:onErrorResponse] error = " + error.toString());
                        }
                    } catch (Exception e) {
                        if (_ProgressDialog.isShowing() == true) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            // Uses the configured timeout with zero retries, so a timed-out POST is not sent
            // again.
            volleyJSONPost.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley delivers the callbacks on the main thread, which lets them touch views
            // directly.
            requestQueue.add(volleyJSONPost);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing() == true) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }

    }

    /**
     * Used when Config already holds a saved list, so no request or progress dialog is involved.
     */
    private void fillOrderItemListFromResumeData(ArrayList<clsOrderItemRes.clsOrderItem> arrayResumeList) {
        try {

            if (arrayResumeList != null && arrayResumeList.size() > 0) {
                // The total is summed from the resumed items, which are reused as they are,
                // without being copied again.
                countTotalQty = 0;
                // The list object is new, so later fills that replace alOrderItem leave
                // Config.alSaveOrderItemList as it is.
                alOrderItem = new ArrayList<>();
                alOrderItem.addAll(arrayResumeList);
                for (clsOrderItemRes.clsOrderItem objItem : alOrderItem) {
                    // _position is not reset here; each item keeps the index it was given when
                    // first filled.
                    countTotalQty = countTotalQty + Integer.parseInt(objItem._itemQty);
                }

                tvFragOrderItemQty.setText(String.valueOf(countTotalQty));
                adapterOrderItem = new AdapterOrderItemList(alOrderItem, _activity, tvFragOrderItemQty);

                LinearLayoutManager llManager = new LinearLayoutManager(Config.globalContext);
                rvFragOrderItemList.setLayoutManager(llManager);
                rvFragOrderItemList.setItemAnimator(new DefaultItemAnimator());
                rvFragOrderItemList.setAdapter(adapterOrderItem);

            }
            if (rvFragOrderItemList.getAdapter() == null || rvFragOrderItemList.getAdapter().getItemCount() == 0) {
                svFragOrderItemList.setVisibility(View.GONE);
                tvFragOrderItemNoDataFound.setVisibility(View.VISIBLE);
            } else {
                svFragOrderItemList.setVisibility(View.VISIBLE);
                tvFragOrderItemNoDataFound.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentOrderItem] *ERROR* IN $fillOrderItemList$ :: error = " + e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where setup failed before the queue was created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

}
