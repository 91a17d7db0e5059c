package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.talroto.anhoxsfa.dialogs.DialogEditaServerURL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sfaserver.SfaServer;

/** Runs the app from its launcher against the server replacement on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SfaServer server;

    @Before
    public void startServer() throws Exception {
        server = new SfaServer(new File("stubs/server/seed")).start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS);
    }

    /** Idles the main looper until the condition holds (replies come from the server's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The launcher, with its permissions granted, up to the screen it opens. */
    protected static Activity launch(Class<? extends Activity> expected) {
        grantPermissions();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, expected);
    }

    /** The login screen, its server addresses set through its dialog. */
    protected ActivityLogin loginScreen() {
        ActivityLogin login = (ActivityLogin) launch(ActivityLogin.class);
        login.findViewById(R.id.tvLoginServer).performClick();
        DialogEditaServerURL dialog = (DialogEditaServerURL) ShadowDialog.getLatestDialog();
        dialog.holder.etDialogServerSAPUrl.setText(server.sapUrl());
        dialog.holder.etDialogServerHrmsUrl.setText(server.url());
        dialog.holder.btnDialogSetUrl.performClick();
        return login;
    }

    protected static void typeLogin(ActivityLogin login, String code, String password) {
        ((TextView) login.findViewById(R.id.etLoginEmpCode)).setText(code);
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Logs in as a seeded employee and waits for the main screen's home. */
    protected ActivityMain loginAs(String code, String password) {
        ActivityLogin login = loginScreen();
        typeLogin(login, code, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityMain main = next(login, ActivityMain.class);
        waitFor(() -> current(main) instanceof com.talroto.anhoxsfa.fragments.FragmentHome);
        return main;
    }

    protected static Fragment current(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps a drawer item and waits for the fragment it opens. */
    protected static <T extends Fragment> T openDrawerItem(ActivityMain main, int navId, Class<T> screen) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        waitFor(() -> screen.isInstance(current(main)) && current(main).getView() != null);
        return screen.cast(current(main));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
