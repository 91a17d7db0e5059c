/*
 * Shows a splash screen that fills the shared Config globals, obtains the runtime permissions and
 * then routes the user to the login screen or the main screen. onCreate sets up the database,
 * version, device id, font and preference files, then calls grantPermission one second later. Each
 * path that ends with all permissions granted reaches proceedAfterPermission, which prepares
 * folders and calls goToLoginActivity. Two seconds after that, a stored ISLOGIN of "true" with a
 * network connection makes callWebService revalidate the saved credentials, and its reply rewrites
 * the local user table before ActivityMain opens. The sentToSettings flag links grantPermission to
 * onActivityResult and onPostResume when the user is sent to the system settings.
 */
package com.talroto.anhoxsfa;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.database.DB;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsLogin;
import com.talroto.anhoxsfa.snackbar.SnackBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles results
     * that carry this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app details settings screen started with startActivityForResult, and
     * matched again in onActivityResult.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private SnackBar snackBar;
    private TextView tvAppVerName;
    /**
     * Created in onCreate, used by callWebService for the login request and stopped in onDestroy.
     */
    public RequestQueue requestQueue;
    /**
     * Shared by all instances of the activity and registered with PubFun's adapter factory. It
     * parses each login reply twice, first as clsCommonRes to read the error code and then as
     * clsLogin for the user data.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();

    /**
     * Ten permissions are requested together, and grantPermission and onRequestPermissionsResult
     * refer to them by index from 0 to 9. Reordering or resizing this array changes which
     * permissions those checks cover.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.INTERNET
                                                , Manifest.permission.READ_PHONE_STATE
                                                , Manifest.permission.ACCESS_WIFI_STATE
                                                , Manifest.permission.ACCESS_NETWORK_STATE
                                                , Manifest.permission.CHANGE_WIFI_STATE
                                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                , Manifest.permission.RECEIVE_BOOT_COMPLETED
                                                , Manifest.permission.CAMERA
                                                , Manifest.permission.GET_ACCOUNTS};

    /**
     * Set to true when the user taps GRANT in the settings dialog. It is cleared on the next
     * return so that permissions are rechecked only once after visiting settings.
     */
    private boolean sentToSettings = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code reach only the super call.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            try {
                //check if all permission is granted
                boolean allgranted = false;
                // The flag starts false, so an empty grantResults array, which the platform
                // delivers when the request is interrupted, counts as not granted. The loop stops
                // at the first denial, so results {granted, denied, granted} leave the flag false
                // after the second entry.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                    } else {
                        allgranted = false;
                        break;
                    }
                }

                //if all permission granted then go next screen
                if (allgranted) {
                    proceedAfterPermission();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[6])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[7])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[8])) {
                    //        show alert box if permission not granted
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Reached when a rationale is due for any of the first nine permissions. GRANT
                    // repeats the full request, whose result comes back to this method. CANCEL
                    // only closes the dialog and leaves the splash screen showing with nothing
                    // further scheduled.
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs multiple permissions.");
                    builder.setPositiveButton("GRANT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(ActivitySplash.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // Reached when permissions were denied and no rationale is due, which the
                    // platform reports after the user has chosen not to be asked again. Only a
                    // message appears, and the activity stays on the splash screen.
                    showSnackBar("Unable to get permission", "", false, R.color.sb__snack_alert_bkgnd);
                }
            } catch (Exception e) {
                // Errors are reported through PubFun.exception_service and also written to the
                // local log, using the context that onCreate stored in Config.
                PubFun.exception_service(Config.globalContext, e.toString(), "[ActivitySplash] *ERROR* IN $onRequestPermissionResult$ :: error ");
                PubFun.writeLog("[ActivitySplash] *ERROR* IN $onRequestPermissionResult$ :: error = " + e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where Volley.newRequestQueue threw in onCreate. Stopping
        // the queue halts its dispatcher threads so they do not outlive the activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // Runs only after returning from the settings screen, and the flag is cleared first so
            // later resumes do not repeat the check. onActivityResult runs before onPostResume and
            // clears the flag as well, so proceedAfterPermission is not called twice for one
            // return.
            if (sentToSettings) {
                sentToSettings = false;
                // If any permission is still missing, nothing happens and the user stays on the
                // splash screen.
                if (allPermissionsGranted()) {
                    proceedAfterPermission();
                }
            }
        } catch (Exception e) {
            PubFun.exception_service(Config.globalContext, e.toString(), "[ActivitySplash] *ERROR* IN $onPostResume$ :: error");
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $onPostResume$ :: error = " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag here stops onPostResume, which runs afterwards, from checking
        // permissions and proceeding a second time.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            sentToSettings = false;
            try {
                if (allPermissionsGranted()) {
                    proceedAfterPermission();
                }
            } catch (Exception e) {
                PubFun.exception_service(Config.globalContext, e.toString(), "[ActivitySplash] *ERROR* IN $onActivityResult$ :: error ");
                PubFun.writeLog("[ActivitySplash] *ERROR* IN $onActivityResult$ :: error = " + e.toString());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // Order matters here. The queue must exist before callWebService can run, and
            // Config.globalContext must be set before getUniqueNumber and the typeface lookup
            // below, because both read it.
            requestQueue = Volley.newRequestQueue(this);
            // Built from the application context, so the database object stored in Config does not
            // hold on to this activity.
            Config.mainDB = new DB(getApplicationContext());
            Config.globalContext = getApplicationContext();
            // The version code is stored as a string, and both version values are read from the
            // same package info.
            Config.AppVerCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            Config.AppVerName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Config.spPermission = getSharedPreferences("PERMISSION_SETTING", MODE_PRIVATE);
            Config.spLocationService = getSharedPreferences("LOCATION_SERVICE", MODE_PRIVATE);
            // The location service flag is reset to false on every launch, before any later screen
            // reads it.
            Config.spLocationService.edit().putBoolean("LOCATION_SERVICE", false).apply();
            // DEVICE_ID and DEVICE_IMEI come from two separate calls to the same helper, and both
            // are sent with the revalidation request built in goToLoginActivity.
            Config.DEVICE_ID = PubFun.getUniqueNumber(Config.globalContext);
            Config.DEVICE_IMEI = PubFun.getUniqueNumber(Config.globalContext);
            Config.typeface = Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf");
            // Holds the ISLOGIN string that goToLoginActivity compares with "true" and that
            // callWebService sets again after a successful revalidation.
            Config.spIsLogin = getSharedPreferences("ISLOGIN", 0);

            tvAppVerName = findViewById(R.id.tvAppVerName);
            tvAppVerName.setText("App Ver.: " + Config.AppVerName);

            // The Handler is created on the main thread, so the runnable runs there one second
            // after onCreate and the splash stays visible before any permission prompt appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //check for build version Lollipop and above
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        grantPermission();
                    } else {
                        // Below LOLLIPOP, no permission check is made before moving on.
                        proceedAfterPermission();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // If any setup step throws, the delayed runnable is never posted, so the splash stays
            // on screen with no navigation.
            PubFun.exception_service(Config.globalContext, e.toString(), "[ActivitySplash] *ERROR* IN $onCreate$ :: error");
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $onCreate$ :: error = " + e.toString());
        }
    }

    /**
     * Shows a five-second snackbar in the INFO style with the bundled font, and bkgndColor is a
     * color resource id. When actionButton is true, it also shows snckActionText and passes this
     * activity, cast to SnackBar.OnMessageClickListener, as the click listener.
     */
    public void showSnackBar(String msg, String snckActionText, boolean actionButton, int bkgndColor) {
        try {
            if (actionButton) {
                snackBar = new SnackBar.Builder(ActivitySplash.this).withOnClickListener((SnackBar.OnMessageClickListener) this)
                        .withMessage(msg)
                        .withTypeFace(Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf"))
                        .withActionMessage(snckActionText)
                        .withStyle(SnackBar.Style.INFO)
                        .withBackgroundColorId(bkgndColor)
                        .withDuration((short) 5000)
                        .show();
            } else {
                snackBar = new SnackBar.Builder(ActivitySplash.this).withMessage(msg)
                        .withStyle(SnackBar.Style.INFO)
                        .withTypeFace(Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf"))
                        .withBackgroundColorId(bkgndColor)
                        .withDuration((short) 5000)
                        .show();
            }
        } catch (Exception e) {
            PubFun.exception_service(Config.globalContext, e.toString(), "[ActivitySplash] *ERROR* IN $showSnackBar$ :: error");
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $showSnackBar$ :: error = " + e.toString());
        }
    }

    /**
     * Checks each entry of permissionsRequired in order and returns false at the first one that is
     * not granted, so it returns true only when all ten are granted.
     */
    private boolean allPermissionsGranted() {
        for (String permission : permissionsRequired) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //grant permission
    private void grantPermission() {
        try {
            // Proceeds at once when all ten permissions are already granted, as on any launch
            // after they have all been granted.
            if (ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[4]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[5]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[6]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[7]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[8]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivitySplash.this, permissionsRequired[9]) == PackageManager.PERMISSION_GRANTED) {
                //        you have the permission
                proceedAfterPermission();
            } else {
                // A rationale is due for at least one of the first nine permissions, so a dialog
                // explains the need before GRANT requests all ten again. The result then arrives
                // in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[6])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[7])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[8])) {
                    //        show alert box if permission not granted
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs multiple permissions.");
                    builder.setPositiveButton("GRANT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(ActivitySplash.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else if (Config.spPermission.getBoolean("PERMISSION_SETTING", false)) {
                    //permissions were requested before and can no longer be asked for, so send the user to the app settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs multiple permissions.");
                    builder.setPositiveButton("GRANT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Set before leaving so that onPostResume rechecks the permissions on
                            // return. onActivityResult also rechecks them under
                            // REQUEST_PERMISSION_SETTING.
                            sentToSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI built from getPackageName makes the settings screen
                            // open this app's own details page.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            showSnackBar("Go to Permissions to Grant permission", "", false, R.color.sb__snack_custom_bkgnd);
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    //just request the permission
                    ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
                // This runs after every branch above, including the first plain request. From the
                // next call of grantPermission onward, a missing permission with no rationale due
                // therefore leads to the settings dialog instead of a plain request.
                Config.spPermission.edit().putBoolean("PERMISSION_SETTING", true).apply();
            }
        } catch (Exception e) {
            // This handler only writes to the local log and does not call exception_service.
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $grantPermission$ :: error = " + e.toString());
        }
    }

    //go to next activity after getting all permissions
    private void proceedAfterPermission() {
        try {
            // Folders are created before any navigation. If this throws, goToLoginActivity is
            // skipped and the splash stays on screen.
            PubFun.generateAllFolders();
            goToLoginActivity();
        } catch (Exception e) {
            PubFun.exception_service(Config.globalContext,e.toString(),"[ActivitySplash] *ERROR* IN $prceedAfterPermission$ :: error");
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $proceedAfterPermissions$ :: error = " + e.toString());
        }
    }

    //Go to Login Activity
    private void goToLoginActivity() {
        try {
            // Old log files are removed before the two-second delay starts.
            PubFun.deleteLogFilesOlderThenXDays();
            // The runnable runs on the main thread two seconds later. Together with the one-second
            // delay in onCreate, the splash shows for about three seconds when all permissions are
            // already granted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A missing ISLOGIN value defaults to an empty string, which is not "true", so
                    // a user who has never logged in goes to ActivityLogin.
                    if (Config.spIsLogin.getString("ISLOGIN", "").equalsIgnoreCase("true")) {
                        try {
                            // Offline, a saved login opens ActivityMain without revalidation.
                            // Online, callWebService checks the saved credentials and decides
                            // which screen comes next.
                            if (PubFun.isInternetConnection(ActivitySplash.this)) {
                                // Config.spUsername and Config.spPassword are assigned only on
                                // this path in this activity, and callWebService reads spPassword
                                // again when it builds the insert.
                                Config.spUsername = getSharedPreferences("USERNAME", 0);
                                Config.spPassword = getSharedPreferences("PASWORD", 0);
                                String pUserName = Config.spUsername.getString("USERNAME", "");
                                // EMP_CARD_CODE is set from the saved username before the server
                                // has answered.
                                Config.EMP_CARD_CODE = pUserName;
                                String pUserPassword = Config.spPassword.getString("PASWORD", "");
                                JSONObject obj = new JSONObject();
                                obj.put("USERNAME", pUserName);
                                obj.put("PASSWORD", pUserPassword);
                                obj.put("DEVICEID", Config.DEVICE_ID);
                                obj.put("IMEI", Config.DEVICE_IMEI);
                                callWebService("validateAppLogin", obj);
                            } else {
                                Intent in = new Intent(ActivitySplash.this, ActivityMain.class);
                                startActivity(in);
                                finish();
                            }
                        } catch (Exception e) {
                            // An exception here only prints the stack trace, and no next screen is
                            // opened.
                            e.printStackTrace();
                        }
                    } else {
                        Intent in = new Intent(ActivitySplash.this, ActivityLogin.class);
                        startActivity(in);
                        finish();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySplash] *ERROR* IN $goToLoginActivity$ :: error = " + e.toString());
        }
    }

    //doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien, so the value stays a single literal inside the
        // quoted VALUES list; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Posts obj as JSON to Config.URL followed by the method name, and the listeners run on the
     * main thread. Only a reply whose _errorCode is "1" counts as success. Any other code, an
     * exception while saving the user, or a network error opens ActivityLogin and finishes this
     * activity.
     */
    public void callWebService(String method, JSONObject obj) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + method,
                    obj, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response1) {
                    PubFun.writeLog("[ActivitySplash] *RES* IN $callWebService_HRMS$ :: res = " + response1.toString());
                    // The error code is compared without regard to case, and only the string "1"
                    // leads into the save path.
                    if (gson.fromJson(response1.toString(), clsCommonRes.class)._errorCode.toString().equalsIgnoreCase("1")) {
                        try {
                            clsLogin clsLoginData = gson.fromJson(response1.toString(), clsLogin.class);
                            // The old user rows are cleared first so that the insert below
                            // replaces them.
                            String sql = "DELETE FROM " + Config.TABLE_USER_MASTER;
                            boolean result = Config.mainDB.ExecuteQuery(sql);
                            // If the delete reports failure, nothing is inserted and ISLOGIN is
                            // left as it was, but ActivityMain still opens.
                            if (result) {

                                // FireQuery returning null is treated as the column being absent,
                                // and the column is then added with an empty default. Both probes
                                // run before the insert because the insert names USER_EMP_DIVISION
                                // and EMP_CODE_FOR_HQ.
                                sql = "select USER_EMP_DIVISION from " + Config.TABLE_USER_MASTER;
                                Cursor res = Config.mainDB.FireQuery(sql);
                                if (res == null) {
                                    sql = "Alter table " + Config.TABLE_USER_MASTER + " add USER_EMP_DIVISION text default ''";
                                    Config.mainDB.ExecuteQuery(sql);
                                } else {
                                    res.close();
                                }

                                // Same probe for EMP_CODE_FOR_HQ, and an open cursor is closed
                                // when the column exists.
                                sql = "select EMP_CODE_FOR_HQ from " + Config.TABLE_USER_MASTER;
                                res = Config.mainDB.FireQuery(sql);
                                if (res == null) {
                                    sql = "Alter table " + Config.TABLE_USER_MASTER + " add EMP_CODE_FOR_HQ text default ''";
                                    Config.mainDB.ExecuteQuery(sql);
                                } else {
                                    res.close();
                                }

                                // Each {NAME} token is a placeholder already wrapped in single
                                // quotes and is replaced below with an escaped value, so every
                                // column is written as a text literal. The last token,
                                // {USER_EMP_EMP_STATUSVALUES}, is filled from _EmpStatus.
                                sql = "INSERT INTO "
                                        + Config.TABLE_USER_MASTER
                                        + "(USER_EMP_CODE,USER_EMP_PASSWORD,USER_EMP_ID,USER_FULL_NAME,USER_EMP_EMAIL,USER_EMP_GROUP_ID," +
                                        "USER_EMP_GROUP_NAME,USER_EMP_DIVISION,USER_EMP_MANAGER,USER_EMP_MOBILE_NO,USER_EMP_PHOTO_URL,USER_EMP_GENDER,USER_EMP_DOB," +
                                        "USER_EMP_DOA,USER_EMP_DOJ,USER_EMP_REGNO,USER_EMP_ADD1,USER_EMP_ADD2,USER_EMP_TERRITORY,USER_EMP_CITY_NAME,USER_EMP_POOL," +
                                        "USER_EMP_ZONE,USER_EMP_STATE,USER_EMP_COUNTRY,USER_EMP_PINCODE,USER_EMP_EMP_STDCODE," +
                                        "USER_EMP_EMP_OFFICE_PHONE,EMP_CODE_FOR_HQ,USER_EMP_EMP_STATUS) " +
                                        "VALUES('{USER_EMP_CODE}','{USER_EMP_PASSWORD}','{USER_EMP_ID}','{USER_FULL_NAME}','{USER_EMP_EMAIL}','{USER_EMP_GROUP_ID}'," +
                                        "'{USER_EMP_GROUP_NAME}','{USER_EMP_DIVISION}','{USER_EMP_MANAGER}','{USER_EMP_MOBILE_NO}','{USER_EMP_PHOTO_URL}','{USER_EMP_GENDER}','{USER_EMP_DOB}'," +
                                        "'{USER_EMP_DOA}','{USER_EMP_DOJ}','{USER_EMP_REGNO}','{USER_EMP_ADD1}','{USER_EMP_ADD2}','{USER_EMP_TERRITORY}','{USER_EMP_CITY_NAME}','{USER_EMP_POOL}'," +
                                        "'{USER_EMP_ZONE}','{USER_EMP_STATE}','{USER_EMP_COUNTRY}','{USER_EMP_PINCODE}','{USER_EMP_EMP_STDCODE}'," +
                                        "'{USER_EMP_EMP_OFFICE_PHONE}','{EMP_CODE_FOR_HQ}','{USER_EMP_EMP_STATUSVALUES}')";

                                // The password comes from the saved preference, not from the
                                // reply. It is escaped once and kept in a variable so the log line
                                // below can find and mask the same text.
                                String pUserPassword = escapeSql(PubFun.isNULL(Config.spPassword.getString("PASWORD", ""), ""));
                                // Only the first entry of the reply's list is used, so an empty or
                                // missing list throws here and the catch sends the user to
                                // ActivityLogin. Each field goes through PubFun.isNULL with an
                                // empty-string fallback before escaping.
                                sql = sql.replace("{USER_EMP_CODE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpCode, "")));
                                sql = sql.replace("{USER_EMP_PASSWORD}", pUserPassword);
                                sql = sql.replace("{USER_EMP_ID}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpID, "")));
                                sql = sql.replace("{USER_FULL_NAME}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._FullName, "")));
                                sql = sql.replace("{USER_EMP_EMAIL}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._empemail, "")));
                                sql = sql.replace("{USER_EMP_GROUP_ID}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpGroupID, "")));
                                sql = sql.replace("{USER_EMP_GROUP_NAME}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpGroupName, "")));
                                sql = sql.replace("{USER_EMP_DIVISION}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._division, "")));
                                sql = sql.replace("{USER_EMP_MANAGER}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpManager, "")));
                                sql = sql.replace("{USER_EMP_MOBILE_NO}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpMobileNo, "")));
                                sql = sql.replace("{USER_EMP_PHOTO_URL}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpPhotoURL, "")));
                                sql = sql.replace("{USER_EMP_GENDER}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpGender, "")));
                                sql = sql.replace("{USER_EMP_DOB}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpDOB, "")));
                                sql = sql.replace("{USER_EMP_DOA}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpDOA, "")));
                                sql = sql.replace("{USER_EMP_DOJ}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpDOJ, "")));
                                sql = sql.replace("{USER_EMP_REGNO}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpRegNo, "")));
                                sql = sql.replace("{USER_EMP_ADD1}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpAdd1, "")));
                                sql = sql.replace("{USER_EMP_ADD2}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpAdd2, "")));
                                sql = sql.replace("{USER_EMP_TERRITORY}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpTerritory, "")));
                                sql = sql.replace("{USER_EMP_CITY_NAME}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpCityName, "")));
                                sql = sql.replace("{USER_EMP_POOL}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpPool, "")));
                                sql = sql.replace("{USER_EMP_ZONE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpZone, "")));
                                sql = sql.replace("{USER_EMP_STATE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpState, "")));
                                sql = sql.replace("{USER_EMP_COUNTRY}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpCountry, "")));
                                sql = sql.replace("{USER_EMP_PINCODE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpPincode, "")));
                                sql = sql.replace("{USER_EMP_EMP_STDCODE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpSTDCode, "")));
                                sql = sql.replace("{USER_EMP_EMP_OFFICE_PHONE}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpOfficePhone, "")));
                                sql = sql.replace("{EMP_CODE_FOR_HQ}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0).EMP_CODE_FOR_HQ, "")));
                                sql = sql.replace("{USER_EMP_EMP_STATUSVALUES}", escapeSql(PubFun.isNULL(clsLoginData.list.get(0)._EmpStatus, "")));
                                //the password is masked in the logged query
                                PubFun.writeLog("[ActivityMain] *sqlQuery* IN $callWebService_HRMS$ :: Query = " + sql.replace("','" + pUserPassword + "','", "','****','"));
                                // After the insert runs, ISLOGIN is set to "true" and ActivityMain
                                // replaces this screen.
                                Config.mainDB.ExecuteQuery(sql);
                                Config.spIsLogin.edit().putString("ISLOGIN", "true").apply();
                                Intent in = new Intent(ActivitySplash.this, ActivityMain.class);
                                startActivity(in);
                                finish();
                            } else {
                                Intent in = new Intent(ActivitySplash.this, ActivityMain.class);
                                startActivity(in);
                                finish();
                            }
                        } catch (Exception e) {
                            // Any exception from parsing clsLogin, the queries or the list access
                            // ends here and sends the user back to ActivityLogin.
                            PubFun.writeLog("[ActivitySplash] *Error* IN $callWebService_HRMS$ :: Error = " + e.toString());
                            Intent in = new Intent(ActivitySplash.this, ActivityLogin.class);
                            startActivity(in);
                            finish();
                        }
                    } else {
                        Intent in = new Intent(ActivitySplash.this, ActivityLogin.class);
                        startActivity(in);
                        finish();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure or timeout opens ActivityLogin even though a saved login
                    // exists, unlike the offline case, which opens ActivityMain.
                    Intent in = new Intent(ActivitySplash.this, ActivityLogin.class);
                    startActivity(in);
                    finish();
                    PubFun.writeLog("[ActivitySplash] *ERROR* IN $callWebService_HRMS.errorResponce$ :: error = " + error.toString());
                    VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Only a JSON Content-Type header is sent with the request.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            // Zero retries means a single attempt that fails after Config.serverRequestTimeOut
            // milliseconds. For example, a value of 30000 ends in onErrorResponse after thirty
            // seconds, with no second try.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding the request to the queue sends it, and its callbacks are delivered on the
            // main thread while the queue is running.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // If building or queuing the request throws, no listener runs and the splash stays on
            // screen.
            PubFun.writeLog("[ActivitySplash] *ERROR* In $callWebService_HRMS$ :: error = " + e.toString());
        }
    }
}
