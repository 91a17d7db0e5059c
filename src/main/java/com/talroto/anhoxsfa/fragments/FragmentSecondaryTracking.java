/*
 * Lets a user record secondary sales and closing stock for one stockiest, with up to five camera
 * photos, and post them to a server; in read mode it shows a saved record instead. Startup runs as
 * a chain: init reads the local user row, then get_MonthAndYear asks the HRMS service for the
 * sales start month, and that response calls getSecondaryTrackingItemList, whose own response
 * fills the item list. Submit asks for confirmation, then saveSecondaryTracking encodes the photo
 * folder and the filled rows into one request. Both request paths share the reqType field, so only
 * one request should be in flight at a time. Photos live as files under
 * PubFun.getStoreImageFilesPath(), and the file count there drives the five-photo limit.
 */
package com.talroto.anhoxsfa.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSecondaryTrackingList;
import com.talroto.anhoxsfa.adpter.AdapterShopImageList;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.interfaces.OnItemDeleteCallBackInterface;
import com.talroto.anhoxsfa.modelresponse.clsCommanResForNet;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsDailyActivitySyncDetailForEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsSecondaryTrackingRes;
import com.talroto.anhoxsfa.models.ImagePathItemModel;
import com.talroto.anhoxsfa.volley.AppController;
import com.talroto.anhoxsfa.volley.VolleyJSONPost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener for the header, footer and photo button, and is also
 * passed to AdapterShopImageList, so OnDeleteClick receives positions from that adapter.
 */
public class FragmentSecondaryTracking extends FragmentAnhox implements View.OnClickListener, OnItemDeleteCallBackInterface {
    public String TAG = this.getClass().getSimpleName();
    /**
     * Created in init only when null, and stopped and cleared in onDestroy, so a recreated view
     * reuses a live queue and no queued request is dispatched after the fragment is destroyed.
     */
    public RequestQueue requestQueue;

    /**
     * Type of the most recent request sent. Both response handlers read this field when the answer
     * arrives instead of capturing it per request, so it must still match the request in flight.
     * It holds one of the three constants below; 0 means nothing has been sent yet.
     */
    int reqType = 0;
    public static final int REQUEST_TYPE_GET_STOCKIEST_ITEM = 1;
    public static final int REQUEST_TYPE_SAVE_STOCKIEST_DATA = 2;
    public static final int REQUEST_GET_CRM_MONTH_YEAR = 3;
    /**
     * Employee code read from the first local user row by getUserMaster and sent as EMPID on save;
     * it stays empty until getUserMaster finds a row.
     */
    String strEmpCardCode = "";

    EditText etFragSecondaryTrackingSearch;
    public TextView tvFragSecondaryTrackCode, tvFragSecondaryTrackDate, tvFragSecondaryTrackName, tvFragSecondaryTrackNoDataFound, tvFragSecondaryTotal;
    RecyclerView rvFragSecondarySalesList;
    ArrayList<clsSecondaryTrackingRes.clsSecondaryTracking> trackingList;
    AdapterSecondaryTrackingList adapterTracking;
    ScrollView svFragSecondaryTrackingList;
    LinearLayout llFragSecondaryTrackFooter;
    ImageView ivFragSecondaryTrackingCancel;
    Button btnFragSecondaryTrackSubmit, btnFragSecondaryTrackCancel, btnaddimage;
    FloatingActionButton fabAddImage;
    RecyclerView recShopImageList;
    MonthYearPickerDialogFragment yearMonthPickerDialog;
    /**
     * Static, so it is shared by every instance; init sets it to the server date each time it
     * runs.
     */
    static final Calendar calendar = new GregorianCalendar();
    private Gson gson = null;
    /**
     * Running sales value that totalOfAmt resets to zero and rebuilds on each call.
     */
    Double TotalAmt = 0.0;
    /**
     * Numeric month and year. The first pair starts from Config.SERVER_DATE in init and is
     * overwritten in read mode from the saved record; the cur pair keeps the server month and
     * year.
     */
    private int strMonth=0,stryear=0,curstrMonth=0,curstryear=0;
    /**
     * Month and year as strings taken from the HRMS start date. They label the date view in entry
     * mode and are sent as MONTH and YEAR on save, so they stay null until get_MonthAndYear's
     * response arrives.
     */
    String strmonth,strYear;
    AdapterShopImageList adapterShopImageList;
    /**
     * Rebuilt from the photo folder by getImageListAndSetAdapter; its order is the order that
     * OnDeleteClick indexes into.
     */
    ArrayList<ImagePathItemModel> shopimageList = null;
    public static String StockiesImage="";
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is started. TakePicture writes the photo into the Uri passed to launch and
     * reports true on success; on false the list and the button are left as they were.
     */
    ActivityResultLauncher<Uri> mGetContent = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            result -> {
                if (result) {
                    // Rebuild the thumbnail list first, then count the files again. With four
                    // photos before the capture the count becomes five and the add button is
                    // hidden; below five it stays visible.
                    getImageListAndSetAdapter();

                    File directory = new File(PubFun.getStoreImageFilesPath());
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files.length < 5) {
                            fabAddImage.setVisibility(View.VISIBLE);
                        } else {
                            fabAddImage.setVisibility(View.GONE);
                        }
                    }
                }

            });
    /**
     * Target file and its FileProvider Uri for the capture in progress; AddImage replaces both
     * each time it runs.
     */
    File attachMentFile = null;
    Uri attachMentUri = null;

    public FragmentSecondaryTracking() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This Gson, built with PubFun's null-string adapter factory, parses every response in
            // this fragment, so it must exist before init sends any request.
            gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();
            // Runs once per fragment creation, before init and before any photo is captured.
            PubFun.clearAllFolders();
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[FragmentSecondaryTracking] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }

    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_secondary_tracking, container, false);
        try {
            // init catches its own exceptions; this catch covers only what escapes it, and the
            // inflated view is returned either way.
            init(view);
        } catch (Exception e) {
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    void init(View view) {
        try {
            fabAddImage = view.findViewById(R.id.fabAddImage);
            recShopImageList = view.findViewById(R.id.recShopImageList);
            tvFragSecondaryTrackCode = view.findViewById(R.id.tvFragSecondaryTrackCode);
            tvFragSecondaryTrackName = view.findViewById(R.id.tvFragSecondaryTrackName);
            tvFragSecondaryTotal = view.findViewById(R.id.tvFragSecondaryTotal);
            tvFragSecondaryTrackDate = view.findViewById(R.id.tvFragSecondaryTrackDate);
            tvFragSecondaryTrackNoDataFound = view.findViewById(R.id.tvFragSecondaryTrackNoDataFound);
            etFragSecondaryTrackingSearch = view.findViewById(R.id.etFragSecondaryTrackingSearch);
            ivFragSecondaryTrackingCancel = view.findViewById(R.id.ivFragSecondaryTrackingCancel);
            btnFragSecondaryTrackSubmit = view.findViewById(R.id.btnFragSecondaryTrackSubmit);
            btnFragSecondaryTrackCancel = view.findViewById(R.id.btnFragSecondaryTrackCancel);
            rvFragSecondarySalesList = view.findViewById(R.id.rvFragSecondarySalesList);
            svFragSecondaryTrackingList = view.findViewById(R.id.svFragSecondaryTrackingList);
            llFragSecondaryTrackFooter = view.findViewById(R.id.llFragSecondaryTrackFooter);

            // The queue kept across view recreation is reused; a new one is built only on first
            // use or after onDestroy.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(_activity);

            // SERVER_DATE is expected in yyyy-MM-dd form. Any other form makes parse throw, and
            // the catch then skips the rest of init, including the listeners and the HRMS request.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateServer = sdf.parse(Config.SERVER_DATE);

            calendar.setTime(dateServer);

            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH);
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

            // The name label is overwritten only when a name is set; with an empty name the
            // layout's own text stays.
            if (!Config.SecondarySalesTrackingStockiestName.equalsIgnoreCase(""))
                tvFragSecondaryTrackName.setText("Stockiest Name : " + PubFun.isNULL(Config.SecondarySalesTrackingStockiestName, "N/A"));

            if (!Config.SecondarySalesTrackingStockiestCode.equalsIgnoreCase(""))
                tvFragSecondaryTrackCode.setText(PubFun.isNULL(Config.SecondarySalesTrackingStockiestName, "N/A") + " # " + PubFun.isNULL(Config.SecondarySalesTrackingStockiestCode, "N/A"));

            if (!Config.SecondarySalesTrackingStockiestDate.equalsIgnoreCase("") && Config.SecondarySalesTrackingStockiestDate.length() > 0 && Config.SecondarySalesTrackingStockiestDate.contains("T")) {
                PubFun.parseDate(Config.SecondarySalesTrackingStockiestDate.substring(0, Config.SecondarySalesTrackingStockiestDate.indexOf('T')).trim(), "yyyy-MM-dd", "dd-MM-yyyy");
            }

            // The employee code is loaded before any request is sent. If no user row exists, this
            // opens the login screen and finishes the activity.
            getUserMaster();
            fabAddImage.setOnClickListener(this);
            tvFragSecondaryTrackDate.setOnClickListener(this);
            ivFragSecondaryTrackingCancel.setOnClickListener(this);
            btnFragSecondaryTrackSubmit.setOnClickListener(this);
            btnFragSecondaryTrackCancel.setOnClickListener(this);

            // Starts the request chain. It sets reqType and shows the progress dialog, and its
            // response goes on to call getSecondaryTrackingItemList.
            get_MonthAndYear();
            etFragSecondaryTrackingSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Typing before the item list has loaded does nothing, because the adapter is
                    // built only in fillSecondaryTrackingList. Each change filters again with the
                    // whole current text, not just the typed character.
                    if (adapterTracking != null) {
                        adapterTracking.filter(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // SERVER_DATE is split on '-', so index 0 is the year and index 1 the month; a month
            // part of "07" gives strMonth 7.
            strMonth =Integer.parseInt(Config.SERVER_DATE.split("-")[1]);
            stryear =Integer.parseInt(Config.SERVER_DATE.split("-")[0]);
            curstrMonth =Integer.parseInt(Config.SERVER_DATE.split("-")[1]);
            curstryear =Integer.parseInt(Config.SERVER_DATE.split("-")[0]);
            tvFragSecondaryTrackDate.setText(String.valueOf(PubFun.MonthInString(Integer.valueOf(strmonth).intValue()) + " " + strYear));
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = _activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Branches on the tapped view. A failure in any branch re-shows the footer so Submit
            // and Cancel can be used again.
            switch (view.getId()) {
                case R.id.tvFragSecondaryTrackDate: {
                    if (yearMonthPickerDialog != null) {
                        yearMonthPickerDialog.show(_activity.getSupportFragmentManager(), null);
                    }
                }
                break;

                case R.id.ivFragSecondaryTrackingCancel: {
                    // Clearing the text fires onTextChanged with an empty string, which resets the
                    // adapter filter.
                    etFragSecondaryTrackingSearch.setText("");
                }
                break;

                case R.id.btnFragSecondaryTrackSubmit: {
                    // Submit and Cancel are hidden while the confirmation and the save are
                    // pending, so a second tap cannot start another save. The No button and the
                    // failure paths of the save chain bring them back.
                    llFragSecondaryTrackFooter.setVisibility(View.GONE);
                    DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.setCancelable(false);
                    dialogLogout.holder.tvMessage.setText("Do you want to submit data?");
                    dialogLogout.holder.btnDialogLogout.setText("Yes");
                    dialogLogout.holder.btnDialogCancel.setText("No");

                    // Yes closes the confirmation and starts the save. The footer stays hidden
                    // until a failure path restores it or a successful save navigates to
                    // FragmentHome.
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogLogout.dismiss();
                            saveSecondaryTracking();
                        }
                    });

                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                            dialogLogout.dismiss();
                        }
                    });

                }
                break;

                case R.id.btnFragSecondaryTrackCancel: {
                    // Leaves without saving by switching to FragmentSecondarySales; any captured
                    // photos stay in the folder.
                    _activity.goNext("FragmentSecondarySales", null);
                }
                break;

                case R.id.fabAddImage: {
                    // The limit is checked by counting files in the photo folder, not the adapter
                    // list: four files let the camera open, while five show the toast. If the path
                    // is not a directory, nothing happens.
                    File directory = new File(PubFun.getStoreImageFilesPath());
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files.length < 5) {
                            AddImage();
                        } else {
                            Toast.makeText(_activity, "you can select only 5 imsage ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }


    //Xử lý ng dùng chọn ngày trong datePicker
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateServer = sdf.parse(Config.SERVER_DATE);

                calendar.setTime(dateServer);

                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                long maxdate = dateServer.getTime();
                datePickerDialog.getDatePicker().setMaxDate(maxdate + 60 * 60 * 1000);

                return datePickerDialog;
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[FragmentOrderBooking] *ERROR* IN $SelectDateFragment$ :: error");
                PubFun.writeLog("[" + TAG + "] *ERROR* IN $SelectDateFragment$ :: error = " + e.toString());
            }
            return null;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            try {
                tvFragSecondaryTrackDate.setText(String.valueOf(PubFun.MonthInString(strMonth)+" "+stryear));
            } catch (Exception e) {
                PubFun.writeLog("[" + TAG + "] *ERROR* IN $SelectDateFragment.onDateSet$ :: error = " + e.toString());
            }
        }
    }


    private File getPhotoFileUri(String fileName) {
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(_activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FragmentSecondaryTracking");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d("strTag", "failed to create directory");
            }

            // Return the file target for the photo based on filename
            mediaStorageDir = new File(mediaStorageDir.getPath() + File.separator + fileName);
        } catch (Exception e) {
            PubFun.writeLog("[" + this.getClass().getSimpleName() + "] *ERROR* IN $getPhotoFileUri$ :: error = " + e.toString());
            mediaStorageDir = null;
        }

        return mediaStorageDir;
    }

    JSONArray getBase64ImageListFromFolder() {
        JSONArray jsonArray = new JSONArray();
        try {

            // The encoding runs on AppController's executor, but get() waits for its result, so
            // the caller does not continue until every file is encoded. An exception inside call()
            // reaches the catch below, wrapped by get().
            jsonArray = (JSONArray) AppController.getInstance().appExecutor.submit(new Callable<JSONArray>() {
                @Override
                public JSONArray call() throws Exception {

                    JSONArray imagejsonArray = new JSONArray();
                    File directory = new File(PubFun.getStoreImageFilesPath());
                    if (directory.isDirectory()) {
                        // Get all the files from a directory.
                        File[] fList = directory.listFiles();
                        // Files are taken in listFiles order, which File does not sort. Each file
                        // produces one object, so n files give n entries.
                        if (fList.length > 0) {
                            for (int i = 0; i < fList.length; i++) {
                                String storeimagepath = "", strbase64img = "";
                                storeimagepath = PubFun.getStoreImageFilesPath() + fList[i].getName();
                                // An empty or vanished file skips encoding but still adds an entry
                                // whose image is an empty string, so the entry count stays equal
                                // to the file count.
                                if (fList[i].exists() && fList[i].length() > 0) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(storeimagepath);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // Each image is scaled through PubFun.getResizedBitmap and
                                    // compressed into an in-memory buffer. Base64.DEFAULT wraps
                                    // the encoded text with line breaks, and these stay inside the
                                    // JSON string.
                                    bitmap = PubFun.getResizedBitmap(bitmap, 1024);   // 1024 = image demension
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos); // 25 = quality out of 100
                                    byte[] imageBytes = baos.toByteArray();
                                    strbase64img = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                }

                                JSONObject imagejsonObject = new JSONObject();
                                imagejsonObject.put("image", strbase64img);

                                imagejsonArray.put(imagejsonObject);
                            }
                        }
                    }
                    return imagejsonArray;

                }
            }).get();
        } catch (Exception e) {
            // The progress dialog shown by saveSecondaryTracking is hidden here as well as in the
            // caller's catch.
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentSecondaryTracking] *ERROR* IN $getBase64ImageListFromFolder()$ :: error = " + e.toString());
            // Returning null instead of an empty array lets the caller tell a failure from an
            // empty folder.
            jsonArray = null;
        }
        return jsonArray;
    }



    private void saveSecondaryTracking() {
        try {
            // reqType is set before any other work so the response handler routes the save answer.
            // It is set even if the request is never sent.
            showProgressDialoge();
            reqType = REQUEST_TYPE_SAVE_STOCKIEST_DATA;

            JSONObject jsonObject = new JSONObject();
            // Date is always the server date, while MONTH and YEAR carry the HRMS start month held
            // in strmonth and strYear.
            String strDate = Config.SERVER_DATE;
            jsonObject.put("Code", Config.SecondarySalesTrackingStockiestCode);
            jsonObject.put("Date", strDate);
            jsonObject.put("MONTH", strmonth);
            jsonObject.put("YEAR", strYear);
            jsonObject.put("EMPID", strEmpCardCode);
            // If the encoding step fails it returns null, and no request is sent. Encoding
            // runs before the rows are checked, so a submit with no filled quantities still pays
            // for encoding every image.
            JSONArray imageArray = getBase64ImageListFromFolder();
            // The toast explains the failure, and the throw hands cleanup to the catch below,
            // which re-shows the footer and hides the progress dialog.
            if (imageArray == null) {
                Toast.makeText(_activity, "Unable to read the captured images.", Toast.LENGTH_LONG).show();
                throw new Exception("Image encoding failed");
            }
            jsonObject.put("imageArray", imageArray);

            ArrayList<clsSecondaryTrackingRes.clsSecondaryTracking> arrList = new ArrayList<>();
            // Rows are read from the adapter. If no item list was ever loaded, adapterTracking is
            // null and this call throws into the catch.
            arrList.addAll(adapterTracking.getSecondaryTrackingList());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < arrList.size(); i++) {
                // Only rows with a sales or closing quantity above zero are sent. For rows with
                // (sell, close) of (0,0), (2,0) and (0,5), two Transaction entries go out.
                // Quantities and price are sent as strings.
                if (arrList.get(i)._sellQty > 0 || arrList.get(i)._closeQty > 0) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("ItemCode", arrList.get(i)._itemCode);
                    jsonObject1.put("SellQty", String.valueOf(arrList.get(i)._sellQty));
                    jsonObject1.put("CloQty", String.valueOf(arrList.get(i)._closeQty));
                    jsonObject1.put("Price", String.valueOf(arrList.get(i)._itemPrice));
                    jsonArray.put(jsonObject1);
                }
            }

            // With no filled rows, no request is made, and the footer is restored so the user can
            // enter quantities and submit again.
            if (jsonArray.length() > 0) {
                HashMap<String, String> hashParams = new HashMap<>();
                HashMap<String, String> hashLog = new HashMap<>();
                jsonObject.put("Transaction", jsonArray);

                // The copy that gets logged is made by parsing the JSON text again and replacing
                // imageArray with a placeholder, so the log line does not carry the encoded
                // photos. The original object is the one posted.
                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                jsonObject1.put("imageArray", "base 64 image");

                hashParams.put("BPMaster", jsonObject.toString());
                hashLog.put("BPMaster", jsonObject1.toString());
                PubFun.writeLog("[" + TAG + "] *REQUEST* IN $saveSecondaryTracking$ :: req = " + hashLog.toString());
                // The whole payload travels as the single BPMaster entry of the parameter map
                // passed to callWebServiceNET.
                callWebServiceNET("SaveSecondaryTracking", hashParams);
            } else {
                hideProgressDialoge();
                llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                Toast.makeText(_activity, "Please fill atleast (1) Item Sales Quantity or Close Quantity.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $saveSecondaryTracking$ :: error = " + e.toString());
        }
    }

    private void fillSecondaryTrackingList(JSONObject jsonObject) {
        try {
            // The response is mapped with the null-string Gson. Each row is copied into a new
            // object whose _position is its index in this response, and the adapter is built over
            // the copy with this fragment passed in.
            clsSecondaryTrackingRes objSecondaryTrackingRes = gson.fromJson(jsonObject.toString(), clsSecondaryTrackingRes.class);
            // A response with an empty list leaves any earlier adapter in place, so the visibility
            // check below decides from whatever adapter the view already has.
            if (objSecondaryTrackingRes != null && objSecondaryTrackingRes.list.size() > 0) {
                trackingList = new ArrayList<>();
                for (int i = 0; i < objSecondaryTrackingRes.list.size(); i++) {
                    clsSecondaryTrackingRes.clsSecondaryTracking objSecondaryTracking = new clsSecondaryTrackingRes.clsSecondaryTracking();
                    objSecondaryTracking._itemCode = objSecondaryTrackingRes.list.get(i)._itemCode;
                    objSecondaryTracking._itemName = objSecondaryTrackingRes.list.get(i)._itemName;
                    objSecondaryTracking._itemGrpCod = objSecondaryTrackingRes.list.get(i)._itemGrpCod;
                    objSecondaryTracking._itemPrice = objSecondaryTrackingRes.list.get(i)._itemPrice;
                    if(objSecondaryTrackingRes.list.get(i)._sellQty==0)
                    {
                        objSecondaryTracking._sellQty=0;
                    }
                    else { objSecondaryTracking._sellQty = objSecondaryTrackingRes.list.get(i)._sellQty; }
                    if(objSecondaryTrackingRes.list.get(i)._closeQty==0)
                    {
                        objSecondaryTracking._closeQty=0;
                    }
                    else {   objSecondaryTracking._closeQty = objSecondaryTrackingRes.list.get(i)._closeQty;
                    }

                    objSecondaryTracking._position = i;
                    trackingList.add(objSecondaryTracking);
                }
                adapterTracking = new AdapterSecondaryTrackingList(trackingList, _activity, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(_activity);
                rvFragSecondarySalesList.setLayoutManager(layoutManager);
                rvFragSecondarySalesList.setItemAnimator(new DefaultItemAnimator());
                rvFragSecondarySalesList.setAdapter(adapterTracking);
            }

            // The list shows only when an adapter exists with at least one row; otherwise the
            // no-data text replaces it.
            if ((rvFragSecondarySalesList.getAdapter() == null) || (rvFragSecondarySalesList.getAdapter().getItemCount() == 0)) {
                rvFragSecondarySalesList.setVisibility(View.GONE);
                tvFragSecondaryTrackNoDataFound.setVisibility(View.VISIBLE);
            } else {
                rvFragSecondarySalesList.setVisibility(View.VISIBLE);
                tvFragSecondaryTrackNoDataFound.setVisibility(View.GONE);
            }
            // In read mode the label comes from the record. It uses the first row's Month and Year
            // when Month is present; otherwise it splits StockiestDate on '-', where index 0 is
            // the year and index 1 the month.
            if(Config.isFromSecondaryTrackingReadMode)
            {
                if(TextUtils.isEmpty(objSecondaryTrackingRes.list.get(0).Month)) {
                    strMonth = Integer.parseInt(Config.SecondarySalesTrackingStockiestDate.split("-")[1]);
                    stryear = Integer.parseInt(Config.SecondarySalesTrackingStockiestDate.split("-")[0]);
                } else {
                    strMonth=Integer.parseInt(objSecondaryTrackingRes.list.get(0).Month);
                    stryear=Integer.parseInt(objSecondaryTrackingRes.list.get(0).Year);
                }
                tvFragSecondaryTrackDate.setText(PubFun.MonthInString(strMonth) + " " + stryear);
            }
            hideProgressDialoge();
            // The photo list is reloaded after the item list, so the thumbnails match the folder
            // once loading finishes.
            getImageListAndSetAdapter();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $fillSecondaryTrackingList$ :: error = " + e.toString());
        }
    }

    /**
     * Sums price times sales quantity over the adapter's trackingList, ignoring closing quantity:
     * rows (price 12.5, sell 4) and (price 3, sell 0) give 50.00. Locale.ENGLISH keeps the decimal
     * separator a dot on any device.
     */
    public void totalOfAmt() {
        try {
            TotalAmt=0.0;
            for (int i=0 ; i < adapterTracking.trackingList.size(); i++)
            {
                TotalAmt=TotalAmt+(adapterTracking.trackingList.get(i)._itemPrice) * (adapterTracking.trackingList.get(i)._sellQty);
            }
            tvFragSecondaryTotal.setText(String.format(Locale.ENGLISH,"%.2f", TotalAmt));
        } catch (Exception e) {
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $totalOfAmt$ :: error = " + e.toString());
        }
    }

    /**
     * Chooses the endpoint by Config.isFromSecondaryTrackingReadMode. Read mode fetches a saved
     * record and locks the screen; entry mode fetches the item master for the employee's division
     * and enables submitting.
     */
    private void getSecondaryTrackingItemList() {
        try {
            showProgressDialoge();
            reqType = REQUEST_TYPE_GET_STOCKIEST_ITEM;

            HashMap<String, String> hashParams = new HashMap<>();
            String strURL;

            if (Config.isFromSecondaryTrackingReadMode) {
                strURL = "GetSecondaryTracking";

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Code", Config.SecondarySalesTrackingStockiestCode);

                // When the stored date carries a time, only the part before 'T' is sent; an empty
                // date sends no Date key at all.
                if (!Config.SecondarySalesTrackingStockiestDate.equalsIgnoreCase("")) {
                    if (Config.SecondarySalesTrackingStockiestDate.length() > 0 && Config.SecondarySalesTrackingStockiestDate.contains("T"))
                        jsonObject.put("Date", Config.SecondarySalesTrackingStockiestDate.substring(0, Config.SecondarySalesTrackingStockiestDate.indexOf('T')));
                    else
                        jsonObject.put("Date", Config.SecondarySalesTrackingStockiestDate);
                }
                hashParams.put("Detail", jsonObject.toString());

                // Read mode hides Submit and Cancel and disables the month label, so the record
                // view offers no submit and no month change.
                btnFragSecondaryTrackCancel.setVisibility(View.GONE);
                btnFragSecondaryTrackSubmit.setVisibility(View.GONE);
                tvFragSecondaryTrackDate.setEnabled(false);
            } else {
                strURL = "GetItemMaster";

                // The division comes from the first local user row; the result is split on '#' and
                // its first part is used.
                String query = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER + " limit 1";
                Config.EMP_DIVISION_ID = Config.mainDB.GetRowCSV(query).split("#")[0];

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DivisionCode", Config.EMP_DIVISION_ID);

                hashParams.put("ItemDetails", jsonObject.toString());

                btnFragSecondaryTrackCancel.setVisibility(View.VISIBLE);
                btnFragSecondaryTrackSubmit.setVisibility(View.VISIBLE);
                // strmonth must already hold a numeric month here. It is set by the HRMS response
                // that calls this method.
                tvFragSecondaryTrackDate.setText(PubFun.MonthInString(Integer.valueOf(strmonth).intValue()) + " " + strYear);
                tvFragSecondaryTrackDate.setEnabled(true);
            }

            // The response is handled by callWebServiceNET's listener, which routes it through
            // reqType, now REQUEST_TYPE_GET_STOCKIEST_ITEM.
            callWebServiceNET(strURL, hashParams);

        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $getSecondaryTrackingItemList$ :: error = " + e.toString());
        }
    }

    /**
     * Posts hashParams to Config.SAP_URL plus the given endpoint. A body with _Status "0" counts
     * as success and is routed by reqType: item responses fill the list, and save responses call
     * PubFun.clearAllFolders and go to FragmentHome. Any other status, a parse failure or a
     * network error re-shows the footer and hides the progress dialog; for a status, it also shows
     * the server's message.
     */
    private void callWebServiceNET(final String strURLPrefix, HashMap<String, String> hashParams) {
        try {

            VolleyJSONPost jsonObjectRequest = new VolleyJSONPost(Request.Method.POST,
                    Config.SAP_URL + strURLPrefix, hashParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                PubFun.writeLog("[" + TAG + "] *RES* IN $callWebServiceNET$ ::reqTypeHRMS = " + reqType + " :: res = " + jsonObject.toString());

                                clsCommanResForNet objCommonRes = gson.fromJson(jsonObject.toString(), clsCommanResForNet.class);
                                // _Status is compared as a string, and "0" means success on this
                                // service, while the HRMS service below uses _errorCode "1".
                                if (objCommonRes._Status.equalsIgnoreCase("0")) {
                                    switch (reqType) {
                                        case REQUEST_TYPE_GET_STOCKIEST_ITEM: {
                                            fillSecondaryTrackingList(jsonObject);
                                        }
                                        break;

                                        case REQUEST_TYPE_SAVE_STOCKIEST_DATA: {
                                            hideProgressDialoge();
                                            // PubFun.clearAllFolders runs before navigating away;
                                            // it is the same call onCreate makes.
                                            PubFun.clearAllFolders();
                                            Toast.makeText(_activity, objCommonRes._ErrorMsg, Toast.LENGTH_LONG).show();
                                            _activity.goNext("FragmentHome", null);
                                        }
                                        break;
                                    }
                                } else {
                                    llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                                    hideProgressDialoge();
                                    Toast.makeText(_activity, objCommonRes._ErrorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                                hideProgressDialoge();
                                PubFun.writeLog("[" + TAG + "] *ERROR* IN $onResponse$ :: error = " + e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                        hideProgressDialoge();
                        if (error != null) {
                            PubFun.writeLog("[" + TAG + "] *ERROR* IN $onErrorResponse$ error = " + error.toString());
                        }
                    } catch (Exception e) {
                        llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
                        hideProgressDialoge();
                        PubFun.writeLog("[" + TAG + "] *ERROR* IN $onErrorResponse$ :: error = " + e.toString());
                    }
                }
            });

            int socketTimeout = Config.serverRequestTimeOut;
            // With zero retries, Volley does not send a timed-out request again, so the queue
            // cannot post a save twice. The timeout is Config.serverRequestTimeOut milliseconds.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            llFragSecondaryTrackFooter.setVisibility(View.VISIBLE);
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $callWebServiceNET$ :: error = " + e.toString());
        }
    }


    /**
     * Asks the HRMS service for the employee's daily-activity sync details by EMPCARDCODE. The
     * response handler in callWebService_HRMS takes the secondary sales start date from them.
     */
    private void get_MonthAndYear() {
        try {
            showProgressDialoge();
            reqType = REQUEST_GET_CRM_MONTH_YEAR;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);

            callWebService_HRMS("getDailyActivitySyncDetailForEmp", jsonObject);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentCRM] *ERROR* IN $get_MonthAndYear$ :: error = " + e.toString());
        }
    }

    /**
     * Unlike callWebServiceNET, this posts the JSON object itself as the request body to
     * Config.URL. On a network error it sends the user to FragmentHome.
     */
    private void callWebService_HRMS(final String strURLPrefix, JSONObject jsonObject) {

        try {
            final String URL_PREFIX = strURLPrefix;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + URL_PREFIX, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                // The dialog is hidden first; on success
                                // getSecondaryTrackingItemList shows it again with a fresh timer.
                                hideProgressDialoge();
                                PubFun.writeLog("[FragmentCRM] *RES* IN $callWebService_HRMS$ :: clsCustomerRes = " + jsonObject.toString());

                                clsCommonRes objCommonRes = gson.fromJson(jsonObject.toString(), clsCommonRes.class);
                                if (objCommonRes._errorCode.equalsIgnoreCase("1")) {
                                    if (reqType == REQUEST_GET_CRM_MONTH_YEAR) {
                                        clsDailyActivitySyncDetailForEmpRes objMonthAndYearRes = gson.fromJson(jsonObject.toString(), clsDailyActivitySyncDetailForEmpRes.class);
                                        if (objMonthAndYearRes != null) {

                                            if (objMonthAndYearRes.list.size() > 0) {

                                                // The start date is split on a space to drop any
                                                // time part, then on '-'. For a value shaped
                                                // yyyy-MM-dd hh:mm:ss, index 0 is the year and index
                                                // 1 the month, and both are kept as strings.
                                                strYear = PubFun.isNULL(objMonthAndYearRes.list.get(0)._secondary_sales_start_date.split(" ")[0].split("-")[0], "");
                                                strmonth = PubFun.isNULL(objMonthAndYearRes.list.get(0)._secondary_sales_start_date.split(" ")[0].split("-")[1], "");

                                                if (strYear != null && strmonth != null) {
                                                    tvFragSecondaryTrackDate.setText(PubFun.MonthInString(Integer.parseInt(strmonth)) + " " + strYear);
                                                } else {
                                                    Toast.makeText(getContext(), "Invalid Response From Server", Toast.LENGTH_LONG).show();
                                                }
                                                // The startup chain continues only when the list has
                                                // a row. On any other outcome it stops with a toast,
                                                // and no item list is requested.
                                                getSecondaryTrackingItemList();
                                            } else {
                                                Toast.makeText(getContext(), "Invalid Response From Server", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Invalid Response From Server", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    // The server's _errorMsg is shown as it is; the chain stops
                                    // here and no item list is requested.
                                    Toast.makeText(getContext(), objCommonRes._errorMsg.toString(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                hideProgressDialoge();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialoge();
                    // Any network failure of the start-month request moves the screen to
                    // FragmentHome.
                    Toast.makeText(_activity, "Server is not responding so please try again later.", Toast.LENGTH_SHORT).show();
                    _activity.goNext("FragmentHome", null);
                    PubFun.writeLog("[FragmentCRM] *ERROR* IN $callWebService_HRMS.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                }
            });
            // Adding request to request queue
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[FragmentCRM] *ERROR* In $callWebService_HRMS$ :: error = " + e.toString());
        }
    }


    /**
     * Reads the local user table and keeps USER_EMP_CODE from the first row. An empty table sends
     * the user to ActivityLogin and finishes the host activity.
     */
    private void getUserMaster() {
        try {
            String strQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;

            PubFun.writeLog("[" + TAG + "] *sqlQuery* $getUserMaster$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + strQuery);
            Cursor objCursor = Config.mainDB.FireQuery(strQuery);

            if (objCursor != null && objCursor.getCount() > 0) {
                //Move cursor to first
                if (objCursor.moveToFirst()) {
                    strEmpCardCode = PubFun.isNULL(objCursor, "USER_EMP_CODE", "");
                }
            } else {
                startActivity(new Intent(_activity, ActivityLogin.class));
                _activity.finish();
            }
            if (objCursor != null)
                objCursor.close();
        } catch (Exception e) {
            hideProgressDialoge();
            PubFun.writeLog("[" + TAG + "] *ERROR* IN $getUserMaster$ :: error = " + e.toString());
        }
    }

    /**
     * Rebuilds the thumbnail list from the photo folder on every call, including after a capture
     * or a delete, and sets a new adapter on recShopImageList, even when the folder is empty or
     * missing.
     */
    void getImageListAndSetAdapter() {

        shopimageList = new ArrayList<>();
        shopimageList.clear();

        File directory = new File(PubFun.getStoreImageFilesPath());
        if (directory.isDirectory()) {

            // Get all the files from a directory.
            File[] files = directory.listFiles();

            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    ImagePathItemModel imagePathItemModel = new ImagePathItemModel(files[i].getName(), files[i].getPath());
                    shopimageList.add(imagePathItemModel);
                    // The adapter is rebuilt on each pass, so the one left after the loop covers
                    // all files in listFiles order.
                    adapterShopImageList = null;
                    recShopImageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                    adapterShopImageList = new AdapterShopImageList(getActivity(), shopimageList, this);
                    recShopImageList.setAdapter(adapterShopImageList);
                }
            } else {
                recShopImageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                adapterShopImageList = new AdapterShopImageList(getActivity(), shopimageList, this);
                recShopImageList.setAdapter(adapterShopImageList);
            }
        } else {
            // A missing folder shows a toast and an empty list, rather than leaving an earlier
            // adapter on screen.
            Toast.makeText(getActivity(), "Image Folder Not Found ", Toast.LENGTH_SHORT).show();
            recShopImageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            adapterShopImageList = new AdapterShopImageList(getActivity(), shopimageList, this);
            recShopImageList.setAdapter(adapterShopImageList);
        }
    }

    @Override
    public void OnDeleteClick(int position) {
        try {
            if (shopimageList != null && shopimageList.size() > 0) {
                ImagePathItemModel imagePathItemModel = shopimageList.get(position);
                if (imagePathItemModel != null) {
                    File file = new File(imagePathItemModel.getImagepath());
                    if (file.exists()) {
                        file.delete();
                        getImageListAndSetAdapter();
                        if (shopimageList.size() < 5)
                            fabAddImage.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(_activity, "File not found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            hideProgressDialoge();
            e.printStackTrace();
            PubFun.writeLog("[FragmentSecondaryTracking] *ERROR* IN $OnDeleteClick()$ :: error = " + e.toString());
        }
    }

    /**
     * Gets a new target file from PubFun.getOutputMediaFile and wraps it in a content Uri. The
     * authority, packageName plus ".fileProvider", has to match the FileProvider declared for the
     * app, or getUriForFile throws. The result arrives in mGetContent.
     */
    private void AddImage() {
        attachMentFile = null;
        attachMentUri = null;
        attachMentFile = PubFun.getOutputMediaFile();
        attachMentUri = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".fileProvider", attachMentFile);
        mGetContent.launch(attachMentUri);
    }

    /**
     * Shows the dialog only when the activity is not finishing and the dialog is not already up.
     * It restarts the chronometer from the current elapsedRealtime, so the shown time counts from
     * this request; a call while the dialog is showing leaves the first timer running.
     */
    void showProgressDialoge() {
        if (!_activity.isFinishing() && !_ProgressDialog.isShowing()) {
            _ProgressDialog.show();
            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
            _ProgressDialog.chronometer.start();
        }
    }

    /**
     * Does nothing when the dialog is null or already hidden, so the failure paths can call it
     * more than once. The chronometer is stopped only when a visible dialog is dismissed.
     */
    void hideProgressDialoge() {
        if (_ProgressDialog != null) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }

}
