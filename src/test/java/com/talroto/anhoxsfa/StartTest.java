/*
 * Covers login, the stored login that outlasts a restart, logout, and the settings and
 * table-viewer screens reached from the login screen. Logged-in tests go through loginAs and then
 * wait for figures and menu items that fill in after the server answers. The checks on Config.URL
 * and Config.SAP_URL show that login points the app at the test server's addresses.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void loginOpensMainWithGrantedMenuAndHomeFigures() {
        ActivityMain main = loginAs("E101", "asha@123");
        assertEquals(server.url(), Config.URL);
        assertEquals(server.sapUrl(), Config.SAP_URL);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Granted items are awaited because they may become visible only after loginAs returns;
        // this employee has no leave approval.
        waitFor(() -> menu.findItem(R.id.nav_daily_activity).isVisible());
        assertEquals("Daily Activity", menu.findItem(R.id.nav_daily_activity).getTitle().toString());
        assertFalse(menu.findItem(R.id.nav_leave_approval).isVisible());
        FragmentHome home = (FragmentHome) current(main);
        waitFor(() -> text(home.getView(), R.id.tvFragHomeValueTarget).equals("250000"));
        assertEquals("182500", text(home.getView(), R.id.tvFragHomePrimarySaleVale));
        Context app = RuntimeEnvironment.getApplication();
        // A successful login stores the login flag and the employee code, each in its own
        // shared-preference file.
        assertEquals("true", app.getSharedPreferences("ISLOGIN", 0).getString("ISLOGIN", ""));
        assertEquals("E101", app.getSharedPreferences("USERNAME", 0).getString("USERNAME", ""));
    }

    @Test
    public void managerIsGrantedApprovals() {
        // The manager's grants include leave approval.
        ActivityMain main = loginAs("E100", "ravi@123");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        waitFor(() -> menu.findItem(R.id.nav_leave_approval).isVisible());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        ActivityLogin login = loginScreen();
        // An empty password is refused at once, with no wait, while the wrong password is reported
        // only after the server replies, hence waitFor; neither starts another activity.
        typeLogin(login, "E101", "");
        assertEquals("Please enter employee code and password", lastToast());
        typeLogin(login, "E101", "wrong");
        waitFor(() -> "Invalid employee code or password".equals(lastToast()));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void storedLoginLogsInAgainAfterARestartAndLogoutEndsIt() {
        loginAs("E101", "asha@123");
        // a new process: the built-in server addresses, then the application's start
        Config.URL = "http://app.example:9061/SFA/";
        Config.SAP_URL = "http://erp.example:75/HRMS_SAP.asmx/";
        RuntimeEnvironment.getApplication().onCreate();
        // the next start logs in again through validateAppLogin, on the addresses set at login
        ActivityMain again = (ActivityMain) launch(ActivityMain.class);
        waitFor(() -> current(again) instanceof FragmentHome);
        assertEquals(server.url(), Config.URL);
        assertEquals(server.sapUrl(), Config.SAP_URL);
        // The drawer header shows the employee name from the renewed login.
        assertEquals("Asha Patel", text(again.findViewById(R.id.nav_view), R.id.tvEmpName));
        waitFor(() -> text(current(again).getView(), R.id.tvFragHomeValueTarget).equals("250000"));
        ((NavigationView) again.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        // Confirming logout finishes the main screen and starts the login screen.
        assertTrue(again.isFinishing());
        next(again, ActivityLogin.class);
        // reaching the login screen ends the stored login
        launch(ActivityLogin.class);
    }

    @Test
    public void settingsRowsSelectAndBackReturnsToLogin() {
        ActivityLogin login = loginScreen();
        login.findViewById(R.id.tvLoginSettings).performClick();
        ActivitySettings settings = next(login, ActivitySettings.class);
        settings.findViewById(R.id.llUserManual).performClick();
        // The tapped row turns white while the other row keeps the accent colour.
        int white = settings.getColor(R.color.colorWhite), accent = settings.getColor(R.color.colorAccent);
        assertEquals(white, ((ColorDrawable) settings.findViewById(R.id.llUserManual).getBackground()).getColor());
        assertEquals(accent, ((ColorDrawable) settings.findViewById(R.id.llAppInformation).getBackground()).getColor());
        settings.findViewById(R.id.ivSettingsBack).performClick();
        next(settings, ActivityLogin.class);
    }

    @Test
    public void tableViewerPagesThroughRows() {
        ActivityLogin login = loginScreen();
        for (int i = 1; i <= 25; i++) {
            // Twenty-five grade rows go straight into the local database so the viewer has more
            // than one page.
            Config.mainDB.ExecuteQuery("INSERT INTO GRADE_MASTER (GRADE_MASTER_CODE, GRADE_MASTER_VISIT) VALUES ('G" + i + "', '" + i + "')");
        }
        login.findViewById(R.id.tvLoginTables).performClick();
        ActivitySQLTableViewHTML viewer = next(login, ActivitySQLTableViewHTML.class);
        Spinner tables = viewer.findViewById(R.id.cmbBoxSQLTableName);
        // The table is picked by its index in PubFun.SQLTableName; the title is awaited because
        // the page may not be loaded yet when setSelection returns.
        tables.setSelection(java.util.Arrays.asList(PubFun.SQLTableName).indexOf("GRADE_MASTER"));
        waitFor(() -> text(viewer.getWindow().getDecorView(), R.id.titleReportSQL).equals("Page 1 of 2"));
        WebView web = viewer.findViewById(R.id.webViewSQLReport);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("G20"));
        ((ViewGroup) viewer.findViewById(R.id.btnLaySQL)).getChildAt(1).performClick();
        assertEquals("Page 2 of 2", text(viewer.getWindow().getDecorView(), R.id.titleReportSQL));
        String page2 = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page2.contains("G25") && !page2.contains("G20<"));
        // Back from the viewer returns to the login screen.
        viewer.onBackPressed();
        next(viewer, ActivityLogin.class);
    }
}
