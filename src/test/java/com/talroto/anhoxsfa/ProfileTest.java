/*
 * Tests the user profile screen: the stored user's details, password change and its input checks,
 * a database backup to external files, and sending the log and database copies with links in a
 * mail intent. A static block points the "firebase.storage.dir" system property at a temporary
 * directory, unless one is already set; the uploaded copies turn up under that directory and the
 * test reads them back. userRows counts the local user table to show whether the login is still
 * stored. Cutting the network through the ConnectivityManager shadow shows that nothing is sent
 * offline.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentUserProfile;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class ProfileTest extends AppTest {

    static {
        // Runs once when the class loads, before any test, and keeps a directory already given
        // from outside. A static initializer cannot throw a checked exception, so a failed
        // temp-directory creation is wrapped in a RuntimeException.
        if (System.getProperty("firebase.storage.dir") == null) {
            try {
                System.setProperty("firebase.storage.dir", Files.createTempDirectory("firebase-storage").toString());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static FragmentUserProfile openProfile(ActivityMain main) {
        return openDrawerItem(main, R.id.nav_user_profile, FragmentUserProfile.class);
    }

    private static int userRows() throws Exception {
        Cursor c = Config.mainDB.FireQuery("SELECT * FROM " + Config.TABLE_USER_MASTER);
        // A null cursor counts as zero rows.
        return c == null ? 0 : c.getCount();
    }

    private static void typePasswords(View v, String oldPw, String newPw, String confirm) {
        ((EditText) v.findViewById(R.id.edoldpw)).setText(oldPw);
        ((EditText) v.findViewById(R.id.ednewpw)).setText(newPw);
        ((EditText) v.findViewById(R.id.edconfirmpw)).setText(confirm);
        // Fills all three fields before tapping submit. A failed check then shows either as an
        // error on one field or as a toast.
        v.findViewById(R.id.btnuserprofilesubmit).performClick();
    }

    private static DialogLogout confirm(View v, int id) {
        v.findViewById(id).performClick();
        // Returns the confirmation dialog the tap opened: btnDialogLogout confirms and
        // btnDialogCancel backs out.
        return (DialogLogout) ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsTheStoredUserFromDrawerAndHeaderPhoto() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = openProfile(main).getView();
        assertEquals(1, userRows());
        assertEquals("Asha Patel", text(v, R.id.tvuserprofileuname));
        assertEquals("E101", text(v, R.id.tvuserprofileuid));
        assertEquals("e101@sfa.example", text(v, R.id.tvuserprofilemail));
        assertEquals("9825000101", text(v, R.id.tvuserprofileseccontactno));
        // The shown address ends with a newline.
        assertEquals("12 Main Road\n", text(v, R.id.tvuserprofilAddress));
        // cancel goes home; the drawer header's photo opens the profile again
        v.findViewById(R.id.btnuserprofilecancel).performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        main.findViewById(R.id.nav_view).findViewById(R.id.ivProfilePic).performClick();
        waitFor(() -> current(main) instanceof FragmentUserProfile && current(main).getView() != null);
        assertEquals("Asha Patel", text(current(main).getView(), R.id.tvuserprofileuname));
    }

    @Test
    public void changedPasswordAsksForLoginAndOnlyTheNewOneWorks() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        typePasswords(openProfile(main).getView(), "asha@123", "asha@456", "asha@456");
        // The successful change starts another activity, the login screen. The local user row is
        // removed and the main activity finishes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Password changed successfully", lastToast());
        assertEquals("asha@456", server.first("employees", r -> r.get("empcode").getAsString().equals("E101")).get("password").getAsString());
        assertEquals(0, userRows());
        assertTrue(main.isFinishing());
        ActivityLogin login = next(main, ActivityLogin.class);
        typeLogin(login, "E101", "asha@123");
        // After the change, the old password is refused and starts no activity, and only the new
        // one logs in.
        waitFor(() -> "Invalid employee code or password".equals(lastToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        typeLogin(login, "E101", "asha@456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, ActivityMain.class);
    }

    @Test
    public void passwordChangeChecksStopTheChange() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = openProfile(main).getView();
        typePasswords(v, "", "x", "x");
        // Empty fields are checked in order, old, then new, then confirm, each marking its own
        // field. A wrong old password, a mismatched confirm and a new password equal to the old
        // one are each refused with a toast.
        assertEquals("Please enter old password", ((EditText) v.findViewById(R.id.edoldpw)).getError().toString());
        typePasswords(v, "asha@123", "", "x");
        assertEquals("Please enter new password", ((EditText) v.findViewById(R.id.ednewpw)).getError().toString());
        typePasswords(v, "asha@123", "x", "");
        assertEquals("Please enter confirm password", ((EditText) v.findViewById(R.id.edconfirmpw)).getError().toString());
        typePasswords(v, "wrong", "new@1", "new@1");
        assertEquals("Old password doesn't match with our records..", lastToast());
        typePasswords(v, "asha@123", "new@1", "new@2");
        assertEquals("New and Confirm Password are not same...", lastToast());
        typePasswords(v, "asha@123", "asha@123", "asha@123");
        assertEquals("You cannot set old password as new password", lastToast());
        // offline: nothing is sent
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a valid change starts no activity, keeps the stored user
        // row and leaves the server password unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        typePasswords(v, "asha@123", "new@1", "new@1");
        waitFor(() -> true);
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(1, userRows());
        assertEquals("asha@123", server.first("employees", r -> r.get("empcode").getAsString().equals("E101")).get("password").getAsString());
        // the log sending also needs a connection
        confirm(v, R.id.tvFragUserProfileSendLogFile).holder.btnDialogLogout.performClick();
        assertEquals("Internet connection not found, please try again.", lastToast());
    }

    @Test
    public void backupCopiesTheDatabaseToExternalFiles() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = openProfile(main).getView();
        File db = main.getDatabasePath(Config.DBNAME);
        File backup = new File(main.getExternalFilesDir(null), "DB.DB");
        // the code reads the database at the device's path /data/data/<package>/databases
        Path device = Path.of("/data/data/" + main.getPackageName() + "/databases");
        Path top = device.getParent();
        // top climbs to the highest missing ancestor. If only the /data level existed, top would
        // be /data/data, and made would be true because top itself had to be created.
        while (!Files.exists(top.getParent())) {
            top = top.getParent();
        }
        boolean made = !Files.exists(top);
        Files.createDirectories(device.getParent());
        Files.deleteIfExists(device);
        Files.createSymbolicLink(device, db.getParentFile().toPath());
        try {
            // Cancel writes no backup. Confirm copies the database byte for byte, and the success
            // toast is checked after run(5000).
            confirm(v, R.id.tvFragUserProfilebackup).holder.btnDialogCancel.performClick();
            assertFalse(backup.exists());
            confirm(v, R.id.tvFragUserProfilebackup).holder.btnDialogLogout.performClick();
            assertTrue(backup.exists());
            assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(backup.toPath()));
            run(5000);
            assertEquals("Backup of database was created successfully", lastToast());
        } finally {
            Files.deleteIfExists(device);
            // If made is set, deletes each directory the test created, from the package directory
            // up to and including top. Otherwise, only the link is removed.
            for (Path p = device.getParent(); made && p.startsWith(top); p = p.getParent()) {
                Files.delete(p);
            }
        }
    }

    @Test
    public void sendLogsUploadsDatabaseAndLogAndMailsTheLinks() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = openProfile(main).getView();
        confirm(v, R.id.tvFragUserProfileSendLogFile).holder.btnDialogLogout.performClick();
        DialogEditText reason = (DialogEditText) ShadowDialog.getLatestDialog();
        assertEquals("Send Log File", reason.holder.tvTitle.getText().toString());
        // Ok with an empty reason is refused with a toast and the dialog stays open. With a
        // reason, a send intent carrying the reason is started.
        reason.holder.btnDialogOk.performClick();
        assertEquals("Please enter reason before sending log file to us", lastToast());
        assertTrue(reason.isShowing());
        reason.holder.etEditText.setText("Sync stops at 50%");
        reason.holder.btnDialogOk.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Sync stops at 50%"));
        File storage = new File(System.getProperty("firebase.storage.dir"));
        int at = body.indexOf("Log file name: ") + "Log file name: ".length();
        // The log name sits between "Log_" and " - " in the body, and the database copy takes the
        // same name with "txt" replaced by "db".
        String logName = body.substring(at, body.indexOf(" - ", at));
        assertTrue(logName.matches("Log_\\d\\d-\\d\\d-\\d{4}\\.txt"));
        File logCopy = new File(storage, "logs/" + logName);
        File dbCopy = new File(storage, "backupfile/" + logName.replace("txt", "db"));
        assertTrue(body.contains(logName + " - " + Uri.fromFile(logCopy)));
        assertTrue(body.contains(logName.replace("txt", "db") + " - " + Uri.fromFile(dbCopy)));
        // the log keeps growing after its upload; the database copy is an SQLite file
        byte[] log = Files.readAllBytes(new File(PubFun.getLogFilesPath() + logName).toPath());
        byte[] uploaded = Files.readAllBytes(logCopy.toPath());
        // The local log may grow after its upload, so the uploaded copy must be a non-empty prefix
        // of it.
        assertTrue(uploaded.length > 0 && uploaded.length <= log.length);
        assertArrayEquals(uploaded, Arrays.copyOf(log, uploaded.length));
        // ISO-8859-1 maps each byte to one character, so the binary file's start can be compared
        // with the SQLite header text "SQLite format 3".
        assertTrue(new String(Files.readAllBytes(dbCopy.toPath()), "ISO-8859-1").startsWith("SQLite format 3"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Log file from"));
    }
}
