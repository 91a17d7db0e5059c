/*
 * Shows a day's calls from the server, split into doctor, chemist and stockiest tabs with an all,
 * individual or joint filter. Setting the date text drives it all: its watcher calls getData,
 * which posts the card code and date through callWebService, and a good reply goes to fillData,
 * which re-selects the tab kept in position. Tab methods set selectCus and colours, then
 * setAdapter filters the cached report by selectCus and clkItem into a new adapter. The nested
 * date picker writes its chosen day into the static date view, which starts a new fetch.
 */
package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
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
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCallWiseReprotList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCallWiseReportRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class FragmentCallWiseReport extends FragmentAnhox implements View.OnClickListener {
    RecyclerView rvFragCallWiseReport;
    /**
     * Static so the static nested SelectDateFragment can write the picked date into it; it holds
     * the view of whichever instance last ran onCreateView until onDestroyView clears it.
     */
    static TextView tvFragCallWiseReportDate;
    TextView tvFragCallWiseReportDoctor, tvFragCallWiseReportChemist, tvFragCallWiseReportStockiest, tvFragCallWiseReportTotal;
    ImageView ivFragCallWiseReportDate;
    /**
     * One parser reads each reply twice, first as the common status envelope and then as the full
     * report, both times using the adapter factory from PubFun.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    /**
     * Last good report for the current date; setAdapter filters this cache without a new request,
     * and it is set to null when the server returns an error code.
     */
    clsCallWiseReportRes callwiseReportRes;
    AdapterCallWiseReprotList adapterCallWiseReprotList;
    RequestQueue requestQueue;
    RadioButton rbFragCallWiseReportAll, rbFragCallWiseReportindividual, rbFragCallWiseReportJoint;
    RadioGroup rgfragCallWiseFilter;
    LinearLayout llFragCallWiseReportFooter, llFragCallWiseReportCount;

    /**
     * Current filter: empty until the first setAdapter call, then "all", "individual" or "joint"
     * as set by the radio listeners.
     */
    String clkItem = "";
    /**
     * Customer type the rows must match, compared ignoring case against each row's cust_TYPE; only
     * the three tab methods set it, so it stays empty until one of them runs.
     */
    String selectCus = "";
    /**
     * Last tab chosen: 0 doctor, 1 chemist, anything else stockiest. fillData reads it so a new
     * date keeps the same tab, and the doctor tab comes first.
     */
    int position = 0;
    /**
     * Set by setAdapter just before it checks the All button itself, so the All listener knows the
     * change came from code and skips a second, nested setAdapter call.
     */
    boolean isGetData = false;

    public FragmentCallWiseReport() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _lastView = inflater.inflate(R.layout.fragment_call_wise_report, container, false);
    try {


        // The queue is made per view and is stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(_activity);

        rvFragCallWiseReport = _lastView.findViewById(R.id.rvFragCallWiseReport);
        tvFragCallWiseReportDate = _lastView.findViewById(R.id.tvFragCallWiseReportDate);
        tvFragCallWiseReportDoctor= _lastView.findViewById(R.id.tvFragCallWiseReportDoctor);
        tvFragCallWiseReportChemist = _lastView.findViewById(R.id.tvFragCallWiseReportChemist);
        tvFragCallWiseReportStockiest = _lastView.findViewById(R.id.tvFragCallWiseReportStockiest);
        tvFragCallWiseReportTotal = _lastView.findViewById(R.id.tvFragCallWiseReportTotal);
        ivFragCallWiseReportDate = _lastView.findViewById(R.id.ivFragCallWiseReportDate);
        rbFragCallWiseReportAll = _lastView.findViewById(R.id.rbFragCallWiseReportAll);
        rbFragCallWiseReportindividual = _lastView.findViewById(R.id.rbFragCallWiseReportIndivigual);
        rbFragCallWiseReportJoint = _lastView.findViewById(R.id.rbFragCallWiseReportJoint);
        rgfragCallWiseFilter=_lastView.findViewById(R.id.rgfragCallWiseFilter);
        llFragCallWiseReportFooter=_lastView.findViewById(R.id.llFragCallWiseReportFooter);
        llFragCallWiseReportCount=_lastView.findViewById(R.id.llFragCallWiseReportCount);



        tvFragCallWiseReportDoctor.setOnClickListener(this);
        tvFragCallWiseReportChemist.setOnClickListener(this);
        tvFragCallWiseReportStockiest.setOnClickListener(this);
        ivFragCallWiseReportDate.setOnClickListener(this);

        // Listeners act only when b is true. In a radio group the button being unchecked also
        // fires with false, and that call is ignored, so each switch redraws once.
        rbFragCallWiseReportAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    clkItem = "all";
                    // isGetData true means setAdapter itself checked this button and will go on to
                    // filter, so here the flag is only cleared.
                    if(!isGetData) {
                        setAdapter();
                    }
                    else{
                        isGetData = false;
                    }
                }
            }
        });

        rbFragCallWiseReportindividual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    clkItem = "individual";
                    setAdapter();
                }
            }
        });

        rbFragCallWiseReportJoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    clkItem = "joint";
                    setAdapter();
                }
            }
        });

        // Every change of the date text, whether the first one below or one from the picker, sends
        // a new request; nothing here compares it with the old date.
        tvFragCallWiseReportDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 getData();
            }
        });

        // The server date arrives as yyyy-MM-dd and is shown as dd-MM-yyyy. This first setText
        // fires the watcher above, so it is what loads the report when the view opens.
        tvFragCallWiseReportDate.setText(PubFun.parseDate(Config.SERVER_DATE,"yyyy-MM-dd","dd-MM-yyyy"));
    }
    catch (Exception e){
        PubFun.writeLog("[FragmentCallWiseReport] *ERROR* IN $onCreateView$ :: error = "+e.toString());
    }

        return _lastView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Clears the shared static only if it still points at this fragment's own date view, so a
        // newer instance that has already replaced it keeps its reference.
        if (getView() != null && tvFragCallWiseReportDate == getView().findViewById(R.id.tvFragCallWiseReportDate)) {
            tvFragCallWiseReportDate = null;
        }
    }

    /**
     * Converts the shown dd-MM-yyyy date back to yyyy-MM-dd for the DATE field, the reverse of the
     * conversion in onCreateView.
     */
    private void getData(){
        try {
            JSONObject reqParam = new JSONObject();
            reqParam.put("EMPCARDCODE",Config.EMP_CARD_CODE);
            reqParam.put("DATE", PubFun.parseDate(tvFragCallWiseReportDate.getText().toString(),"dd-MM-yyyy","yyyy-MM-dd"));

            callWebService("getEmployeeWiseDailyActivityDetails",reqParam);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallWiseReport] *ERROR* IN $getData$ :: error = "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts reqParam to Config.URL followed by the given endpoint name. Replies are judged by the
     * envelope's _errorCode, compared ignoring case with "1": a match hands the raw JSON to
     * fillData, and any other code hides the filters, footer and counts and drops the cache.
     */
    public void callWebService(String url, JSONObject reqParam) {
        try {
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.URL + url, reqParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int reqTypeHRMS =0;

                    PubFun.writeLog("[FragmentCallWiseReport] *RES* IN $callWebService$ ::reqTypeHRMS = "+reqTypeHRMS+" :: clsCustomerRes = " + response.toString());

                    clsCommonRes commonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                    if (commonRes._errorCode.equalsIgnoreCase("1")) {
                     fillData(response);

                    } else {
                        // Dropping the cache as well as the adapter means a later tab tap reaches
                        // the else branch of setAdapter and shows a total of 0, not the previous
                        // day's rows.
                        callwiseReportRes = null;
                        rvFragCallWiseReport.setAdapter(null);
                        rgfragCallWiseFilter.setVisibility(View.GONE);
                        llFragCallWiseReportFooter.setVisibility(View.GONE);
                        llFragCallWiseReportCount.setVisibility(View.GONE);
                        Toast.makeText(_activity, commonRes._errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or timeout error only shows a toast and closes the progress dialog
                    // if it is open; the list, filters and cache from the previous date stay as
                    // they were.
                    Toast.makeText(_activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentCallWiseReport] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy above allows zero retries, so each date change makes one attempt,
            // bounded by Config.serverRequestTimeOut.
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            // Reached only if building or queueing the request throws; the dialog is closed the
            // same way as in the error listener.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentCallWiseReport] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /**
     * Parses the full report. With at least one row it re-runs the tab method for the remembered
     * position, which sets selectCus and calls setAdapter, then shows the filter, footer and count
     * bars.
     */
    private void fillData(JSONObject response){
        try {
            callwiseReportRes = gson.fromJson(response.toString(),clsCallWiseReportRes.class);

            if(callwiseReportRes.list!= null && callwiseReportRes.list.size() > 0) {

                // Example: if the chemist tab was open (position 1) when a new date is picked,
                // ChemistClick runs again, so the new data opens on chemist.
                if ( position == 0) {
                    DoctorClick();


                } else if(position == 1) {
                    ChemistClick();

                }
                else  {
                    StockiestClick();

                }


                rgfragCallWiseFilter.setVisibility(View.VISIBLE);
                llFragCallWiseReportFooter.setVisibility(View.VISIBLE);
                llFragCallWiseReportCount.setVisibility(View.VISIBLE);
            }
            else{
                // With an empty or absent list the controls are hidden and the rows cleared, but
                // the parsed object stays cached in callwiseReportRes.
                rgfragCallWiseFilter.setVisibility(View.GONE);
                llFragCallWiseReportFooter.setVisibility(View.GONE);
                llFragCallWiseReportCount.setVisibility(View.GONE);

                rvFragCallWiseReport.setAdapter(null);
                Toast.makeText(_activity, "You don't have any call on this date", Toast.LENGTH_SHORT).show();
            }


        }
        catch (Exception e){
            PubFun.writeLog("[FragmentCallWiseReport] *ERROR* In $fillData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                // Opens the picker dialog; the chosen day comes back through the static date view,
                // not through a result callback.
                case R.id.ivFragCallWiseReportDate:
                    DialogFragment newFragment = new SelectDateFragment();
                    newFragment.show(getFragmentManager(), "Select From Date");
                    break;

                // Tab taps only refilter the cached report; they send no request.
                case R.id.tvFragCallWiseReportDoctor:
                      DoctorClick();

                    break;
                case R.id.tvFragCallWiseReportChemist:
                    ChemistClick();


                    break;
                case R.id.tvFragCallWiseReportStockiest:
                  StockiestClick();

                    break;

            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentCallWiseReport] *ERROR* In $onClick$ :: error = " + e.toString());
        }


    }

    /**
     * Marks doctor as the selected tab with a white background and dark text, gives the other two
     * the reverse, then refilters with the current clkItem.
     */
    private void DoctorClick(){
        try{
            selectCus = "doctor";
            position = 0;
            tvFragCallWiseReportDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            setAdapter();

        }
        catch (Exception e){
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }


    /**
     * Builds a new adapter from the rows of callwiseReportRes whose cust_TYPE equals selectCus
     * ignoring case; for individual or joint it also requires STATUS "i" or "j". Example: rows
     * (doctor,i), (doctor,j) and (chemist,i) with selectCus doctor give 2 rows for all, 1 for
     * individual and 1 for joint.
     */
    private void setAdapter(){
        try{

            if(callwiseReportRes != null && callwiseReportRes.list.size() > 0) {


               // On the first call after a load the filter defaults to all. Setting isGetData
               // before setChecked lets the All listener, which runs at once if this changes the
               // check state, skip its own setAdapter call.
               if(TextUtils.isEmpty(clkItem)) {
                   isGetData=true;
                   rbFragCallWiseReportAll.setChecked(true);
                   clkItem = "all";
               }

                if (clkItem.equalsIgnoreCase("all")) {
                    ArrayList<clsCallWiseReportRes.clsCallWise> arrayList = new ArrayList<>();

                    for(int i=0; i<callwiseReportRes.list.size();i++)
                    {
                        if(callwiseReportRes.list.get(i).cust_TYPE.equalsIgnoreCase(selectCus)){
                            arrayList.add(callwiseReportRes.list.get(i));
                        }
                    }

                     // The adapter also gets this fragment and selectCus. Each call replaces the
                     // layout manager and the adapter rather than updating the old ones.
                     adapterCallWiseReprotList = new AdapterCallWiseReprotList(arrayList, _activity,this,selectCus);

                    tvFragCallWiseReportTotal.setText(arrayList.size() + "");
                    rvFragCallWiseReport.setLayoutManager(new LinearLayoutManager(_activity));
                    rvFragCallWiseReport.setAdapter(adapterCallWiseReprotList);

                } else if (clkItem.equalsIgnoreCase("individual")) {

                    ArrayList<clsCallWiseReportRes.clsCallWise> arrayList = new ArrayList<>();

                    for(int i=0; i<callwiseReportRes.list.size();i++)
                    {
                        if (callwiseReportRes.list.get(i).STATUS.equalsIgnoreCase("i") && callwiseReportRes.list.get(i).cust_TYPE.equalsIgnoreCase(selectCus)) {

                            arrayList.add(callwiseReportRes.list.get(i));
                        }
                    }

                    tvFragCallWiseReportTotal.setText(""+arrayList.size());
                    adapterCallWiseReprotList = new AdapterCallWiseReprotList(arrayList, _activity,this,selectCus);
                    rvFragCallWiseReport.setLayoutManager(new LinearLayoutManager(_activity));
                    rvFragCallWiseReport.setAdapter(adapterCallWiseReprotList);

                }
                else{
                    // Any clkItem that is neither all nor individual lands here, so it is filtered
                    // as joint.
                    ArrayList<clsCallWiseReportRes.clsCallWise> arrayList = new ArrayList<>();

                    for(int i=0; i<callwiseReportRes.list.size();i++)
                    {
                        if (callwiseReportRes.list.get(i).STATUS.equalsIgnoreCase("j") && callwiseReportRes.list.get(i).cust_TYPE.equalsIgnoreCase(selectCus)) {


                            arrayList.add(callwiseReportRes.list.get(i));
                        }
                    }
                    tvFragCallWiseReportTotal.setText(""+arrayList.size());
                    adapterCallWiseReprotList = new AdapterCallWiseReprotList(arrayList, _activity,this,selectCus);
                    rvFragCallWiseReport.setLayoutManager(new LinearLayoutManager(_activity));
                    rvFragCallWiseReport.setAdapter(adapterCallWiseReprotList);

                }

                // Overwrites the size set inside the branch with the new adapter's item count.
                tvFragCallWiseReportTotal.setText(""+(adapterCallWiseReprotList.getItemCount()));


                rgfragCallWiseFilter.setVisibility(View.VISIBLE);
                llFragCallWiseReportFooter.setVisibility(View.VISIBLE);
                llFragCallWiseReportCount.setVisibility(View.VISIBLE);
            }
            else{
                // Reached when no report is cached or it has no rows: the total reads 0 and the
                // filter, footer and count bars are hidden.
                tvFragCallWiseReportTotal.setText("0");
                rgfragCallWiseFilter.setVisibility(View.GONE);
                llFragCallWiseReportFooter.setVisibility(View.GONE);
                llFragCallWiseReportCount.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $setAdapter$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Same as DoctorClick for the chemist tab, with position 1 and selectCus chemist.
     */
    private void  ChemistClick(){
        try{
            position = 1;
            selectCus = "chemist";
            tvFragCallWiseReportDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            setAdapter();
        }
        catch (Exception e){
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }

    /**
     * Same pattern for the stockiest tab; fillData also falls through to it for any position other
     * than 0 or 1.
     */
    private void StockiestClick(){
        try{
            position = 2;
            selectCus = "stockiest";
            tvFragCallWiseReportDoctor.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportDoctor.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportChemist.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvFragCallWiseReportChemist.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportStockiest.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvFragCallWiseReportStockiest.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            setAdapter();
        }
        catch (Exception e){
            PubFun.writeLog("[FragmentDailyActivityCusList] *ERROR* In $DoctorClick$ :: error = " + e.toString());
        }
    }


    /**
     * Picker dialog that starts on the server date and sets that date as the latest one it allows,
     * so no later day can be chosen; the result goes straight into the static date view.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = new GregorianCalendar();
            int year;
            int month;
            int day;
            try {
                // Parsed in the device's default time zone, and its time in milliseconds becomes
                // the picker's maximum.
                String dateAsString = Config.SERVER_DATE;

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Date dateAsObj = simpleDateFormat.parse(dateAsString);

                c.setTime(dateAsObj);

                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                long maxDate = dateAsObj.getTime();

                datePickerDialog.getDatePicker().setMaxDate(maxDate);
                return datePickerDialog;
            }
            catch (Exception e){
                PubFun.writeLog("[FragmentCallWiseReport] *ERROR* IN $SelectDateFragment$ :: error = "+e.toString());
                // If the server date cannot be parsed, this returns null instead of a dialog.
                return  null;
            }

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try
            {
                // monthOfYear from the picker counts from 0, hence the +1. The parts are not
                // zero-padded, so day 5 with monthOfYear 2 gives 5-3- and then the year, unlike
                // the padded dd-MM-yyyy text set at start.
                String pickedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

                // Setting the text fires the watcher added in onCreateView, which fetches the
                // report for this day.
                tvFragCallWiseReportDate.setText(pickedDate);

            }
            catch (Exception e){

                PubFun.writeLog("[FragmentCallWiseReport] *ERROR* IN $onDateSet$ :: error = "+e.toString());
            }
        }
    }

}
