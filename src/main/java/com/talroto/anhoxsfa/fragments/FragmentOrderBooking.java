/*
 * Drives a screen for booking a chemist order or viewing a saved one, using header values and a
 * draft booking kept in shared Config state. onCreateView fills the form from that state, then
 * either fetches the saved booking in read mode or counts the entered items and loads the
 * stockiest list. Every server call goes through callWebServiceNET, which posts form parameters
 * and hands the reply to a handler chosen by the reqType field, set just before each request is
 * queued. Order lines are read from Config.alSaveOrderItemList, which this code reads but never
 * fills. Submitting validates the form, asks for confirmation, posts the booking, clears the draft
 * and navigates home.
 */
package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsChemistOrderBooking;
import com.talroto.anhoxsfa.modelresponse.clsChemistOrderMasterReadRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsOrderItemRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.modelresponse.clsStockiestRes;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOrderBooking extends FragmentAnhox implements View.OnClickListener {
    public TextView tvFragOrderBookingCode, tvFragOrderBookingName, tvFragOrderItemCountBatch;
    /**
     * Static so that the static nested SelectDateFragment can write the picked date into it; it
     * refers to whichever view onCreateView inflated most recently.
     */
    public static TextView tvFragOrderBookingDate;
    public String strEmpCardCode = "";
    public FloatingActionButton fbFragOrderBookingOpenItem;
    public RequestQueue requestQueue;
    DialogFragment showDatePickerDialog;
    public EditText etFragOrderBookingArea, etFragOrderBookingContactPerson,
            etFragOrderBookingMobileNumber, etFragOrderBookingRemark;
    public Button btnFragOrderBookingSubmit, btnFragOrderBookingCancel;
    /**
     * Every JSON reply in this class is parsed with this instance, which has PubFun's adapter
     * factory registered.
     */
    public Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
    private String strSelectedDate = "";
    private Spinner spFragOrderBookingStockiest;
    AdapterSpinner adapterStockiest;
    /**
     * Indices match spinner positions: position 0 is the "-Select Stockiest-" placeholder with
     * value "-1", and later entries carry a card name and card code. saveChemistOrder reads the
     * code at the selected position.
     */
    ArrayList<clsSpinner> alStockeist;
    LinearLayout llFragOrderBookingFooter;
    /**
     * Holds the kind of the latest request queued. The response listener reads it when a reply
     * arrives, not when the request was sent.
     */
    int reqType = 0;
    public final static int REQUEST_TYPE_SAVE_CHEMIST_BOOKING = 1;
    public final static int REQUEST_TYPE_GET_CHEMIST_BOOKING_ITEM = 2;
    public final static int REQUEST_TYPE_GET_STOCKIEST = 3;

    // calendar instance
    final static Calendar calendar = new GregorianCalendar();

    /**
     * Binds the views, loads the user row, defaults the date from the server date, restores draft
     * values and then branches on read mode. Any exception here, such as a date that will not
     * parse or a null draft field, skips the rest of the setup and leaves the layout's default
     * state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View itemView = inflater.inflate(R.layout.fragment_order_booking, container, false);
        try {
            tvFragOrderBookingCode = itemView.findViewById(R.id.tvFragOrderBookingCode);
            tvFragOrderBookingName = itemView.findViewById(R.id.tvFragOrderBookingName);
            tvFragOrderBookingDate = itemView.findViewById(R.id.tvFragOrderBookingDate);
            tvFragOrderItemCountBatch = itemView.findViewById(R.id.tvFragOrderItemCountBatch);
            btnFragOrderBookingSubmit = itemView.findViewById(R.id.btnFragOrderBookingSubmit);
            btnFragOrderBookingCancel = itemView.findViewById(R.id.btnFragOrderBookingCancel);
            fbFragOrderBookingOpenItem = itemView.findViewById(R.id.fbFragOrderBookingOpenItem);

            etFragOrderBookingArea= itemView.findViewById(R.id.etFragOrderBookingArea);
            etFragOrderBookingContactPerson = itemView.findViewById(R.id.etFragOrderBookingContactPerson);
            etFragOrderBookingMobileNumber = itemView.findViewById(R.id.etFragOrderBookingMobileNumber);
            etFragOrderBookingRemark = itemView.findViewById(R.id.etFragOrderBookingRemark);
            spFragOrderBookingStockiest = itemView.findViewById(R.id.spFragOrderBookingStockiest);
            llFragOrderBookingFooter = itemView.findViewById(R.id.llFragOrderBookingFooter);
            // One queue per created view; onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);


            btnFragOrderBookingCancel.setOnClickListener(this);
            btnFragOrderBookingSubmit.setOnClickListener(this);
            tvFragOrderBookingDate.setOnClickListener(this);
            fbFragOrderBookingOpenItem.setOnClickListener(this);
            // Must run before any save, because it fills strEmpCardCode, which is sent as EMPID.
            // If the user table has no row, it opens the login screen and finishes the activity.
            getUserMaster();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Config.SERVER_DATE is read here as yyyy-MM-dd; a ParseException jumps straight to
            // the catch and skips everything below.
            Date dateObj = dateFormat.parse(Config.SERVER_DATE);

            calendar.setTime(dateObj);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The labels are overwritten only when Config holds a value, so an empty code or name
            // leaves the layout's own text.
            if (!Config.ChemistBookingChemistName.equalsIgnoreCase("")) {
                tvFragOrderBookingName.setText(PubFun.isNULL(Config.ChemistBookingChemistName, "N/A"));
            }
            if (!Config.ChemistBookingChemistCode.equalsIgnoreCase("")) {
                tvFragOrderBookingCode.setText(PubFun.isNULL(Config.ChemistBookingChemistCode, "N/A"));
            }
            // A stored date is shown as it stands. Otherwise the server date is shown unpadded
            // with a one-based month: day 5 with month index 2 gives "5-3-" followed by the year.
            if (!Config.ChemistBookingChemistDate.equalsIgnoreCase("")) {
                if (Config.ChemistBookingChemistDate.length() > 0) {
                    tvFragOrderBookingDate.setText(PubFun.isNULL(Config.ChemistBookingChemistDate, "N/A"));
                } else {

                    tvFragOrderBookingDate.setText(day + "-" + (month+1) + "-" + year);
                    // Writes the default back so that Config and the label hold the same text for
                    // later requests.
                    Config.ChemistBookingChemistDate = tvFragOrderBookingDate.getText().toString().trim();
                }
            } else {
                tvFragOrderBookingDate.setText(day + "-" + (month+1) + "-" + year);
                Config.ChemistBookingChemistDate = tvFragOrderBookingDate.getText().toString().trim();
            }

            // Restores values typed before the user went to the item screen. Calling trim() on a
            // null draft field throws and ends the setup in the catch.
            etFragOrderBookingArea.setText(PubFun.isNULL(Config.chemistOrderBooking._area.trim(), ""));
            etFragOrderBookingContactPerson.setText(PubFun.isNULL(Config.chemistOrderBooking._contactPerson.trim(), ""));
            etFragOrderBookingMobileNumber.setText(PubFun.isNULL(Config.chemistOrderBooking._mobileNumber.trim(), ""));
            etFragOrderBookingRemark.setText(PubFun.isNULL(Config.chemistOrderBooking._orderRemarks.trim(), ""));

            tvFragOrderBookingDate.setClickable(false);
            // Read mode locks the inputs, hides the item badge and both buttons, and loads the
            // saved booking; this branch never requests the stockiest list. Edit mode unlocks the
            // inputs and counts the items, and that count then starts the stockiest request.
            if (Config.isFromChemistBookingReadMode) {

                etFragOrderBookingMobileNumber.setEnabled(false);
                etFragOrderBookingContactPerson.setEnabled(false);
                etFragOrderBookingArea.setEnabled(false);
                etFragOrderBookingRemark.setEnabled(false);

                tvFragOrderItemCountBatch.setVisibility(View.GONE);
                btnFragOrderBookingSubmit.setVisibility(View.GONE);
                btnFragOrderBookingCancel.setVisibility(View.GONE);
                getChemistBookingData();
            } else {
                etFragOrderBookingMobileNumber.setEnabled(true);
                etFragOrderBookingContactPerson.setEnabled(true);
                etFragOrderBookingArea.setEnabled(true);
                tvFragOrderItemCountBatch.setVisibility(View.VISIBLE);
                etFragOrderBookingRemark.setEnabled(true);
                getOrderItemCountLabel();

            }


        } catch (Exception ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $onCreateView$ :: error = " + ex.toString());
        }

        return itemView;
    }

    /**
     * Stops the queue's dispatchers so that requests still queued for this view are no longer
     * processed once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * All four clickable views share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnFragOrderBookingCancel:
                    // Leaves without clearing Config.chemistOrderBooking, so the draft is still
                    // there the next time this screen opens.
                    _activity.goNext("FragmentChemistBooking", null);
                    break;
                case R.id.btnFragOrderBookingSubmit:
                    // The footer is hidden so that Submit cannot be pressed twice while the
                    // confirmation or the save is pending. Every path that stays on this screen
                    // shows it again: failed validation, "No", a failed build, an error status or
                    // a network error.
                    llFragOrderBookingFooter.setVisibility(View.GONE);
                    if (checkValidation()) {
                        // The logout dialog is reused as a yes/no confirmation by relabelling its
                        // message and buttons.
                        final DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();
                        dialogLogout.holder.tvMessage.setText("Do you want to submit data?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");
                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialogLogout.dismiss();
                                saveChemistOrder();
                            }
                        });
                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialogLogout.dismiss();
                                llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.fbFragOrderBookingOpenItem:
                    // Copies the form into the draft before opening the item screen, so that
                    // onCreateView can restore it on return. The date is converted from dd-MM-yyyy
                    // to yyyy-MM-dd for the save request.
                    Config.ChemistBookingChemistDate = tvFragOrderBookingDate.getText().toString().trim();
                    Config.chemistOrderBooking._orderDate = PubFun.parseDate(Config.ChemistBookingChemistDate, "dd-MM-yyyy", "yyyy-MM-dd");
                    Config.chemistOrderBooking._area = PubFun.isNULL(etFragOrderBookingArea.getText().toString().trim(), "");
                    Config.chemistOrderBooking._contactPerson = PubFun.isNULL(etFragOrderBookingContactPerson.getText().toString().trim(), "");
                    Config.chemistOrderBooking._mobileNumber = PubFun.isNULL(etFragOrderBookingMobileNumber.getText().toString().trim(), "");
                    Config.chemistOrderBooking._orderRemarks = PubFun.isNULL(PubFun.isNULL(etFragOrderBookingRemark.getText().toString().trim(), ""), "");
                    // The stockiest is stored as a spinner position, not a code; fillStockeist
                    // reselects it later, which assumes the server returns the list in the same
                    // order.
                    Config.chemistOrderBooking._stockeist = spFragOrderBookingStockiest.getSelectedItemPosition();
                    _activity.goNext("FragmentOrderItem", null);
                    break;
                case R.id.tvFragOrderBookingDate:
                    // Opens the date picker, which writes the chosen date straight into the static
                    // date label.
                    showDatePickerDialog = new SelectDateFragment();
                    showDatePickerDialog.show(getFragmentManager(), "Select Booking Date");
                    break;
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $onClick$ :: error = " + ex.toString());
        }
    }

    /**
     * Runs its checks in order; the first one that fails shows a toast and returns false. The item
     * check passes if any quantity is above zero: quantities "0", "0", "2" end with the flag true
     * after the break, while "0", "0" fail. A quantity that is not numeric throws
     * NumberFormatException, which lands in the catch and returns false with no toast.
     */
    private boolean checkValidation() {
        try {

            if (etFragOrderBookingArea.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(_activity, "Please enter Area", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (etFragOrderBookingContactPerson.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(_activity, "Please enter Contact Person", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (etFragOrderBookingMobileNumber.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(_activity, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Position 0 is the placeholder entry, so a real stockiest must be picked.
            if (spFragOrderBookingStockiest.getSelectedItemPosition() == 0) {
                Toast.makeText(_activity, "Please any Stockiest", Toast.LENGTH_SHORT).show();
                return false;
            }
            boolean isEnteredOrderItem = true;
            if (Config.alSaveOrderItemList.size() > 0) {

                for(int i=0;i<Config.alSaveOrderItemList.size();i++) {
                    if(Integer.parseInt(Config.alSaveOrderItemList.get(i)._itemQty)>0){
                        isEnteredOrderItem=true;
                        break;
                    }else{
                        isEnteredOrderItem = false;
                    }

                }
                if(!isEnteredOrderItem){
                    Toast.makeText(_activity, "Please enter Order Detail", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(_activity, "Please enter Order Detail", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $checkValidation$ :: error = " + ex.toString());
        }
        return false;
    }

    /**
     * Builds the BPMaster JSON from the header fields and every order line with a quantity above
     * zero, then posts it to SaveChemistBooking. The progress dialog is restarted first so that
     * its chronometer counts from this request.
     */
    private void saveChemistOrder() {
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
            reqType = REQUEST_TYPE_SAVE_CHEMIST_BOOKING;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Code", tvFragOrderBookingCode.getText().toString().trim());
            // The draft date is set when the item screen is opened; if it was never set, the label
            // text is converted from dd-MM-yyyy to yyyy-MM-dd instead.
            if(Config.chemistOrderBooking._orderDate !=null) {
                jsonObj.put("Date", Config.chemistOrderBooking._orderDate.trim());
            }else {
                jsonObj.put("Date", PubFun.parseDate(tvFragOrderBookingDate.getText().toString().trim(), "dd-MM-yyyy", "yyyy-MM-dd"));
            }
            jsonObj.put("EMPID", strEmpCardCode);
            jsonObj.put("Area", etFragOrderBookingArea.getText().toString());
            jsonObj.put("ContactPerson", etFragOrderBookingContactPerson.getText().toString());
            jsonObj.put("Mobile", etFragOrderBookingMobileNumber.getText().toString());
            // checkValidation has already ruled out position 0, so the value sent here is a
            // stockiest card code and not "-1".
            jsonObj.put("Stockiest", (alStockeist.get(spFragOrderBookingStockiest.getSelectedItemPosition())).getStrValue());
            jsonObj.put("Remark", PubFun.isNULL(etFragOrderBookingRemark.getText().toString(), ""));

            // The loop runs over a copy of the shared list. Lines with quantity zero are left out,
            // and the quantity is sent as a string.
            ArrayList<clsOrderItemRes.clsOrderItem> alOrderItem = new ArrayList<>();
            alOrderItem.addAll(Config.alSaveOrderItemList);
            JSONArray itemArray = new JSONArray();
            if (alOrderItem.size() > 0) {
                boolean isEnteredOrderItem = false;
                for (int i = 0; i < alOrderItem.size(); i++) {

                    if (Integer.parseInt(alOrderItem.get(i)._itemQty) > 0) {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("ItemCode", alOrderItem.get(i)._itemCode);
                        itemObj.put("Scheme", alOrderItem.get(i)._itemScheme);
                        itemObj.put("SellQty", String.valueOf(alOrderItem.get(i)._itemQty));
                        itemArray.put(itemObj);

                        isEnteredOrderItem = true;
                    }

                }
                // The same condition is checked again here. When no line qualifies, the dialog is
                // closed, the footer is restored and no request is sent.
                if (isEnteredOrderItem) {
                    jsonObj.put("Transaction", itemArray);
                    HashMap<String, String> params = new HashMap<>();
                    // The whole booking travels as the text of a single form parameter, not as a
                    // JSON request body.
                    params.put("BPMaster", jsonObj.toString());
                    callWebServiceNET("SaveChemistBooking", params);
                } else {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                    Toast.makeText(_activity, "Please fill atleast (1) Item Quantity.", Toast.LENGTH_LONG).show();
                }
            } else {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                Toast.makeText(_activity, "Please fill atleast (1) Item Quantity.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            llFragOrderBookingFooter.setVisibility(View.VISIBLE);
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $saveChemistOrder$ :: error = " + ex.toString());
        }
    }

    /* Get emp id, emp card code, emp password */
    private void getUserMaster() {
        // Only the first row is used. A null cursor also takes the else branch and leads to the
        // login screen.
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            PubFun.writeLog("[FragmentOrderBooking] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(cursor, "USER_EMP_ID", "");
                    Config.EMP_CARD_CODE = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                    Config.EMP_PASSWORD = PubFun.isNULL(cursor, "USER_EMP_PASSWORD", "");
                    strEmpCardCode = PubFun.isNULL(cursor, "USER_EMP_CODE", "");
                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $getUserMaster$ :: error = " + ex.toString());
        }
    }

    /* Service Call*/
    private void callWebServiceNET(String strUrl, HashMap<String, String> params) {
        // Posts params to Config.SAP_URL with strUrl appended. A reply is first parsed into the
        // common envelope: status "0" is handled according to reqType, and any other status shows
        // _ErrorMsg, restores the footer and closes the dialog. A null status throws inside the
        // try and takes the same cleanup path.
        try {
            VolleyJSONPost jsonObjectRequest = new VolleyJSONPost(Request.Method.POST,
                    Config.SAP_URL + strUrl, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[FragmentOrderBooking] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType
                                + " :: res = " + response.toString());

                        clsCommanResForNet commanRes = gson.fromJson(response.toString(), clsCommanResForNet.class);

                        if (commanRes._Status.equalsIgnoreCase("0")) {
                            switch (reqType) {

                                case REQUEST_TYPE_SAVE_CHEMIST_BOOKING: {
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    // The server's message text is shown even when the save
                                    // succeeds.
                                    Toast.makeText(_activity, commanRes._ErrorMsg, Toast.LENGTH_LONG).show();

                                    Config.chemistOrderBooking._area = "";
                                    Config.chemistOrderBooking._contactPerson = "";
                                    Config.chemistOrderBooking._mobileNumber = "";
                                    Config.chemistOrderBooking._orderRemarks = "";
                                    // The new draft object replaces the one whose fields were just
                                    // blanked, so later screens see only the new object.
                                    Config.chemistOrderBooking = new clsChemistOrderBooking();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                                }
                                case REQUEST_TYPE_GET_STOCKIEST: {
                                    // fillStockeist closes the progress dialog itself.
                                    fillStockeist(response);
                                    break;
                                }
                                case REQUEST_TYPE_GET_CHEMIST_BOOKING_ITEM: {
                                    if (_ProgressDialog.isShowing()) {
                                        _ProgressDialog.dismiss();
                                        _ProgressDialog.chronometer.stop();
                                    }
                                    // Parse errors other than JsonSyntaxException propagate from
                                    // the read-mode filler into this listener's catch, which
                                    // restores the footer and closes the dialog.
                                    fillOrderBookingDataInReadMode(response);
                                    break;
                                }
                            }
                        } else {
                            llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                            Toast.makeText(_activity, commanRes._ErrorMsg, Toast.LENGTH_LONG).show();
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                        }
                    } catch (Exception e) {
                        llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // On a network or timeout error the user can submit again, because the
                        // footer is restored and the dialog is closed.
                        llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        if (error != null) {
                            PubFun.writeLog("[FragmentOrderBooking:onErrorResponse] error = " + error.toString());
                        }
                    } catch (Exception ex) {
                        llFragOrderBookingFooter.setVisibility(View.VISIBLE);
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }
                        PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $onErrorResponse$ :: error = " + ex.toString());
                    }
                }
            });

            // With zero retries Volley sends each request once, so a save that times out is not
            // posted a second time by the queue.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            llFragOrderBookingFooter.setVisibility(View.VISIBLE);
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }

    /**
     * Rebuilds the list with the placeholder at position 0 followed by one card name and code pair
     * per server entry, then reselects the position saved in the draft. An empty reply leaves the
     * placeholder-only adapter installed by getStockiest. A null list throws and lands in the
     * catch.
     */
    private void fillStockeist(JSONObject response) {
        try {

            clsStockiestRes clsStockiest = gson.fromJson(response.toString(), clsStockiestRes.class);
            if (clsStockiest != null && clsStockiest.list.size() > 0) {
                alStockeist = new ArrayList<>();
                alStockeist.add(new clsSpinner("-Select Stockiest-", "-1"));
                for (int i = 0; i < clsStockiest.list.size(); i++) {
                    alStockeist.add(new clsSpinner(clsStockiest.list.get(i).CardName, clsStockiest.list.get(i).CardCode));
                }
                // The tag string is passed to the adapter unchanged; the same tag is used in
                // getStockiest.
                adapterStockiest = new AdapterSpinner(_activity, alStockeist, "spFragCustomerAddEducationBachelorDegree");
                spFragOrderBookingStockiest.setAdapter(adapterStockiest);
                spFragOrderBookingStockiest.setSelection(Config.chemistOrderBooking._stockeist);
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
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $fillStockiest$ :: error = " + ex.toString());
            ex.printStackTrace();
        }

    }

    /**
     * Fills the form from the first record of the saved booking. A booking date with a time part
     * after 'T' keeps only the part before it and converts that from yyyy-MM-dd to dd-MM-yyyy. A
     * non-empty date without 'T' shows "N/A".
     */
    private void fillOrderBookingDataInReadMode(JSONObject response) {
        try {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            clsChemistOrderMasterReadRes order = gson.fromJson(response.toString(), clsChemistOrderMasterReadRes.class);
            if (order != null && order.list.size() > 0) {
                tvFragOrderBookingCode.setText(PubFun.isNULL(order.list.get(0)._cardCode, "N/A"));
                tvFragOrderBookingName.setText(PubFun.isNULL(order.list.get(0)._cardName, "N/A"));
                if(order.list.get(0)._bookDate.isEmpty() && order.list.get(0)._bookDate == null) {
                    tvFragOrderBookingDate.setText(PubFun.isNULL(order.list.get(0)._bookDate, "N/A"));
                } else {
                    if (order.list.get(0)._bookDate.length() > 0 && order.list.get(0)._bookDate.contains("T")) {
                        String bookingDate = order.list.get(0)._bookDate.substring(0, order.list.get(0)._bookDate.indexOf('T'));
                        bookingDate = PubFun.parseDate(bookingDate.trim(), "yyyy-MM-dd", "dd-MM-yyyy");
                        tvFragOrderBookingDate.setText(PubFun.isNULL(bookingDate, "N/A"));
                    } else {
                        tvFragOrderBookingDate.setText(PubFun.isNULL("N/A", "N/A"));
                    }
                }

                // Any missing text field shows "N/A"; since read mode disables the inputs, these
                // values are only displayed.
                etFragOrderBookingArea.setText(PubFun.isNULL(order.list.get(0)._area, "N/A"));
                etFragOrderBookingContactPerson.setText(PubFun.isNULL(order.list.get(0)._cntPerson, "N/A"));
                etFragOrderBookingMobileNumber.setText(PubFun.isNULL(order.list.get(0)._mobile, "N/A"));
                etFragOrderBookingRemark.setText(PubFun.isNULL(order.list.get(0)._remark, "N/A"));

            }

        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            PubFun.writeLog("[fillOrderBookingDataInReadMode] *ERROR* IN $callWebServiceNET$ :: error = " + ex.toString());
        }
    }

    /**
     * Requests the saved booking for the chemist code in Config and the date on the label,
     * converted to yyyy-MM-dd and sent inside a "Detail" parameter. onCreateView sets the label
     * just before calling this.
     */
    public void getChemistBookingData() {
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
            reqType = REQUEST_TYPE_GET_CHEMIST_BOOKING_ITEM;

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Code", Config.ChemistBookingChemistCode);
            // JSONObject.put with an existing key replaces the value, so the later puts in this
            // block overwrite this entry.
            jsonObj.put("Date", PubFun.parseDate(tvFragOrderBookingDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
            if (!Config.ChemistBookingChemistDate.equalsIgnoreCase("")) {
                if (Config.ChemistBookingChemistDate.length() > 0) {
                    jsonObj.put("Date", PubFun.parseDate(tvFragOrderBookingDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
                } else {
                    jsonObj.put("Date", Config.ChemistBookingChemistDate);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("Detail", jsonObj.toString());
            callWebServiceNET("GetChemistBooking", params);

        } catch (Exception ex) {

            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $getChemistBookingList$ :: error = " + ex.toString());
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }

    /**
     * Counts the lines with a quantity above zero and shows the count on the badge, or hides the
     * badge when the count is zero. The stockiest request is started on both the normal and the
     * NumberFormatException paths; on that exception the badge keeps its previous state.
     */
    public void getOrderItemCountLabel() {
        try {
            int orderItemCount = 0;
            ArrayList<clsOrderItemRes.clsOrderItem> alOrderItem = new ArrayList<>();
            alOrderItem.addAll(Config.alSaveOrderItemList);
            if (alOrderItem.size() > 0) {
                for (int i = 0; i < alOrderItem.size(); i++) {
                    if (Integer.parseInt(alOrderItem.get(i)._itemQty) > 0) {
                        orderItemCount++;
                    }
                }
            }
            if (orderItemCount > 0) {
                tvFragOrderItemCountBatch.setVisibility(View.VISIBLE);
                tvFragOrderItemCountBatch.setText(String.valueOf(orderItemCount));
            } else {
                tvFragOrderItemCountBatch.setVisibility(View.GONE);
            }
            getStockiest();
        } catch (NumberFormatException ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $getOrderItemCountLabel$ :: error = " + ex.toString());
            getStockiest();
        }
    }

    /**
     * Sends the chemist code as a "ChemistCode" parameter to GetStockiestFromChemist. Volley calls
     * back asynchronously, so the placeholder-only adapter set after queueing is installed first
     * and stays until fillStockeist replaces it.
     */
    private void getStockiest() {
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
            reqType = REQUEST_TYPE_GET_STOCKIEST;

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CardCode", Config.ChemistBookingChemistCode);

            HashMap<String, String> params = new HashMap<>();
            params.put("ChemistCode", jsonObj.toString());

            // This list is replaced by the one built in fillStockeist when the reply arrives.
            alStockeist = new ArrayList<>();
            alStockeist.add(new clsSpinner("-Select Stockiest-", "-1"));

            callWebServiceNET("GetStockiestFromChemist", params);

            adapterStockiest = new AdapterSpinner(_activity, alStockeist, "spFragCustomerAddEducationBachelorDegree");
            spFragOrderBookingStockiest.setAdapter(adapterStockiest);



        } catch (Exception ex) {
            PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $getStockiest$ :: error = " + ex.toString());
            ex.printStackTrace();
        }

    }

    /**
     * A static nested class, so it holds no reference to the enclosing fragment; it works only
     * through the static calendar and the static date label.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateObj = dateFormat.parse(Config.SERVER_DATE);

                calendar.setTime(dateObj);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The picker opens on the server date, read as yyyy-MM-dd.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
                long now = dateObj.getTime();
                // Both bounds are one hour after the parsed midnight of the server date, so that
                // day is the only selectable one.
                dialog.getDatePicker().setMinDate(now + 1000*60*60);
                dialog.getDatePicker().setMaxDate(now + 1000*60*60);
                return dialog;

            } catch (Exception ex) {
                // On failure the error goes to both PubFun.exception_service and the log, and a
                // null dialog is returned.
                PubFun.exception_service(Config.globalContext, ex.toString(), "[FragmentOrderBooking] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $SelectDateFragment$ :: error = " + ex.toString());
            }
            return null;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {

                String strDate = "";
                String strSellectedDate ="";
                // DatePicker months are zero-based
                month = month + 1;
                strDate = day + "/" + month + "/" + year;
                strSellectedDate = day + "/" + month + "/" + year;

                strDate = PubFun.returnDateFormat(strDate);
                // A string that does not match dd-MM-yyyy throws ParseException and goes to the
                // catch, which reports the error and leaves the label unchanged.
                Date strSelectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(strDate);
                Date serverDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(Config.SERVER_DATE);
                if(strSelectedDate.getTime() < serverDate.getTime()){
                    Toast.makeText(getActivity(), "You can't select past date, please select valid date", Toast.LENGTH_LONG).show();
                    return;
                }
                tvFragOrderBookingDate.setText(PubFun.parseDate(strSellectedDate, "dd/MM/yyyy", "dd-MM-yyyy"));

            } catch (Exception ex) {
                PubFun.exception_service(Config.globalContext, ex.toString(), "[FragmentOrderBooking] *ERROR* IN $SelectDateFragment.onDateSet$ :: error");
                PubFun.writeLog("[FragmentOrderBooking] *ERROR* IN $SelectDateFragment.onDateSet$ :: error = " + ex.toString());
            }
        }
    }

}
