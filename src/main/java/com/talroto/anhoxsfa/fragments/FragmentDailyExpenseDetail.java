/*
 * Shows one day's expense rows, their total, a day remark and up to five photo slots with their
 * own remarks, and submits them. Config.isComFromDAR picks the mode: when set, rows and photos
 * come from Config.clsCalculateDaExpenseRes and Config.alPhoto, and submitting writes them back
 * into Config globals. Otherwise getDailyExpenseForDate_new fills the screen and
 * updateDailyActivityExpenseDetail posts it through Volley. Photos come from camera or gallery
 * launchers, with the target slot carried in SelectedImage, and the isImage flags decide which
 * slots are sent. reqType routes each web response, and _ProgressDialog is shown before work and
 * dismissed in the callbacks.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterDailyExpenseDetailList;
import com.talroto.anhoxsfa.dialogs.DialogImagePicker;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsDailyExpenseDetailReq;
import com.talroto.anhoxsfa.modelrequest.clsSaveDAReq;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDailyExpenseDetail extends FragmentAnhox implements View.OnClickListener {

    /**
     * Created in onCreateView and stopped in onDestroyView; callWebService adds to it directly, so
     * it must be built before any request is made.
     */
    private RequestQueue requestQueue = null;
    /**
     * One Gson instance parses every response and serializes the save request, so
     * PubFun.NullStringToEmptyAdapterFactory applies to both directions.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    ImageView ivFragDailyExpenseDetailImage1, ivFragDailyExpenseDetailImage2, ivFragDailyExpenseDetailImage3, ivFragDailyExpenseDetailImage4, ivFragDailyExpenseDetailImage5;
    ImageView ivFragDailyExpenseDetailCancelImage1, ivFragDailyExpenseDetailCancelImage2, ivFragDailyExpenseDetailCancelImage3, ivFragDailyExpenseDetailCancelImage4, ivFragDailyExpenseDetailCancelImage5;
    EditText etFragDailyExpenseDetailRemarksImage1, etFragDailyExpenseDetailRemarksImage2, etFragDailyExpenseDetailRemarksImage3, etFragDailyExpenseDetailRemarksImage4, etFragDailyExpenseDetailRemarksImage5;
    TextView tvFragDailyExpenseDetailTotalExpense, tvFragDailyExpenseDetailImage1, tvFragDailyExpenseDetailImage2, tvFragDailyExpenseDetailImage3, tvFragDailyExpenseDetailImage4, tvFragDailyExpenseDetailImage5;
    TextView tvFragDailyExpenseDetailDate;
    EditText etFragDailyExpenseDetailRemarks;
    Button btnFragDailyExpenseDetailSubmit;
    AdapterDailyExpenseDetailList adapterDailyExpenseDetailList;
    RecyclerView rvFragDailyExpenceDetail;
    private DialogImagePicker imagePicker;
    /**
     * Read inside the Volley response listener, not when the request is sent, so it must be set to
     * the right REQUEST_TYPE_ value before each callWebService call.
     */
    int reqType = 0;
    /**
     * The two values reqType can take: 1 means the save response (toast and navigate away), 2
     * means the day's data response (fill the screen).
     */
    public static final int REQUEST_TYPE_DAILY_EXPENSE_DETAIL = 1;
    public static final int REQUEST_TYPE_DAILY_EXPENSE_DETAIL_FOR_DATE = 2;
    /**
     * Per-slot gallery codes passed into selectImage; the gallery callback identifies the slot by
     * the SelectedImage string named after these constants.
     */
    public static final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE1 = 1001;
    public static final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE2 = 1002;
    public static final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE3 = 1003;
    public static final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE4 = 1004;
    public static final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE5 = 1005;
    /**
     * Per-slot camera codes passed into selectImage; the TakePicture callback matches the
     * SelectedImage string named after these constants.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE1 = 101;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE2 = 102;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE3 = 103;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE4 = 104;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE5 = 105;
    /**
     * Request code used by onLaunchCamera when it starts the capture intent with
     * startActivityForResult.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;

    /**
     * Each flag marks that its slot's ImageView holds a bitmap to submit; both save tasks include
     * a slot only while its flag is true, and tapping or cancelling a slot clears it.
     */
    boolean isImage1 = false, isImage2 = false, isImage3 = false, isImage4 = false, isImage5 = false;
    private static final int RESULT_SELECTED_IMAGE = 108;
    /**
     * Holds the number, 1 to 5, of the slot tapped last.
     */
    int selectImage = 0;
    /**
     * onLaunchCamera passes this fixed name to getPhotoFileUri, so each launch targets the same
     * file and overwrites the previous capture.
     */
    public String photoFileName = "photo.jpg";
    public final String APP_TAG = "MyCustomApp";
    File photoFile;
    /**
     * Static, so shared by every instance of this fragment; captureImage replaces both before each
     * launch and the TakePicture callback loads the image from uri.
     */
    public static File file;
    public static Uri uri;
    /**
     * Server-side names for the five photos; restored from saved data or regenerated when a slot
     * is tapped, and sent with the matching photo on submit.
     */
    String strImage1Name = "", strImage2Name = "", strImage3Name = "", strImage4Name = "", strImage5Name = "";
    /**
     * The day being edited, taken from the data in yyyy-MM-dd form; sent as EXP_DT for each row
     * and as the Date of each photo.
     */
    String strDate;
    /**
     * Encodes both the source and the slot of the pending pick, for example
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE3; the launcher callbacks switch on it, so it must be set
     * before a launcher is started.
     */
    public String SelectedImage = "";

    public FragmentDailyExpenseDetail() {

    }

    /**
     * Binds all views, then either fills them from Config globals (DAR mode) or starts the day
     * request, and wires the submit button to a confirmation dialog. Any exception is logged, the
     * progress dialog is closed and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_expense_detail, container, false);
        try {
            // The queue uses the hosting activity and lives until onDestroyView stops it.
            requestQueue = Volley.newRequestQueue(_activity);
            ivFragDailyExpenseDetailImage1 = view.findViewById(R.id.ivFragDailyExpenseDetailImage1);
            ivFragDailyExpenseDetailImage1.setOnClickListener(this);
            ivFragDailyExpenseDetailImage2 = view.findViewById(R.id.ivFragDailyExpenseDetailImage2);
            ivFragDailyExpenseDetailImage2.setOnClickListener(this);
            ivFragDailyExpenseDetailImage3 = view.findViewById(R.id.ivFragDailyExpenseDetailImage3);
            ivFragDailyExpenseDetailImage3.setOnClickListener(this);
            ivFragDailyExpenseDetailImage4 = view.findViewById(R.id.ivFragDailyExpenseDetailImage4);
            ivFragDailyExpenseDetailImage4.setOnClickListener(this);
            ivFragDailyExpenseDetailImage5 = view.findViewById(R.id.ivFragDailyExpenseDetailImage5);
            ivFragDailyExpenseDetailImage5.setOnClickListener(this);

            ivFragDailyExpenseDetailCancelImage1 = view.findViewById(R.id.ivFragDailyExpenseDetailCancelImage1);
            ivFragDailyExpenseDetailCancelImage1.setOnClickListener(this);
            ivFragDailyExpenseDetailCancelImage2 = view.findViewById(R.id.ivFragDailyExpenseDetailCancelImage2);
            ivFragDailyExpenseDetailCancelImage2.setOnClickListener(this);
            ivFragDailyExpenseDetailCancelImage3 = view.findViewById(R.id.ivFragDailyExpenseDetailCancelImage3);
            ivFragDailyExpenseDetailCancelImage3.setOnClickListener(this);
            ivFragDailyExpenseDetailCancelImage4 = view.findViewById(R.id.ivFragDailyExpenseDetailCancelImage4);
            ivFragDailyExpenseDetailCancelImage4.setOnClickListener(this);
            ivFragDailyExpenseDetailCancelImage5 = view.findViewById(R.id.ivFragDailyExpenseDetailCancelImage5);
            ivFragDailyExpenseDetailCancelImage5.setOnClickListener(this);

            etFragDailyExpenseDetailRemarksImage1 = view.findViewById(R.id.etFragDailyExpenseDetailRemarksImage1);
            etFragDailyExpenseDetailRemarksImage2 = view.findViewById(R.id.etFragDailyExpenseDetailRemarksImage2);
            etFragDailyExpenseDetailRemarksImage3 = view.findViewById(R.id.etFragDailyExpenseDetailRemarksImage3);
            etFragDailyExpenseDetailRemarksImage4 = view.findViewById(R.id.etFragDailyExpenseDetailRemarksImage4);
            etFragDailyExpenseDetailRemarksImage5 = view.findViewById(R.id.etFragDailyExpenseDetailRemarksImage5);

            tvFragDailyExpenseDetailImage1 = view.findViewById(R.id.tvFragDailyExpenseDetailImage1);
            tvFragDailyExpenseDetailImage2 = view.findViewById(R.id.tvFragDailyExpenseDetailImage2);
            tvFragDailyExpenseDetailImage3 = view.findViewById(R.id.tvFragDailyExpenseDetailImage3);
            tvFragDailyExpenseDetailImage4 = view.findViewById(R.id.tvFragDailyExpenseDetailImage4);
            tvFragDailyExpenseDetailImage5 = view.findViewById(R.id.tvFragDailyExpenseDetailImage5);

            etFragDailyExpenseDetailRemarks = view.findViewById(R.id.etFragDailyExpenseDetailRemarks);
            tvFragDailyExpenseDetailDate = view.findViewById(R.id.tvFragDailyExpenseDetailDate);
            tvFragDailyExpenseDetailTotalExpense = view.findViewById(R.id.tvFragDailyExpenseDetailTotalExpense);
            rvFragDailyExpenceDetail = view.findViewById(R.id.rvFragDailyExpenceDetail);
            btnFragDailyExpenseDetailSubmit = view.findViewById(R.id.btnFragDailyExpenseDetailSubmit);
            // A single picker dialog is reused for all five slots; selectImage rebinds its two
            // options each time it opens.
            imagePicker = new DialogImagePicker(_activity);
            // In DAR mode the screen is filled from data already in memory and no request is made.
            if (Config.isComFromDAR) {
                if (Config.clsCalculateDaExpenseRes != null) {
                    if (Config.clsCalculateDaExpenseRes.list.size() > 0) {
                        // The first row supplies the date, the day remark and the unit for the
                        // whole screen; an empty list leaves these and the recycler view unset.
                        strDate = Config.clsCalculateDaExpenseRes.list.get(0)._date;
                        // Converts the stored yyyy-MM-dd date into dd-MM-yyyy for display.
                        tvFragDailyExpenseDetailDate.setText(PubFun.parseDate(Config.clsCalculateDaExpenseRes.list.get(0)._date, "yyyy-MM-dd", "dd-MM-yyyy"));
                        adapterDailyExpenseDetailList = new AdapterDailyExpenseDetailList(Config.clsCalculateDaExpenseRes.list, _activity, this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Config.globalContext);
                        rvFragDailyExpenceDetail.setLayoutManager(linearLayoutManager);
                        rvFragDailyExpenceDetail.setItemAnimator(new DefaultItemAnimator());
                        rvFragDailyExpenceDetail.setAdapter(adapterDailyExpenseDetailList);
                        etFragDailyExpenseDetailRemarks.setText(PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(0)._Remarks, ""));
                        // When the first row's unit is S or A (case ignored) the screen becomes
                        // read-only: submit is hidden and the day remark cannot be edited.
                        if (Config.clsCalculateDaExpenseRes.list.get(0)._unit.equalsIgnoreCase("S") || Config.clsCalculateDaExpenseRes.list.get(0)._unit.equalsIgnoreCase("A")) {
                            btnFragDailyExpenseDetailSubmit.setVisibility(View.GONE);
                            etFragDailyExpenseDetailRemarks.setEnabled(false);
                        }
                    }
                }
                // Runs even when the list was null or empty: photos still load from Config.alPhoto
                // and the total falls back to 0.0.
                fillImageFromDAR();
                totalExpense();
            } else {
                // Any dialog already showing is dismissed first so the chronometer restarts from
                // zero; it is shown again only if the activity is not finishing.
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                if (!_activity.isFinishing()) {
                    _ProgressDialog.show();
                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                    _ProgressDialog.chronometer.start();
                }
                // The date comes from Config.strMTPDate in this mode and is sent unchanged as
                // DATE.
                strDate = Config.strMTPDate;
                tvFragDailyExpenseDetailDate.setText(PubFun.parseDate(Config.strMTPDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                // Set before the call so the response listener hands the reply to fillData.
                reqType = REQUEST_TYPE_DAILY_EXPENSE_DETAIL_FOR_DATE;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EMPCARDCODE", Config.strEmpForDAR);
                jsonObject.put("DATE", Config.strMTPDate);
                callWebService("getDailyExpenseForDate_new", jsonObject);
            }


            // Submitting goes through a Yes/No dialog; only Yes starts a save.
            btnFragDailyExpenseDetailSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.setCancelable(true);
                    dialogLogout.holder.tvMessage.setText("Do you want to submit this Data?");
                    dialogLogout.holder.btnDialogLogout.setText("Yes");
                    dialogLogout.holder.btnDialogCancel.setText("No");
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog stays up while the save runs; the DAR task or
                            // the web response closes it.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            if (!_activity.isFinishing()) {
                                _ProgressDialog.show();
                                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                _ProgressDialog.chronometer.start();
                            }
                            // The DAR flag is cleared before saving, so the next time this
                            // fragment is created it takes the web-service path unless the flag is
                            // set again.
                            if (Config.isComFromDAR) {
                                Config.isComFromDAR = false;
                                saveDataForDAR();
                            } else {
                                // Builds the request off the main thread because every selected
                                // photo is converted to a string.
                                new AsyncSaveData().execute();
                            }
                            dialogLogout.dismiss();
                        }
                    });

                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling closes any progress dialog still showing and leaves the
                            // data unchanged.
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            dialogLogout.dismiss();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // A failure while binding views or building the request closes the progress dialog so
            // the screen is not left blocked.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $onCreateView$ :: error " + ex.toString());
        }

        return view;
    }

    /**
     * Stopping the queue halts its dispatchers so queued requests are not processed after the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Restores up to five photos from Config.alPhoto into slots 1 to 5 by list position, with
     * their remarks and names, and marks each restored slot for submission; entries after the
     * fifth are ignored.
     */
    private void fillImageFromDAR() {
        try {
            if (Config.alPhoto != null) {
                if (Config.alPhoto.size() > 0) {
                    for (int i = 0; i < Config.alPhoto.size(); i++) {
                        // Each entry holds its image as Base64 text; it is decoded to bytes and
                        // then to a bitmap before display.
                        byte[] decodedString = Base64.decode(Config.alPhoto.get(i).image, Base64.DEFAULT);
                        Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        // Position i maps to slot i + 1, so the list order decides which slot each
                        // photo lands in.
                        if (i == 0) {
                            ivFragDailyExpenseDetailImage1.setImageBitmap(decodeByte);
                            isImage1 = true;
                            etFragDailyExpenseDetailRemarksImage1.setText(Config.alPhoto.get(i).ImageRemarks);
                            // Keeping the stored name means a resubmission sends the photo under
                            // the same name rather than a new one.
                            strImage1Name = Config.alPhoto.get(i).ImageName;
                        }
                        if (i == 1) {
                            ivFragDailyExpenseDetailImage2.setImageBitmap(decodeByte);
                            isImage2 = true;
                            etFragDailyExpenseDetailRemarksImage2.setText(Config.alPhoto.get(i).ImageRemarks);
                            strImage2Name = Config.alPhoto.get(i).ImageName;
                        }
                        if (i == 2) {
                            ivFragDailyExpenseDetailImage3.setImageBitmap(decodeByte);
                            isImage3 = true;
                            etFragDailyExpenseDetailRemarksImage3.setText(Config.alPhoto.get(i).ImageRemarks);
                            strImage3Name = Config.alPhoto.get(i).ImageName;
                        }

                        if (i == 3) {
                            ivFragDailyExpenseDetailImage4.setImageBitmap(decodeByte);
                            isImage4 = true;
                            etFragDailyExpenseDetailRemarksImage4.setText(Config.alPhoto.get(i).ImageRemarks);
                            strImage4Name = Config.alPhoto.get(i).ImageName;
                        }
                        if (i == 4) {
                            ivFragDailyExpenseDetailImage5.setImageBitmap(decodeByte);
                            isImage5 = true;
                            etFragDailyExpenseDetailRemarksImage5.setText(Config.alPhoto.get(i).ImageRemarks);
                            strImage5Name = Config.alPhoto.get(i).ImageName;
                        }
                    }
                }
            }
        } catch (Exception exp) {
            // A bad entry, for example text that is not valid Base64, stops the loop; slots filled
            // before it keep their photos.
            exp.printStackTrace();
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $fillImageFromDAR$ :: error " + exp.toString());
        }

    }

    /**
     * Copies the edited rows into Config.clsCalculateDaExpenseResForAll, then rebuilds
     * Config.alPhoto from the slots through AsycDARImageSave, which closes the dialog and
     * navigates. Nothing is posted to the server here.
     */
    private void saveDataForDAR() {
        try {
            if (Config.clsCalculateDaExpenseResForAll != null) {
                for (int i = 0; i < Config.clsCalculateDaExpenseResForAll.list.size(); i++) {
                    // Only rows belonging to Config.EMP_CARD_CODE are updated; each is matched to
                    // an edited row by expense type id, compared without case.
                    if (Config.clsCalculateDaExpenseResForAll.list.get(i)._employeenumber.equalsIgnoreCase(Config.EMP_CARD_CODE)) {
                        for (int j = 0; j < Config.clsCalculateDaExpenseRes.list.size(); j++) {
                            if (Config.clsCalculateDaExpenseResForAll.list.get(i)._expensetypeid.equalsIgnoreCase(Config.clsCalculateDaExpenseRes.list.get(j)._expensetypeid)) {
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._employeenumber = Config.clsCalculateDaExpenseRes.list.get(j)._employeenumber;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._expensetypeid = Config.clsCalculateDaExpenseRes.list.get(j)._expensetypeid;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._expensetypename = Config.clsCalculateDaExpenseRes.list.get(j)._expensetypename;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._allowancerate = Config.clsCalculateDaExpenseRes.list.get(j)._allowancerate;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._limitedallowance = Config.clsCalculateDaExpenseRes.list.get(j)._limitedallowance;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._daviation = Config.clsCalculateDaExpenseRes.list.get(j)._daviation;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._unit = Config.clsCalculateDaExpenseRes.list.get(j)._unit;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._date = Config.clsCalculateDaExpenseRes.list.get(j)._date;
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._isedit = Config.clsCalculateDaExpenseRes.list.get(j)._isedit;
                                // The current day remark goes into every matched row, not the
                                // remark the edited row carried.
                                Config.clsCalculateDaExpenseResForAll.list.get(i)._Remarks = etFragDailyExpenseDetailRemarks.getText().toString().trim();
                                // Stops at the first edited row with the same type id, so
                                // duplicate ids in the edited list do not overwrite each other.
                                break;
                            }
                        }
                    }
                }

                // A fresh list replaces the old photos before the task adds the slots that are
                // still flagged; a cleared slot drops out of the saved set.
                Config.alPhoto = new ArrayList<>();
                // The task reads the slot views and finishes by navigating to
                // FragmentDailyActivityReview.
                new AsycDARImageSave(FragmentDailyExpenseDetail.this).execute();
            }
        } catch (Exception exp) {
            // A failure during the copy closes the progress dialog and logs the error; the images
            // are not saved.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentFailyExpenseDetail] *ERROR* IN $saveDataForDAR$ :: error = " + exp.toString());
        }
    }


    /**
     * Posts jsonObjectReq to Config.URL plus the method name and routes the reply by reqType. A
     * reply whose _errorCode is 1 counts as success; any other code or a network error closes the
     * progress dialog.
     */
    public void callWebService(String method, JSONObject jsonObjectReq) {
        try {
            // The method name is appended directly to Config.URL, so that base must end where a
            // method name can follow.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.URL + method, jsonObjectReq,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            PubFun.writeLog("[FragmentDailyExpenseDetail] *RES* IN $callWebService$ ::" + "reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + obj.toString());
                            // Every reply is first read as clsCommonRes only to check _errorCode
                            // and _errorMsg; the day's data is parsed again in fillData.
                            clsCommonRes clsCommonRes = gson.fromJson(obj.toString(), clsCommonRes.class);
                            // The error code is compared as text, without case, against 1.
                            if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_DAILY_EXPENSE_DETAIL:
                                        if (_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                        // The flag is cleared before navigating so it only affects
                                        // this one return to FragmentMonthlyExpenseReview.
                                        if (Config.isComeFromDAExpense) {
                                            Config.isComeFromDAExpense = false;
                                            _activity.goNext("FragmentMonthlyExpenseReview", null);
                                        } else {
                                            _activity.goNext("FragmentDailyActivityReview", null);
                                        }
                                        break;
                                    case REQUEST_TYPE_DAILY_EXPENSE_DETAIL_FOR_DATE:
                                        // fillData closes the progress dialog itself once the
                                        // screen is filled.
                                        fillData(obj);
                                        break;
                                }
                            } else {
                                if (_ProgressDialog.isShowing()) {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                // When the day has no data, the screen shows the server message if
                                // Config.isComeFromMEApproval is set, and otherwise moves on to
                                // FragmentExpenseDetailUsingDateWithOutDA.
                                if (reqType == REQUEST_TYPE_DAILY_EXPENSE_DETAIL_FOR_DATE) {
                                    if (Config.isComeFromMEApproval) {
                                        Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The Handler binds to the thread running this listener,
                                        // which Volley runs on the main thread, and navigation
                                        // waits 100 ms.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                _activity.goNext("FragmentExpenseDetailUsingDateWithOutDA", null);

                                            }
                                        }, 100);
                                    }
                                } else {
                                    Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                // Timeouts and HTTP or parse failures end here: the dialog closes and the error is
                // logged, with no message shown to the user.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            });
            // Config.serverRequestTimeOut is the socket timeout and zero retries means a failed
            // request is not sent again.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception exp) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* In $callWebService$ :: error = " + exp.toString());
        }
    }

    /**
     * Parses the day's rows and image list into Config.clsCalculateDaExpenseRes, rebuilds the list
     * and remarks, loads up to five saved images through Glide, updates the total and closes the
     * progress dialog. Any exception closes the dialog and is logged.
     */
    private void fillData(JSONObject response) {
        try {
            // The parsed response replaces the shared global, so totalExpense, the adapter and
            // AsyncSaveData all read this new data.
            Config.clsCalculateDaExpenseRes = gson.fromJson(response.toString(), clsCalculateDaExpenseRes.class);
            if (Config.clsCalculateDaExpenseRes != null && Config.clsCalculateDaExpenseRes.list.size() > 0) {
                adapterDailyExpenseDetailList = new AdapterDailyExpenseDetailList(Config.clsCalculateDaExpenseRes.list, _activity, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Config.globalContext);
                rvFragDailyExpenceDetail.setLayoutManager(linearLayoutManager);
                rvFragDailyExpenceDetail.setItemAnimator(new DefaultItemAnimator());
                rvFragDailyExpenceDetail.setAdapter(adapterDailyExpenseDetailList);
                etFragDailyExpenseDetailRemarks.setText(PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(0)._Remarks, ""));
            }
            // The same read-only rule as in DAR mode: a first row with unit S or A hides submit
            // and locks the day remark.
            if (Config.clsCalculateDaExpenseRes.list.size() > 0 && (Config.clsCalculateDaExpenseRes.list.get(0)._unit.equalsIgnoreCase("S") || Config.clsCalculateDaExpenseRes.list.get(0)._unit.equalsIgnoreCase("A"))) {
                btnFragDailyExpenseDetailSubmit.setVisibility(View.GONE);
                etFragDailyExpenseDetailRemarks.setEnabled(false);
            }

            // Images are only touched when listImage has entries; an empty or missing list leaves
            // all five slots as they were.
            if (Config.clsCalculateDaExpenseRes != null && Config.clsCalculateDaExpenseRes.listImage != null && Config.clsCalculateDaExpenseRes.listImage.size() > 0) {
                // Only the slot numbered the same as the image count switches to its text view;
                // for three images, slot 3 shows its text until Glide reports success or failure.
                if (Config.clsCalculateDaExpenseRes.listImage.size() == 1) {
                    tvFragDailyExpenseDetailImage1.setVisibility(View.VISIBLE);
                    ivFragDailyExpenseDetailImage1.setVisibility(View.GONE);
                }
                if (Config.clsCalculateDaExpenseRes.listImage.size() == 2) {
                    tvFragDailyExpenseDetailImage2.setVisibility(View.VISIBLE);
                    ivFragDailyExpenseDetailImage2.setVisibility(View.GONE);
                }
                if (Config.clsCalculateDaExpenseRes.listImage.size() == 3) {
                    tvFragDailyExpenseDetailImage3.setVisibility(View.VISIBLE);
                    ivFragDailyExpenseDetailImage3.setVisibility(View.GONE);
                }
                if (Config.clsCalculateDaExpenseRes.listImage.size() == 4) {
                    tvFragDailyExpenseDetailImage4.setVisibility(View.VISIBLE);
                    ivFragDailyExpenseDetailImage4.setVisibility(View.GONE);
                }
                if (Config.clsCalculateDaExpenseRes.listImage.size() == 5) {
                    tvFragDailyExpenseDetailImage5.setVisibility(View.VISIBLE);
                    ivFragDailyExpenseDetailImage5.setVisibility(View.GONE);
                }
                // List position i fills slot i + 1; positions beyond the fifth are skipped.
                for (int i = 0; i < Config.clsCalculateDaExpenseRes.listImage.size(); i++) {
                    if (i == 0) {
                        etFragDailyExpenseDetailRemarksImage1.setText(Config.clsCalculateDaExpenseRes.listImage.get(i).imageRemarks);
                        // Backslashes in the stored path are turned into forward slashes before
                        // loading; the image is sized to 200 pixels, cached on disk, and a
                        // half-size thumbnail shows while it loads. This slot uses the activity
                        // for Glide, the others use Config.globalContext.
                        Glide.with(_activity).load(Config.clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/")).apply(new RequestOptions().override(200)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .listener(new RequestListener<Drawable>() {
                                    // On failure the slot shows the camera icon again and its
                                    // image view replaces the text view; returning false lets
                                    // Glide carry on with its own failure handling.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivFragDailyExpenseDetailImage1.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                                        tvFragDailyExpenseDetailImage1.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage1.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    // Once the image arrives the text view is hidden and the image
                                    // view shown; returning false lets Glide place the drawable
                                    // into the view.
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        tvFragDailyExpenseDetailImage1.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage1.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragDailyExpenseDetailImage1);
                        // The flag and name are set as soon as the load is requested, before Glide
                        // reports success or failure.
                        isImage1 = true;
                        strImage1Name = Config.clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    }
                    if (i == 1) {
                        etFragDailyExpenseDetailRemarksImage2.setText(Config.clsCalculateDaExpenseRes.listImage.get(i).imageRemarks);
                        Glide.with(Config.globalContext).load(Config.clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/")).apply(new RequestOptions().override(200)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivFragDailyExpenseDetailImage2.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                                        tvFragDailyExpenseDetailImage2.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage2.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        tvFragDailyExpenseDetailImage2.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage2.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragDailyExpenseDetailImage2);
                        isImage2 = true;
                        strImage2Name = Config.clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    }
                    if (i == 2) {
                        etFragDailyExpenseDetailRemarksImage3.setText(Config.clsCalculateDaExpenseRes.listImage.get(i).imageRemarks);
                        Glide.with(Config.globalContext).load(Config.clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/")).apply(new RequestOptions().override(200)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivFragDailyExpenseDetailImage3.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                                        tvFragDailyExpenseDetailImage3.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage3.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        tvFragDailyExpenseDetailImage3.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage3.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragDailyExpenseDetailImage3);
                        isImage3 = true;
                        strImage3Name = Config.clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    }
                    if (i == 3) {
                        etFragDailyExpenseDetailRemarksImage4.setText(Config.clsCalculateDaExpenseRes.listImage.get(i).imageRemarks);
                        Glide.with(Config.globalContext).load(Config.clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/")).apply(new RequestOptions().override(200)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivFragDailyExpenseDetailImage4.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                                        tvFragDailyExpenseDetailImage4.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage4.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        tvFragDailyExpenseDetailImage4.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage4.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragDailyExpenseDetailImage4);
                        isImage4 = true;
                        strImage4Name = Config.clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    }
                    if (i == 4) {
                        etFragDailyExpenseDetailRemarksImage5.setText(Config.clsCalculateDaExpenseRes.listImage.get(i).imageRemarks);
                        Glide.with(Config.globalContext).load(Config.clsCalculateDaExpenseRes.listImage.get(i).image.replace("\\", "/")).apply(new RequestOptions().override(200)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivFragDailyExpenseDetailImage5.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                                        tvFragDailyExpenseDetailImage5.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage5.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        tvFragDailyExpenseDetailImage5.setVisibility(View.GONE);
                                        ivFragDailyExpenseDetailImage5.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragDailyExpenseDetailImage5);
                        isImage5 = true;
                        strImage5Name = Config.clsCalculateDaExpenseRes.listImage.get(i).imageName;
                    }
                }
            }
            // The total is recomputed from the newly parsed rows before the dialog closes.
            totalExpense();
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        } catch (Exception exp) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* In $fillData$ :: error = " + exp.toString());
        }
    }

    /**
     * Sums each row's _allowancerate that parses to more than zero and shows the result. For rates
     * 150, null, -20 and 80.5 the total is 150 + 80.5 = 230.5; with no rows it shows 0.0.
     */
    public void totalExpense() {
        try {
            double totalExpense = 0;
            if (Config.clsCalculateDaExpenseRes != null) {
                if (Config.clsCalculateDaExpenseRes.list.size() > 0) {
                    for (int i = 0; i < Config.clsCalculateDaExpenseRes.list.size(); i++) {
                        // A null rate is read as 0.0 and skipped; text that is not a number
                        // throws, so the label keeps its previous value and the error is logged.
                        if (Double.parseDouble(PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate, "0.0")) > 0) {
                            totalExpense = totalExpense + Double.parseDouble(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate);
                        }
                    }
                }
            }
            // Concatenating the double shows Java's default form, for example 230.5 or 0.0, with
            // no fixed number of decimals.
            tvFragDailyExpenseDetailTotalExpense.setText(totalExpense + "");
        } catch (Exception exp) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* In $totalExpense$ :: error = " + exp.toString());
        }
    }

    /**
     * Handles taps on the five image slots and their cancel icons; all other views use their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Cancel clears the slot's flag and shows the camera icon; the name is kept and is
                // replaced only when the slot is tapped again.
                case R.id.ivFragDailyExpenseDetailCancelImage1:
                    isImage1 = false;
                    ivFragDailyExpenseDetailImage1.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                    break;
                case R.id.ivFragDailyExpenseDetailCancelImage2:
                    isImage2 = false;
                    ivFragDailyExpenseDetailImage2.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                    break;
                case R.id.ivFragDailyExpenseDetailCancelImage3:
                    isImage3 = false;
                    ivFragDailyExpenseDetailImage3.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                    break;
                case R.id.ivFragDailyExpenseDetailCancelImage4:
                    isImage4 = false;
                    ivFragDailyExpenseDetailImage4.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                    break;
                case R.id.ivFragDailyExpenseDetailCancelImage5:
                    isImage5 = false;
                    ivFragDailyExpenseDetailImage5.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_camera));
                    break;
                // Tapping a slot clears its flag and gives it a new unique name before the picker
                // opens, so backing out of the picker leaves the slot out of the next submit even
                // though its old image still shows.
                case R.id.ivFragDailyExpenseDetailImage1:
                    isImage1 = false;
                    selectImage = 1;
                    strImage1Name = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);
                    selectImage(CHOOSE_GALLERY_IMAGE_REQUEST_CODE1, CAMERA_CAPTURE_IMAGE_REQUEST_CODE1, "image1");
                    break;
                case R.id.ivFragDailyExpenseDetailImage2:
                    isImage2 = false;
                    strImage2Name = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);
                    selectImage = 2;
                    selectImage(CHOOSE_GALLERY_IMAGE_REQUEST_CODE2, CAMERA_CAPTURE_IMAGE_REQUEST_CODE2, "image2");
                    break;
                case R.id.ivFragDailyExpenseDetailImage3:
                    isImage3 = false;
                    strImage3Name = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);
                    selectImage = 3;
                    selectImage(CHOOSE_GALLERY_IMAGE_REQUEST_CODE3, CAMERA_CAPTURE_IMAGE_REQUEST_CODE3, "image3");
                    break;
                case R.id.ivFragDailyExpenseDetailImage4:
                    isImage4 = false;
                    strImage4Name = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);
                    selectImage = 4;
                    selectImage(CHOOSE_GALLERY_IMAGE_REQUEST_CODE4, CAMERA_CAPTURE_IMAGE_REQUEST_CODE4, "image4");
                    break;
                case R.id.ivFragDailyExpenseDetailImage5:
                    isImage5 = false;
                    strImage5Name = PubFun.getUniqueNODateTimeWise(Config.EMP_CARD_CODE);
                    selectImage = 5;
                    selectImage(CHOOSE_GALLERY_IMAGE_REQUEST_CODE5, CAMERA_CAPTURE_IMAGE_REQUEST_CODE5, "image5");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the shared picker dialog and binds its gallery and camera options to this slot; the
     * codes and slot string are captured by the listeners.
     */
    private void selectImage(final int CHOOSE_GALLERY_IMAGE_REQUEST_CODE, final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE, final String whichImg) {
        try {
            imagePicker.show();
            // The listeners are replaced on each call, so after several taps the dialog acts for
            // the slot tapped last.
            imagePicker.holder.llDialogImagePickerImageLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePhotoFromGallery(CHOOSE_GALLERY_IMAGE_REQUEST_CODE, whichImg);
                    imagePicker.dismiss();
                }
            });


            imagePicker.holder.llDialogImagePickerImageCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE, whichImg);
                    imagePicker.dismiss();
                }
            });

        } catch (Exception ex) {
            PubFun.writeLog("[FragmentAddExpense] *ERROR* IN $selectImage$ :: error = " + ex.toString());
        }
    }


    /**
     * Starts the camera through startActivityForResult with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE,
     * asking it to write the photo to photo.jpg under the app's pictures folder. Nothing starts
     * when no app can handle the intent.
     */
    public void onLaunchCamera() {

        try {
            // create Intent to take a picture and return control to the calling application
            Log.d("Step1", "");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create a File reference for future access
            photoFile = getPhotoFileUri(photoFileName);

// wrap File object into a content provider
// required for API >= 24

            Log.d("Step2", "");
            // The FileProvider authority is the package name plus .fileProvider, so it must match
            // the provider declared for the app.
            Uri fileProvider = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".fileProvider", photoFile);
            Log.d("Step3", "");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
            Log.d("Step4", "");

            // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
            // So as long as the result is not null, it's safe to use the intent.
            if (intent.resolveActivity(_activity.getPackageManager()) != null) {
                // Start the image capture intent to take photo
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $onLaunchCamera$ :: error = " + e.toString());
        }
    }

    /**
     * Builds the path APP_TAG/fileName inside the app's external pictures folder, creating the
     * folder when needed. A failed mkdirs is only logged and the File is still returned; an
     * exception returns null.
     */
    public File getPhotoFileUri(String fileName) {
        File file = null;
        try {
            // Get safe storage directory for photos
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            File mediaStorageDir = new File(_activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d("cancel", "failed to create directory");
            }
            // Return the file target for the photo based on filename
            file = new File(mediaStorageDir.getPath() + File.separator + fileName);
        } catch (Exception ex) {
            PubFun.writeLog("[FragmentAddExpense] *ERROR* IN $getPhotoFileUri$ :: error = " + ex.toString());
        }

        return file;
    }

    /**
     * Shrinks the image at imageUri to fit 612 wide by 816 tall, keeping its aspect ratio, turns
     * it upright from EXIF data, writes it as JPEG at quality 80 to a new file from getFilename
     * and returns that path.
     */
    public String compressImage(String imageUri) {

        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; no pixels are
        // loaded.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // maxRatio is 612 / 816 = 0.75, so an image is taller than the target shape when its
        // width/height ratio is below 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        // After the bounds pass, inSampleSize is set from the target size and inJustDecodeBounds
        // is turned off so the next decode loads real pixels.
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        // This second decode loads the subsampled pixels; running out of memory is caught and
        // printed, leaving bmp as it was.
        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // The blank target bitmap has exactly the size worked out above, for example 489 x
            // 816.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // The decode updates outWidth and outHeight to the decoded bitmap's size, so these ratios
        // scale the subsampled image onto the target; scaling around the centre keeps it centred.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Drawing the bitmap centred on the target centre, with the matrix above, fills the
        // target; bitmap filtering smooths the scaled result.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            // The orientation tag defaults to 0 when absent, which leaves the matrix unrotated.
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation 6 needs a 90 degree turn, 3 needs 180 and 8 needs 270; any other
            // value keeps the image as drawn.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A new bitmap is made with the rotation applied, so a 90 or 270 degree turn swaps its
            // width and height.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out;
        String filename = getFilename();
        // The scaled, rotated bitmap is written as JPEG at quality 80; an IOException is printed
        // and the path is still returned.
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The returned path is handed back whether or not the write succeeded.
        return filename;

    }

    /**
     * Builds MyFolder/Images under the external storage root, creating it when missing, and names
     * the file after the current time in milliseconds; two calls in the same millisecond give the
     * same name.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Turns a content URI into a file path using the first row's DATA column; when the query
     * returns no cursor, the URI's own path is used. The cursor must hold at least one row.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = _activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Chooses a power-free downsample factor for BitmapFactory. For 3000 x 5000 into 489 x 816,
     * heightRatio rounds 6.13 to 6 and widthRatio rounds 6.13 to 6, so the factor starts at 6.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
//      Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

//          Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

//          Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = Math.min(heightRatio, widthRatio);

        }
        final float totalPixels = width * height;
//      Anything more than 2x the requested pixels we drop in between
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The factor grows until the decoded pixel count is at most twice the requested area. In
        // the example 15,000,000 / 36 = 416,667 is already below 489 x 816 x 2 = 798,048, so 6 is
        // returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. The TakePicture contract writes the photo to the static uri set by captureImage
     * and reports true on success.
     */
    ActivityResultLauncher<Uri> mGetContent = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean instr) {
            if (instr) {
                // The captured file is read back from uri through Glide as a bitmap; uri must not
                // be replaced between launch and this callback.
                Glide.with(_activity.getApplicationContext()).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The slot comes from SelectedImage: the bitmap is shown, encoded by
                        // ResizeImage into the slot's Base64 field and its flag set. An empty or
                        // non-camera value changes nothing.
                        if (SelectedImage != null && !SelectedImage.equalsIgnoreCase("")) {
                            switch (SelectedImage) {
                                case "CAMERA_CAPTURE_IMAGE_REQUEST_CODE5":
                                    takenImage = resource;
                                    ivFragDailyExpenseDetailImage5.setImageBitmap(takenImage);
                                    Base64ImageFifth = ResizeImage(takenImage);
                                    isImage5 = true;
                                    break;
                                case "CAMERA_CAPTURE_IMAGE_REQUEST_CODE1":
                                    takenImage = resource;
                                    ivFragDailyExpenseDetailImage1.setImageBitmap(takenImage);
                                    Base64ImageFirst = ResizeImage(takenImage);
                                    isImage1 = true;

                                    break;
                                case "CAMERA_CAPTURE_IMAGE_REQUEST_CODE2":
                                    takenImage = resource;
                                    ivFragDailyExpenseDetailImage2.setImageBitmap(takenImage);
                                    Base64ImageSecond = ResizeImage(takenImage);
                                    isImage2 = true;
                                    break;
                                case "CAMERA_CAPTURE_IMAGE_REQUEST_CODE3":
                                    takenImage = resource;
                                    ivFragDailyExpenseDetailImage3.setImageBitmap(takenImage);
                                    Base64ImageThird = ResizeImage(takenImage);
                                    isImage3 = true;
                                    break;
                                case "CAMERA_CAPTURE_IMAGE_REQUEST_CODE4":
                                    takenImage = resource;
                                    ivFragDailyExpenseDetailImage4.setImageBitmap(takenImage);
                                    Base64ImageFourth = ResizeImage(takenImage);

                                    isImage4 = true;
                                    break;
                            }
                        }
                    }
                });
            } else {
                // A false result, such as a cancelled capture, leaves the slot unflagged because
                // tapping it already cleared the flag.
                Toast.makeText(_activity, "Please capture another image", Toast.LENGTH_SHORT).show();
            }

        }
    });
    /**
     * Registered as a field like the camera launcher; it handles the gallery pick and only acts on
     * RESULT_OK with returned data.
     */
    ActivityResultLauncher startForResultFromGallery = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                try {
                    if (result.getData() != null) {
                        Uri uri = result.getData().getData();
                        // The picked image is decoded in full from the content stream, which is
                        // then closed before the bitmap is passed to Glide.
                        InputStream inputStream = Objects.requireNonNull(_activity).getContentResolver().openInputStream(uri);
                        Bitmap sellectedImage = BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Glide delivers the bitmap back on the main thread, where SelectedImage
                        // picks the slot from the gallery strings in the same way as for the
                        // camera.
                        Glide.with(_activity.getApplicationContext()).asBitmap().load(sellectedImage).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (SelectedImage != null && !SelectedImage.equalsIgnoreCase("")) {
                                    switch (SelectedImage) {
                                        case "CHOOSE_GALLERY_IMAGE_REQUEST_CODE5":
                                            takenImage = resource;
                                            ivFragDailyExpenseDetailImage5.setImageBitmap(takenImage);
                                            Base64ImageFifth = ResizeImage(takenImage);
                                            isImage5 = true;
                                            break;
                                        case "CHOOSE_GALLERY_IMAGE_REQUEST_CODE1":
                                            takenImage = resource;
                                            ivFragDailyExpenseDetailImage1.setImageBitmap(takenImage);
                                            Base64ImageFirst = ResizeImage(takenImage);
                                            isImage1 = true;

                                            break;
                                        case "CHOOSE_GALLERY_IMAGE_REQUEST_CODE2":
                                            takenImage = resource;
                                            ivFragDailyExpenseDetailImage2.setImageBitmap(takenImage);
                                            Base64ImageSecond = ResizeImage(takenImage);
                                            isImage2 = true;
                                            break;
                                        case "CHOOSE_GALLERY_IMAGE_REQUEST_CODE3":
                                            takenImage = resource;
                                            ivFragDailyExpenseDetailImage3.setImageBitmap(takenImage);
                                            Base64ImageThird = ResizeImage(takenImage);
                                            isImage3 = true;
                                            break;
                                        case "CHOOSE_GALLERY_IMAGE_REQUEST_CODE4":
                                            takenImage = resource;
                                            ivFragDailyExpenseDetailImage4.setImageBitmap(takenImage);
                                            Base64ImageFourth = ResizeImage(takenImage);

                                            isImage4 = true;
                                            break;
                                    }
                                }
                            }
                        });
                    }

                } catch (Exception exp) {
                    PubFun.writeLog("[ServiceRequestFragment] *ERROR* IN $onActivityResult$ ::  error = " + exp.getLocalizedMessage());
                }

            }
        }
    });
    /**
     * Holds the bitmap most recently placed into any slot by either launcher.
     */
    Bitmap takenImage = null;

    /**
     * Base64 JPEG text for each slot, filled by ResizeImage whenever a camera or gallery image is
     * placed.
     */
    private String Base64ImageFirst = "";
    private String Base64ImageSecond = "";
    private String Base64ImageThird = "";
    private String Base64ImageFourth = "";
    private String Base64ImageFifth = "";

    /**
     * Passes the bitmap to PubFun.getResizedBitmap with a size of 1024, compresses the result as
     * JPEG at quality 25 and returns it as Base64 text. A null bitmap returns an empty string and
     * logs a note.
     */
    private String ResizeImage(Bitmap bitmapImage) {
        String base64Image = "";
        if (bitmapImage != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap1 = PubFun.getResizedBitmap(bitmapImage, 1024);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 25, baos);
            base64Image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } else {
            PubFun.writeLog("[ServiceRequestFragment] *INFO* IN $ResizeImage$ ::  INFO = InPhoto bm found null");
        }
        return base64Image;
    }

    /**
     * Records the gallery slot in SelectedImage and opens a picker for images from external media;
     * the callback of startForResultFromGallery places the result.
     */
    private void choosePhotoFromGallery(int GALLERY_REQUEST_CODE2, String whichImg) {
        switch (whichImg) {
            case "image1":
                SelectedImage = "CHOOSE_GALLERY_IMAGE_REQUEST_CODE1";
                break;
            case "image2":
                SelectedImage = "CHOOSE_GALLERY_IMAGE_REQUEST_CODE2";
                break;
            case "image3":
                SelectedImage = "CHOOSE_GALLERY_IMAGE_REQUEST_CODE3";
                break;
            case "image4":
                SelectedImage = "CHOOSE_GALLERY_IMAGE_REQUEST_CODE4";
                break;
            case "image5":
                SelectedImage = "CHOOSE_GALLERY_IMAGE_REQUEST_CODE5";
                break;
        }
        // ACTION_PICK on the external images collection lets the user choose an existing picture.
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        galleryIntent.setType("image/*");
        startForResultFromGallery.launch(galleryIntent);
    }


    /**
     * Maps the slot string to an index and then to the camera SelectedImage value, prepares a new
     * output file and URI, and launches TakePicture. An unknown slot string leaves SelectedImage
     * unchanged.
     */
    private void captureImage(int CAPTURE_IMAGE_CAMERA, String whichImg) {
        try {
            // -1 marks an unknown slot; no case in the second switch matches it.
            int requestCode = -1;
            switch (whichImg) {
                case "image1":
                    requestCode = 0;
                    break;
                case "image2":
                    requestCode = 1;
                    break;
                case "image3":
                    requestCode = 2;
                    break;
                case "image4":
                    requestCode = 3;
                    break;
                case "image5":
                    requestCode = 4;
                    break;
            }
            switch (requestCode) {
                case 0:
                    SelectedImage = "CAMERA_CAPTURE_IMAGE_REQUEST_CODE1";
                    break;
                case 1:
                    SelectedImage = "CAMERA_CAPTURE_IMAGE_REQUEST_CODE2";
                    break;
                case 2:
                    SelectedImage = "CAMERA_CAPTURE_IMAGE_REQUEST_CODE3";
                    break;
                case 3:
                    SelectedImage = "CAMERA_CAPTURE_IMAGE_REQUEST_CODE4";
                    break;
                case 4:
                    SelectedImage = "CAMERA_CAPTURE_IMAGE_REQUEST_CODE5";
                    break;
            }
            // The static file and uri are replaced on every launch, and the TakePicture callback
            // reads uri when it returns.
            file = null;
            uri = null;
            file = PubFun.getOutputMediaFile();
            uri = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".fileProvider", file);
            // The camera writes into this URI, so the FileProvider must be allowed to share the
            // folder PubFun.getOutputMediaFile uses.
            mGetContent.launch(uri);


        } catch (Exception exp) {
            exp.printStackTrace();
            PubFun.writeLog("[ServiceRequestFragment] *ERROR* IN $captureImage$ :: error = " + exp.toString());
        }
    }

    /**
     * Builds the save request from the shared rows and the flagged slots, sets reqType for the
     * save and posts it through callWebService; the response listener closes the dialog and
     * navigates.
     */
    class AsyncSaveData extends AsyncTask<Void, Void, Void> {
        /**
         * Set only once the request has been handed to Volley; onPostExecute uses it to decide
         * whether it must close the dialog itself.
         */
        boolean isSent = false;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                clsDailyExpenseDetailReq clsDailyExpenseDetailReq = new clsDailyExpenseDetailReq();
                clsDailyExpenseDetailReq.EXPENSE_DETAIL = new ArrayList<>();
                // Nothing is sent when there is no data or no rows, and onPostExecute then closes
                // the dialog.
                if (Config.clsCalculateDaExpenseRes != null) {
                    if (Config.clsCalculateDaExpenseRes.list.size() > 0) {
                        for (int i = 0; i < Config.clsCalculateDaExpenseRes.list.size(); i++) {
                            clsSaveDAReq.clsExpenceSave clsExpenceSave = new clsSaveDAReq.clsExpenceSave();
                            clsExpenceSave.EMP_N = Config.EMP_CARD_CODE;
                            // Missing amounts and limits are sent as 0; one entry is built for
                            // each row in list order.
                            clsExpenceSave.EXP_AMT = PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._allowancerate, "0");
                            clsExpenceSave.EXP_DT = strDate;
                            clsExpenceSave.EXP_LMT = PubFun.isNULL(Config.clsCalculateDaExpenseRes.list.get(i)._limitedallowance, "0");
                            clsExpenceSave.EXP_TYP_NAME = Config.clsCalculateDaExpenseRes.list.get(i)._expensetypename;
                            clsExpenceSave.EXP_TYP_ID = Config.clsCalculateDaExpenseRes.list.get(i)._expensetypeid;
                            clsExpenceSave.IS_EDIT = Config.clsCalculateDaExpenseRes.list.get(i)._isedit;
                            // Every row carries the same day remark, read from the text box when
                            // the task runs.
                            clsExpenceSave.RMK_X = etFragDailyExpenseDetailRemarks.getText().toString().trim();
                            clsDailyExpenseDetailReq.EXPENSE_DETAIL.add(clsExpenceSave);
                        }

                        // Photos are added in slot order 1 to 5, skipping slots whose flag is
                        // false, so the list may have gaps in slot numbers but not in positions.
                        clsDailyExpenseDetailReq.Image = new ArrayList<>();
                        if (isImage1) {
                            clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                            // Each flagged slot's ImageView must hold a BitmapDrawable; any other
                            // drawable throws, which is caught, so nothing is sent and the dialog
                            // closes.
                            Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage1.getDrawable()).getBitmap();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                            clsPhoto.Date = strDate;
                            clsPhoto.ImageName = strImage1Name;
                            clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage1.getText().toString();
                            clsPhoto.image = PubFun.bitmapToString(((BitmapDrawable) ivFragDailyExpenseDetailImage1.getDrawable()).getBitmap());
                            clsDailyExpenseDetailReq.Image.add(clsPhoto);
                        }
                        if (isImage2) {
                            clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage2.getDrawable()).getBitmap();
                            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                            clsPhoto.Date = strDate;
                            clsPhoto.ImageName = strImage2Name;
                            clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage2.getText().toString();
                            clsPhoto.image = PubFun.bitmapToString(((BitmapDrawable) ivFragDailyExpenseDetailImage2.getDrawable()).getBitmap());
                            clsDailyExpenseDetailReq.Image.add(clsPhoto);
                        }
                        if (isImage3) {
                            clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage3.getDrawable()).getBitmap();
                            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                            clsPhoto.ImageName = strImage3Name;
                            clsPhoto.Date = strDate;
                            clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage3.getText().toString();
                            clsPhoto.image = PubFun.bitmapToString(((BitmapDrawable) ivFragDailyExpenseDetailImage3.getDrawable()).getBitmap());

                            clsDailyExpenseDetailReq.Image.add(clsPhoto);
                        }
                        if (isImage4) {
                            clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage4.getDrawable()).getBitmap();
                            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                            clsPhoto.ImageName = strImage4Name;
                            clsPhoto.Date = strDate;
                            clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage4.getText().toString();
                            clsPhoto.image = PubFun.bitmapToString(((BitmapDrawable) ivFragDailyExpenseDetailImage4.getDrawable()).getBitmap());

                            clsDailyExpenseDetailReq.Image.add(clsPhoto);
                        }

                        if (isImage5) {
                            clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage5.getDrawable()).getBitmap();
                            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                            clsPhoto.Date = strDate;
                            clsPhoto.ImageName = strImage5Name;
                            clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage5.getText().toString();
                            clsPhoto.image = PubFun.bitmapToString(((BitmapDrawable) ivFragDailyExpenseDetailImage5.getDrawable()).getBitmap());

                            clsDailyExpenseDetailReq.Image.add(clsPhoto);
                        }
                        // Set just before the call so the reply is treated as the save response.
                        reqType = REQUEST_TYPE_DAILY_EXPENSE_DETAIL;
                        String jsonString = gson.toJson(clsDailyExpenseDetailReq);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        callWebService("updateDailyActivityExpenseDetail", jsonObject);
                        // Reached only after the request has been queued; any exception before
                        // this leaves it false.
                        isSent = true;
                    }
                }
            } catch (Exception exp) {
                // Exceptions are logged only; onPostExecute closes the dialog because isSent
                // stayed false.
                PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $AsyncSaveData.doInBackground$ :: error " + exp.toString());
            }
            return null;
        }

        /**
         * When the request was sent, the dialog is left open for the response listener to close.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (!isSent && _ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
        }
    }

    /**
     * Collects each flagged slot's photo, date, name and remarks into the fresh Config.alPhoto
     * list so fillImageFromDAR can restore them later, then closes the dialog and returns to
     * FragmentDailyActivityReview.
     */
    class AsycDARImageSave extends AsyncTask<Void, Void, Void> {
        FragmentDailyExpenseDetail fragmentDailyExpenseDetail;

        AsycDARImageSave(FragmentDailyExpenseDetail fDailyExpenseDetail) {
            this.fragmentDailyExpenseDetail = fDailyExpenseDetail;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Slots are added in order 1 to 5, so on the next restore a photo may move to a
                // lower slot when an earlier slot was not flagged.
                if (isImage1) {
                    clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                    Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage1.getDrawable()).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                    clsPhoto.Date = strDate;
                    clsPhoto.ImageName = strImage1Name;
                    clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage1.getText().toString();
                    clsPhoto.image = PubFun.bitmapToString(bm);
                    Config.alPhoto.add(clsPhoto);
                }
                if (isImage2) {
                    clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage2.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                    clsPhoto.Date = strDate;
                    clsPhoto.ImageName = strImage2Name;
                    clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage2.getText().toString();
                    clsPhoto.image = PubFun.bitmapToString(bm);
                    Config.alPhoto.add(clsPhoto);
                }
                if (isImage3) {
                    clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage3.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                    clsPhoto.ImageName = strImage3Name;
                    clsPhoto.Date = strDate;
                    clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage3.getText().toString();
                    clsPhoto.image = PubFun.bitmapToString(bm);

                    Config.alPhoto.add(clsPhoto);
                }
                if (isImage4) {
                    clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage4.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                    clsPhoto.ImageName = strImage4Name;
                    clsPhoto.Date = strDate;
                    clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage4.getText().toString();
                    clsPhoto.image = PubFun.bitmapToString(bm);
                    Config.alPhoto.add(clsPhoto);
                }

                if (isImage5) {
                    clsDailyExpenseDetailReq.clsPhoto clsPhoto = new clsDailyExpenseDetailReq.clsPhoto();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = ((BitmapDrawable) ivFragDailyExpenseDetailImage5.getDrawable()).getBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    clsPhoto.EmpNo = Config.EMP_CARD_CODE;
                    clsPhoto.Date = strDate;
                    clsPhoto.ImageName = strImage5Name;
                    clsPhoto.ImageRemarks = etFragDailyExpenseDetailRemarksImage5.getText().toString();
                    clsPhoto.image = PubFun.bitmapToString(bm);
                    Config.alPhoto.add(clsPhoto);
                }

            } catch (Exception exp) {
                // A failure stops adding further slots; photos already added remain in
                // Config.alPhoto.
                PubFun.writeLog("[FragmentDailyExpenseDetail] *ERROR* IN $AsyncDARImageSave.doInBackground$ :: error " + exp.toString());
            }
            return null;
        }

        /**
         * Runs whether or not the images were collected, so the screen always closes the dialog
         * and navigates after this task.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            _activity.goNext("FragmentDailyActivityReview", null);
        }
    }
}
