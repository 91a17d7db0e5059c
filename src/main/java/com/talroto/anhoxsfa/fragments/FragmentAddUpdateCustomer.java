package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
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
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCustomerAddressList;
import com.talroto.anhoxsfa.adpter.AdapterCustomerFBList;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsAddCusReq;
import com.talroto.anhoxsfa.modelrequest.clsCustomerAddressRes;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsCustFocusBrandListRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerRes;
import com.talroto.anhoxsfa.modelresponse.clsDegreeRes;
import com.talroto.anhoxsfa.modelresponse.clsGradMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Uses the inherited _activity and _ProgressDialog throughout, and is itself the click listener
 * for the tabs, buttons, date fields and search-clear icons bound in onCreateView.
 */
public class FragmentAddUpdateCustomer extends FragmentAnhox implements View.OnClickListener {
    /**
     * Built once with PubFun's NullStringToEmptyAdapterFactory registered; it parses every reply
     * in both web-service helpers and also serializes the save request in saveData.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<clsCommonRes>()).create();
    /**
     * Created in onCreateView and stopped in onDestroyView; callWebService and callWebServiceNET
     * both add their requests to it.
     */
    private RequestQueue requestQueue;
    /**
     * Tag of the request now in flight, set just before each call and read inside the shared
     * response listener to pick the handler. Because there is only one field, a second request
     * issued before the first answers would send the first reply to the second request's handler;
     * the finally-driven chain keeps the calls serial so this does not happen during loading.
     */
    private int reqType = 0;
    public Spinner spFragAddUpdateCustomerStatus, spFragAddUpdateCustomerType, spFragAddUpdateCustomerGender,
            spFragAddUpdateCustomerGread, spFragCustomerAddEducationBachelorDegree, spFragCustomerAddEducationDiploma,
            spFragCustomerAddEducationMasterDegree, spFragCustomerAddEducationSpeciality, spFragCustomerAddEducationSuperSpeciality;
    /**
     * Backing lists for the spinners; position 0 of each is a placeholder whose value is "-1",
     * which validation and saveData treat as no choice. The education and grade lists are replaced
     * when their server data arrives, so a spinner position means different entries before and
     * after loading.
     */
    public ArrayList<clsSpinner> alStatus, alType, alGender, alBachelor, alDiploma, alMaster, alSpeciality, alSuperSpeciality, alGread;
    public AdapterSpinner adptStatus, adptType, adptGender, adptBachelor, adptDiploma, adptMaster, adptSpeciality, adptSuperSpeciality, adptGread;
    public EditText etFragAddUpdateCustomerName, etFragAddUpdateCustomerMobile,
            etFragAddUpdateCustomerEmail, etFragAddUpdateCustomerRemarks, etFragAddressListCustomerSearch, etFragFocusBrandListSearch;
    public TextView tvFragAddUpdateCutomerCode;
    /**
     * Static so the static SelectDateFragment can write the picked date into them. They hold
     * dd-MM-yyyy text, which saveData converts to yyyy-MM-dd and tempSaveData stores as shown.
     */
    public static TextView tvFragAddUpdateCustomerDOA, tvFragAddUpdateCustomerDOB;
    public Button btnFragAddUpdateCustomerSubmit, btnFragAddUpdateCustomerInActive;
    public TextView tvCustTabGeneral, tvCustTabAddress, tvCustTabEducation, tvCustTabFB;
    public ScrollView svAddUpdateCustomerUIGeneral, svAddUpdateCustomerUIEducation;
    public LinearLayout llAddUpdateCustomerUIAddressList, llAddUpdateCustomerUIFocusBrand;
    public RecyclerView rvFragCustomerAddressList, rvFragCustomerFocusBrandList;
    public ImageView ivFragAddressCustomerSearchClear, ivFragFocusBrandListSearchClear;
    public FloatingActionButton fbFragAddUpdateCustAddAddress;
    /**
     * Index of the visible tab: 1 general, 2 address, 3 education, 4 focus brand, set by the four
     * tab methods.
     */
    public static int tabFlagClick = 1;
    /**
     * Current spinner values written by the selection listeners. They start as "" until a listener
     * first fires and become "-1" when a placeholder is selected, which is why the education
     * checks in validation test for both.
     */
    private String strCustomerType = "", strCustomerGender = "", strCustomerStatus = "";
    private String strCustomerAddEducationBachelorDegree = "", strCustomerAddEducationDiploma = "", strCustomerAddEducationMasterDegree = "",
            strCustomerAddEducationSpeciality = "", strCustomerAddEducationSuperSpeciality = "";
    public AdapterCustomerAddressList adapterCustAddressList;
    /**
     * Last parsed GetBPMasterDetail reply; fillCustomerData assigns it and reads the first record
     * from it.
     */
    clsCustomerRes clsCustomerRes;
    /**
     * Rows shown by adapterFB, rebuilt in fillFocusBrandListRecycler. When Config.alAddCusFBList
     * was null at that point, this same list object is installed as the shared one, so a check
     * mark set through either reference is seen by both.
     */
    public ArrayList<clsCustFocusBrandListRes.clsCustFocusBrandList> alFBList = new ArrayList<>();
    public AdapterCustomerFBList adapterFB;
    public LinearLayout llFragCusAddUpdateCode,  llFragCusAddressListNoDataForAdd, llFragCusFBListNoDataForAdd;
    /**
     * Select-all box for the brand list; it is also handed to AdapterCustomerFBList when that
     * adapter is built.
     */
    private CheckBox cbFragAddUpdateSelectAll;
    /**
     * Request tags 1 to 11, each one more than the previous, so all are distinct case labels for
     * reqType. Tags 1 to 6 and 9 form the loading chain, 7 is save, 8 the customer detail fetch,
     * and 10 and 11 the two deactivation calls.
     */
    public static final int REQUEST_TYPE_ITEM_MASTER = 1;
    public static final int REQUEST_TYPE_EDUCATION_BACHELOR = REQUEST_TYPE_ITEM_MASTER + 1;//2
    public static final int REQUEST_TYPE_EDUCATION_DIPLOMA = REQUEST_TYPE_EDUCATION_BACHELOR + 1;//3
    public static final int REQUEST_TYPE_EDUCATION_MASTER = REQUEST_TYPE_EDUCATION_DIPLOMA + 1;//4
    public static final int REQUEST_TYPE_EDUCATION_SPECIALITY = REQUEST_TYPE_EDUCATION_MASTER + 1;//5
    public static final int REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY = REQUEST_TYPE_EDUCATION_SPECIALITY + 1;//6
    public static final int REQUEST_TYPE_SAVE_CUSTOMER = REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY + 1;//7
    public static final int REQUEST_TYPE_EDUCATION_CUSTOMER_DETAILS = REQUEST_TYPE_SAVE_CUSTOMER + 1;//8
    public static final int GREADMASTER = REQUEST_TYPE_EDUCATION_CUSTOMER_DETAILS + 1;//9
    public static final int IN_ACTIVE_CUSTOMER = GREADMASTER + 1;//10
    public static final int REQUEST_TYPE_GET_BPSTATUS = IN_ACTIVE_CUSTOMER + 1;//11

    /**
     * A second numbering that restarts at 1; its values coincide with tags above, for example the
     * bachelor value here equals REQUEST_TYPE_ITEM_MASTER, so a reqType holding one of these would
     * match the first set's cases.
     */
    public static final int REQUEST_TYPE_EDUCATION_BACHELOR_1 = 1;
    public static final int REQUEST_TYPE_EDUCATION_DIPLOMA_1 = 2;
    public static final int REQUEST_TYPE_EDUCATION_MASTER_1 = 3;
    public static final int REQUEST_TYPE_EDUCATION_SPECIALITY_1 = 4;
    public static final int REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY_1 = 5;
    public static final int REQUEST_TYPE_EDUCATION_CUSTOMER_DETAILS_1 = 6;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all setup
     * happens in onCreateView.
     */
    public FragmentAddUpdateCustomer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. Every lookup and listener below sits in one
        // try, so a failure part way leaves later views unbound and is only logged.
        View rootView = inflater.inflate(R.layout.fragment_add_update_customer, container, false);
        try {
            // One queue per created view; onDestroyView stops it again.
            requestQueue = Volley.newRequestQueue(_activity);

            btnFragAddUpdateCustomerSubmit = rootView.findViewById(R.id.btnFragAddUpdateCustomerSubmit);
            btnFragAddUpdateCustomerInActive = rootView.findViewById(R.id.btnFragAddUpdateCustomerInActive);
            tvCustTabGeneral = rootView.findViewById(R.id.tvAddUpdateCustTabGeneral);
            tvCustTabAddress = rootView.findViewById(R.id.tvAddUpdateCustTabAddress);
            tvCustTabEducation = rootView.findViewById(R.id.tvAddUpdateCustTabEducation);
            tvCustTabFB = rootView.findViewById(R.id.tvAddUpdateCustTabFB);
            svAddUpdateCustomerUIGeneral = rootView.findViewById(R.id.svAddUpdateCustomerUIGeneral);
            svAddUpdateCustomerUIEducation = rootView.findViewById(R.id.svAddUpdateCustomerUIEducation);
            llAddUpdateCustomerUIAddressList = rootView.findViewById(R.id.llAddUpdateCustomerUIAddressList);
            llAddUpdateCustomerUIFocusBrand = rootView.findViewById(R.id.llAddUpdateCustomerUIFocusBrand);
            llFragCusAddUpdateCode = rootView.findViewById(R.id.llFragCusAddUpdateCode);

            // The update flag is set by the caller through Config and decides the titles here, the
            // Inactive button's visibility further down, and whether the loading chain ends by
            // fetching the customer.
            if (Config.isComeFromCusUpdate) {
                btnFragAddUpdateCustomerSubmit.setText("Update Customer");
                _activity.setActionBarTitle("Update Customer");
            } else {
                _activity.setActionBarTitle("ADD CUSTOMER");
                btnFragAddUpdateCustomerSubmit.setText("ADD CUSTOMER");
            }

            tvCustTabGeneral.setOnClickListener(this);
            tvCustTabAddress.setOnClickListener(this);
            tvCustTabEducation.setOnClickListener(this);
            tvCustTabFB.setOnClickListener(this);
            btnFragAddUpdateCustomerSubmit.setOnClickListener(this);
            btnFragAddUpdateCustomerInActive.setOnClickListener(this);


            tvFragAddUpdateCutomerCode = rootView.findViewById(R.id.tvFragAddUpdateCutomerCode);
            tvFragAddUpdateCustomerDOA = rootView.findViewById(R.id.tvFragAddUpdateCustomerDOA);
            tvFragAddUpdateCustomerDOB = rootView.findViewById(R.id.tvFragAddUpdateCustomerDOB);
            spFragAddUpdateCustomerType = rootView.findViewById(R.id.spFragAddUpdateCustomerType);
            spFragAddUpdateCustomerGender = rootView.findViewById(R.id.spFragAddUpdateCustomerGender);
            spFragAddUpdateCustomerStatus = rootView.findViewById(R.id.spFragAddUpdateCustomerStatus);
            spFragAddUpdateCustomerGread = rootView.findViewById(R.id.spFragAddUpdateCustomerGread);


            etFragAddUpdateCustomerName = rootView.findViewById(R.id.etFragAddUpdateCustomerName);
            etFragAddUpdateCustomerMobile = rootView.findViewById(R.id.etFragAddUpdateCustomerMobile);
            etFragAddUpdateCustomerEmail = rootView.findViewById(R.id.etFragAddUpdateCustomerEmail);
            etFragAddUpdateCustomerRemarks = rootView.findViewById(R.id.etFragAddUpdateCustomerRemarks);


            tvFragAddUpdateCustomerDOA.setOnClickListener(this);
            tvFragAddUpdateCustomerDOB.setOnClickListener(this);


            fbFragAddUpdateCustAddAddress = rootView.findViewById(R.id.fbFragAddUpdateCustAddAddress);
            fbFragAddUpdateCustAddAddress.setOnClickListener(this);

            rvFragCustomerAddressList = rootView.findViewById(R.id.rvFragCustomerAddressList);
            etFragAddressListCustomerSearch = rootView.findViewById(R.id.etFragAddressListCustomerSearch);
            llFragCusAddressListNoDataForAdd = rootView.findViewById(R.id.llFragCusAddressListNoDataForAdd);
            ivFragAddressCustomerSearchClear = rootView.findViewById(R.id.ivFragAddressCustomerSearchClear);
            ivFragAddressCustomerSearchClear.setOnClickListener(this);

            spFragCustomerAddEducationBachelorDegree = rootView.findViewById(R.id.spFragCustomerAddEducationBachelorDegree);
            spFragCustomerAddEducationDiploma = rootView.findViewById(R.id.spFragCustomerAddEducationDiploma);
            spFragCustomerAddEducationMasterDegree = rootView.findViewById(R.id.spFragCustomerAddEducationMasterDegree);
            spFragCustomerAddEducationSpeciality = rootView.findViewById(R.id.spFragCustomerAddEducationSpeciality);
            spFragCustomerAddEducationSuperSpeciality = rootView.findViewById(R.id.spFragCustomerAddEducationSuperSpeciality);


            etFragFocusBrandListSearch = rootView.findViewById(R.id.etFragCustomerFocusBrandListSearch);
            ivFragFocusBrandListSearchClear = rootView.findViewById(R.id.ivFragCustomerFocusBrandListSearchClear);
            rvFragCustomerFocusBrandList = rootView.findViewById(R.id.rvFragCustomerFocusBrandList);
            llFragCusFBListNoDataForAdd = rootView.findViewById(R.id.llFragCusFBListNoDataForAdd);
            cbFragAddUpdateSelectAll = rootView.findViewById(R.id.cbFragAddUpdateSelectAll);

            ivFragFocusBrandListSearchClear.setOnClickListener(this);
            // Config.isFromAllCheck gates the bulk change and flips after each one. With it true,
            // checking marks every row and sets it false; with it false, unchecking clears every
            // row and sets it true. A check while it is false or an uncheck while it is true
            // changes no rows. adapterFB is dereferenced without a null check, so the box is
            // expected to change only after the brand list is built.
            cbFragAddUpdateSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (Config.isFromAllCheck) {
                            for (int i = 0; i < alFBList.size(); i++) {
                                alFBList.get(i).isFBCheck = isChecked;
                            }
                            adapterFB.notifyDataSetChanged();
                            Config.isFromAllCheck = false;
                        }
                    } else {

                        if (Config.isFromAllCheck == false) {
                            for (int i = 0; i < alFBList.size(); i++) {
                                alFBList.get(i).isFBCheck = isChecked;
                            }
                            adapterFB.notifyDataSetChanged();
                            Config.isFromAllCheck = true;
                        }
                    }


                }
            });

            // Each keystroke refilters the brand rows through the adapter's filter(String). Before
            // the item master reply has built adapterFB, typing filters nothing.
            etFragFocusBrandListSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (adapterFB != null) {
                        adapterFB.filter(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Position i indexes alType, which matches the adapter's order. Changing type
            // re-applies the name prefix, so switching from Doctor to Chemist turns "Dr. Abc" into
            // "Ch. Abc" in the name field at once.
            spFragAddUpdateCustomerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alType.get(i);
                    String strType = cls.getStrValue();
                    strCustomerType = cls.getStrValue();

                    String customerName = etFragAddUpdateCustomerName.getText().toString().trim();
                    checkCustomerNameSalutation(customerName);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Stores M, F or the placeholder "-1"; validation rejects "-1".
            spFragAddUpdateCustomerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alGender.get(i);
                    String strAssignType = cls.getStrValue();
                    strCustomerGender = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Stores Y, N or "-1"; saveData sends "" for "-1". In update mode fillCustomerData
            // selects the loaded status, which fires this listener.
            spFragAddUpdateCustomerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alStatus.get(i);
                    String strStatus = cls.getStrValue();

                    strCustomerStatus = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Each education listener stores the chosen entry's server id, or "-1" for the
            // placeholder. saveData sends "" for "-1", and for a Doctor validation requires the
            // bachelor and speciality values.
            spFragCustomerAddEducationBachelorDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alBachelor.get(i);
                    String strStatus = cls.getStrValue();
                    strCustomerAddEducationBachelorDegree = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Diploma, master degree and super speciality are never required by validation; their
            // values are only sent when chosen.
            spFragCustomerAddEducationDiploma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alDiploma.get(i);
                    String strStatus = cls.getStrValue();
                    strCustomerAddEducationDiploma = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spFragCustomerAddEducationMasterDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alMaster.get(i);
                    String strStatus = cls.getStrValue();
                    strCustomerAddEducationMasterDegree = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spFragCustomerAddEducationSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alSpeciality.get(i);
                    String strStatus = cls.getStrValue();
                    strCustomerAddEducationSpeciality = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spFragCustomerAddEducationSuperSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    clsSpinner cls = alSuperSpeciality.get(i);
                    String strStatus = cls.getStrValue();
                    strCustomerAddEducationSuperSpeciality = cls.getStrValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Deactivation applies only to an existing customer, so the button shows only in
            // update mode; GeneralTabClick applies the same rule whenever the general tab is shown
            // again.
            if(Config.isComeFromCusUpdate){
                btnFragAddUpdateCustomerInActive.setVisibility(View.VISIBLE);
            }else{
                btnFragAddUpdateCustomerInActive.setVisibility(View.GONE);
            }

            // Division code of the logged-in user from the local user table. GetRowCSV gives a
            // "#"-separated row and its first field is taken. getFocusBrand sends this value as
            // DivisionCode, so it must be set before init starts the chain.
            String q = "select USER_EMP_DIVISION from "+Config.TABLE_USER_MASTER+" limit 1";
            String str = Config.mainDB.GetRowCSV(q);
            String[] strqCount = str.split("#");
            Config.EMP_DIVISION_ID = strqCount[0];

            // The fixed spinners are filled first, chained type to gender to status; init then
            // seeds the education spinners and starts the network chain, whose last step may
            // select values in all of them.
            fillTypeSpinner();
            init();


        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts dispatch of queued requests, so the loading chain does not keep
        // posting once the view is being destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Gives each education spinner a one-entry placeholder list so its listener and saveData can
     * index it before the server lists arrive, picks the starting tab, then starts the request
     * chain with getFocusBrand.
     */
    private void init()
    {
        try{
            alBachelor = new ArrayList<clsSpinner>();
            alBachelor.add(new clsSpinner("- SELECT BACHELOR DEGREE -", "-1"));
            adptBachelor = new AdapterSpinner(_activity, alBachelor, "spFragCustomerAddEducationBachelorDegree");
            spFragCustomerAddEducationBachelorDegree.setAdapter(adptBachelor);

            alDiploma = new ArrayList<clsSpinner>();
            alDiploma.add(new clsSpinner("- SELECT DIPLOMA -", "-1"));
            adptDiploma = new AdapterSpinner(_activity, alDiploma, "spFragCustomerAddEducationDiploma");
            spFragCustomerAddEducationDiploma.setAdapter(adptDiploma);

            alMaster = new ArrayList<clsSpinner>();
            alMaster.add(new clsSpinner("- SELECT MASTER DEGREE -", "-1"));
            adptMaster = new AdapterSpinner(_activity, alMaster, "spFragCustomerAddEducationMasterDegree");
            spFragCustomerAddEducationMasterDegree.setAdapter(adptMaster);

            alSpeciality = new ArrayList<clsSpinner>();
            alSpeciality.add(new clsSpinner("- SELECT SPECIALITY -", "-1"));
            adptSpeciality = new AdapterSpinner(_activity, alSpeciality, "spFragCustomerAddEducationSpeciality");
            spFragCustomerAddEducationSpeciality.setAdapter(adptSpeciality);

            alSuperSpeciality = new ArrayList<clsSpinner>();
            alSuperSpeciality.add(new clsSpinner("- SELECT SUPER SPECIALITY -", "-1"));
            adptSuperSpeciality = new AdapterSpinner(_activity, alSuperSpeciality, "spFragCustomerAddEducationSpeciality");
            spFragCustomerAddEducationSuperSpeciality.setAdapter(adptSuperSpeciality);



            // Returning from the address screen reopens the address tab so the edited list is
            // visible straight away; any other entry starts on the general tab.
            if(Config.isComeFromCusAddress){
                AddressListTabClick();
            }else{
                GeneralTabClick();
            }
            getFocusBrand();
        }catch (Exception e){
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $init$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Requests the existing record for update mode. CardCode comes from Config.clsCustomerMaster
     * when it is set, else from Config.custId when that is not empty; with neither, BPDetail is
     * sent as an empty JSON object. The reply is handled by fillCustomerData.
     */
    private void getCustomerDetail(){
        try{
            reqType = REQUEST_TYPE_EDUCATION_CUSTOMER_DETAILS;
            JSONObject jsnobjChild = new JSONObject();
            if(Config.clsCustomerMaster!=null){
                jsnobjChild.put("CardCode", Config.clsCustomerMaster._CusID);
            }else if(!Config.custId.equalsIgnoreCase("")){
                jsnobjChild.put("CardCode", Config.custId);
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("BPDetail", jsnobjChild.toString());
            callWebServiceNET("GetBPMasterDetail", params);
        }catch (Exception e){
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getCustomerDetail$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Copies the first record of the GetBPMasterDetail reply into every tab. list.get(0) needs at
     * least one record; an empty list throws, is logged, and the finally block still restores
     * saved input or closes the dialog.
     */
    private void fillCustomerData(final JSONObject response){
        try{
            clsCustomerRes = gson.fromJson(response.toString(), clsCustomerRes.class);
            if (clsCustomerRes != null) {

                llFragCusAddUpdateCode.setVisibility(View.VISIBLE);
                tvFragAddUpdateCutomerCode.setText(clsCustomerRes.list.get(0).Code);
                // Spinners are positioned through getSpinnerIndex with the record's value, with
                // "-1", the placeholder value, given to isNULL for a missing one. This runs after
                // every server list has loaded, which is why the fetch sits at the end of the
                // chain.
                spFragAddUpdateCustomerType.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerType, PubFun.isNULL(clsCustomerRes.list.get(0).type, "-1")));
                etFragAddUpdateCustomerName.setText(clsCustomerRes.list.get(0).Name);
                etFragAddUpdateCustomerMobile.setText(clsCustomerRes.list.get(0).MOBILE);
                etFragAddUpdateCustomerEmail.setText(clsCustomerRes.list.get(0).EMAIL);

                // Server dates may carry a time part. The text before 'T' is read as yyyy-MM-dd
                // and shown as dd-MM-yyyy, so a value shaped YYYY-MM-DDThh:mm:ss displays as
                // DD-MM-YYYY; a value without 'T' is shown unchanged, and a failed conversion
                // shows N/A.
                if (clsCustomerRes.list.get(0).DOB == null || clsCustomerRes.list.get(0).DOB.equalsIgnoreCase("")) {
                    tvFragAddUpdateCustomerDOB.setText("");
                } else {
                    if (clsCustomerRes.list.get(0).DOB.length() > 0 && clsCustomerRes.list.get(0).DOB.contains("T")) {
                        String strDOB = clsCustomerRes.list.get(0).DOB.substring(0, clsCustomerRes.list.get(0).DOB.indexOf('T')).trim();
                        String convDate = PubFun.parseDate(strDOB.trim(), "yyyy-MM-dd", "dd-MM-yyyy");
                        tvFragAddUpdateCustomerDOB.setText(PubFun.isNULL(convDate, "N/A"));
                    } else {
                        tvFragAddUpdateCustomerDOB.setText(clsCustomerRes.list.get(0).DOB);
                    }
                }

                // The same date handling as DOB, applied to DOA.
                if (clsCustomerRes.list.get(0).DOA == null || clsCustomerRes.list.get(0).DOA.equalsIgnoreCase("")) {
                    tvFragAddUpdateCustomerDOA.setText("");
                } else {
                    if (clsCustomerRes.list.get(0).DOA.length() > 0 && clsCustomerRes.list.get(0).DOA.contains("T")) {
                        String strDOA = clsCustomerRes.list.get(0).DOA.substring(0, clsCustomerRes.list.get(0).DOA.indexOf('T')).trim();
                        String convDate = PubFun.parseDate(strDOA.trim(), "yyyy-MM-dd", "dd-MM-yyyy");
                        tvFragAddUpdateCustomerDOA.setText(PubFun.isNULL(convDate, "N/A"));
                    } else {
                        tvFragAddUpdateCustomerDOA.setText(clsCustomerRes.list.get(0).DOA);
                    }
                }

                etFragAddUpdateCustomerRemarks.setText(clsCustomerRes.list.get(0).Remarks);
                // saveData sends the status spinner's value, which starts at the loaded status.
                Status = clsCustomerRes.list.get(0).Status;
                spFragAddUpdateCustomerStatus.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerStatus, PubFun.isNULL(clsCustomerRes.list.get(0).Status, "-1")));
                spFragAddUpdateCustomerGender.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerGender, PubFun.isNULL(clsCustomerRes.list.get(0).Gender, "-1")));
                spFragCustomerAddEducationBachelorDegree.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationBachelorDegree, PubFun.isNULL(clsCustomerRes.list.get(0).Bachelor_Degree, "-1")));
                // The diploma spinner is matched against the record's Master_Diploma field.
                spFragCustomerAddEducationDiploma.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationDiploma, PubFun.isNULL(clsCustomerRes.list.get(0).Master_Diploma, "-1")));
                spFragCustomerAddEducationMasterDegree.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationMasterDegree, PubFun.isNULL(clsCustomerRes.list.get(0).Master_Degree, "-1")));
                spFragCustomerAddEducationSpeciality.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationSpeciality, PubFun.isNULL(clsCustomerRes.list.get(0).Speciality, "-1")));
                spFragCustomerAddEducationSuperSpeciality.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationSuperSpeciality, PubFun.isNULL(clsCustomerRes.list.get(0).Super_Speciality, "-1")));
                // Grade is matched by value here, whereas tempSaveData stores the grade as a
                // spinner position.
                spFragAddUpdateCustomerGread.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerGread, PubFun.isNULL(clsCustomerRes.list.get(0).Grade, "-1")));

                // When the shared address list already has entries, which happens after editing on
                // the address screen, the server addresses are not copied in, so the local edits
                // win.
                if(Config.alCustomerAddress!=null && Config.alCustomerAddress.size() > 0){
                    for (int i=0; i<Config.alCustomerAddress.size(); i++){
                        clsCustomerAddressRes cls = new clsCustomerAddressRes();
                        cls.Code=  Config.alCustomerAddress.get(i).Code;
                        cls.Name=  Config.alCustomerAddress.get(i).Name;
                        cls.RegNo=  Config.alCustomerAddress.get(i).RegNo;
                        cls.LineNo=  Config.alCustomerAddress.get(i).LineNo;
                        cls.Add1=  Config.alCustomerAddress.get(i).Add1;
                        cls.Add2=  Config.alCustomerAddress.get(i).Add2;
                        cls.Location=  Config.alCustomerAddress.get(i).Location;
                        cls.Patch=  Config.alCustomerAddress.get(i).Patch;
                        cls.Territory=  Config.alCustomerAddress.get(i).Territory;
                        cls.City=  Config.alCustomerAddress.get(i).City;
                        cls.Pool=  Config.alCustomerAddress.get(i).Pool;
                        cls.Zone=  Config.alCustomerAddress.get(i).Zone;
                        cls.State=  Config.alCustomerAddress.get(i).State;
                        cls.Country=  Config.alCustomerAddress.get(i).Country;
                        cls.PIN_Code=  Config.alCustomerAddress.get(i).PIN_Code;
                        cls.STD_Code=  Config.alCustomerAddress.get(i).STD_Code;
                        cls.Phone=  Config.alCustomerAddress.get(i).Phone;
                    }
                }else{
                    // Otherwise the server addresses become the shared list, with field names
                    // mapped from the reply's shape: Reg_No to RegNo, LineNum to LineNo, Address1
                    // and Address2 to Add1 and Add2. saveData maps them back. An existing list is
                    // cleared rather than replaced, so every holder of that reference sees the new
                    // contents.
                    if(clsCustomerRes.list.get(0).Address!=null && clsCustomerRes.list.get(0).Address.size() > 0){
                        if(Config.alCustomerAddress==null){
                            Config.alCustomerAddress = new ArrayList<>();
                        }else{
                            Config.alCustomerAddress.clear();
                        }
                        for (int i=0; i< clsCustomerRes.list.get(0).Address.size(); i++){
                            clsCustomerAddressRes cls = new clsCustomerAddressRes();
                            cls.Code=  clsCustomerRes.list.get(0).Address.get(i).Code;
                            cls.Name=  clsCustomerRes.list.get(0).Address.get(i).Name;
                            cls.RegNo=  clsCustomerRes.list.get(0).Address.get(i).Reg_No;
                            cls.LineNo=  clsCustomerRes.list.get(0).Address.get(i).LineNum;
                            cls.Add1=  clsCustomerRes.list.get(0).Address.get(i).Address1;
                            cls.Add2=  clsCustomerRes.list.get(0).Address.get(i).Address2;
                            cls.Location=  clsCustomerRes.list.get(0).Address.get(i).Location;
                            cls.Patch=  clsCustomerRes.list.get(0).Address.get(i).Patch;
                            cls.Territory=  clsCustomerRes.list.get(0).Address.get(i).Territory;
                            cls.City=  clsCustomerRes.list.get(0).Address.get(i).City;
                            cls.Pool=  clsCustomerRes.list.get(0).Address.get(i).Pool;
                            cls.Zone=  clsCustomerRes.list.get(0).Address.get(i).Zone;
                            cls.State=  clsCustomerRes.list.get(0).Address.get(i).State;
                            cls.Country=  clsCustomerRes.list.get(0).Address.get(i).Country;
                            cls.PIN_Code=  clsCustomerRes.list.get(0).Address.get(i).PIN_Code;
                            cls.STD_Code=  clsCustomerRes.list.get(0).Address.get(i).STD_Code;
                            cls.Phone=  clsCustomerRes.list.get(0).Address.get(i).Phone;
                            Config.alCustomerAddress.add(cls);
                        }
                        // Binds the address recycler to the newly filled shared list so the
                        // address tab shows it even before that tab is opened.
                        adapterCustAddressList = new AdapterCustomerAddressList(Config.alCustomerAddress, _activity, this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
                        rvFragCustomerAddressList.setLayoutManager(mLayoutManager);
                        rvFragCustomerAddressList.setItemAnimator(new DefaultItemAnimator());
                        rvFragCustomerAddressList.setAdapter(adapterCustAddressList);
                        btnFragAddUpdateCustomerSubmit.setText("UPDATE CUSTOMER");

                    }
                }

                // Brands saved on the server are matched to the item master rows by BrandCode,
                // ignoring case, and marked checked; no row is unchecked here. Each saved brand is
                // compared with every row, so the work grows with their product.
                if(clsCustomerRes.list.get(0).Focus_Brand!=null && clsCustomerRes.list.get(0).Focus_Brand.size()>0){

                    if(Config.alAddCusFBList!=null && Config.alAddCusFBList.size() > 0){
                        for (int i=0; i<clsCustomerRes.list.get(0).Focus_Brand.size(); i++){
                            for (int j=0; j<Config.alAddCusFBList.size(); j++){
                                if (Config.alAddCusFBList.get(j).BrandCode.equalsIgnoreCase(clsCustomerRes.list.get(0).Focus_Brand.get(i).Brand_Code))
                                {
                                    Config.alAddCusFBList.get(j).isFBCheck = true;
                                }
                            }
                        }
                        // When the shared list is the object that fillFocusBrandListRecycler
                        // installed from alFBList, the adapter shows the same rows, so this
                        // refresh displays the new marks.
                        adapterFB.notifyDataSetChanged();
                    }

                }

            }
        }catch (Exception e){
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillCustomerData$ :: error = " + e.toString());
        } finally {
            // On return from the address screen, the saved snapshot is laid over the server values
            // just loaded; resetPreviousData also closes the dialog, so both branches end the
            // wait.
            if (Config.isComeFromCusAddress) {
                resetPreviousData();
            } else {
                hideProgressDialoge();
            }
        }
    }

    /**
     * Type values come from Config constants, so checkCustomerNameSalutation and validation
     * compare against the same strings. On return from the address screen, the saved type in
     * snapshot slot 0 is reselected here, before init runs. Ends by filling gender, which in turn
     * fills status.
     */
    private void fillTypeSpinner()
    {
        try{
            alType = new ArrayList<clsSpinner>();
            alType.add(new clsSpinner("- SELECT TYPE -", "-1"));
            alType.add(new clsSpinner("Doctor", Config.TYPE_FOR_DOCTOR));
            alType.add(new clsSpinner("Chemist", Config.TYPE_FOR_CHEMIEST));

            adptType = new AdapterSpinner(_activity, alType, "spFragAddUpdateCustomerType");
            spFragAddUpdateCustomerType.setAdapter(adptType);
            if (Config.isComeFromCusAddress) {
                spFragAddUpdateCustomerType.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerType, PubFun.isNULL(Config.arryCustAdd[0], "-1")));
            }
            fillGenderSpinner();
        }catch (Exception e){
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillTypeSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * Fixed gender list, filled from fillTypeSpinner and followed by the status list.
     */
    private void fillGenderSpinner()
    {
        try{
            alGender = new ArrayList<clsSpinner>();
            alGender.add(new clsSpinner("- SELECT GENDER -", "-1"));
            alGender.add(new clsSpinner("Male", "M"));
            alGender.add(new clsSpinner("Female", "F"));
            adptGender = new AdapterSpinner(_activity, alGender, "spFragAddUpdateCustomerGender");
            spFragAddUpdateCustomerGender.setAdapter(adptGender);

            fillStatusSpinner();
        }catch (Exception e){
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillGenderSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * Last of the fixed spinners; unlike the other two, its catch also closes the progress dialog.
     */
    private void fillStatusSpinner()
    {
        try{
            alStatus = new ArrayList<clsSpinner>();
            alStatus.add(new clsSpinner("- SELECT STATUS -", "-1"));
            alStatus.add(new clsSpinner("Active", "Y"));
            alStatus.add(new clsSpinner("In active", "N"));
            adptStatus = new AdapterSpinner(_activity, alStatus, "spFragAddUpdateCustomerStatus");
            spFragAddUpdateCustomerStatus.setAdapter(adptStatus);

        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillStatusSpinner$ :: error = " + e.toString());
        }
    }

    /**
     * First step of the loading chain. It opens the progress dialog, which stays open through
     * every later step until the chain's end closes it, and requests the item master for the
     * user's division. A "0" reply goes to fillFocusBrandListRecycler.
     */
    private void getFocusBrand(){
        try{
            showProgressDialoge();
            reqType = REQUEST_TYPE_ITEM_MASTER;

            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jsnobjChild = new JSONObject();
            jsnobjChild.put("DivisionCode", Config.EMP_DIVISION_ID);
            params.put("ItemDetails", jsnobjChild.toString());

            callWebServiceNET("GetItemMaster", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $init$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Chain step two, with no parameters. Each get method here only sets reqType and posts;
     * callWebServiceNET routes the reply.
     */
    private void getBachelorDegreeData() {
        try{
            reqType = REQUEST_TYPE_EDUCATION_BACHELOR;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetBechlorDegree", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getBachelorDegreeData$ :: error = " + e.toString());
        }
    }
    /**
     * Step three, reached from fillBachelorDegreeSpinner's finally block or from a non-"0"
     * bachelor reply.
     */
    private void getMasterDiplomaData() {
        try{
            reqType = REQUEST_TYPE_EDUCATION_DIPLOMA;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetMasterDiploma", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getBachelorDegreeData$ :: error = " + e.toString());
        }
    }
    /**
     * Step four, reached after the diploma reply whether it succeeded or not.
     */
    private void getMasterDegreeData() {
        try{
            reqType = REQUEST_TYPE_EDUCATION_MASTER;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetMasterDegree", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getBachelorDegreeData$ :: error = " + e.toString());
        }
    }
    /**
     * Step five, reached after the master degree reply either way.
     */
    private void getSpecialityData() {
        try{
            reqType = REQUEST_TYPE_EDUCATION_SPECIALITY;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetSpeciality", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getBachelorDegreeData$ :: error = " + e.toString());
        }
    }
    /**
     * Step six; its reply leads to getGreadMaster whether or not it carried data.
     */
    private void getSuperSpecialityData() {
        try{
            reqType = REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetSuperSpeciality", params);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $getBachelorDegreeData$ :: error = " + e.toString());
        }
    }

    /**
     * Posts a JSON body to Config.URL plus the method name, unlike callWebServiceNET, which posts
     * a parameter map to Config.SAP_URL. Only getupdateCustomerStatus uses it. The reply is read
     * as clsCommonRes: code "1" with reqType REQUEST_TYPE_GET_BPSTATUS shows the server message
     * and goes home, while any other code opens submitConfirmationDialog.
     */
    public void callWebService(String WebMethod, JSONObject params) {
        try{
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + WebMethod,
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        PubFun.writeLog("[" + "FragmentUnPlanedCall" + "] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                        // Closed before parsing, so every branch below, including a failed parse,
                        // leaves the dialog closed.
                        hideProgressDialoge();
                        clsCommonRes ccres = gson.fromJson(response.toString(), clsCommonRes.class);
                        if(ccres._errorCode.equalsIgnoreCase("1")){

                            switch (reqType){
                                case REQUEST_TYPE_GET_BPSTATUS:
                                    Toast.makeText(_activity, ccres._errorMsg, Toast.LENGTH_SHORT).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                            }

                        }else{
                            submitConfirmationDialog();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        PubFun.writeLog("[" + "FragmentUnPlanedCall" + "] *ERROR* IN $callWebServiceJAVA.onResponse$ :: error = " + e.toString());
                        hideProgressDialoge();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialoge();
                    PubFun.writeLog("[" + "FragmentUnPlanedCall" + "] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // Timeout from Config and zero retries, so a timed-out request reaches the error
            // listener once instead of being resent.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjRequest);
        }catch (Exception e){
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentUnPlanedCall" + "] *ERROR* In $callWebServiceJAVA$ :: error = " + e.toString());
        }
    }

    /**
     * Shown when the second deactivation call does not return code "1". Its only visible button
     * dismisses and goes home; Cancel is hidden, though setCancelable(true) still lets the back
     * key dismiss it without navigating.
     */
    private void submitConfirmationDialog() {
        try{
            final DialogLogout dialogLogout = new DialogLogout(_activity);
            dialogLogout.show();
            dialogLogout.setCancelable(true);
            dialogLogout.holder.tvMessage.setText("Customer is Disabled in SAP but Not Disable in Web System please contact administrator");
            dialogLogout.holder.tvMessage.setTextColor(Color.RED);
            dialogLogout.holder.btnDialogLogout.setText("Ok");
            dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogLogout.dismiss();
                    _activity.goNext("FragmentHome", null);
                }
            });
            dialogLogout.holder.btnDialogCancel.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the parameter map through VolleyJSONPost to Config.SAP_URL plus the method name and
     * dispatches the reply by reqType. Every reply is first read as clsCommanResForNet only for
     * _Status; the step handlers re-parse the same JSON into their own types.
     */
    private void callWebServiceNET(String WebMethod, HashMap<String, String> postDataParams) {
        try {
            VolleyJSONPost jsObjRequest = new VolleyJSONPost(Request.Method.POST, Config.SAP_URL + WebMethod,
                    postDataParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + response.toString());
                        clsCommanResForNet clsRes = gson.fromJson(response.toString(), clsCommanResForNet.class);
                        if (clsRes._Status.equalsIgnoreCase("0")) {

                            switch (reqType) {
                                case REQUEST_TYPE_ITEM_MASTER:
                                    fillFocusBrandListRecycler(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_BACHELOR:
                                    fillBachelorDegreeSpinner(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_DIPLOMA:
                                    fillMasterDeplomaSpinner(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_MASTER:
                                    fillMasterDegreeSpinner(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_SPECIALITY:
                                    fillSpecialitySpinner(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY:
                                    fillSuperSpecialitySpinner(response);
                                    break;
                                case REQUEST_TYPE_EDUCATION_CUSTOMER_DETAILS:
                                    fillCustomerData(response);
                                    break;
                                case REQUEST_TYPE_SAVE_CUSTOMER:
                                    // A successful save ends the draft: the shared address list,
                                    // brand list, snapshot and return flag are cleared so the next
                                    // visit to this screen starts from scratch, then the server
                                    // message is shown and the screen goes home.
                                    hideProgressDialoge();
                                    Config.alCustomerAddress = null;
                                    Config.isComeFromCusAddress = false;
                                    Config.alAddCusFBList = null;
                                    Config.arryCustAdd = null;
                                    Toast.makeText(_activity, clsRes._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    _activity.goNext("FragmentHome", null);
                                    break;
                                case GREADMASTER:
                                    fillGradMaster(response);
                                    break;
                                // Deactivation takes two calls: ChangeBPStatus has succeeded here,
                                // and getupdateCustomerStatus now sends updateCustomerStatus
                                // through callWebService, reopening the dialog it just closed.
                                case IN_ACTIVE_CUSTOMER:
                                    hideProgressDialoge();
                                    getupdateCustomerStatus();
                                    break;
                            }
                        } else {

                            // On a non-"0" status the sequence is advanced here instead.
                            switch (reqType) {
                                case REQUEST_TYPE_ITEM_MASTER:
                                    getBachelorDegreeData();
                                    break;
                                case REQUEST_TYPE_EDUCATION_BACHELOR:
                                    getMasterDiplomaData();
                                    break;
                                case REQUEST_TYPE_EDUCATION_DIPLOMA:
                                    getMasterDegreeData();
                                    break;
                                case REQUEST_TYPE_EDUCATION_MASTER:
                                    getSpecialityData();
                                    break;
                                case REQUEST_TYPE_EDUCATION_SPECIALITY:
                                    getSuperSpecialityData();
                                    break;
                                case REQUEST_TYPE_EDUCATION_SUPER_SPECIALITY:
                                    getGreadMaster();
                                    break;
                                // Deactivation and save failures stop with the server message; the
                                // form keeps what was entered, so the user can correct and
                                // resubmit.
                                case IN_ACTIVE_CUSTOMER:
                                    hideProgressDialoge();
                                    Toast.makeText(_activity, clsRes._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case REQUEST_TYPE_SAVE_CUSTOMER:
                                    hideProgressDialoge();
                                    Toast.makeText(_activity, clsRes._ErrorMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                // A failed grade reply ends the chain with the same three-way
                                // choice that fillGradMaster's finally block makes.
                                case GREADMASTER:
                                    if (Config.isComeFromCusUpdate) {
                                        getCustomerDetail();
                                    } else if (Config.isComeFromCusAddress) {
                                        resetPreviousData();
                                    } else {
                                        hideProgressDialoge();
                                    }
                                    break;
                            }

                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $onResponse$ :: error = " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        hideProgressDialoge();
                        if (volleyError != null) {
                            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + ":onErrorResponse] error = " + volleyError.toString());
                        }
                    } catch (Exception e) {
                        hideProgressDialoge();
                        PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }


    /**
     * Builds the grade list with each entry's _Code as both label and value. The finally block
     * runs whatever the outcome and ends the chain: update mode fetches the customer, whose grade
     * selection needs this list; a return from the address screen restores saved input; otherwise
     * the dialog closes. Update mode is tested first, so with both flags set the customer is
     * fetched and fillCustomerData then applies the restore.
     */
    private void fillGradMaster(JSONObject response) {

        try {
            clsGradMasterRes cls = gson.fromJson(response.toString(), clsGradMasterRes.class);
            if(cls!=null && cls.list.size() > 0){
                alGread = new ArrayList<clsSpinner>();
                alGread.add(new clsSpinner("-Select Grad", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alGread.add(new clsSpinner(cls.list.get(i)._Code, cls.list.get(i)._Code));
                }
                adptGread = new AdapterSpinner(_activity, alGread, "spFragCustomerAddEducationBachelorDegree");
                spFragAddUpdateCustomerGread.setAdapter(adptGread);
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentSync" + "] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }finally {
            if (Config.isComeFromCusUpdate){
                getCustomerDetail();
            } else {
                if (Config.isComeFromCusAddress) {
                    resetPreviousData();
                } else {
                    hideProgressDialoge();
                }
            }
        }
    }

    /**
     * Replaces the placeholder list with the placeholder plus each entry's _name as label and _id
     * as value; an empty or unparsable reply keeps the earlier list. The finally call moves on to
     * the diploma step in every case, and the next three fill methods follow the same pattern.
     */
    private void fillBachelorDegreeSpinner(JSONObject response) {

        try {
            clsDegreeRes cls = gson.fromJson(response.toString(), clsDegreeRes.class);
            if(cls!=null && cls.list.size() > 0){
                alBachelor = new ArrayList<clsSpinner>();
                alBachelor.add(new clsSpinner("- SELECT BACHELOR DEGREE -", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alBachelor.add(new clsSpinner(cls.list.get(i)._name, cls.list.get(i)._id));
                }
                adptBachelor = new AdapterSpinner(_activity, alBachelor, "spFragCustomerAddEducationBachelorDegree");
                spFragCustomerAddEducationBachelorDegree.setAdapter(adptBachelor);
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $fillBachelorDegreeSpinner$ :: error = " + e.toString());
        }finally {
            getMasterDiplomaData();
        }
    }

    private void fillMasterDeplomaSpinner(JSONObject response) {

        try {
            clsDegreeRes cls = gson.fromJson(response.toString(), clsDegreeRes.class);
            if(cls!=null && cls.list.size() > 0){
                alDiploma = new ArrayList<clsSpinner>();
                alDiploma.add(new clsSpinner("- SELECT MASTER DIPLOMA -", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alDiploma.add(new clsSpinner(cls.list.get(i)._name, cls.list.get(i)._id));
                }
                adptDiploma = new AdapterSpinner(_activity, alDiploma, "spFragCustomerAddEducationDiploma");
                spFragCustomerAddEducationDiploma.setAdapter(adptDiploma);
                spFragCustomerAddEducationDiploma.setEnabled(true);
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $fillDeplomaDegreeSpinner$ :: error = " + e.toString());
        }finally {
            getMasterDegreeData();
        }
    }

    private void fillMasterDegreeSpinner(JSONObject response) {

        try {
            clsDegreeRes cls = gson.fromJson(response.toString(), clsDegreeRes.class);
            if(cls!=null && cls.list.size() > 0){
                alMaster = new ArrayList<clsSpinner>();
                alMaster.add(new clsSpinner("- SELECT MASTER DEGREE -", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alMaster.add(new clsSpinner(cls.list.get(i)._name, cls.list.get(i)._id));
                }
                adptMaster = new AdapterSpinner(_activity, alMaster, "spFragCustomerAddEducationMasterDegree");
                spFragCustomerAddEducationMasterDegree.setAdapter(adptMaster);
                spFragCustomerAddEducationMasterDegree.setEnabled(true);
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $fillStatusSpinner$ :: error = " + e.toString());
        }finally {
            getSpecialityData();
        }
    }

    private void fillSpecialitySpinner(JSONObject response) {

        try {
            clsDegreeRes cls = gson.fromJson(response.toString(), clsDegreeRes.class);
            if(cls!=null && cls.list.size() > 0){
                alSpeciality = new ArrayList<clsSpinner>();
                alSpeciality.add(new clsSpinner("- SELECT SPECIALITY -", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alSpeciality.add(new clsSpinner(cls.list.get(i)._name, cls.list.get(i)._id));
                }
                adptSpeciality = new AdapterSpinner(_activity, alSpeciality, "spFragCustomerAddEducationSpeciality");
                spFragCustomerAddEducationSpeciality.setAdapter(adptSpeciality);
                spFragCustomerAddEducationSpeciality.setEnabled(true);
            }
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $fillStatusSpinner$ :: error = " + e.toString());
        }finally {
            getSuperSpecialityData();
        }
    }

    /**
     * Unlike the other fills, the catch here leaves the dialog open; getGreadMaster in finally
     * continues the chain, whose end closes it.
     */
    private void fillSuperSpecialitySpinner(JSONObject response) {

        try {
            clsDegreeRes cls = gson.fromJson(response.toString(), clsDegreeRes.class);
            if(cls!=null && cls.list.size() > 0){
                alSuperSpeciality = new ArrayList<clsSpinner>();
                alSuperSpeciality.add(new clsSpinner("- SELECT SUPER SPECIALITY -", "-1"));
                for (int i=0; i<cls.list.size(); i++){
                    alSuperSpeciality.add(new clsSpinner(cls.list.get(i)._name, cls.list.get(i)._id));
                }
                adptSuperSpeciality = new AdapterSpinner(_activity, alSuperSpeciality, "spFragCustomerAddEducationSuperSpeciality");
                spFragCustomerAddEducationSuperSpeciality.setAdapter(adptSuperSpeciality);
                spFragCustomerAddEducationSuperSpeciality.setEnabled(true);
            }
        } catch (Exception e) {
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $fillStatusSpinner$ :: error = " + e.toString());
        }finally {
            getGreadMaster();
        }
    }

    /**
     * Last request of the chain; a "0" reply goes to fillGradMaster, and any other status makes
     * the same end-of-chain choice inline in callWebServiceNET.
     */
    private void getGreadMaster() {
        try {
            reqType = GREADMASTER;
            HashMap<String, String> params = new HashMap<String, String>();
            callWebServiceNET("GetGradeMaster", params);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + "FragmentSync" + "] *ERROR* IN $getGreadMaster$ :: error = " + e.toString());
        }
    }


    /**
     * One listener for every clickable view, keyed by id. The name is read once before the switch
     * so that several cases can re-apply the type prefix before the user leaves the general tab.
     */
    @Override
    public void onClick(View view) {
        try{
            String customerName = etFragAddUpdateCustomerName.getText().toString().trim();

            switch (view.getId()) {
                case R.id.btnFragAddUpdateCustomerInActive:
                    InActiveCustomer();
                    break;
                case R.id.btnFragAddUpdateCustomerSubmit:
                    // The brand search is reset to empty before submitting, so the brand filter is
                    // cleared before saveData collects the selected brands.
                    etFragFocusBrandListSearch.setText("");
                    checkCustomerNameSalutation(customerName);

                    // Submission needs validation to pass and then a Yes in the confirmation
                    // dialog; No only dismisses it and nothing is sent.
                    boolean isVal = validation();
                    if(isVal){
                        final DialogLogout dialogLogout = new DialogLogout(_activity);
                        dialogLogout.show();
                        dialogLogout.holder.tvMessage.setText("Do you want to submit data?");
                        dialogLogout.holder.btnDialogLogout.setText("Yes");
                        dialogLogout.holder.btnDialogCancel.setText("No");
                        dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveData();
                                dialogLogout.dismiss();
                            }
                        });
                        dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogLogout.dismiss();
                            }
                        });
                    }

                    break;
                case R.id.tvAddUpdateCustTabGeneral:
                    GeneralTabClick();
                    break;
                case R.id.tvAddUpdateCustTabAddress:
                    checkCustomerNameSalutation(customerName);
                    AddressListTabClick();
                    break;
                case R.id.tvAddUpdateCustTabEducation:
                    checkCustomerNameSalutation(customerName);
                    EducationTabClick();
                    break;
                case R.id.tvAddUpdateCustTabFB:
                    checkCustomerNameSalutation(customerName);
                    FocusBrandTabClick();
                    break;
                // The static isDOA and isDOB flags tell SelectDateFragment which field to fill,
                // since that static class holds no reference to this instance.
                case R.id.tvFragAddUpdateCustomerDOA:
                    isDOA = true;
                    isDOB = false;
                    new SelectDateFragment().show(getFragmentManager(), "Select For DOA");
                    break;
                case R.id.tvFragAddUpdateCustomerDOB:
                    isDOA = false;
                    isDOB = true;
                    new SelectDateFragment().show(getFragmentManager(), "Select For DOB");
                    break;
                // Config.clsCustomerAddressRes is cleared, then tempSaveData snapshots the form
                // and opens the address detail screen.
                case R.id.fbFragAddUpdateCustAddAddress:
                    checkCustomerNameSalutation(customerName);
                    Config.clsCustomerAddressRes = null;
                    tempSaveData();
                    break;
                case R.id.ivFragAddressCustomerSearchClear:
                    checkCustomerNameSalutation(customerName);

                    // Setting "" fires the search field's TextWatcher, which refilters to the full
                    // list; the empty check skips that when the field is already clear.
                    if (!TextUtils.isEmpty(etFragAddressListCustomerSearch.getText().toString()))
                    {
                        etFragAddressListCustomerSearch.setText("");
                    }

                    break;
                case R.id.ivFragCustomerFocusBrandListSearchClear:
                    checkCustomerNameSalutation(customerName);

                    if (!TextUtils.isEmpty(etFragFocusBrandListSearch.getText().toString()))
                    {
                        etFragFocusBrandListSearch.setText("");
                    }

                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Second deactivation call, made after ChangeBPStatus answered "0". It sends the same CardCode
     * with IsActive N as a JSON body, tagged REQUEST_TYPE_GET_BPSTATUS so the switch in
     * callWebService recognises the reply.
     */
    private void getupdateCustomerStatus(){
        try{
            reqType = REQUEST_TYPE_GET_BPSTATUS;



            JSONObject jsnobjChild = new JSONObject();

            if(Config.clsCustomerMaster!=null){
                jsnobjChild.put("CardCode", Config.clsCustomerMaster._CusID);
            }else if(!Config.custId.equalsIgnoreCase("")){
                jsnobjChild.put("CardCode", Config.custId);
            }

            jsnobjChild.put("IsActive", "N");

            showProgressDialoge();
            callWebService("updateCustomerStatus", jsnobjChild);
        }catch (Exception e){
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
    }

    /**
     * First deactivation call: the CardCode, picked the same way as in getCustomerDetail, plus
     * IsActive N, wrapped as the data parameter of ChangeBPStatus. It runs as soon as the button
     * is tapped, without a confirmation dialog.
     */
    private void InActiveCustomer() {
        try {
            reqType = IN_ACTIVE_CUSTOMER;

            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jsnobjChild = new JSONObject();

            if(Config.clsCustomerMaster!=null){
                jsnobjChild.put("CardCode", Config.clsCustomerMaster._CusID);
            }else if(!Config.custId.equalsIgnoreCase("")){
                jsnobjChild.put("CardCode", Config.custId);
            }

            jsnobjChild.put("IsActive", "N");
            params.put("data", jsnobjChild.toString());
            showProgressDialoge();
            callWebServiceNET("ChangeBPStatus", params);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $InActiveCustomer$ :: error = " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Forces the name prefix to match the selected type: Dr. for Doctor, Ch. for Chemist, St. for
     * the stockiest constant. A different three-character prefix is cut off and the rest trimmed,
     * so for a Chemist "Dr.  Abc" becomes "Ch. Abc"; a name with no known prefix gains one, "Abc"
     * becoming "Ch. Abc". For an empty name and a Doctor the field becomes "Dr. ", and the cursor
     * lands at 3 because the length is taken after trimming.
     */
    private void checkCustomerNameSalutation(String customerName) {
        try {
            int typePosition = -1;

            // Case labels on a String must be compile-time constants. A type of "" or "-1" matches
            // none, leaving typePosition at -1, so the name is written back unchanged.
            switch (strCustomerType) {

                case Config.TYPE_FOR_STOCKIEST:
                    typePosition = 2;
                    break;
                case Config.TYPE_FOR_DOCTOR:
                    typePosition = 0;
                    break;
                case Config.TYPE_FOR_CHEMIEST:
                    typePosition = 1;
                    break;
            }

            switch (typePosition) {
                case 0:
                    if (customerName.startsWith("Ch.")) {
                        customerName = "Dr. " + customerName.substring(3).trim();
                    } else if (customerName.startsWith("St.")) {
                        customerName = "Dr. " + customerName.substring(3).trim();
                    } else {
                        if (!customerName.startsWith("Dr.")) {
                            customerName = "Dr. " + customerName;
                        }
                    }
                    break;
                case 1:
                    if (customerName.startsWith("Dr.")) {
                        customerName = "Ch. " + customerName.substring(3).trim();
                    } else if (customerName.startsWith("St.")) {
                        customerName = "Ch. " + customerName.substring(3).trim();
                    } else {
                        if (!customerName.startsWith("Ch.")) {
                            customerName = "Ch. " + customerName;
                        }
                    }
                    break;
                case 2:
                    if (customerName.startsWith("Ch.")) {
                        customerName = "St. " + customerName.substring(3).trim();
                    } else if (customerName.startsWith("Dr.")) {
                        customerName = "St. " + customerName.substring(3).trim();
                    } else {
                        if (!customerName.startsWith("St.")) {
                            customerName = "St. " + customerName;
                        }
                    }
                    break;
            }
            etFragAddUpdateCustomerName.setText(customerName);
            etFragAddUpdateCustomerName.setSelection(etFragAddUpdateCustomerName.getText().toString().trim().length());
        } catch (Exception e) {
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *ERROR* IN $checkCustomerNameSalutation$ :: error = " + e.toString());
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: type, grade, gender, at least
     * one address, then for a Doctor a bachelor degree and a speciality. Status, dates, contact
     * fields and the other education values are not checked. Any exception, for example indexing a
     * grade list that was never built, returns false without a toast.
     */
    private boolean validation() {
        try {

            if (strCustomerType.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Customer Type", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Grade is read from the spinner position, since the grade spinner has no selection
            // listener keeping a field.
            if (alGread.get(spFragAddUpdateCustomerGread.getSelectedItemPosition()).getStrValue().equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select any grade type", Toast.LENGTH_SHORT).show();
                return false;
            }


            if (strCustomerGender.equalsIgnoreCase("-1")) {
                Toast.makeText(_activity, "Please select Customer Gender", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(Config.alCustomerAddress==null || Config.alCustomerAddress.size()==0){
                Toast.makeText(_activity, "Please Enter any address", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (strCustomerType.equals(Config.TYPE_FOR_DOCTOR)) {
                if (strCustomerAddEducationBachelorDegree.equalsIgnoreCase("-1") || strCustomerAddEducationBachelorDegree.isEmpty()) {
                    Toast.makeText(_activity, "Please select Customer Bachelor Degree", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (strCustomerAddEducationSpeciality.equalsIgnoreCase("-1") || strCustomerAddEducationSpeciality.isEmpty()){
                    Toast.makeText(_activity, "Please select Customer Speciality", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $validation$ :: error = " + e.toString());
            return false;
        }
    }

    /**
     * Snapshots the form into the 15-slot Config.arryCustAdd before leaving for the address
     * screen: 0 type, 1 name, 2 gender, 3 mobile, 4 email, 5 DOB, 6 DOA, 7 status, 8 remarks, 9 to
     * 13 the five education values, 14 the grade position as text. Setting isComeFromCusAddress
     * makes the next creation of this screen open the address tab and end its chain in
     * resetPreviousData, which reads the slots back; slot 0 is read in fillTypeSpinner.
     */
    public void tempSaveData() {
        try {

            Config.arryCustAdd = new String[15];

            Config.arryCustAdd[0] = strCustomerType;
            Config.arryCustAdd[1] = etFragAddUpdateCustomerName.getText().toString().trim();
            Config.arryCustAdd[2] = strCustomerGender;
            Config.arryCustAdd[3] = etFragAddUpdateCustomerMobile.getText().toString().trim();
            Config.arryCustAdd[4] = etFragAddUpdateCustomerEmail.getText().toString().trim();

            Config.arryCustAdd[5] = tvFragAddUpdateCustomerDOB.getText().toString().trim();
            Config.arryCustAdd[6] = tvFragAddUpdateCustomerDOA.getText().toString().trim();
            Config.arryCustAdd[7] = strCustomerStatus;
            Config.arryCustAdd[8] = etFragAddUpdateCustomerRemarks.getText().toString().trim();

            Config.arryCustAdd[9] = strCustomerAddEducationBachelorDegree;
            Config.arryCustAdd[10] = strCustomerAddEducationDiploma;
            Config.arryCustAdd[11] = strCustomerAddEducationMasterDegree;
            Config.arryCustAdd[12] = strCustomerAddEducationSpeciality;
            Config.arryCustAdd[13] = strCustomerAddEducationSuperSpeciality;

            // Stored as a position, so restoring relies on the grade master returning the same
            // entries in the same order; position 3 reselects the third grade after the
            // placeholder.
            Config.arryCustAdd[14] = ""+spFragAddUpdateCustomerGread.getSelectedItemPosition();

            Config.isComeFromCusAddress = true;
            _activity.goNext("FragmentCustomerAddAddressDetails", null);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $tempSaveData$ :: error = " + e.toString());
        }
    }

    /**
     * Builds the clsAddCusReq body from the form and the shared lists and posts it as BPMaster to
     * SaveBPMaster. The dialog opened first is closed by the reply handler or by the catch. Type
     * and grade come from spinner positions, the other choices from the listener fields.
     */
    private void saveData() {
        try {
            showProgressDialoge();
            clsAddCusReq clsreq = new clsAddCusReq();

            clsreq.EMPID = PubFun.isNULL(Config.EMP_CARD_CODE, "");
            clsreq.type = alType.get(spFragAddUpdateCustomerType.getSelectedItemPosition()).getStrValue();
            // In update mode this carries the code shown by fillCustomerData; for a new customer
            // the code row was never filled, so it is blank.
            clsreq.Code = PubFun.isNULL(tvFragAddUpdateCutomerCode.getText().toString(), "");
            clsreq.Name = PubFun.isNULL(etFragAddUpdateCustomerName.getText().toString().trim(), "");
            clsreq.Gender = PubFun.isNULL(strCustomerGender, "");
            clsreq.MOBILE = PubFun.isNULL(etFragAddUpdateCustomerMobile.getText().toString().trim(), "");
            clsreq.EMAIL = PubFun.isNULL(etFragAddUpdateCustomerEmail.getText().toString().trim(), "");

            // Division and state are re-read from the local user table at save time, each as the
            // first "#"-separated field of its row. Splitting an empty string still yields one
            // element, so index 0 always exists.
            String q = "select USER_EMP_DIVISION from "+Config.TABLE_USER_MASTER+" limit 1";
            String str = Config.mainDB.GetRowCSV(q);
            String[] strqCount = str.split("#");
            Config.EMP_DIVISION_ID=strqCount[0];

            String stateval = "select USER_EMP_STATE from "+Config.TABLE_USER_MASTER+" limit 1";
            String strstate = Config.mainDB.GetRowCSV(stateval);
            String[] strqCountS = strstate.split("#");
            clsreq.EmpState=strqCountS[0];

            clsreq.DivisionCode = Config.EMP_DIVISION_ID;
            clsreq.Grade =alGread.get(spFragAddUpdateCustomerGread.getSelectedItemPosition()).getStrValue();
            // Dates shown as dd-MM-yyyy are sent as yyyy-MM-dd; an empty field sends "".
            if (tvFragAddUpdateCustomerDOB.getText().toString().isEmpty()) {
                clsreq.DOB = "";
            } else {
                clsreq.DOB = PubFun.parseDate(tvFragAddUpdateCustomerDOB.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            }
            if (tvFragAddUpdateCustomerDOA.getText().toString().isEmpty()) {
                clsreq.DOA = "";
            } else {
                clsreq.DOA = PubFun.parseDate(tvFragAddUpdateCustomerDOA.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
            }

            // The placeholder "-1" becomes "" in the request, here and for the five education
            // fields below.
            clsreq.Status = strCustomerStatus.equalsIgnoreCase("-1") ? "" : strCustomerStatus;
            if (etFragAddUpdateCustomerRemarks.getText().toString().isEmpty()) {
                clsreq.Remarks = "";
            } else {
                clsreq.Remarks = etFragAddUpdateCustomerRemarks.getText().toString().trim();
            }


            clsreq.Bachelor_Degree = strCustomerAddEducationBachelorDegree.equalsIgnoreCase("-1") ? "" : strCustomerAddEducationBachelorDegree;
            clsreq.Master_Diploma = strCustomerAddEducationDiploma.equalsIgnoreCase("-1") ? "" : strCustomerAddEducationDiploma;
            clsreq.Master_Degree = strCustomerAddEducationMasterDegree.equalsIgnoreCase("-1") ? "" : strCustomerAddEducationMasterDegree;
            clsreq.Speciality = strCustomerAddEducationSpeciality.equalsIgnoreCase("-1") ? "" : strCustomerAddEducationSpeciality;
            clsreq.Super_Speciality = strCustomerAddEducationSuperSpeciality.equalsIgnoreCase("-1") ? "" : strCustomerAddEducationSuperSpeciality;

            clsreq.Address = new ArrayList<>();
            // Territory for the customer as a whole is taken from the first address. Each address
            // is mapped back to the request's names: RegNo to Reg_No, LineNo to LineNum, Add1 and
            // Add2 to Address1 and Address2.
            if(Config.alCustomerAddress!=null && Config.alCustomerAddress.size()>0){
                clsreq.Territory = Config.alCustomerAddress.get(0).Territory;
                for (int i=0; i<Config.alCustomerAddress.size(); i++){

                    clsAddCusReq.clsCusAddress cls = new clsAddCusReq.clsCusAddress();
                    cls.Code = Config.alCustomerAddress.get(i).Code;
                    cls.LineNum = Config.alCustomerAddress.get(i).LineNo;
                    cls.Name = Config.alCustomerAddress.get(i).Name;
                    cls.Reg_No = Config.alCustomerAddress.get(i).RegNo;
                    cls.Address1 = Config.alCustomerAddress.get(i).Add1;
                    cls.Address2 = Config.alCustomerAddress.get(i).Add2;
                    cls.Location = Config.alCustomerAddress.get(i).Location;
                    cls.Patch = Config.alCustomerAddress.get(i).Patch;
                    cls.Territory = Config.alCustomerAddress.get(i).Territory;
                    cls.City = Config.alCustomerAddress.get(i).City;
                    cls.Pool = Config.alCustomerAddress.get(i).Pool;
                    cls.Zone = Config.alCustomerAddress.get(i).Zone;
                    cls.State = Config.alCustomerAddress.get(i).State;
                    cls.Country = Config.alCustomerAddress.get(i).Country;
                    cls.PIN_Code = Config.alCustomerAddress.get(i).PIN_Code;
                    cls.STD_Code = Config.alCustomerAddress.get(i).STD_Code;
                    cls.Phone = Config.alCustomerAddress.get(i).Phone;

                    clsreq.Address.add(cls);
                }
            }
            clsreq.Focus_Brand=new ArrayList<>();
            if (adapterFB != null) {
                adapterFB.getSelectedFBList();
            }
            // Only rows with isFBCheck set in Config.alAddCusFBList are sent, as name and code
            // pairs; with that list null or empty, Focus_Brand goes as an empty array.
            if(Config.alAddCusFBList!=null && Config.alAddCusFBList.size()>0){
                for(int i=0; i<Config.alAddCusFBList.size(); i++){
                    if(Config.alAddCusFBList.get(i).isFBCheck){
                        clsAddCusReq.clsFocusBrand cls = new clsAddCusReq.clsFocusBrand();
                        cls.Brand_Name = Config.alAddCusFBList.get(i).BrandName;
                        cls.Brand_Code = Config.alAddCusFBList.get(i).BrandCode;
                        clsreq.Focus_Brand.add(cls);
                    }
                }
            }


            // The shared Gson serializes the request, and the JSON is logged before it is sent.
            String clsAddCus = gson.toJson(clsreq);
            PubFun.writeLog("[" + "FragmentAddUpdateCustomer" + "] *request* $saveData$ :: request = " + clsAddCus);
            reqType = REQUEST_TYPE_SAVE_CUSTOMER;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("BPMaster", clsAddCus);
            callWebServiceNET("SaveBPMaster", params);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $saveData$ :: error = " + e.toString());
        }
    }

    /**
     * Date picker for DOA or DOB that opens on Config.SERVER_DATE and refuses any later day. Being
     * static, it reaches the screen only through the static TextViews, flags and calendar of the
     * outer class.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {
                // Config.SERVER_DATE must be in yyyy-MM-dd form; when parsing fails the error is
                // reported and logged and null is returned.
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(Config.SERVER_DATE);
                calendar.setTime(d);
                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
                long diff = d.getTime();

                // The maximum is one hour (3600000 ms) past midnight of the server date in the
                // device time zone, so that whole day stays selectable and the next day does not.
                datePickerDialog.getDatePicker().setMaxDate(diff+3600000);

                return datePickerDialog;
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
            }
            return null;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                // DatePicker months are 0-based, hence month + 1: day 5 of month index 0 gives
                // "5/1/" followed by the year. returnDateFormat must turn this into yyyy-MM-dd,
                // since the next lines parse that pattern.
                String paymentDate = day + "/" + (month + 1) + "/" + year;

                paymentDate = PubFun.returnDateFormat(paymentDate);

                Date dobDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(paymentDate);
                Date serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(Config.SERVER_DATE);

                // The same one-hour allowance as the picker's maximum. Both dates are midnights,
                // so any later day exceeds the server date by 24 hours, beyond the limit by 23,
                // and is rejected with a toast.
                if (dobDate.getTime() > (serverDate.getTime()+3600000)) {
                    Toast.makeText(getActivity(), "You can't select future date, please select valid date", Toast.LENGTH_LONG).show();
                    return;
                }

                // Fills whichever field the tap in onClick flagged, written back as dd-MM-yyyy.
                if (isDOA) {
                    tvFragAddUpdateCustomerDOA.setText(PubFun.parseDate(paymentDate.trim(), "yyyy-MM-dd", "dd-MM-yyyy"));
                } else if(isDOB) {
                    tvFragAddUpdateCustomerDOB.setText(PubFun.parseDate(paymentDate.trim(), "yyyy-MM-dd", "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment.onDateSet$ :: error");
                PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $SelectDateFragment.onDateSet$ :: error = " + e.toString());
            }
        }
    }

    /**
     * Static calendar shared by every SelectDateFragment; only onCreateDialog sets and reads it.
     */
    static final Calendar calendar = new GregorianCalendar();
    /**
     * Set by onClick before the picker is shown; after any date tap exactly one of them is true.
     */
    private static boolean isDOA = false, isDOB = false;


    /**
     * Each tab method hides the keyboard, records tabFlagClick, swaps colors so the chosen tab is
     * white with dark text, and shows only that tab's panel. Submit is shown only on the general
     * tab, with Inactive also shown there in update mode.
     */
    private void GeneralTabClick() {
        try {
            PubFun.hideKeyboard(_activity);
            tabFlagClick = 1;
            tvCustTabGeneral.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabFB.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            tvCustTabGeneral.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabFB.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));

            svAddUpdateCustomerUIGeneral.setVisibility(View.VISIBLE);
            svAddUpdateCustomerUIEducation.setVisibility(View.GONE);
            llAddUpdateCustomerUIAddressList.setVisibility(View.GONE);
            llAddUpdateCustomerUIFocusBrand.setVisibility(View.GONE);

            btnFragAddUpdateCustomerSubmit.setVisibility(View.VISIBLE);
            btnFragAddUpdateCustomerInActive.setVisibility(Config.isComeFromCusUpdate ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $GeneralTabClick$ :: error = " + e.toString());
        }
    }

    /**
     * Besides switching panels, the address tab rebuilds its recycler from the shared list each
     * time it is shown, so addresses loaded or edited in the meantime appear.
     */
    private void AddressListTabClick() {
        try {
            PubFun.hideKeyboard(_activity);
            tabFlagClick = 2;
            tvCustTabGeneral.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabFB.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            tvCustTabGeneral.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabFB.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));

            svAddUpdateCustomerUIGeneral.setVisibility(View.GONE);
            svAddUpdateCustomerUIEducation.setVisibility(View.GONE);
            llAddUpdateCustomerUIAddressList.setVisibility(View.VISIBLE);
            llAddUpdateCustomerUIFocusBrand.setVisibility(View.GONE);

            btnFragAddUpdateCustomerSubmit.setVisibility(View.GONE);
            btnFragAddUpdateCustomerInActive.setVisibility(View.GONE);

            fillAddressListRecycler();
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $AddressListTabClick$ :: error = " + e.toString());
        }
    }

    /**
     * Education tab: a panel switch only, since the loading chain has already filled the spinners.
     */
    private void EducationTabClick() {
        try {
            PubFun.hideKeyboard(_activity);
            tabFlagClick = 3;
            tvCustTabGeneral.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabFB.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            tvCustTabGeneral.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabFB.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));

            svAddUpdateCustomerUIGeneral.setVisibility(View.GONE);
            svAddUpdateCustomerUIEducation.setVisibility(View.VISIBLE);
            llAddUpdateCustomerUIAddressList.setVisibility(View.GONE);
            llAddUpdateCustomerUIFocusBrand.setVisibility(View.GONE);

            btnFragAddUpdateCustomerSubmit.setVisibility(View.GONE);
            btnFragAddUpdateCustomerInActive.setVisibility(View.GONE);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $EducationTabClick$ :: error = " + e.toString());
        }
    }

    /**
     * Focus brand tab: a panel switch only, since fillFocusBrandListRecycler has already built the
     * list.
     */
    private void FocusBrandTabClick() {
        try {
            PubFun.hideKeyboard(_activity);
            tabFlagClick = 4;
            tvCustTabGeneral.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabAddress.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabEducation.setTextColor(ContextCompat.getColor(_activity, R.color.colorWhite));
            tvCustTabFB.setTextColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));

            tvCustTabGeneral.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabAddress.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabEducation.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorPrimaryDark));
            tvCustTabFB.setBackgroundColor(ContextCompat.getColor(_activity, R.color.colorWhite));

            svAddUpdateCustomerUIGeneral.setVisibility(View.GONE);
            svAddUpdateCustomerUIEducation.setVisibility(View.GONE);
            llAddUpdateCustomerUIAddressList.setVisibility(View.GONE);
            llAddUpdateCustomerUIFocusBrand.setVisibility(View.VISIBLE);

            btnFragAddUpdateCustomerSubmit.setVisibility(View.GONE);
            btnFragAddUpdateCustomerInActive.setVisibility(View.GONE);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $FocusBrandTabClick$ :: error = " + e.toString());
        }
    }

    /**
     * Binds a new adapter over Config.alCustomerAddress, which is still null for a new customer
     * before any address exists, and picks between the list and the no-data panel by the adapter's
     * item count.
     */
    private void fillAddressListRecycler() {
        try {

            adapterCustAddressList = new AdapterCustomerAddressList(Config.alCustomerAddress, _activity, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(Config.globalContext);
            rvFragCustomerAddressList.setLayoutManager(mLayoutManager);
            rvFragCustomerAddressList.setItemAnimator(new DefaultItemAnimator());
            rvFragCustomerAddressList.setAdapter(adapterCustAddressList);

            // Typing in the address search filters through the adapter's Filter, the same adapter
            // the recycler now shows.
            etFragAddressListCustomerSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (adapterCustAddressList != null){
                        adapterCustAddressList.getFilter().filter(charSequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The no-data panel replaces the list when there is no adapter or no items, as for a
            // new customer before the first address is added.
            if(rvFragCustomerAddressList.getAdapter()==null || rvFragCustomerAddressList.getAdapter().getItemCount() ==0){
                llFragCusAddressListNoDataForAdd.setVisibility(View.VISIBLE);
                rvFragCustomerAddressList.setVisibility(View.GONE);
            }else {
                llFragCusAddressListNoDataForAdd.setVisibility(View.GONE);
                rvFragCustomerAddressList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillAddressListRecycler$ :: error = " + e.toString());
        }
    }


    /**
     * Builds alFBList from the item master reply, giving each row its position as
     * checkBoxPosition. When Config.alAddCusFBList exists, check states are copied from it by
     * index, which keeps choices made before visiting the address screen and relies on the item
     * master returning the same brands in the same order; otherwise rows start unchecked and the
     * fresh list becomes the shared one. The finally block starts the bachelor step in every case.
     */
    private void fillFocusBrandListRecycler(JSONObject response) {
        try {
            clsCustFocusBrandListRes cls = gson.fromJson(response.toString(), clsCustFocusBrandListRes.class);
            if(cls!=null && cls.list.size()>0){
                alFBList = new ArrayList<>();

                for(int i=0; i<cls.list.size(); i++){
                    clsCustFocusBrandListRes.clsCustFocusBrandList focusBrand = new clsCustFocusBrandListRes.clsCustFocusBrandList();
                    focusBrand.BrandCode = cls.list.get(i).BrandCode;
                    focusBrand.BrandName = cls.list.get(i).BrandName;
                    if(Config.alAddCusFBList!=null){
                        focusBrand.isFBCheck = Config.alAddCusFBList.get(i).isFBCheck;
                    }else{
                        focusBrand.isFBCheck = false;
                    }
                    focusBrand.checkBoxPosition = i;
                    alFBList.add(focusBrand);
                }

                if(Config.alAddCusFBList==null) {
                    Config.alAddCusFBList = alFBList;
                }

                adapterFB = new AdapterCustomerFBList(alFBList, _activity, cbFragAddUpdateSelectAll);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(_activity);
                rvFragCustomerFocusBrandList.setLayoutManager(mLayoutManager);
                rvFragCustomerFocusBrandList.setItemAnimator(new DefaultItemAnimator());
                rvFragCustomerFocusBrandList.setAdapter(adapterFB);

            }

            // The no-data panel also shows when the reply was empty or unparsable and no adapter
            // had been set earlier.
            if(rvFragCustomerFocusBrandList.getAdapter()==null || rvFragCustomerFocusBrandList.getAdapter().getItemCount()==0){
                rvFragCustomerFocusBrandList.setVisibility(View.GONE);
                llFragCusFBListNoDataForAdd.setVisibility(View.VISIBLE);
            }else {
                rvFragCustomerFocusBrandList.setVisibility(View.VISIBLE);
                llFragCusFBListNoDataForAdd.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $fillFocusBrandListRecycler$ :: error = " + e.toString());
        }finally {
            getBachelorDegreeData();
        }
    }

    /**
     * Writes the tempSaveData snapshot back into the form when returning from the address screen
     * and always closes the progress dialog, so it serves as an end of the loading chain. It runs
     * only after the server lists have loaded, so the saved education values can be found in their
     * spinners.
     */
    private void resetPreviousData() {
        try {
            if (Config.isComeFromCusAddress) {
                etFragAddUpdateCustomerName.setText(Config.arryCustAdd[1]);
                spFragAddUpdateCustomerGender.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerGender, PubFun.isNULL(Config.arryCustAdd[2], "-1")));
                // Assigned directly as well as selected, so validation and saveData see the saved
                // gender even if the spinner's listener has not run yet.
                strCustomerGender = Config.arryCustAdd[2];
                etFragAddUpdateCustomerMobile.setText(Config.arryCustAdd[3]);
                etFragAddUpdateCustomerEmail.setText(Config.arryCustAdd[4]);

                tvFragAddUpdateCustomerDOB.setText(Config.arryCustAdd[5]);
                tvFragAddUpdateCustomerDOA.setText(Config.arryCustAdd[6]);

                if (Config.isComeFromCusAddress) {
                    spFragAddUpdateCustomerStatus.setSelection(PubFun.getSpinnerIndex(spFragAddUpdateCustomerStatus, PubFun.isNULL(Config.arryCustAdd[7], "-1")));
                }

                etFragAddUpdateCustomerRemarks.setText(Config.arryCustAdd[8]);

                if (Config.isComeFromCusAddress) {
                    spFragCustomerAddEducationBachelorDegree.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationBachelorDegree, PubFun.isNULL(Config.arryCustAdd[9], "-1")));
                }

                if (Config.isComeFromCusAddress) {
                    spFragCustomerAddEducationDiploma.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationDiploma, PubFun.isNULL(Config.arryCustAdd[10], "-1")));
                }

                if (Config.isComeFromCusAddress) {
                    spFragCustomerAddEducationMasterDegree.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationMasterDegree, PubFun.isNULL(Config.arryCustAdd[11], "-1")));
                }

                if (Config.isComeFromCusAddress) {
                    spFragCustomerAddEducationSpeciality.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationSpeciality, PubFun.isNULL(Config.arryCustAdd[12], "-1")));
                }

                if (Config.isComeFromCusAddress) {
                    spFragCustomerAddEducationSuperSpeciality.setSelection(PubFun.getSpinnerIndex(spFragCustomerAddEducationSuperSpeciality, PubFun.isNULL(Config.arryCustAdd[13], "-1")));
                }
                // Slot 14 holds a position, so it is parsed and applied directly rather than
                // looked up by value; a non-numeric slot throws, is logged, and the dialog still
                // closes.
                spFragAddUpdateCustomerGread.setSelection(Integer.parseInt(Config.arryCustAdd[14]));

            }
            hideProgressDialoge();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentAddUpdateCustomer] *ERROR* IN $resetPreviousData$ :: error = " + e.toString());
        }
    }


    /**
     * Set from the loaded record in fillCustomerData; being static, it outlives this instance and
     * can be read without one.
     */
    public static String Status = "";

    /**
     * Opens the progress dialog unless the activity is finishing, restarting its chronometer from
     * zero so it times the current wait. A call while the dialog is already showing leaves it and
     * its timer running.
     */
    void showProgressDialoge() {

        if (!_activity.isFinishing() && !_ProgressDialog.isShowing()) {
            _ProgressDialog.show();
            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
            _ProgressDialog.chronometer.start();
        }
    }

    /**
     * Does nothing when the dialog is absent or already hidden, so the several paths that close it
     * can overlap without harm.
     */
    void hideProgressDialoge() {
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
            _ProgressDialog.chronometer.stop();
        }
    }
}
