/*
 * Shows the signed-in user's stored profile and offers three actions: changing the password
 * through a web service, copying the local database into the app's external files folder, and
 * sending diagnostics to support. onCreateView finds the views, fills them from the single user
 * row through getUserInfo, and works out today's log file path and name. Sending diagnostics is a
 * chain of callbacks: the reason dialog starts the database upload to Firebase Storage, its
 * download URL starts the log file upload, and that URL leads to fireEmailIntent. The stages share
 * the path, name and URL fields and the isBackupFileSend, isLogFileSend and isNetworkLoss flags,
 * which per-second handler polls also read and write.
 */
package com.talroto.anhoxsfa.fragments;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.ActivityLogin;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.gmailsender.GMailSender;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Every clickable view in the layout routes through this single onClick, which tells them apart by
 * view id.
 */
public class FragmentUserProfile extends FragmentAnhox implements View.OnClickListener
{
    /**
     * Password inputs read by isValidate first and then, trimmed, by chanagePassword.
     */
    EditText edoldpw, ednewpw, edconfirmpw;
    Button btnsubmit, btnclear;
    CircleImageView ivFragUserProfileDP;

    private RequestQueue requestQueue;
    /**
     * Parses the change-password response into clsCommonRes inside callWebService, using the
     * adapter factory registered from PubFun.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();

    /**
     * newpw, oldpw, confirmpw and password are refilled on every submit; struserpic holds the
     * photo URL read from the user row.
     */
    String newpw, oldpw, confirmpw, password, struserpic;
    TextView tvuid, tvprofilepic,tvemail,tvPhoneNo,tvuname,tvFragUserProfilebackup,tvFragUserProfileSendLogFile,tvFragUserProfileChangePassword,tvAddress;

    //log file sending
    private boolean isLogFileSend = false, isBackupFileSend=false,isNetworkLoss = false;
    /**
     * Set only after the database upload reports its download URL, and placed in the mail body
     * next to the DB file name.
     */
    private String strBackupDownloadUrl= "";
    /**
     * strLogFilePath and strLogFileName are fixed in onCreateView for the current day;
     * strUserReason comes from the reason dialog; strLogDownloadUrl is set after the log upload
     * succeeds.
     */
    private String strUserReason = "", strLogFilePath = "", strLogFileName = "", strLogDownloadUrl = "";
    /**
     * Subject, body and recipients are rebuilt by fireEmailIntent each time it opens the mail
     * intent.
     */
    private String gMailSenderEmail, gMailSubject, gMailBody, gMailRecipient;
    private GMailSender gMailSender;
    private String[] gMailRecipients;
    /**
     * storageReference is moved from the bucket root to the exact uploaded object before
     * putStream, because the success listeners call getDownloadUrl on this field rather than on a
     * local variable, so it must still point at that object when the upload finishes.
     */
    private StorageReference storageReference,logRef;
    /**
     * Copy of strLogFilePath whose existence is checked before any mail is composed.
     */
    private String oAttachmentFilePath = "";
    private boolean isLogResponseReceived = false;
    private int countMail = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        try
        {
            // The queue is created per view and stopped in onDestroyView, so password requests are
            // tied to this view's lifetime.
            requestQueue = Volley.newRequestQueue(_activity);
            ednewpw = view.findViewById(R.id.ednewpw);
            edoldpw = view.findViewById(R.id.edoldpw);
            edconfirmpw = view.findViewById(R.id.edconfirmpw);
            btnsubmit = view.findViewById(R.id.btnuserprofilesubmit);
            // Both buttons, the photo and the three action texts share this fragment as their
            // listener.
            btnsubmit.setOnClickListener(this);
            btnclear = view.findViewById(R.id.btnuserprofilecancel);
            btnclear.setOnClickListener(this);

            ivFragUserProfileDP = view.findViewById(R.id.ivFragUserProfileDP);
            ivFragUserProfileDP.setOnClickListener(this);

            tvPhoneNo = view.findViewById(R.id.tvuserprofileseccontactno);
            tvFragUserProfilebackup = view.findViewById(R.id.tvFragUserProfilebackup);
            tvFragUserProfileSendLogFile = view.findViewById(R.id.tvFragUserProfileSendLogFile);
            tvemail = view.findViewById(R.id.tvuserprofilemail);
            tvuid = view.findViewById(R.id.tvuserprofileuid);
            tvuname = view.findViewById(R.id.tvuserprofileuname);
            tvFragUserProfileChangePassword = view.findViewById(R.id.tvFragUserProfileChangePassword);
            tvAddress = view.findViewById(R.id.tvuserprofilAddress);

            tvFragUserProfileChangePassword.setOnClickListener(this);
            tvFragUserProfilebackup.setOnClickListener(this);
            tvFragUserProfileSendLogFile.setOnClickListener(this);

            // Called only after every text view has been found, because it writes straight into
            // them.
            getUserInfo();

            // log file sending to support team
            storageReference = FirebaseStorage.getInstance().getReference();
            logRef = storageReference.child("logs");
            // The name is "Log_" plus today's date as dd-MM-yyyy with an English locale plus
            // ".txt", appended to the folder from PubFun.getLogFilesPath(), so the same file is
            // used all day.
            String str = PubFun.getLogFilesPath() + "Log_"+ new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()) + ".txt";
            strLogFilePath = str;
            // indexOf finds the first "Log_", so this keeps only the file name as long as the
            // folder path itself holds no "Log_"; the backup upload later turns this name's "txt"
            // into "db".
            strLogFileName = str.substring(str.indexOf("Log_"));
        }
        catch (Exception e)
        {
            // A failure here is only logged, so the view is still returned with whatever was wired
            // up before the error.
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The null check covers onCreateView failing before the queue was assigned.
        if (requestQueue != null)
        {
            requestQueue.stop();
        }
    }

    /**
     * Tap counters that wrap back to 0 when they reach 7; count is also reset to 0 each time an
     * upload poll is scheduled.
     */
    int count = 0,countForMail = 0;

    private void getUserInfo()
    {
        try
        {
            // Reads the whole user table, but the views are filled only when it holds exactly one
            // row; zero or several rows leave the layout defaults in place.
            String sql = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            Cursor cursor = Config.mainDB.FireQuery(sql);
            PubFun.writeLog("[FragmentUserProfile] *sqlQuery* $getUserInfo$ for Select data in " + Config.TABLE_USER_MASTER + " and query is = " + sql);
            if (cursor != null && cursor.getCount() == 1)
            {
                if (cursor.moveToFirst())
                {
                    tvuid.setText(PubFun.isNULL(cursor, "USER_EMP_CODE", ""));
                    tvemail.setText(PubFun.isNULL(cursor, "USER_EMP_EMAIL", ""));
                    // Phone and first address line fall back to "-" when missing, while the other
                    // fields fall back to an empty string.
                    tvPhoneNo.setText(PubFun.isNULL(cursor, "USER_EMP_MOBILE_NO", "-"));
                    // The address is shown as two lines; when the second part is missing the text
                    // ends in a bare newline.
                    tvAddress.setText(PubFun.isNULL(cursor, "USER_EMP_ADD1", "-")+"\n"+PubFun.isNULL(cursor , "USER_EMP_ADD2" , ""));
                    tvuname.setText(PubFun.isNULL(cursor, "USER_FULL_NAME", ""));
                    struserpic = PubFun.isNULL(cursor, "USER_EMP_PHOTO_URL", "");
                    // The photo is requested only for a non-empty URL; otherwise the image keeps
                    // its layout default.
                    if (!TextUtils.isEmpty(struserpic))
                    {
                        // Glide scales the image to 200 px, caches both the source and the resized
                        // result on disk, and shows a half-size thumbnail first.
                        Glide.with(Config.globalContext)
                                .load(struserpic)
                                .apply(new RequestOptions()
                                        .override(200)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                )
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // On failure the generic user icon is shown; returning
                                        // false still lets Glide run its own failure handling on
                                        // the target.
                                        ivFragUserProfileDP.setImageDrawable(ContextCompat.getDrawable(_activity, R.drawable.ic_user));
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide put the loaded drawable into
                                        // the image view as usual.
                                        return false;
                                    }
                                })
                                .thumbnail(0.5f)
                                .into(ivFragUserProfileDP);
                    }
                }
            }
            // The cursor is closed whether or not a row was used.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $getUserInfo$ :: error = " + e.toString());
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.ivFragUserProfileDP:
                    // A photo tap only advances countForMail when online, wrapping from 7 to 0;
                    // offline it shows a toast instead.
                    if (PubFun.isInternetConnection(_activity))
                    {
                        countForMail++;
                        if(countForMail == 7)
                        {
                            countForMail = 0;
                        }
                    }
                    else
                    {
                        Toast.makeText(_activity, "Internet connection not found, please try again.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btnuserprofilesubmit:
                    // Password change runs before the tap counter moves, so validation messages
                    // show on every submit.
                    chanagePassword();
                    count++;
                    if(count == 7)
                    {
                        count = 0;
                    }
                    break;
                case R.id.btnuserprofilecancel:
                    // Cancel leaves the screen through the activity's goNext, to the fragment
                    // named "FragmentHome".
                    _activity.goNext("FragmentHome", null);
                    break;
                case R.id.tvFragUserProfilebackup:
                    // The logout dialog is reused with new text; YES runs createDbBackup and
                    // closes the dialog, NO only closes it.
                    final DialogLogout dialogLogout = new DialogLogout(_activity);
                    dialogLogout.show();
                    dialogLogout.setCancelable(true);
                    dialogLogout.holder.tvMessage.setText("Do you want to Backup Data?");
                    dialogLogout.holder.btnDialogLogout.setText("YES");
                    dialogLogout.holder.btnDialogCancel.setText("NO");
                    dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createDbBackup();
                            dialogLogout.cancel();
                        }
                    });
                    dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.cancel();
                        }
                    });

                    break;
                case R.id.tvFragUserProfileSendLogFile:
                    // Connectivity is checked before the reason dialog opens; the confirm dialog
                    // closes in both cases.
                    final DialogLogout dialogLogout1 = new DialogLogout(_activity);
                    dialogLogout1.show();
                    dialogLogout1.setCancelable(true);
                    dialogLogout1.holder.tvMessage.setText("Do you want to Send log file?");
                    dialogLogout1.holder.btnDialogLogout.setText("YES");
                    dialogLogout1.holder.btnDialogCancel.setText("NO");
                    dialogLogout1.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PubFun.isInternetConnection(_activity))
                            {
                                openLogFileReasonDialog();
                            }
                            else
                            {
                                Toast.makeText(_activity, "Internet connection not found, please try again.", Toast.LENGTH_LONG).show();
                            }
                            dialogLogout1.cancel();
                        }
                    });
                    dialogLogout1.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout1.cancel();
                        }
                    });

                    break;
                case R.id.tvFragUserProfileChangePassword:
                    count++;
                    if(count == 7)
                    {
                        count = 0;
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    /**
     * Asks for a reason and starts the upload chain only with non-empty trimmed text; with empty
     * text the dialog stays open and a toast asks for a reason.
     */
    private void openLogFileReasonDialog() {
        try {
            final DialogEditText dialogLogReason = new DialogEditText(_activity);
            dialogLogReason.show();
            dialogLogReason.holder.tvTitle.setText("Send Log File");
            dialogLogReason.holder.tvMessage.setText("Please enter detail reason for detail investigation?");
            dialogLogReason.holder.etEditText.setHint("Please enter reason");
            dialogLogReason.holder.btnDialogOk.setText("SEND");
            dialogLogReason.holder.btnDialogCancel.setText("DISMISS");
            dialogLogReason.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in a field because fireEmailIntent puts it into the mail body at the
                    // end of the asynchronous chain.
                    strUserReason = dialogLogReason.holder.etEditText.getText().toString().trim();
                    if (strUserReason.length() > 0)
                    {
                        dialogLogReason.dismiss();
                        uploadBackUpFileToFireBaseStorage();
                    }
                    else
                    {
                        Toast.makeText(_activity, "Please enter reason before sending log file to us", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialogLogReason.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLogReason.dismiss();
                }
            });
        }catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $openLogFileReasonDialog$ :: error = " + e.toString());
        }
    }


    /**
     * Mails the log file's name and download URL through GMailSender on a new thread, since
     * network calls must not run on the main thread, and only when today's log file exists on
     * disk.
     */
    private void sendGMailToSupportTeam()
    {
        try
        {
            oAttachmentFilePath = strLogFilePath;
            if (new File(oAttachmentFilePath).exists())
            {
                Thread t = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            GMailSender sender = new GMailSender("helpdesk@mail.example", "YOUR_MAIL_PASSWORD");
                            // getResources on the background thread needs the fragment still
                            // attached; if it is not, the exception is caught and logged below.
                            String strSubject = getResources().getString(R.string.app_name) + " Log file from " + Config.EMP_NAME + " (Emp id  =  " + Config.EMP_ID + ")  for Investigation (" + PubFun.getCurrentDateTime() + ")";
                            // Uses whatever strLogDownloadUrl holds at this moment, which is empty
                            // until a log upload has finished.
                            String strBody = "Log file name: " + strLogFileName + " - " + strLogDownloadUrl;
                            String strTo;
                            String strCCMail;
                            strCCMail = "dev.one@company.example, apps.team@company.example,dev.two@company.example,dev.three@company.example";
                            String strGMail = PubFun.getGMail(Config.globalContext);
                            // A null or empty result from PubFun.getGMail falls back to the fixed
                            // support recipients.
                            if (strGMail == null || strGMail.length() == 0)
                            {
                                strTo = "helpdesk@mail.example, support@company.example";
                            }
                            else {
                                strTo = strGMail;
                            }
                            sender.sendMail(strSubject, strBody,strTo, strCCMail);
                        }
                        catch (Exception e)
                        {
                            PubFun.writeLog("[FragmentUserProfile:onClick] *ERROR* IN $new Runnable$ :: error = " + e.toString());
                        }
                    }
                });
                t.start();
            }
            else
            {
                PubFun.writeLog("[FragmentUserProfile] *MSG* IN $sendGmailToSupportTeam$ :: attachment file not found at path = " + oAttachmentFilePath);
            }
        } catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $sendGMailToSupportTeam$ :: error = " + e.toString());
        }
    }

    /**
     * First stage of sending diagnostics: uploads the app database file, then hands over to the
     * log upload once its download URL is known.
     */
    private void uploadBackUpFileToFireBaseStorage() {
        try {
            // All three flags are reset so the polls and fireEmailIntent see only this run's
            // outcome.
            isBackupFileSend = false;
            isLogFileSend = false;
            isNetworkLoss = false;
            // Offline stops here, before the progress dialog is shown or any stream is opened.
            if (!PubFun.isInternetConnection(_activity)) {
                Toast.makeText(_activity, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                return;
            }
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
            }
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // on a finishing activity can fail.
            if (!_activity.isFinishing()) {
                _ProgressDialog.show();
            }
            storageReference = FirebaseStorage.getInstance().getReference();
            logRef = storageReference.child("backupfile");

            // The stream is opened from the database path that the AppController context reports
            // for Config.DBNAME; it is closed in the success or failure listener, not here.
            File mainFolder = AppController.getInstance().getDatabasePath(Config.DBNAME);
            final FileInputStream fileInputStream = new FileInputStream(mainFolder);
            // The object name comes from the log name with "txt" replaced by "db", such as
            // Log_dd-MM-yyyy.db under the backupfile folder, so same-day runs target the same
            // object path.
            StorageReference backRef = logRef.child(strLogFileName.replace("txt", "db"));
            storageReference = backRef;
            storageReference.putStream(fileInputStream)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            closeQuietly(fileInputStream);
                            // The flag is set and the log upload starts only after the URL
                            // arrives, so the mail never lacks the database link.
                            storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    strBackupDownloadUrl = uri.toString();
                                    isBackupFileSend = true;
                                    uploadLogFileToFireBaseStorage();
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            closeQuietly(fileInputStream);
                            isBackupFileSend = false;
                            // Failure ends the chain here: the stream is closed, the storage error
                            // message is shown and the dialog is dismissed.
                            Toast.makeText(_activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                            }
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            double progress = 0;
                            // Percentage of bytes sent; for example 512 of 2048 bytes gives 25.0.
                            progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        }
                    });

            // Checks every second on the calling thread's looper; losing connection dismisses the
            // dialog, sets isNetworkLoss and stops, while a finished upload clears isNetworkLoss
            // and stops.
            final Handler myHandler = new Handler();
            count = 0;
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    count++;
                    if (!PubFun.isInternetConnection(_activity)) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                        }
                        // This stays true for the rest of the run, because the log stage does not
                        // reset it, and fireEmailIntent then reports a drop instead of opening
                        // mail.
                        isNetworkLoss = true;
                        Toast.makeText(_activity, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                        myHandler.removeCallbacks(this);
                        // Passing null removes every pending callback and message on this handler,
                        // not just this runnable.
                        myHandler.removeCallbacksAndMessages(null);

                        return;
                    }
                    if (isBackupFileSend) {
                        isNetworkLoss = false;
                        myHandler.removeCallbacks(this);
                        myHandler.removeCallbacksAndMessages(null);
                    } else {
                        myHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
            }
            PubFun.writeLog("[FragmentMyProfile] *ERROR* IN $uploadLogFileToFireBaseStorage$ :: error = " + e.toString());
            Toast.makeText(_activity, "Log File Sent Fail : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second stage, started only from the database upload's URL callback: uploads today's log file
     * under the logs folder, then opens the mail intent.
     */
    private void uploadLogFileToFireBaseStorage() {
        try {
            storageReference = FirebaseStorage.getInstance().getReference();
            logRef = storageReference.child("logs");
            // If today's log file does not exist, this throws FileNotFoundException, and the catch
            // below dismisses the dialog and reports the failure.
            final InputStream inputStream = new FileInputStream(new File(strLogFilePath));
            // The plain file name is the object name, so repeat sends on the same day target the
            // same path.
            StorageReference imgRef = logRef.child(strLogFileName);
            storageReference = imgRef;
            storageReference.putStream(inputStream)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            closeQuietly(inputStream);
                            // Only after the log URL is stored does fireEmailIntent run, so both
                            // links are filled when the body is built.
                            storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    strLogDownloadUrl = uri.toString();
                                    isLogFileSend = true;
                                    fireEmailIntent();
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            closeQuietly(inputStream);
                            isLogFileSend = false;
                            Toast.makeText(_activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                            }
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            double progress = 0;
                            // Starts from 0 each callback, so this is the same percentage as the
                            // database stage, for example 1024 of 4096 bytes gives 25.0.
                            progress = progress + (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();

                        }
                    });

            // Same poll as the database stage, keyed on isLogFileSend; unlike that poll, it resets
            // count but never increments it.
            final Handler myHandler = new Handler();
            count = 0;
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!PubFun.isInternetConnection(_activity)) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                        }
                        isNetworkLoss = true;
                        Toast.makeText(_activity, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                        myHandler.removeCallbacks(this);
                        myHandler.removeCallbacksAndMessages(null);
                        return;
                    }
                    if (isLogFileSend) {
                        isNetworkLoss = false;
                        myHandler.removeCallbacks(this);
                        myHandler.removeCallbacksAndMessages(null);
                    } else {
                        myHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
            }
            PubFun.writeLog("[FragmentMyProfile] *ERROR* IN $uploadLogFileToFireBaseStorage$ :: error = " + e.toString());
            Toast.makeText(_activity, "Log File Sent Fail : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final stage: composes a plain-text send intent with the reason and both download URLs,
     * unless a connection drop was flagged earlier in the run.
     */
    private void fireEmailIntent() {
        try {
            if (!isNetworkLoss) {
                oAttachmentFilePath = strLogFilePath;
                // The local log file must still exist, even though only its URL goes into the
                // body.
                if (new File(oAttachmentFilePath).exists()) {
                    gMailSubject = getResources().getString(R.string.app_name) + " Log file from " + Config.EMP_NAME + "( emmp id  =  " + Config.EMP_ID + ")  for Investigation (" + PubFun.getCurrentDate() + " " + PubFun.getCurrentTime() + ")";
                    // The DB file name is built with the same "txt" to "db" replacement as the
                    // upload, so it matches the stored backup object.
                    gMailBody = "Dear Support team,\nProblem I face today, here is my explanation: " + strUserReason + "\n\nAlso here is a log file content for your quick investigation" + "\nLog file name: " + strLogFileName + " - " + strLogDownloadUrl + "\n DB file name: " + strLogFileName.replace("txt","db") + " - " + strBackupDownloadUrl;
                    gMailRecipients = new String[]{"dev.one@company.example", "apps.team@company.example"};
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array of addresses, which is why the recipients are
                    // held as String[].
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, gMailRecipients);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, gMailSubject);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, gMailBody);
                    // Lists every activity that can handle the send intent; the loop below keeps
                    // the last one whose package ends in ".gm" or whose class name contains
                    // "gmail".
                    List<ResolveInfo> resInfos = _activity.getPackageManager().queryIntentActivities(emailIntent, 0);
                    // prefer the Gmail app when it is installed (last match wins)
                    ResolveInfo gmail = null;
                    for (ResolveInfo info : resInfos)
                    {
                        if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                            gmail = info;
                        }
                    }
                    // With no match the intent stays implicit and the system picks the handler; if
                    // none exists, startActivity throws and the catch dismisses the dialog.
                    if (gmail != null) {
                        emailIntent.setClassName(gmail.activityInfo.packageName, gmail.activityInfo.name);
                    }
                    _activity.startActivity(emailIntent);
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                    }
                } else {
                    // The log message names sendGmailToSupportTeam, but this branch runs in
                    // fireEmailIntent.
                    PubFun.writeLog("[FragmentMyProfile] *MSG* IN $sendGmailToSupportTeam$ :: attachment file not found at path = " + oAttachmentFilePath);
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                    }
                    Toast.makeText(_activity, "Mail Sending Failed!, Oops! some how log file was not created / found in your device. please try again. If this issue is still persisting then please contact administrator", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                }
                PubFun.writeLog("[FragmentMyProfile] *MSG* IN $fireEmailIntent$ :: Internet connection drop in between while sending log file, please try again");
                Toast.makeText(_activity, "Internet connection drop in between while sending log file, please try again", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
            }
            PubFun.writeLog("[FragmentMyProfile] *ERROR* IN $sendGMailToSupportTeam$ :: error = " + e.toString());
        }
    }

    /**
     * Checks run in this order: fields filled, old password equals the stored Config.EMP_PASSWORD,
     * new equals confirm, device online, new differs from old; only then is the request sent.
     */
    private void chanagePassword()
    {
        try
        {
            // Trimmed here as well; isValidate rejects new and confirm fields holding only spaces.
            newpw = ednewpw.getText().toString().trim();
            oldpw = edoldpw.getText().toString().trim();
            confirmpw = edconfirmpw.getText().toString().trim();
            password = Config.EMP_PASSWORD;

            if (isValidate())
            {
                if (oldpw.equals(password))
                {
                    if (newpw.equals(confirmpw))
                    {
                        // Offline falls through with no message and no request.
                        if (PubFun.isInternetConnection(_activity))
                        {
                            // Since new already equals confirm, this rejects reusing the old
                            // password; for example old, new and confirm all "abc" pass the
                            // earlier checks but stop here.
                            if (!oldpw.equals(confirmpw))
                            {
                                if (_ProgressDialog.isShowing())
                                {
                                    _ProgressDialog.dismiss();
                                    _ProgressDialog.chronometer.stop();
                                }
                                if (!_activity.isFinishing())
                                {
                                    _ProgressDialog.show();
                                    // The chronometer base is reset to now, so the dialog shows
                                    // the time since this submit.
                                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                                    _ProgressDialog.chronometer.start();
                                }

                                JSONObject jobj = new JSONObject();
                                // The user is identified by Config.EMP_CARD_CODE, not the employee
                                // id shown on screen.
                                jobj.put("USERNAME", Config.EMP_CARD_CODE);
                                jobj.put("OLDPASSWORD", oldpw);
                                jobj.put("PASSWORD", newpw);
                                // The method name is appended to Config.URL, so the request goes
                                // to the changeDefaultPassword endpoint.
                                callWebService("changeDefaultPassword", jobj);
                            }
                            else
                            {
                                Toast.makeText(_activity, "You cannot set old password as new password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(_activity, "New and Confirm Password are not same...", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(_activity, "Old password doesn't match with our records..", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* In $changePassword$ :: error = " + e.toString());
        }
    }
    /**
     * Returns false on the first empty field, in the order old, new, confirm, after setting an
     * error on it and moving focus there.
     */
    public boolean isValidate()
    {
        try{
            // The old password is checked without trimming, so spaces alone pass here but become
            // an empty string in chanagePassword, which then fails the stored-password comparison.
            if (edoldpw.getText().length() == 0)
            {
                edoldpw.setError("Please enter old password");
                edoldpw.requestFocus();
                return false;
            }
            else if (ednewpw.getText().toString().trim().length() == 0)
            {
                ednewpw.setError("Please enter new password");
                ednewpw.requestFocus();
                return false;
            }
            else if (edconfirmpw.getText().toString().trim().length() == 0)
            {
                edconfirmpw.setError("Please enter confirm password");
                edconfirmpw.requestFocus();
                return false;
            }
            else
            {
                return true;
            }


        }catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* In $isValidate$ :: error = " + e.toString());
            // Any exception counts as invalid input, so no request is sent.
            return false;
        }

    }

    /**
     * Posts jobj as JSON to Config.URL plus methodName; both listeners dismiss the progress dialog
     * before anything else.
     */
    public void callWebService(String methodName, JSONObject jobj)
    {
        try
        {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + methodName, jobj,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            if (_ProgressDialog.isShowing())
                            {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            PubFun.writeLog("[FragmentUserProfile] *RES* IN $callWebService$ ::reqTypeHRMS = 0 :: clsCustomerRes = " + response.toString());
                            clsCommonRes clsCommonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                            // An _errorCode of "1", compared without case, means success: the user
                            // table is emptied and the login screen replaces this activity, so the
                            // new password must be used to sign in again.
                            if (clsCommonRes._errorCode.equalsIgnoreCase("1"))
                            {
                                Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                                String sql = "delete from " + Config.TABLE_USER_MASTER;
                                PubFun.writeLog("[FragmentUserProfile] *sqlQuery* $callWebService$ for Delete data in " + Config.TABLE_USER_MASTER + " and query is = " + sql);
                                Config.mainDB.ExecuteQuery(sql);
                                _activity.startActivity(new Intent(_activity, ActivityLogin.class));
                                _activity.finish();
                            }
                            else
                            {
                                // Any other code shows the server's message and keeps the user on
                                // this screen.
                                Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            if (_ProgressDialog.isShowing())
                            {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }
                            // Network or HTTP errors are only logged, with no toast, once the
                            // dialog is gone.
                            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $callWebService.errorResponce$ :: error = " + error.toString());
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    });
            // Zero retries within Config.serverRequestTimeOut, so a slow server never receives the
            // password change twice.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
        catch (Exception e)
        {
            if (_ProgressDialog.isShowing())
            {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUserProfile] *ERROR* In $callWebService$ :: error = " + e.toString());
        }
    }

    /**
     * Copies the database file at the fixed app-data path into the app's external files folder as
     * DB.DB, and shows the result after a delay.
     */
    private void createDbBackup()
    {
        FileInputStream fis = null;
        OutputStream output = null;
        boolean isBackupDone = false;
        try
        {
            if (_ProgressDialog.isShowing())
            {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

            if (!_activity.isFinishing())
            {
                _ProgressDialog.show();
                _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                _ProgressDialog.chronometer.start();
            }

            final String inFileName = "/data/data/" + _activity.getApplication().getPackageName() + "/databases/DB.DB";
            File dbFile = new File(inFileName);
            fis = new FileInputStream(dbFile);

            File f = new File(_activity.getExternalFilesDir(null), "DB.DB");
            String outFileName = f.getAbsolutePath();
            // Any earlier copy is removed before the new file is written.
            if(f.exists()){
                f.delete();
            }
            output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at end of file; for example a 2500-byte
            // file takes three reads of 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            // Set only after both streams have closed, so a failing write or close leaves it false
            // and leads to the failure toast.
            isBackupDone = true;
        }
        catch (Exception e)
        {
            if (_ProgressDialog.isShowing())
            {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[FragmentUnPlanedCall] *ERROR* IN $createDbBackup$ :: error = " + e.toString());
        }
        finally
        {
            // Closes again for the paths that threw before the explicit closes; closing a file
            // stream that is already closed has no effect.
            closeQuietly(output);
            closeQuietly(fis);
            // A final copy is needed because the runnable cannot capture the non-final local
            // variable.
            final boolean isBackupCreated = isBackupDone;
            // The result is shown after a fixed 5 seconds, whatever the copy time, and the dialog
            // stays up until then.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    if (isBackupCreated) {
                        Toast.makeText(_activity, "Backup of database was created successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_activity, "Backup of database failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Closes a stream that may be null and logs any close error instead of throwing, so the
     * listeners and the finally block can call it without their own try blocks.
     */
    private void closeQuietly(Closeable stream)
    {
        if (stream == null)
        {
            return;
        }
        try
        {
            stream.close();
        }
        catch (Exception e)
        {
            PubFun.writeLog("[FragmentUserProfile] *ERROR* IN $closeQuietly$ :: error = " + e.toString());
        }
    }

}
