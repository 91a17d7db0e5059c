/*
 * Login runs in a fixed order. onCreate refreshes the shared Config globals and clears the stored
 * session, and onClick routes the four tappable views. login checks the fields and the connection
 * and builds the request body, then callWebService posts it and handles the reply on the main
 * thread. Only a reply whose _errorCode is "1", and whose first list entry saveUserMaster manages
 * to write, sets the preferences and opens ActivityMain. Every other outcome leaves the user here
 * with a toast. The progress dialog is shown just before the request is queued and hidden on each
 * path that ends it.
 */
package com.talroto.anhoxsfa;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.database.DB;
import com.talroto.anhoxsfa.dialogs.DialogEditaServerURL;
import com.talroto.anhoxsfa.dialogs.ProgressDialog;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsLogin;
import com.talroto.anhoxsfa.modelresponse.clsLoginRes;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login screen, written for this build: the first commit starts it from many places but
 * does not hold it. It validates the employee code and password with validateAppLogin as
 * ActivitySplash does, stores the USER_MASTER row and the ISLOGIN/USERNAME/PASWORD preferences
 * the splash reads back, and opens ActivityMain. Reaching it ends the stored login. It also
 * opens the server URL dialog, ActivitySettings and ActivitySQLTableViewHTML.
 */
public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in onCreate and read by login; the employee code field is prefilled from the USERNAME
     * preference.
     */
    private EditText etLoginEmpCode, etLoginPassword;
    /**
     * Created once in onCreate on this activity; showProgressDialog and hideProgressDialog guard
     * against showing it twice or dismissing it when it is not shown.
     */
    private ProgressDialog _ProgressDialog;
    /**
     * This screen's own queue, stopped in onDestroy so its dispatcher threads end with the screen.
     */
    public RequestQueue requestQueue;
    /**
     * Static, so all instances share it; it has PubFun's NullStringToEmptyAdapterFactory
     * registered, and both decodes of a login reply go through it.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory()).create();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try {
            requestQueue = Volley.newRequestQueue(this);
            // This screen can be the first one after a process restart, so the globals the
            // splash sets are set here too.
            Config.mainDB = new DB(getApplicationContext());
            Config.globalContext = getApplicationContext();
            // The device id is computed only when it is empty, so a value already set earlier in
            // this process is kept. The IMEI field gets the same value, and both go into the login
            // body.
            if (TextUtils.isEmpty(Config.DEVICE_ID)) {
                Config.DEVICE_ID = PubFun.getUniqueNumber(Config.globalContext);
                Config.DEVICE_IMEI = Config.DEVICE_ID;
            }
            // Mode 0 is MODE_PRIVATE. Each value lives in its own preferences file named after its
            // key.
            Config.spIsLogin = getSharedPreferences("ISLOGIN", 0);
            Config.spUsername = getSharedPreferences("USERNAME", 0);
            Config.spPassword = getSharedPreferences("PASWORD", 0);

            // Reaching the login screen ends the stored login, so a logout is not undone by the
            // next start. The user row is rewritten by the next login.
            Config.spIsLogin.edit().remove("ISLOGIN").apply();
            // USERNAME is left in place, and the code field below is filled from it.
            Config.spPassword.edit().remove("PASWORD").apply();
            // With ISLOGIN removed and this table emptied, nothing of the previous session remains
            // until callWebService stores a new one.
            Config.mainDB.ExecuteQuery("DELETE FROM " + Config.TABLE_USER_MASTER);

            // Must exist before any click, because login shows it at once.
            _ProgressDialog = new ProgressDialog(this);

            etLoginEmpCode = findViewById(R.id.etLoginEmpCode);
            etLoginPassword = findViewById(R.id.etLoginPassword);
            Button btnLogin = findViewById(R.id.btnLogin);
            TextView tvLoginServer = findViewById(R.id.tvLoginServer);
            TextView tvLoginSettings = findViewById(R.id.tvLoginSettings);
            TextView tvLoginTables = findViewById(R.id.tvLoginTables);

            // On a first start this is empty, since getString returns the "" default.
            etLoginEmpCode.setText(Config.spUsername.getString("USERNAME", ""));
            btnLogin.setOnClickListener(this);
            tvLoginServer.setOnClickListener(this);
            tvLoginSettings.setOnClickListener(this);
            tvLoginTables.setOnClickListener(this);
        } catch (Exception e) {
            PubFun.writeLog("[ActivityLogin] *ERROR* IN $onCreate$ :: error = " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // Login and the server dialog keep this screen open; Settings and Tables replace it.
            switch (v.getId()) {
                case R.id.btnLogin:
                    login();
                    break;
                case R.id.tvLoginServer:
                    showServerURLDialog();
                    break;
                case R.id.tvLoginSettings:
                    // Both screens open a new login screen on Back, so this one closes.
                    startActivity(new Intent(ActivityLogin.this, ActivitySettings.class));
                    finish();
                    break;
                case R.id.tvLoginTables:
                    startActivity(new Intent(ActivityLogin.this, ActivitySQLTableViewHTML.class));
                    finish();
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[ActivityLogin] *ERROR* IN $onClick$ :: error = " + e.toString());
        }
    }

    private void login() {
        try {
            PubFun.hideKeyboard(this);
            // The code is trimmed but the password is not, so spaces in a password are sent as
            // typed, and a code of only spaces counts as empty.
            String pUserName = etLoginEmpCode.getText().toString().trim();
            String pUserPassword = etLoginPassword.getText().toString();
            if (pUserName.isEmpty() || pUserPassword.isEmpty()) {
                Toast.makeText(this, "Please enter employee code and password", Toast.LENGTH_SHORT).show();
                return;
            }
            // Checked before the dialog is shown, so no dialog is left open when offline.
            if (!PubFun.isInternetConnection(this)) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            // Body shape: {"USERNAME":code,"PASSWORD":password,"DEVICEID":id,"IMEI":id}, where
            // both ids hold the same value.
            JSONObject obj = new JSONObject();
            obj.put("USERNAME", pUserName);
            obj.put("PASSWORD", pUserPassword);
            obj.put("DEVICEID", Config.DEVICE_ID);
            obj.put("IMEI", Config.DEVICE_IMEI);
            showProgressDialog();
            // The typed values are passed along, so the reply handler stores exactly what was
            // sent, whatever the fields hold by then.
            callWebService("validateAppLogin", obj, pUserName, pUserPassword);
        } catch (Exception e) {
            hideProgressDialog();
            PubFun.writeLog("[ActivityLogin] *ERROR* IN $login$ :: error = " + e.toString());
        }
    }

    public void callWebService(String method, JSONObject obj, final String pUserName, final String pUserPassword) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.URL + method,
                    obj, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Hidden before parsing, so the dialog closes even when the decode below
                    // throws.
                    hideProgressDialog();
                    PubFun.writeLog("[ActivityLogin] *RES* IN $callWebService$ :: res = " + response.toString());
                    try {
                        // Decoded twice: first into clsCommonRes for the status, then, only on
                        // success, into clsLogin for the user list.
                        clsCommonRes commonRes = gson.fromJson(response.toString(), clsCommonRes.class);
                        // The literal comes first, so a missing _errorCode counts as a failure
                        // instead of throwing.
                        if ("1".equalsIgnoreCase(commonRes._errorCode)) {
                            clsLogin clsLoginData = gson.fromJson(response.toString(), clsLogin.class);
                            // Only the first user in the list is stored. An empty list makes
                            // get(0) throw, and the catch below turns that into a "Login failed"
                            // toast.
                            if (saveUserMaster(clsLoginData.list.get(0), pUserPassword)) {
                                // The preferences are written only after the row insert succeeds,
                                // so ISLOGIN becomes "true" only together with a fresh USER_MASTER
                                // row.
                                Config.spUsername.edit().putString("USERNAME", pUserName).apply();
                                Config.spPassword.edit().putString("PASWORD", pUserPassword).apply();
                                Config.spIsLogin.edit().putString("ISLOGIN", "true").apply();
                                // Also set in memory, since later screens read
                                // Config.EMP_CARD_CODE, e.g. the expense save uses it as EMP_N and
                                // EMPCARDCODE.
                                Config.EMP_CARD_CODE = pUserName;
                                startActivity(new Intent(ActivityLogin.this, ActivityMain.class));
                                finish();
                            } else {
                                Toast.makeText(ActivityLogin.this, "Unable to save the login", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Shows the server's message, or "Login failed" when PubFun.isNULL
                            // finds none.
                            Toast.makeText(ActivityLogin.this, PubFun.isNULL(commonRes._errorMsg, "Login failed"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        PubFun.writeLog("[ActivityLogin] *ERROR* IN $callWebService.onResponse$ :: error = " + e.toString());
                        Toast.makeText(ActivityLogin.this, "Login failed", Toast.LENGTH_LONG).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and non-2xx statuses all land here with one
                    // message; the detail goes only to the log.
                    hideProgressDialog();
                    PubFun.writeLog("[ActivityLogin] *ERROR* IN $callWebService.errorResponse$ :: error = " + error.toString());
                    Toast.makeText(ActivityLogin.this, "Unable to reach the server", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Replaces the request's headers with just the JSON content type.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            // Zero retries, so the login is posted once and fails after
            // Config.serverRequestTimeOut ms without being resent.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley delivers the listeners on the main thread, which is why they can toast and
            // start activities directly.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached only when building or queueing the request fails; nothing was sent, so the
            // dialog is closed here.
            hideProgressDialog();
            PubFun.writeLog("[ActivityLogin] *ERROR* IN $callWebService$ :: error = " + e.toString());
        }
    }

    // the columns of the splash's INSERT plus USER_EMP_TERRITORY_NAME; returns false if the row is not written
    private boolean saveUserMaster(clsLoginRes user, String pUserPassword) {
        // Emptied again even though onCreate did it, so the table holds exactly one user after a
        // successful insert.
        Config.mainDB.ExecuteQuery("DELETE FROM " + Config.TABLE_USER_MASTER);
        // Every server field goes through PubFun.isNULL with "", so no column receives null. The
        // password column gets the typed value, not a server field.
        ContentValues cv = new ContentValues();
        cv.put("USER_EMP_CODE", PubFun.isNULL(user._EmpCode, ""));
        cv.put("USER_EMP_PASSWORD", pUserPassword);
        cv.put("USER_EMP_ID", PubFun.isNULL(user._EmpID, ""));
        cv.put("USER_FULL_NAME", PubFun.isNULL(user._FullName, ""));
        cv.put("USER_EMP_EMAIL", PubFun.isNULL(user._empemail, ""));
        cv.put("USER_EMP_GROUP_ID", PubFun.isNULL(user._EmpGroupID, ""));
        cv.put("USER_EMP_GROUP_NAME", PubFun.isNULL(user._EmpGroupName, ""));
        cv.put("USER_EMP_DIVISION", PubFun.isNULL(user._division, ""));
        cv.put("USER_EMP_MANAGER", PubFun.isNULL(user._EmpManager, ""));
        cv.put("USER_EMP_MOBILE_NO", PubFun.isNULL(user._EmpMobileNo, ""));
        cv.put("USER_EMP_PHOTO_URL", PubFun.isNULL(user._EmpPhotoURL, ""));
        cv.put("USER_EMP_GENDER", PubFun.isNULL(user._EmpGender, ""));
        cv.put("USER_EMP_DOB", PubFun.isNULL(user._EmpDOB, ""));
        cv.put("USER_EMP_DOA", PubFun.isNULL(user._EmpDOA, ""));
        cv.put("USER_EMP_DOJ", PubFun.isNULL(user._EmpDOJ, ""));
        cv.put("USER_EMP_REGNO", PubFun.isNULL(user._EmpRegNo, ""));
        cv.put("USER_EMP_ADD1", PubFun.isNULL(user._EmpAdd1, ""));
        cv.put("USER_EMP_ADD2", PubFun.isNULL(user._EmpAdd2, ""));
        cv.put("USER_EMP_TERRITORY", PubFun.isNULL(user._EmpTerritory, ""));
        cv.put("USER_EMP_TERRITORY_NAME", PubFun.isNULL(user._USER_EMP_TERRITORY_NAME, ""));
        cv.put("USER_EMP_CITY_NAME", PubFun.isNULL(user._EmpCityName, ""));
        cv.put("USER_EMP_POOL", PubFun.isNULL(user._EmpPool, ""));
        cv.put("USER_EMP_ZONE", PubFun.isNULL(user._EmpZone, ""));
        cv.put("USER_EMP_STATE", PubFun.isNULL(user._EmpState, ""));
        cv.put("USER_EMP_COUNTRY", PubFun.isNULL(user._EmpCountry, ""));
        cv.put("USER_EMP_PINCODE", PubFun.isNULL(user._EmpPincode, ""));
        cv.put("USER_EMP_EMP_STDCODE", PubFun.isNULL(user._EmpSTDCode, ""));
        cv.put("USER_EMP_EMP_OFFICE_PHONE", PubFun.isNULL(user._EmpOfficePhone, ""));
        cv.put("EMP_CODE_FOR_HQ", PubFun.isNULL(user.EMP_CODE_FOR_HQ, ""));
        cv.put("USER_EMP_EMP_STATUS", PubFun.isNULL(user._EmpStatus, ""));
        // A positive result counts as success; anything else makes the caller show "Unable to save
        // the login".
        return Config.mainDB.insert(Config.TABLE_USER_MASTER, null, cv) > 0;
    }

    // the only screen that sets Config.URL (HRMS) and Config.SAP_URL
    private void showServerURLDialog() {
        final DialogEditaServerURL dialog = new DialogEditaServerURL(ActivityLogin.this);
        dialog.show();
        // Prefilled with the current values, so the user edits them instead of retyping them.
        dialog.holder.etDialogServerSAPUrl.setText(Config.SAP_URL);
        dialog.holder.etDialogServerHrmsUrl.setText(Config.URL);
        dialog.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.holder.btnDialogSetUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sapUrl = dialog.holder.etDialogServerSAPUrl.getText().toString().trim();
                String hrmsUrl = dialog.holder.etDialogServerHrmsUrl.getText().toString().trim();
                // When either field is blank, nothing changes and the dialog stays open.
                if (sapUrl.isEmpty() || hrmsUrl.isEmpty()) {
                    Toast.makeText(ActivityLogin.this, "Please enter both server URLs", Toast.LENGTH_SHORT).show();
                    return;
                }
                // callers append the method name straight after the URL
                Config.SAP_URL = sapUrl.endsWith("/") ? sapUrl : sapUrl + "/";
                Config.URL = hrmsUrl.endsWith("/") ? hrmsUrl : hrmsUrl + "/";
                // kept for the next starts, where AppController reads them back
                getSharedPreferences("SAP_URL", 0).edit().putString("SAP_URL", Config.SAP_URL).apply();
                // Each URL gets its own preferences file named after its key.
                getSharedPreferences("URL", 0).edit().putString("URL", Config.URL).apply();
                // Dismissed only after both values are in Config and the preferences.
                dialog.dismiss();
            }
        });
    }

    private void showProgressDialog() {
        // isFinishing keeps it from showing on a closing activity, and isShowing stops a second
        // tap from restarting the timer.
        if (!isFinishing() && !_ProgressDialog.isShowing()) {
            _ProgressDialog.show();
            // The base is reset to now, so the chronometer counts this request from zero.
            _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
            _ProgressDialog.chronometer.start();
        }
    }

    private void hideProgressDialog() {
        // The null check covers an onCreate that failed before the dialog was created.
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
            _ProgressDialog.chronometer.stop();
        }
    }
}
