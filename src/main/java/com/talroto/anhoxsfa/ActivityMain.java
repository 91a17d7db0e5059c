/*
 * Runs the main screen: a drawer menu plus a frame whose fragment goNext swaps, with onBackPressed
 * mapping each screen position to its parent. Start-up is a chain of callbacks. The server date
 * and time, or the phone clock when offline, feeds setTime, which starts a one-second clock and
 * calls loadMenu. The fetched menu rights are cached in a local table and SetMenu shows the
 * allowed drawer items. Then the messaging token and device details are posted and Home is shown.
 * callWebService routes every reply by the shared reqType field, and one progress dialog spans the
 * chain until a branch dismisses it.
 */
package com.talroto.anhoxsfa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.dialogs.ProgressDialog;
import com.talroto.anhoxsfa.fragments.FragmentAddUpdateCustomer;
import com.talroto.anhoxsfa.fragments.FragmentCRM;
import com.talroto.anhoxsfa.fragments.FragmentCRMDocList;
import com.talroto.anhoxsfa.fragments.FragmentCRMRegistration;
import com.talroto.anhoxsfa.fragments.FragmentCallTypeChangeRequest;
import com.talroto.anhoxsfa.fragments.FragmentCallWiseReport;
import com.talroto.anhoxsfa.fragments.FragmentChangeCallTypeApprove;
import com.talroto.anhoxsfa.fragments.FragmentChemistBooking;
import com.talroto.anhoxsfa.fragments.FragmentCrmProductRegistration;
import com.talroto.anhoxsfa.fragments.FragmentCustomerAddAddressDetails;
import com.talroto.anhoxsfa.fragments.FragmentCustomerApproval;
import com.talroto.anhoxsfa.fragments.FragmentCustomerDetail;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivity;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityReview;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetail;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetailForAddNewExpense;
import com.talroto.anhoxsfa.fragments.FragmentGPI;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentJointCall;
import com.talroto.anhoxsfa.fragments.FragmentLastMeetingDetailOfCus;
import com.talroto.anhoxsfa.fragments.FragmentLeaveApproval;
import com.talroto.anhoxsfa.fragments.FragmentLeaveRequest;
import com.talroto.anhoxsfa.fragments.FragmentLeaveRequest_new;
import com.talroto.anhoxsfa.fragments.FragmentMTP;
import com.talroto.anhoxsfa.fragments.FragmentMTPApproval;
import com.talroto.anhoxsfa.fragments.FragmentMTPApprovalDetail;
import com.talroto.anhoxsfa.fragments.FragmentMTPApprovalEmpList;
import com.talroto.anhoxsfa.fragments.FragmentMTPDetail;
import com.talroto.anhoxsfa.fragments.FragmentMTPStatus;
import com.talroto.anhoxsfa.fragments.FragmentMonthlyExpenseApproval;
import com.talroto.anhoxsfa.fragments.FragmentMonthlyExpenseReview;
import com.talroto.anhoxsfa.fragments.FragmentOrderBooking;
import com.talroto.anhoxsfa.fragments.FragmentOrderItem;
import com.talroto.anhoxsfa.fragments.FragmentSecondarySales;
import com.talroto.anhoxsfa.fragments.FragmentSecondaryTracking;
import com.talroto.anhoxsfa.fragments.FragmentSync;
import com.talroto.anhoxsfa.fragments.FragmentUnPlanedCall;
import com.talroto.anhoxsfa.fragments.FragmentUpdateCustomer;
import com.talroto.anhoxsfa.fragments.FragmentUserProfile;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsMenuRes;
import com.talroto.anhoxsfa.modelresponse.clsServerDateTime;
import com.talroto.anhoxsfa.snackbar.SnackBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the drawer's item listener; onCreate registers navView with this activity, so drawer
 * taps arrive in onNavigationItemSelected.
 */
public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created in onCreate and stopped in onDestroy; every callWebService request is added here, so
     * queued requests stop being processed once onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * One dialog spans the whole start-up chain. Wherever it is dismissed, its chronometer is
     * stopped too, and getDateAndTime resets the chronometer base before showing it, so the shown
     * count restarts at zero.
     */
    private ProgressDialog _ProgressDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Static, so the drawer is reachable outside this instance; loadMenu and SetMenu toggle its
     * items, and goNext marks the checked item.
     */
    public static NavigationView navView;
    private DrawerLayout drawerLayout;
    private FrameLayout frameContainer;
    private ImageView imgNavigation, imgAppBarSync, imgAppBarMsg;
    private TextView tvTitle, tvMsgInboxCount, tvPendingApprovalCount, tvActionBarServerDateTime, tvActionBarEmpCardCode;

    private View headerView;
    private CircleImageView headerProfilePic;
    private TextView tvEmpName, tvEmpID, tvReportingManager;
    public String strFullName, strEmail, strImagePath;
    private SnackBar snackBar;

    /**
     * Set by the first back press on Home or any position without its own back case, and cleared
     * by a runnable 2000 ms later; a second press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private String sqlQuery = "";
    /**
     * Query text and cursor shared by onCreate, SetMenu and getUserMaster; each user closes the
     * cursor before the next query overwrites the field.
     */
    private Cursor curActivityMain = null;

    /**
     * Parses every web reply in this activity; the PubFun adapter factory is registered for every
     * type this Gson builds, including clsServerDateTime and clsMenuRes.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<>()).create();
    public static final int GET_MENU = 1;
    TextView tvEmpEmail;
    private Runnable runnableMain;
    /**
     * Values stored in reqType before each call; the listeners in callWebService switch on them to
     * decide which step of the start-up chain a reply belongs to.
     */
    public static final int REQUEST_TYPE_SERVER_DATE_TIME = 1;
    public static final int REQUEST_TYPE_AUTHORIZATION_MENU = 2;
    public static final int REQUEST_TYPE_SAVE_DEVICE_DETAIL = 3;
    public static final int GET_CUSTOMER = 3;
    public static final int GET_CONFORM_CONFLIT = 4;
    /**
     * Static index of the visible screen, using Config.POS_ constants. goNext sets it,
     * onBackPressed switches on it, and onNavigationItemSelected compares against it to avoid
     * reloading the screen already shown.
     */
    public static int selectedPosition = 0;
    private int requestType = 0;
    /**
     * Holds selectedPosition while the logout dialog is up; the dialog's cancel button restores
     * it, so back navigation resumes from the screen shown before.
     */
    private int positionBeforeLogout = 0;

    /**
     * Tag of the request last sent. It is a single field, so a reply is handled according to
     * whatever value it holds when that reply is delivered, and each step sets it just before its
     * own request.
     */
    private int reqType;
    public static final int SEND_DEVICE_INFO = 2;
    String strBatteryInfo = "";

    /**
     * Order matters here. Views are bound before getDateAndTime can reach setTime and SetMenu,
     * which use them. Volley delivers getDateAndTime's network reply on the main thread only after
     * onCreate returns, so getUserMaster has already filled Config.EMP_CARD_CODE when loadMenu
     * sends it. Offline, the whole date, menu and Home step runs synchronously, before
     * getUserMaster.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // The queue must exist before getDateAndTime runs, since its online path adds a
            // request here.
            requestQueue = Volley.newRequestQueue(this);
            _ProgressDialog = new ProgressDialog(this);

            // linking with main screen components
            navView = findViewById(R.id.nav_view);
            drawerLayout = findViewById(R.id.drawer_layout);
            frameContainer = findViewById(R.id.frame_container);
            imgNavigation = findViewById(R.id.imgNavigation);
            tvTitle = findViewById(R.id.tvTitle);
            tvMsgInboxCount = findViewById(R.id.tvMsgInboxCount);
            tvPendingApprovalCount = findViewById(R.id.tvPendingApprovalCount);
            tvActionBarServerDateTime = findViewById(R.id.tvActionBarServerDateTime);
            tvActionBarEmpCardCode = findViewById(R.id.tvActionBarEmpCardCode);
            imgAppBarSync = findViewById(R.id.imgAppBarSync);
            imgAppBarMsg = findViewById(R.id.imgAppBarMsg);


            /*Message Click*/
            imgAppBarMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goNext("INBOX", null);
                }
            });

            imgAppBarSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a notice and then reloads Home. goNext first pops to an existing
                    // FragmentHome back-stack entry if there is one; otherwise it replaces the
                    // frame with a fresh instance.
                    showSnackBar("Dashboard is refreshing...", "",
                            false, R.color.sb__snack_custom_bkgnd);
                    goNext("FragmentHome", null);
                }
            });

            // The menu is inflated before loadMenu runs, because loadMenu looks items up by id and
            // calls setVisible on the result.
            navView.inflateMenu(R.menu.main_menu);
            headerView = navView.inflateHeaderView(R.layout.nav_header_view);


            // linking with header components of navigation view
            headerProfilePic = headerView.findViewById(R.id.ivProfilePic);
            tvEmpName = headerView.findViewById(R.id.tvEmpName);
            tvEmpID = headerView.findViewById(R.id.tvEmpId);
            tvEmpEmail = headerView.findViewById(R.id.tvEmpEmail);
            tvReportingManager = headerView.findViewById(R.id.tvReportingManager);

            // open the drawer from the navigation icon
            imgNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the start drawer only when it is closed; errors go both to the
                        // exception service and to the log file.
                        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                    } catch (Exception ex) {
                        PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $imgNavigation.OnClick$ :: error");
                        PubFun.writeLog("[ActivityMain] *ERROR* IN $imgNavigation.OnClick$ :: error = " + ex.toString());
                    }
                }
            });

            headerProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Navigates first, then closes the drawer 200 ms later through the
                        // drawer's own message queue, so the fragment swap starts before the close
                        // animation.
                        goNext("FragmentUserProfile", null);
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.closeDrawer(Gravity.START);
                            }
                        }, 200L);
                    } catch (Exception ex) {
                        PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $headerProfilePic.OnClick$ :: error");
                        PubFun.writeLog("[ActivityMain] *ERROR* IN $headerProfilePic.OnClick$ :: error = " + ex.toString());
                    }
                }
            });

            // The toggle is built without a toolbar and is only added as a drawer listener; the
            // imgNavigation handler above does the opening.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            navView.setNavigationItemSelectedListener(this);
            // getDateAndTime starts the start-up chain, and getUserMaster loads the logged-in
            // user; see the order rule on onCreate.
            getDateAndTime();
            getUserMaster();

            // Broadcast receiver calls in two scenarios
            // 1. registration of firebase token is completed
            // 2. when new push notification is received
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {

                // Handles two actions by name: registrationComplete subscribes the device to the
                // global messaging topic, and pushNotification reads the message extra.
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent.getAction().equals("registrationComplete")) {
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                    } else if (intent.getAction().equals("pushNotification")) {

                        // new push notification is received
                        String message = intent.getStringExtra("message");
                    }
                }
            };

            // Schema checks: each block selects one column and adds it with a default of '' when
            // getColumnIndex returns -1. A null cursor from FireQuery is handled the same way, so
            // the ALTER runs in both cases, and the cursor is closed before the ALTER.
            sqlQuery = "";
            sqlQuery = "select ItmsGrpCod from " + Config.TABLE_GPI_MASTER;
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);

            if (curActivityMain != null) {
                int index = curActivityMain.getColumnIndex("ItmsGrpCod");
                curActivityMain.close();
                if (index == -1) {
                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add ItmsGrpCod text default ''";
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            } else {
                sqlQuery = "";
                sqlQuery = "Alter table " + Config.TABLE_GPI_MASTER + " add ItmsGrpCod text default ''";
                Config.mainDB.ExecuteQuery(sqlQuery);
            }

            sqlQuery = "";
            // Same check for the customer-name column of the daily activity header table.
            sqlQuery = "select TBL_DAILYACT_HDR_CUS_NAME from " + Config.TABLE_TBL_DAILYACT_HDR;
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);
            if (curActivityMain != null) {
                int index = curActivityMain.getColumnIndex("TBL_DAILYACT_HDR_CUS_NAME");
                curActivityMain.close();
                if (index == -1) {
                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_TBL_DAILYACT_HDR + " add TBL_DAILYACT_HDR_CUS_NAME text default ''";
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            } else {
                sqlQuery = "";
                sqlQuery = "Alter table " + Config.TABLE_TBL_DAILYACT_HDR + " add TBL_DAILYACT_HDR_CUS_NAME text default ''";
                Config.mainDB.ExecuteQuery(sqlQuery);
            }

            sqlQuery = "";
            // Same check for the type column of the daily activity header table.
            sqlQuery = "select TBL_DAILYACT_HDR_TYPE from " + Config.TABLE_TBL_DAILYACT_HDR;
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);
            if (curActivityMain != null) {
                int index = curActivityMain.getColumnIndex("TBL_DAILYACT_HDR_TYPE");
                curActivityMain.close();
                if (index == -1) {
                    sqlQuery = "";
                    sqlQuery = "Alter table " + Config.TABLE_TBL_DAILYACT_HDR + " add TBL_DAILYACT_HDR_TYPE text default ''";
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            } else {
                sqlQuery = "";
                sqlQuery = "Alter table " + Config.TABLE_TBL_DAILYACT_HDR + " add TBL_DAILYACT_HDR_TYPE text default ''";
                Config.mainDB.ExecuteQuery(sqlQuery);
            }

            /*['ITEM_GROUP_MASTER']*/
            sqlQuery = "";
            // Looks the table up by name in sqlite_master; zero rows or a null cursor means it is
            // absent, and it is created. The CREATE statement spells the name literally, so it
            // must stay equal to Config.TABLE_ITEM_GROUP_MASTER or this check will not find the
            // table on the next start.
            sqlQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + Config.TABLE_ITEM_GROUP_MASTER + "'";
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);
            if (curActivityMain == null || curActivityMain.getCount() < 1) {
                sqlQuery = "";
                sqlQuery = "CREATE TABLE ITEM_GROUP_MASTER(" +
                        "ITEM_GROUP_MASTER_ID INTEGER PRIMARY KEY," +
                        "GROUP_CODE TEXT DEFAULT ''," +
                        "GROUP_NAME TEXT DEFAULT ''," +
                        "U_ISGPI TEXT DEFAULT ''" + ")";
                Config.mainDB.ExecuteQuery(sqlQuery);
            }
            // Closed after the optional create, since the lookup cursor is still open when the
            // table already exists.
            if (curActivityMain != null) curActivityMain.close();
        } catch (Exception ex) {
            // A failure anywhere above can leave the dialog from getDateAndTime open, so it is
            // dismissed here before logging.
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* IN $onCreate$ :: error = " + ex.toString());
        }
    }


    /**
     * When online, shows the progress dialog and posts getServerDateTime with no body; the reply
     * or its failure continues the chain inside callWebService. When offline, getLocalDateTime
     * continues the chain at once.
     */
    public void getDateAndTime() {
        try {
            if (PubFun.isInternetConnection(ActivityMain.this)) {
                // Dismissing first keeps a second call from stacking dialogs; the chronometer base
                // is then set to now, so it counts from zero.
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                // Skips showing the dialog while the activity is finishing, since a dialog cannot
                // be shown in a finishing activity's window.
                if (!this.isFinishing()) {
                    _ProgressDialog.show();
                    _ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
                    _ProgressDialog.chronometer.start();
                }
                // reqType is set before sending, so the reply is routed to the date-time branch.
                reqType = REQUEST_TYPE_SERVER_DATE_TIME;
                callWebService("getServerDateTime", null);

            } else {
                getLocalDateTime();
            }
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $getDateAndTime$ :: error = " + ex.toString());
        }
    }


    /**
     * Reads the stored registration id from the ah_firebase preferences and toasts it, or a
     * not-yet-received message when it is null or empty.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("ContentValues", "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Toast.makeText(this, "" + regId, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "Firebase Reg Id is not received yet!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Resets the drawer to the four fixed items, with every rights-based item hidden. When online
     * it then refreshes rights from the server, and the reply goes to fillMenu; when offline it
     * rebuilds from the cached table through SetMenu. setTime calls this each time a date and time
     * arrives.
     */
    private void loadMenu() {
        try {
            // show the fixed items and hide the authorization based ones
            navView.getMenu().findItem(R.id.nav_home).setVisible(true);
            navView.getMenu().findItem(R.id.nav_user_profile).setVisible(true);
            navView.getMenu().findItem(R.id.nav_logout).setVisible(true);
            navView.getMenu().findItem(R.id.nav_sync).setVisible(true);
            // Hidden here and shown again only by SetMenu when the cached rights contain the
            // matching id, so an item dropped from the rights disappears on the next load.
            navView.getMenu().findItem(R.id.nav_daily_activity).setVisible(false);
            navView.getMenu().findItem(R.id.nav_monthly_tour_plan).setVisible(false);
            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval).setVisible(false);
            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval_status).setVisible(false);
            navView.getMenu().findItem(R.id.nav_daily_activity_review).setVisible(false);
            navView.getMenu().findItem(R.id.nav_monthly_expense_review).setVisible(false);
            navView.getMenu().findItem(R.id.nav_monthly_expense_approval).setVisible(false);
            navView.getMenu().findItem(R.id.nav_add_update_customer).setVisible(false);
            navView.getMenu().findItem(R.id.nav_leave_approval).setVisible(false);
            navView.getMenu().findItem(R.id.nav_leave_req).setVisible(false);
            navView.getMenu().findItem(R.id.nav_secondary_sales).setVisible(false);
            navView.getMenu().findItem(R.id.nav_chemist_booking).setVisible(false);
            navView.getMenu().findItem(R.id.nav_customer_approval).setVisible(false);
            navView.getMenu().findItem(R.id.nav_call_type_change_req).setVisible(false);
            navView.getMenu().findItem(R.id.nav_call_type_change_approval).setVisible(false);
            navView.getMenu().findItem(R.id.nav_call_wise_report).setVisible(false);
            navView.getMenu().findItem(R.id.nav_update_customer).setVisible(false);
            navView.getMenu().findItem(R.id.nav_crm).setVisible(false);
            navView.getMenu().findItem(R.id.nav_crm_registration).setVisible(false);

            // Shows the installed versionName inside the logout item's title, between double
            // asterisks.
            Config.AppVerName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            navView.getMenu().findItem(R.id.nav_logout).setTitle("Logout (**" + Config.AppVerName + "**)");

            if (PubFun.isInternetConnection(ActivityMain.this)) {
                // Sends the card code loaded by getUserMaster. fillMenu stores a normal reply; a
                // "0" error code or a network error falls back to SetMenu with the rights cached
                // earlier.
                reqType = REQUEST_TYPE_AUTHORIZATION_MENU;
                JSONObject jsonObjRequest = new JSONObject();
                jsonObjRequest.put("EMPCARDCODE", Config.EMP_CARD_CODE);
                callWebService("getMenuAuthorizationListForEmployee", jsonObjRequest);

            } else {
                SetMenu();
            }

        } catch (Exception ex) {
            PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $loadMenu$ :: error ");
            PubFun.writeLog("[ActivityMain] *ERROR* IN $loadMenu$ :: error = " + ex.toString());
        }
    }


    /**
     * Walks every cached rights row. For each id that matches a case, it shows that drawer item
     * and titles it with the stored name; ids with no case are ignored. It then continues the
     * chain: online it sends the device token, offline it closes the dialog and opens Home.
     */
    private void SetMenu() {
        try {
            sqlQuery = "";
            sqlQuery = "select * from " + Config.TABLE_MENU_AUTHORIZATION;
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);
            if (curActivityMain != null && curActivityMain.getCount() > 0 && curActivityMain.moveToFirst()) {

                for (int i = 0; i < curActivityMain.getCount(); i++) {
                    String strId = PubFun.isNULL(curActivityMain, "MENU_AUTHORIZATION_ID", "");
                    String strNAME = PubFun.isNULL(curActivityMain, "MENU_AUTHORIZATION_NAME", "");

                    // Matches the stored id text against drawer item names; for example, a row
                    // (nav_leave_req, Apply Leave) makes the leave request item visible with the
                    // title Apply Leave.
                    switch (strId) {
                        case "nav_daily_activity":
                            navView.getMenu().findItem(R.id.nav_daily_activity).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_daily_activity).setTitle(strNAME);
                            break;
                        case "nav_monthly_tour_plan":
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan).setTitle(strNAME);
                            break;
                        case "nav_monthly_tour_plan_approval_status":
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval_status).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval_status).setTitle(strNAME);
                            break;
                        case "nav_daily_activity_review":
                            navView.getMenu().findItem(R.id.nav_daily_activity_review).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_daily_activity_review).setTitle(strNAME);
                            break;
                        case "nav_monthly_expense_review":
                            navView.getMenu().findItem(R.id.nav_monthly_expense_review).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_monthly_expense_review).setTitle(strNAME);
                            break;
                        case "nav_monthly_expense_approval":
                            navView.getMenu().findItem(R.id.nav_monthly_expense_approval).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_monthly_expense_approval).setTitle(strNAME);
                            break;
                        case "nav_monthly_tour_plan_approval":
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_monthly_tour_plan_approval).setTitle(strNAME);
                            break;
                        case "nav_add_update_customer":
                            navView.getMenu().findItem(R.id.nav_add_update_customer).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_add_update_customer).setTitle(strNAME);
                            break;
                        case "nav_customer_approval":
                            navView.getMenu().findItem(R.id.nav_customer_approval).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_customer_approval).setTitle(strNAME);
                            break;
                        case "nav_leave_req":
                            navView.getMenu().findItem(R.id.nav_leave_req).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_leave_req).setTitle(strNAME);
                            break;
                        case "nav_leave_approval":
                            navView.getMenu().findItem(R.id.nav_leave_approval).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_leave_approval).setTitle(strNAME);
                            break;
                        case "nav_secondary_sales":
                            navView.getMenu().findItem(R.id.nav_secondary_sales).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_secondary_sales).setTitle(strNAME);
                            break;
                        case "nav_chemist_booking":
                            navView.getMenu().findItem(R.id.nav_chemist_booking).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_chemist_booking).setTitle(strNAME);
                            break;
                        case "nav_call_type_change_req":
                            navView.getMenu().findItem(R.id.nav_call_type_change_req).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_call_type_change_req).setTitle(strNAME);
                            break;
                        case "nav_call_type_change_approval":
                            navView.getMenu().findItem(R.id.nav_call_type_change_approval).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_call_type_change_approval).setTitle(strNAME);
                            break;
                        case "nav_call_wise_report":
                            navView.getMenu().findItem(R.id.nav_call_wise_report).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_call_wise_report).setTitle(strNAME);
                            break;
                        case "nav_update_customer":
                            navView.getMenu().findItem(R.id.nav_update_customer).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_update_customer).setTitle(strNAME);
                            break;
                        case "nav_crm":
                            navView.getMenu().findItem(R.id.nav_crm).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_crm).setTitle(strNAME);
                            break;
                        case "nav_crm_registration":
                            navView.getMenu().findItem(R.id.nav_crm_registration).setVisible(true);
                            navView.getMenu().findItem(R.id.nav_crm_registration).setTitle(strNAME);
                            break;
                    }
                    // Advances once per counted row, so the loop visits each row once, starting
                    // from the row moveToFirst selected.
                    curActivityMain.moveToNext();
                }

            } else {
                // An empty or missing rights table leaves only the fixed items visible; the chain
                // still continues below.
                Toast.makeText(ActivityMain.this, "Please Connect your phone with Internet And Please Logout and login again", Toast.LENGTH_SHORT).show();
            }

            if (curActivityMain != null) curActivityMain.close();

            // Both branches finish the menu step. Online, the device token step follows; offline,
            // the dialog closes and Home is placed directly.
            if (PubFun.isInternetConnection(ActivityMain.this)) {
                sendTokenId();

            } else {
                if (_ProgressDialog.isShowing()) {
                    _ProgressDialog.dismiss();
                    _ProgressDialog.chronometer.stop();
                }
                goNext("FragmentHome", null);
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* IN $SetMenu$ :: error = " + ex.toString());
        }
    }

    /**
     * Uses the stored registration id when one exists. When it is empty, which is also the default
     * when absent, it asks Firebase Instance ID for a token asynchronously. Every success path
     * ends in proceedAfterToken, and a failure shows a dialog that lets the user continue without
     * a token.
     */
    private void sendTokenId() {
        try {
            SharedPreferences pref = this.getApplicationContext().getSharedPreferences("ah_firebase", 0);
            String regId = pref.getString("regId", "");
            Log.e("ContentValues", "Firebase reg id: " + regId);
            if (regId != null && regId.length() == 0) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // An unsuccessful task closes the dialog, logs the error, shows a toast
                        // and asks whether to continue without a token.
                        if (!task.isSuccessful()) {
                            if (_ProgressDialog.isShowing()) {
                                _ProgressDialog.dismiss();
                                _ProgressDialog.chronometer.stop();
                            }

                            PubFun.writeLog("[ActivityMain] *MSG* FROM $sendTokenID::onComplete$ :: error = " + task.getException().toString());
                            Toast.makeText(ActivityMain.this, "Unable to get Token from Google, please restart your device", Toast.LENGTH_LONG).show();
                            showDialogForLoginEvenAfterTokenNotReceived();
                        }

                        // A non-null result passes its token on to the device-detail step.
                        if (task.getResult() != null)
                            proceedAfterToken(task.getResult().getToken());
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    // The failure listener shows the same message and dialog as an unsuccessful
                    // completion.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (_ProgressDialog.isShowing()) {
                            _ProgressDialog.dismiss();
                            _ProgressDialog.chronometer.stop();
                        }

                        PubFun.writeLog("[ActivityMain] *MSG* FROM $sendTokenID::onFailure$ :: error = " + e.toString());
                        Toast.makeText(ActivityMain.this, "Unable to get Token from Google, please restart your device", Toast.LENGTH_LONG).show();
                        showDialogForLoginEvenAfterTokenNotReceived();
                    }
                });
            } else {
                proceedAfterToken(regId);
            }
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* IN $sendTokenId$ :: error = " + ex.toString());
        }
    }

    /**
     * Asks whether to continue without a token. YES posts the device details with an empty token
     * and closes the dialog. NO only shows a toast and leaves the dialog open, so the chain waits
     * until YES is pressed.
     */
    public void showDialogForLoginEvenAfterTokenNotReceived() {
        try {
            final DialogLogout dialog = new DialogLogout(ActivityMain.this);
            dialog.show();
            dialog.holder.tvTitle.setText("Google Token not received");
            dialog.holder.tvMessage.setText("Unable to received token from Google, which means no notification will arrive, Are you sure you wan to continue without token?");
            dialog.holder.btnDialogLogout.setText("YES");
            dialog.holder.btnDialogCancel.setText("NO");

            dialog.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PubFun.writeLog("[ActivityMain] *MSG* FROM $showDialogForLoginEvenAfterTokenNotReceived$ :: User has intentionally choose to login without receiving notification on his/her device");
                    proceedAfterToken("");
                    dialog.dismiss();
                }
            });

            // Leaves the dialog showing; only the YES button dismisses it.
            dialog.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ActivityMain.this, "Unable to get Token from Google, please restart your device", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $showDialogForLoginEvenAfterTokenNotReceived$ :: error = " + ex.toString());
        }
    }

    /**
     * Posts the employee card code, the token and an empty IMEI field to saveUserDeviceDetail; its
     * reply or error leads to Home inside callWebService. With org.json, putting a null value
     * removes the key, so a null token sends no DEVICE_TOKEN_ID field at all.
     */
    private void proceedAfterToken(@Nullable String token) {
        try {

            // Send Device Information
            reqType = REQUEST_TYPE_SAVE_DEVICE_DETAIL;
            JSONObject jsonObjRequest = new JSONObject();
            jsonObjRequest.put("EMP_N", Config.EMP_CARD_CODE);
            jsonObjRequest.put("DEVICE_TOKEN_ID", token);
            jsonObjRequest.put("IMEI_N", "");
            callWebService("saveUserDeviceDetail", jsonObjRequest);

        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $proceedAfterToken$ :: error = " + ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so pending requests are not processed after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // While paused, the clock thread keeps ticking but no longer adds a second, so the shown
        // time holds until onResume sets the flag again.
        isTimere = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isTimere = true;
        super.onResume();
    }

    /**
     * Main-thread handler; logout clears every callback and message posted to it before finishing.
     */
    final Handler handler = new Handler();

    /**
     * Display form of the current date, dd-MM-yyyy. Either the date-time reply or getLocalDateTime
     * sets it, and it prefixes the clock text on each tick.
     */
    private String dateCurrunt = "";

    /**
     * Runs once per received date and time. It first calls loadMenu, then starts a background
     * thread that posts a tick to the UI thread once a second. Each call starts a new thread, and
     * each loop ends only when the activity is destroyed.
     */
    private void setTime() {
        loadMenu();
        try {
            // ticks the displayed server time forward once a second
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (!ActivityMain.this.isDestroyed()) {
                            tvActionBarServerDateTime.post(new Runnable() {
                                public void run() {
                                    try {
                                        // Only the time of day is parsed, on a cleared calendar,
                                        // so adding a second to 23:59:59 gives 00:00:00; the date
                                        // text comes from dateCurrunt, which this loop does not
                                        // change.
                                        Calendar calendar = new GregorianCalendar();
                                        calendar.clear();
                                        // Config.SERVER_TIME is read and rewritten on every tick,
                                        // so it is the running clock other code sees. A first
                                        // value of ' 10:00:00', with the leading space left by the
                                        // substring, parses to 10:00:00, becomes 10:00:01 and is
                                        // stored back without the space.
                                        String currentTime = Config.SERVER_TIME;
                                        calendar.setTime(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(currentTime));
                                        if (isTimere)
                                            calendar.add(Calendar.SECOND, 1);
                                        Date date = calendar.getTime();
                                        Config.SERVER_TIME = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date);
                                        tvActionBarServerDateTime.setText(dateCurrunt + " " + Config.SERVER_TIME);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The sleep runs on the background thread and paces ticks at roughly
                            // one per second, each applied on the UI thread through post.
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $setTime::run$ :: error = " + ex.toString());
        }
    }

    /**
     * Builds and shows the custom SnackBar with the WorkSans-Medium font from
     * Config.globalContext's assets, the INFO style, the given background colour id and a duration
     * value of 5000. Every caller in this activity passes false for the clickable flag, so they
     * take the second builder.
     */
    public void showSnackBar(String message, String action, boolean is_action_clickable, int backgroundColour) {
        try {
            if (is_action_clickable)
                snackBar = new SnackBar.Builder(ActivityMain.this)
                        .withOnClickListener((SnackBar.OnMessageClickListener) this)
                        .withMessage(message)
                        .withTypeFace(Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf"))
                        .withActionMessage(action)
                        .withStyle(SnackBar.Style.INFO)
                        .withBackgroundColorId(backgroundColour)
                        .withDuration((short) 5000)
                        .show();
            else
                snackBar = new SnackBar.Builder(ActivityMain.this)
                        .withMessage(message)
                        .withStyle(SnackBar.Style.INFO)
                        .withTypeFace(Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf"))
                        .withBackgroundColorId(backgroundColour)
                        .withDuration((short) 5000)
                        .show();
        } catch (Exception ex) {
            PubFun.exception_service(Config.globalContext, ex.toString(), "[ActivityMain] *ERROR* IN $showSnackBar$ :: error");
            PubFun.writeLog("[ActivityMain] *ERROR* IN $showSnackBar$ :: error = " + ex.toString());
        }
    }

    /**
     * Fallback when the server time is unavailable. It formats the phone clock as yyyy-MM-dd
     * HH:mm:ss, takes the first ten characters as Config.SERVER_DATE and the rest as
     * Config.SERVER_TIME, then starts the clock through setTime.
     */
    private void getLocalDateTime() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sysDateTime = df.format(new Date());
            Config.SERVER_DATE = sysDateTime.substring(0, 10);
            // A substring from index 10 keeps the separating space, so SERVER_TIME starts as '
            // HH:mm:ss'; the clock's parse accepts it, and its first tick stores the value without
            // the space.
            Config.SERVER_TIME = sysDateTime.substring(10, sysDateTime.length());
            // Reformats the yyyy-MM-dd date as dd-MM-yyyy for the action bar.
            dateCurrunt = PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy");
            setTime();
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* IN $getLocalDateTime$ :: error = " + ex.toString());
        }
    }

    /**
     * Loads the first user row into Config fields and the drawer header. When the user table has
     * no rows, it opens the login screen and finishes this activity.
     */
    private void getUserMaster() {
        try {
            String sqlQuery = "SELECT * FROM " + Config.TABLE_USER_MASTER;
            curActivityMain = Config.mainDB.FireQuery(sqlQuery);

            if (curActivityMain != null && curActivityMain.getCount() > 0) {
                if (curActivityMain.moveToFirst()) {
                    Config.EMP_ID = PubFun.isNULL(curActivityMain, "USER_EMP_ID", "");
                    Config.EMP_HQ_ID = PubFun.isNULL(curActivityMain, "EMP_CODE_FOR_HQ", "");

                    Config.EMP_CARD_CODE = PubFun.isNULL(curActivityMain, "USER_EMP_CODE", "");

                    // A missing HQ code falls back to the card code; for example, an empty
                    // EMP_CODE_FOR_HQ with card code E42 gives EMP_HQ_ID E42.
                    if (TextUtils.isEmpty(Config.EMP_HQ_ID))
                        Config.EMP_HQ_ID = Config.EMP_CARD_CODE;
                    Config.EMP_PASSWORD = PubFun.isNULL(curActivityMain, "USER_EMP_PASSWORD", "");
                    strImagePath = PubFun.isNULL(curActivityMain, "USER_EMP_PHOTO_URL", "");
                    Config.EMP_NAME = PubFun.isNULL(curActivityMain, "USER_FULL_NAME", "");
                    strEmail = PubFun.isNULL(curActivityMain, "USER_EMP_EMAIL", "");
                    Config.EMP_REPORTING_MANAGER_NAME = PubFun.isNULL(curActivityMain, "USER_EMP_MANAGER", "");


                    tvEmpName.setText(Config.EMP_NAME);
                    Config.EMP_USER_EMP_TERRITORY = PubFun.isNULL(curActivityMain, "USER_EMP_TERRITORY", "");
                    tvEmpEmail.setText(strEmail);
                    tvEmpID.setText(Config.EMP_CARD_CODE + " # ");
                    tvReportingManager.setText(Config.EMP_REPORTING_MANAGER_NAME);
                    tvActionBarEmpCardCode.setText(Config.EMP_CARD_CODE);

                    // The photo is fetched only when a URL is stored and the device is online.
                    // Glide resizes it to 200 by 200, caches every form on disk and shows a
                    // half-size thumbnail first; on a failed load the listener sets the ic_user
                    // drawable.
                    if (!TextUtils.isEmpty(strImagePath)) {
                        if (PubFun.isInternetConnection(ActivityMain.this)) {
                            Glide.with(Config.globalContext)
                                    .load(strImagePath)
                                    .apply(new RequestOptions().override(200).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            headerProfilePic.setImageDrawable(ContextCompat.getDrawable(ActivityMain.this, R.drawable.ic_user));
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .thumbnail(0.5f)
                                    .into(headerProfilePic);
                        }
                    }
                }
            } else {
                // No stored user row means there is nothing to show here, so the login screen
                // replaces this one.
                startActivity(new Intent(this, ActivityLogin.class));
                finish();
            }
            if (curActivityMain != null) curActivityMain.close();
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $getUserMaster$ :: error = " + ex.toString());
        }
    }


    /**
     * Posts the JSON body to Config.URL plus the method name. Every reply is parsed as
     * clsServerDateTime only to read _errorCode. A code other than "0" runs the step's normal
     * handling, while "0" or a network error runs that step's fallback. Branches are chosen by
     * reqType, so the caller must set reqType before calling.
     */
    public void callWebService(String methodName, JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.URL + methodName, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.d("ContentValues", jsonObject.toString());
                            PubFun.writeLog("[ActivityMain] *RES* IN $callWebService_HRMS$ ::reqType =" + reqType + " :: res = " + jsonObject.toString());
                            // Every reply type is parsed with the date-time class; only _errorCode
                            // and, for the date-time step, _list are read from it.
                            clsServerDateTime data = gson.fromJson(jsonObject.toString(), clsServerDateTime.class);

                            // Normal handling per step: the device detail step closes the dialog
                            // and opens Home, the date-time step stores the server date and time
                            // and starts the clock, and the menu step caches the rights through
                            // fillMenu.
                            if (!data._errorCode.equalsIgnoreCase("0")) {
                                switch (reqType) {
                                    case REQUEST_TYPE_SAVE_DEVICE_DETAIL:
                                        if (_ProgressDialog.isShowing()) {
                                            _ProgressDialog.dismiss();
                                            _ProgressDialog.chronometer.stop();
                                        }
                                        goNext("FragmentHome", null);
                                        break;
                                    case REQUEST_TYPE_SERVER_DATE_TIME:
                                        try {
                                        // The raw server string is shown at once; the clock's
                                        // first tick replaces it with dateCurrunt plus the time.
                                        tvActionBarServerDateTime.setText(data._list.get(0)._sysdatetime);
                                        // The first _sysdatetime holds both date and time. Its
                                        // first ten characters are the date, with any slashes
                                        // turned into dashes so the yyyy-MM-dd parse below accepts
                                        // them, and the rest is the time.
                                        String sysDateTime = data._list.get(0)._sysdatetime;
                                        Config.SERVER_DATE = sysDateTime.substring(0, 10);
                                        Config.SERVER_DATE = Config.SERVER_DATE.replace("/", "-");
                                        dateCurrunt = PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy");
                                        Config.SERVER_TIME = sysDateTime.substring(10, sysDateTime.length());
                                        PubFun.writeLog("[ActivityMain] *RES* IN $callWebService_HRMS$ :: reqType = 0 :: res = " + jsonObject.toString());
                                        setTime();
                                        } catch (Exception ex) {
                                            // An empty list, a short string or a failed parse
                                            // lands here, and the phone clock is used instead, so
                                            // the chain still reaches setTime.
                                            PubFun.writeLog("[ActivityMain] *ERROR* IN $callWebService.onResponse$ :: error = " + ex.toString());
                                            getLocalDateTime();
                                        }
                                        break;
                                    case REQUEST_TYPE_AUTHORIZATION_MENU:
                                        fillMenu(jsonObject);
                                        break;
                                }
                            } else {
                                // On a "0" error code, the date-time step uses the phone clock,
                                // the menu step rebuilds from cached rights, and the device detail
                                // step ends the chain without navigating.
                                switch (reqType) {
                                    case REQUEST_TYPE_SAVE_DEVICE_DETAIL:
                                        break;
                                    case REQUEST_TYPE_SERVER_DATE_TIME:
                                        getLocalDateTime();
                                        break;
                                    case REQUEST_TYPE_AUTHORIZATION_MENU:
                                        SetMenu();
                                        break;
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure, including a timeout, closes the dialog and runs the same
                    // fallbacks, except that the device detail step still opens Home.
                    if (_ProgressDialog.isShowing()) {
                        _ProgressDialog.dismiss();
                        _ProgressDialog.chronometer.stop();
                    }
                    PubFun.writeLog("[ActivityMain] *ERROR* IN $callWebService_HRMS.onErrorResponce$ :: error = " + volleyError.toString());
                    switch (reqType) {
                        case REQUEST_TYPE_SAVE_DEVICE_DETAIL:
                            goNext("FragmentHome", null);
                            break;
                        case REQUEST_TYPE_SERVER_DATE_TIME:
                            getLocalDateTime();
                            break;
                        case REQUEST_TYPE_AUTHORIZATION_MENU:
                            SetMenu();
                            break;
                    }
                    VolleyLog.d("ContentValues", "Error: " + volleyError.getMessage());
                }
            });
            // Zero retries: each request is sent once, and a timeout after
            // Config.serverRequestTimeOut goes straight to the error listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* In $callwebService$ :: error = " + ex.toString());
        }
    }

    /**
     * True between onResume and onPause; the clock's ticks read it on the UI thread.
     */
    private boolean isTimere = true;

    /**
     * Stores the server's menu rights in the local table and then applies them with SetMenu. An
     * empty list leaves the previous rows untouched, so SetMenu shows the last cached rights. The
     * dialog is dismissed after SetMenu returns, which is before the device-detail reply arrives.
     */
    private void fillMenu(JSONObject response) {
        try {
            clsMenuRes get_menu = gson.fromJson(response.toString(), clsMenuRes.class);
            if (get_menu.list.size() > 0) {
                sqlQuery = "";
                // The table is cleared before the inserts, so rights removed on the server are
                // dropped locally too.
                sqlQuery = "delete from " + Config.TABLE_MENU_AUTHORIZATION;
                PubFun.writeLog("[FragmentSync] *sqlQuery* $fillMENU$ for Delete data in " + Config.TABLE_MENU_AUTHORIZATION + " and query is = " + sqlQuery);
                Config.mainDB.ExecuteQuery(sqlQuery);
                for (int i = 0; i < get_menu.list.size(); i++) {
                    sqlQuery = "";
                    sqlQuery = "INSERT INTO " + Config.TABLE_MENU_AUTHORIZATION + " (MENU_AUTHORIZATION_ID,MENU_AUTHORIZATION_NAME) VALUES ('{MENU_AUTHORIZATION_ID}','{MENU_AUTHORIZATION_NAME}')";
                    // quotes are doubled so server values stay inside the SQL string literals
                    sqlQuery = sqlQuery.replace("{MENU_AUTHORIZATION_ID}", get_menu.list.get(i)._ID.replace("'", "''"));
                    sqlQuery = sqlQuery.replace("{MENU_AUTHORIZATION_NAME}", get_menu.list.get(i)._NAME.replace("'", "''"));
                    PubFun.writeLog("[FragmentSync] *sqlQuery* $fillMENU$ for Insert data in " + Config.TABLE_MENU_AUTHORIZATION + " and query is = " + sqlQuery);
                    Config.mainDB.ExecuteQuery(sqlQuery);
                }
            }


            SetMenu();

            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }

        } catch (Exception ex) {
            if (_ProgressDialog.isShowing()) {
                _ProgressDialog.dismiss();
                _ProgressDialog.chronometer.stop();
            }
            PubFun.writeLog("[ActivityMain] *ERROR* IN $fillMenu$ :: error = " + ex.toString());
        }
    }


    /**
     * Maps a screen tag to its fragment, first updating selectedPosition, the checked drawer item
     * and the title. For online-only tags with no connection, it shows a snackbar and returns,
     * leaving position and screen unchanged. Logout saves positions and opens the dialog but
     * builds no fragment; a tag with no case also leaves fragment null, so no transaction happens.
     */
    public void goNext(String fragmentTag, Bundle args) {
        try {
            Fragment fragment = null;
            switch (fragmentTag) {
                case "FragmentHome":
                    selectedPosition = Config.POS_HOME;
                    navView.setCheckedItem(R.id.nav_home);
                    setActionBarTitle("Home");
                    fragment = new FragmentHome();
                    break;
                case "FragmentUserProfile":
                    selectedPosition = Config.POS_USER_PROFILE;
                    navView.setCheckedItem(R.id.nav_user_profile);
                    setActionBarTitle("User Profile");
                    fragment = new FragmentUserProfile();
                    break;
                case "FragmentDailyActivityCusList":
                    selectedPosition = Config.POS_DAILY_ACTIVITY_CUS_LIST;
                    navView.setCheckedItem(R.id.nav_daily_activity);
                    setActionBarTitle("Daily Activity Cus List");
                    fragment = new FragmentDailyActivityCusList();
                    break;
                case "FragmentMTP":
                    // Online-only screens check connectivity before changing any state, so a
                    // refused request keeps the current position, and back navigation behaves as
                    // before.
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MONTHLY_TOUR_PLAN;
                        navView.setCheckedItem(R.id.nav_monthly_tour_plan);
                        setActionBarTitle("Monthly Tour Plan");
                        fragment = new FragmentMTP();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMTPDetail":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MTP_DETAIL;
                        setActionBarTitle("Monthly Tour Plan Daily");
                        fragment = new FragmentMTPDetail();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMTPApprovalEmpList":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MTP_APPROVAL_EMP_LIST;
                        navView.setCheckedItem(R.id.nav_monthly_tour_plan_approval);
                        setActionBarTitle("Monthly Tour Plan Approval");
                        fragment = new FragmentMTPApprovalEmpList();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMTPApproval":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MTP_APPROVAL;
                        navView.setCheckedItem(R.id.nav_monthly_tour_plan_approval);
                        setActionBarTitle("Monthly Tour Plan Approval");
                        fragment = new FragmentMTPApproval();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMTPApprovalDetail":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        navView.setCheckedItem(R.id.nav_monthly_tour_plan_approval);
                        selectedPosition = Config.POS_MTP_APPROVAL_DETAIL;
                        setActionBarTitle("Monthly Tour Plan Approval");
                        fragment = new FragmentMTPApprovalDetail();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMTPApprovalStatus":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MTP_APPROVAL_STATUS;
                        setActionBarTitle("Monthly Tour Plan Status");
                        navView.setCheckedItem(R.id.nav_monthly_tour_plan_approval_status);
                        fragment = new FragmentMTPStatus();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "Logout":
                    // Saves the current position so that cancelling the logout dialog can restore
                    // it.
                    positionBeforeLogout = selectedPosition;
                    selectedPosition = Config.POS_LOGOUT;
                    logout();
                    break;
                case "FragmentSync":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_SYNC;
                        setActionBarTitle("SYNC");
                        navView.setCheckedItem(R.id.nav_sync);
                        fragment = new FragmentSync();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentDailyActivity":
                    selectedPosition = Config.POS_DAILY_ACTIVITY;
                    setActionBarTitle("Daily Activity");
                    fragment = new FragmentDailyActivity();
                    break;
                case "FragmentJointCall":
                    selectedPosition = Config.POS_JOINT_CALL;
                    setActionBarTitle("Joint Call");
                    fragment = new FragmentJointCall();
                    break;
                case "FragmentGPI":
                    selectedPosition = Config.POS_GPI;
                    setActionBarTitle("Sample");
                    fragment = new FragmentGPI();
                    break;
                case "FragmentCustomerDetail":
                    selectedPosition = Config.POS_CUSTOMER_DETAIL;
                    setActionBarTitle("Customer Detail");
                    fragment = new FragmentCustomerDetail();
                    break;
                case "FragmentDailyActivityReview":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_DAILY_ACTIVITY_REVIEW;
                        setActionBarTitle("Daily Activity Review");
                        navView.setCheckedItem(R.id.nav_daily_activity_review);
                        fragment = new FragmentDailyActivityReview();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentDailyExpenseDetail":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_DAILY_EXPENSE_DETAIL;
                        setActionBarTitle("Daily Expense Detail");
                        fragment = new FragmentDailyExpenseDetail();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMonthlyExpenseReview":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MONTHLY_EXPENSE_REVIEW;
                        navView.setCheckedItem(R.id.nav_monthly_expense_review);
                        setActionBarTitle("Monthly Expense Review");
                        fragment = new FragmentMonthlyExpenseReview();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentMonthlyExpenseApproval":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_MONTHLY_EXPENSE_APPROVAL;
                        navView.setCheckedItem(R.id.nav_monthly_expense_approval);
                        setActionBarTitle("Monthly Expense Approval");
                        fragment = new FragmentMonthlyExpenseApproval();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentUnPlanedCall":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_UNPLANED_CALL;
                        setActionBarTitle("Unplaned Call");
                        fragment = new FragmentUnPlanedCall();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentLastMeetingDetailOfCus":
                    selectedPosition = Config.POS_LAST_MEETING_DETAIL_OF_CUS;
                    setActionBarTitle("Last Meeting Detail");
                    fragment = new FragmentLastMeetingDetailOfCus();
                    break;
                case "FragmentAddUpdateCustomer":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_ADD_UPDATE_CUSTOMER;
                        setActionBarTitle("Add Customer");
                        navView.setCheckedItem(R.id.nav_add_update_customer);
                        fragment = new FragmentAddUpdateCustomer();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCustomerApproval":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CUSTOMER_APPROVAL;
                        setActionBarTitle("Customer Approval");
                        navView.setCheckedItem(R.id.nav_customer_approval);
                        fragment = new FragmentCustomerApproval();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCustomerAddAddressDetails":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_ADD_UPDATE_CUSTOMER_ADD_ADDRESS;
                        setActionBarTitle("Add Customer Address");
                        fragment = new FragmentCustomerAddAddressDetails();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentLeaveRequest":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_LEAVE_REQUEST;
                        navView.setCheckedItem(R.id.nav_leave_req);
                        setActionBarTitle("Leave Request");
                        // The read-mode flag picks the screen: set gives FragmentLeaveRequest,
                        // clear gives FragmentLeaveRequest_new; with the flag set, back from this
                        // screen clears it and returns to leave approval.
                        if (Config.isFromLeaveApplicationReadMode)
                            fragment = new FragmentLeaveRequest();
                        else
                            fragment = new FragmentLeaveRequest_new();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentLeaveApproval":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_LEAVE_APPROVAL;
                        navView.setCheckedItem(R.id.nav_leave_approval);
                        setActionBarTitle("Leave Approval");
                        fragment = new FragmentLeaveApproval();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentSecondarySales":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_SECONDARY_SALES;
                        navView.setCheckedItem(R.id.nav_secondary_sales);
                        setActionBarTitle("Secondary Sales");
                        fragment = new FragmentSecondarySales();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentSecondarySalesTracking":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_SECONDARY_SALES_TRACKING;
                        setActionBarTitle("Secondary Tracking");
                        fragment = new FragmentSecondaryTracking();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentChemistBooking":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        navView.setCheckedItem(R.id.nav_chemist_booking);
                        selectedPosition = Config.POS_CHEMIST_BOOKING;
                        setActionBarTitle("Chemist Booking");
                        fragment = new FragmentChemistBooking();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentOrderBooking":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_ORDER_BOOKING;
                        setActionBarTitle("Order Booking");
                        fragment = new FragmentOrderBooking();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCallTypeChangeRequest":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CALL_TYPE_CHANGE_REQUEST;
                        setActionBarTitle("Call Type Change Req");
                        navView.setCheckedItem(R.id.nav_call_type_change_req);
                        fragment = new FragmentCallTypeChangeRequest();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentOrderItem":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_ORDER_ITEM;
                        setActionBarTitle("Order Item");
                        fragment = new FragmentOrderItem();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentChangeCallTypeApprove":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CALL_TYPE_CHANGE_APPROVE;
                        setActionBarTitle("Call Type Change Approve");
                        navView.setCheckedItem(R.id.nav_call_type_change_approval);
                        fragment = new FragmentChangeCallTypeApprove();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentExpenseDetailUsingDateWithOutDA":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_EXPENSE_DETAIL_USING_DATE_WITHOUT_DA;
                        setActionBarTitle("Get Expense");
                        fragment = new FragmentExpenseDetailUsingDateWithOutda();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentDailyExpenseDetailForAddNewExpense":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_DAILY_EXPENSE_DETAIL_FOR_ADD_NEW_EXPENSE;
                        setActionBarTitle("Expense Details");
                        fragment = new FragmentDailyExpenseDetailForAddNewExpense();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCallWiseReport":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CALL_WISE_REPORT;
                        navView.setCheckedItem(R.id.nav_call_wise_report);
                        setActionBarTitle("Call Wise Report");
                        fragment = new FragmentCallWiseReport();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentUpdateCustomer":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_UPDATE_CUSTOMER;
                        navView.setCheckedItem(R.id.nav_update_customer);
                        setActionBarTitle("Update Customer");
                        fragment = new FragmentUpdateCustomer();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCRMRegistration":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CRM_REGISTRATION;
                        navView.setCheckedItem(R.id.nav_crm_registration);
                        setActionBarTitle("CRM Registration");
                        fragment = new FragmentCRMRegistration();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCRM":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CRM;
                        navView.setCheckedItem(R.id.nav_crm);
                        setActionBarTitle("CRM");
                        fragment = new FragmentCRM();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCRMDocList":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CRM_DOC_LIST;
                        navView.setCheckedItem(R.id.nav_crm);
                        setActionBarTitle("CRM Doc List");
                        fragment = new FragmentCRMDocList();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
                case "FragmentCrmProductRegistration":
                    if (PubFun.isInternetConnection(ActivityMain.this)) {
                        selectedPosition = Config.POS_CRM_PRODUCT_REGISTRATION;
                        navView.setCheckedItem(R.id.nav_crm_registration);
                        setActionBarTitle("CRM Product Registration");
                        fragment = new FragmentCrmProductRegistration();
                    } else {
                        showSnackBar("Please check Internet connection.", "", false, R.color.sb__snack_alert_bkgnd);
                        return;
                    }
                    break;
            }
            // Reuses an existing back-stack entry named after the fragment class when there is
            // one: popBackStackImmediate pops to it and returns true, and the new instance and its
            // args are discarded. Otherwise the args are attached and the frame content is
            // replaced without adding to the back stack.
            if (fragment != null) {
                String strFragmentName = fragment.getClass().getName();
                if (!getSupportFragmentManager().popBackStackImmediate(strFragmentName, 0)) {
                    fragment.setArguments(args);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, fragment);
                    transaction.commit();
                }
            }
        } catch (Exception ex) {
            PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $goNext$ :: error ");
            PubFun.writeLog("[ActivityMain] *ERROR* IN $goNext$ :: error = " + ex.toString());
        }
    }


    /**
     * Back first closes an open drawer. Otherwise the current position picks a parent screen
     * through goNext, often using Config flags that record which screen led here, and each flag is
     * cleared as it is used. Home and every position without its own case use the double-press
     * exit.
     */
    @Override
    public void onBackPressed() {
        Bundle args = new Bundle();
        try {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                switch (selectedPosition) {
                    case Config.POS_HOME:
                    // default shares this branch, so any position without its own case, including
                    // Config.POS_LOGOUT, exits on a second press within 2000 ms.
                    default:
                        if (doubleBackToExitPressedOnce) {
                            // The normal back handling runs first, then a garbage collection
                            // request, and then the process ends with status 2.
                            super.onBackPressed();
                            System.gc();
                            System.exit(2);
                            return;
                        }
                        this.doubleBackToExitPressedOnce = true;
                        Toast.makeText(Config.globalContext, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                        // A main-looper handler clears the flag after 2000 ms, so presses further
                        // apart than that only show the toast again.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                        break;
                    case Config.POS_USER_PROFILE:
                    case Config.POS_SYNC:
                    case Config.POS_MONTHLY_TOUR_PLAN:
                    case Config.POS_DAILY_ACTIVITY_CUS_LIST:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_MTP_DETAIL:
                        goNext("FragmentMTP", null);
                        break;
                    case Config.POS_MTP_APPROVAL_EMP_LIST:
                        goNext("FragmentHome", null);
                        break;
                    // The tour plan approval screens back out one level at a time: detail goes to
                    // approval, approval goes to the employee list, and the list goes Home.
                    case Config.POS_MTP_APPROVAL:
                        goNext("FragmentMTPApprovalEmpList", null);
                        break;
                    case Config.POS_MTP_APPROVAL_DETAIL:
                        goNext("FragmentMTPApproval", null);
                        break;
                    case Config.POS_MTP_APPROVAL_STATUS:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_DAILY_ACTIVITY:
                        // The flag marks that daily activity was opened from an unplanned call;
                        // clearing it means the next back from daily activity goes to the customer
                        // list.
                        if (Config.isComeFromUnplanedCall) {
                            Config.isComeFromUnplanedCall = false;
                            goNext("FragmentUnPlanedCall", null);
                        } else {
                            goNext("FragmentDailyActivityCusList", null);
                        }
                        break;
                    case Config.POS_JOINT_CALL:
                        // The joint call and sample screens null their shared Config lists on the
                        // way back to daily activity.
                        Config.alEmpJointCallList = null;
                        goNext("FragmentDailyActivity", null);
                        break;
                    case Config.POS_GPI:
                        Config.alGPIwithGroupList = null;
                        goNext("FragmentDailyActivity", null);
                        break;
                    case Config.POS_CUSTOMER_DETAIL:
                        goNext("FragmentDailyActivity", null);
                        break;
                    case Config.POS_DAILY_ACTIVITY_REVIEW:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_DAILY_EXPENSE_DETAIL:
                        // The DA expense flag makes monthly expense review the parent; without it
                        // the parent is daily activity review, and the flag is cleared when used.
                        if (Config.isComeFromDAExpense) {
                            Config.isComeFromDAExpense = false;
                            goNext("FragmentMonthlyExpenseReview", null);
                        } else {
                            goNext("FragmentDailyActivityReview", null);
                        }
                        break;
                    case Config.POS_MONTHLY_EXPENSE_REVIEW:
                        // With the approval flag set, monthly expense review returns to expense
                        // approval; without it, it returns to Home.
                        if (Config.isComeFromMEApproval) {
                            Config.isComeFromMEApproval = false;
                            goNext("FragmentMonthlyExpenseApproval", null);
                        } else {
                            goNext("FragmentHome", null);
                        }
                        break;
                    case Config.POS_MONTHLY_EXPENSE_APPROVAL:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_UNPLANED_CALL:
                        goNext("FragmentDailyActivityCusList", null);
                        break;
                    case Config.POS_LAST_MEETING_DETAIL_OF_CUS:
                        goNext("FragmentDailyActivity", null);
                        break;
                    case Config.POS_ADD_UPDATE_CUSTOMER:
                        // Two flags record where customer add/update came from. The
                        // update-customer menu goes back there, the customer detail screen goes
                        // back to detail, and anything else goes Home; the flag used is cleared.
                        if (Config.isComeFromUpdateCusMenu) {
                            Config.isComeFromUpdateCusMenu = false;
                            goNext("FragmentUpdateCustomer", null);
                        } else if (Config.isComeFromCusUpdate) {
                            Config.isComeFromCusUpdate = false;
                            goNext("FragmentCustomerDetail", null);
                        } else {
                            goNext("FragmentHome", null);
                        }
                        break;
                    case Config.POS_ADD_UPDATE_CUSTOMER_ADD_ADDRESS:
                        goNext("FragmentAddUpdateCustomer", null);
                        break;
                    case Config.POS_LEAVE_APPROVAL:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_LEAVE_REQUEST:
                        if (Config.isFromLeaveApplicationReadMode) {
                            Config.isFromLeaveApplicationReadMode = false;
                            goNext("FragmentLeaveApproval", null);
                        } else {
                            goNext("FragmentHome", null);
                        }
                        break;
                    case Config.POS_SECONDARY_SALES:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_SECONDARY_SALES_TRACKING:
                        goNext("FragmentSecondarySales", null);
                        break;
                    case Config.POS_CHEMIST_BOOKING:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_ORDER_BOOKING:
                        // isComeDA false, which the chemist booking drawer item sets, returns to
                        // chemist booking; true goes Home.
                        if (!Config.isComeDA) {
                            goNext("FragmentChemistBooking", null);
                        } else {
                            goNext("FragmentHome", null);
                        }
                        break;
                    case Config.POS_ORDER_ITEM:
                        goNext("FragmentOrderBooking", null);
                        break;
                    case Config.POS_CALL_TYPE_CHANGE_REQUEST:
                    case Config.POS_CALL_TYPE_CHANGE_APPROVE:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_EXPENSE_DETAIL_USING_DATE_WITHOUT_DA:
                    // Both expense entry screens return to monthly expense review.
                    case Config.POS_DAILY_EXPENSE_DETAIL_FOR_ADD_NEW_EXPENSE:
                        goNext("FragmentMonthlyExpenseReview", null);
                        break;
                    case Config.POS_CRM_DOC_LIST:
                        goNext("FragmentHome", null);
                        break;
                    // CRM goes back to its document list, and product registration goes back to
                    // CRM registration; the list and registration screens themselves go Home.
                    case Config.POS_CRM:
                        goNext("FragmentCRMDocList", null);
                        break;
                    case Config.POS_CRM_REGISTRATION:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_CRM_PRODUCT_REGISTRATION:
                        goNext("FragmentCRMRegistration", null);
                        break;
                    case Config.POS_UPDATE_CUSTOMER:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_CALL_WISE_REPORT:
                        goNext("FragmentHome", null);
                        break;
                    case Config.POS_CUSTOMER_APPROVAL:
                        goNext("FragmentHome", null);
                        break;
                }
            }
            // Runs after every handled back press except the exit path, which returns earlier.
            System.gc();
        } catch (Exception ex) {
            PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $onBackPressed$ :: error ");
            PubFun.writeLog("[ActivityMain] *ERROR* IN $onBackPressed$ :: error = " + ex.toString());
        }
    }

    /**
     * Inflates the same main_menu into the options menu and returns true so that it is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Each drawer tap skips reloading the screen already shown by comparing against
     * selectedPosition, and some items first reset shared Config state so their screen opens
     * fresh. The drawer closes 200 ms later. False is returned so NavigationView does not mark the
     * tapped item, since goNext marks the checked item itself.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        try {
            int id = item.getItemId();
            switch (id) {
                case R.id.nav_home:
                    if (selectedPosition != Config.POS_HOME)
                        goNext("FragmentHome", null);
                    break;
                case R.id.nav_daily_activity:
                    if (selectedPosition != Config.POS_DAILY_ACTIVITY_CUS_LIST)
                        goNext("FragmentDailyActivityCusList", null);
                    break;
                case R.id.nav_user_profile:
                    if (selectedPosition != Config.POS_USER_PROFILE)
                        goNext("FragmentUserProfile", null);
                    break;
                case R.id.nav_monthly_tour_plan:
                    if (selectedPosition != Config.POS_MONTHLY_TOUR_PLAN)
                        goNext("FragmentMTP", null);
                    break;
                case R.id.nav_monthly_tour_plan_approval_status:
                    if (selectedPosition != Config.POS_MTP_APPROVAL_STATUS)
                        goNext("FragmentMTPApprovalStatus", null);
                    break;
                case R.id.nav_monthly_tour_plan_approval:
                    // Compared against the employee list position, since that is the screen this
                    // item opens.
                    if (selectedPosition != Config.POS_MTP_APPROVAL_EMP_LIST)
                        goNext("FragmentMTPApprovalEmpList", null);
                    break;
                case R.id.nav_sync:
                    if (selectedPosition != Config.POS_SYNC)
                        goNext("FragmentSync", null);
                    break;
                case R.id.nav_logout:
                    goNext("Logout", null);
                    break;
                case R.id.nav_daily_activity_review:
                    // Clears the expense approval flag, the cached DA expense calculation and the
                    // photo list before opening the review.
                    if (selectedPosition != Config.POS_DAILY_ACTIVITY_REVIEW) {
                        Config.isComeFromMEApproval = false;
                        Config.clsCalculateDaExpenseResForAll = null;
                        Config.alPhoto = null;
                        goNext("FragmentDailyActivityReview", null);
                    }
                    break;
                case R.id.nav_monthly_expense_review:
                    if (selectedPosition != Config.POS_MONTHLY_EXPENSE_REVIEW) {
                        Config.isComeFromMEApproval = false;
                        goNext("FragmentMonthlyExpenseReview", null);
                    }
                    break;
                case R.id.nav_monthly_expense_approval:
                    if (selectedPosition != Config.POS_MONTHLY_EXPENSE_APPROVAL) {
                        goNext("FragmentMonthlyExpenseApproval", null);
                    }
                    break;
                case R.id.nav_add_update_customer:
                    if (selectedPosition != Config.POS_ADD_UPDATE_CUSTOMER) {
                        // Clears every shared add/update-customer value so the screen starts
                        // empty; with both origin flags false, back from it goes Home.
                        Config.alCustomerAddress = null;
                        Config.isComeFromCusAddress = false;
                        Config.alAddCusFBList = null;
                        Config.arryCustAdd = null;
                        Config.isComeFromUpdateCusMenu = false;
                        Config.isComeFromCusUpdate = false;
                        Config.custId = "";
                        goNext("FragmentAddUpdateCustomer", null);
                    }
                    break;
                case R.id.nav_customer_approval:
                    if (selectedPosition != Config.POS_CUSTOMER_APPROVAL)
                        goNext("FragmentCustomerApproval", null);
                    break;
                case R.id.nav_leave_approval:
                    if (selectedPosition != Config.POS_LEAVE_APPROVAL)
                        goNext("FragmentLeaveApproval", null);
                    break;
                case R.id.nav_leave_req:
                    if (selectedPosition != Config.POS_LEAVE_REQUEST) {
                        Config.isFromLeaveApplicationReadMode = false;
                        goNext("FragmentLeaveRequest", null);
                    }
                    break;
                case R.id.nav_secondary_sales:
                    if (selectedPosition != Config.POS_SECONDARY_SALES)
                        goNext("FragmentSecondarySales", null);
                    break;
                case R.id.nav_chemist_booking:
                    if (selectedPosition != Config.POS_CHEMIST_BOOKING) {
                        // isComeDA false makes back from order booking return to chemist booking;
                        // the saved order item list is emptied in place when it exists.
                        Config.isComeDA = false;
                        if (Config.alSaveOrderItemList != null)
                            Config.alSaveOrderItemList.clear();
                        goNext("FragmentChemistBooking", null);
                    }
                    break;
                case R.id.nav_call_type_change_req:
                    if (selectedPosition != Config.POS_CALL_TYPE_CHANGE_REQUEST) {
                        goNext("FragmentCallTypeChangeRequest", null);
                    }
                    break;
                case R.id.nav_call_wise_report:
                    if (selectedPosition != Config.POS_CALL_WISE_REPORT)
                        goNext("FragmentCallWiseReport", null);
                    break;
                case R.id.nav_update_customer:
                    if (selectedPosition != Config.POS_UPDATE_CUSTOMER)
                        goNext("FragmentUpdateCustomer", null);
                    break;
                case R.id.nav_crm:
                    // The CRM item opens the document list, so that list's position is what is
                    // compared.
                    if (selectedPosition != Config.POS_CRM_DOC_LIST)
                        goNext("FragmentCRMDocList", null);
                    break;
                case R.id.nav_crm_registration:
                    if (selectedPosition != Config.POS_CRM_REGISTRATION)
                        goNext("FragmentCRMRegistration", null);
                    break;
                case R.id.nav_call_type_change_approval:
                    if (selectedPosition != Config.POS_CALL_TYPE_CHANGE_APPROVE)
                        goNext("FragmentChangeCallTypeApprove", null);
                    break;
            }

            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 200);
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $onNavigationItemSelected$ :: error = " + ex.toString());
        }
        return false;
    }

    /**
     * Asks for confirmation in a dialog that back presses and outside taps cannot cancel. Cancel
     * restores the position saved by goNext. Logout opens the login screen, clears every callback
     * and message posted to handler, and finishes this activity.
     */
    private void logout() {
        try {
            final DialogLogout dialog = new DialogLogout(ActivityMain.this);
            dialog.show();
            dialog.setCancelable(false);
            dialog.holder.tvMessage.setText("Are you sure want to logout?");

            dialog.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = positionBeforeLogout;
                    dialog.dismiss();
                }
            });
            dialog.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the logout item and starts login before finishing, so this activity is
                    // gone from the task when the login screen shows.
                    navView.setCheckedItem(R.id.nav_logout);
                    startActivity(new Intent(ActivityMain.this, ActivityLogin.class));
                    handler.removeCallbacks(runnableMain);
                    handler.removeCallbacksAndMessages(null);
                    finish();
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            PubFun.exception_service(ActivityMain.this, ex.toString(), "[ActivityMain] *ERROR* IN $logOutDialog$ :: error ");
            PubFun.writeLog("[ActivityMain] *ERROR* IN $logOutDialog$ :: error = " + ex.toString());
        }
    }

    /**
     * Sets the custom title view; goNext calls this for each screen it opens.
     */
    public void setActionBarTitle(String title) {
        try {
            tvTitle.setText(title);
        } catch (Exception ex) {
            PubFun.writeLog("[ActivityMain] *ERROR* IN $setActionBarTitle$ :: error = " + ex.toString());
        }
    }

    /**
     * Wraps the base context with ViewPump so that its inflation interceptors apply to every view
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
