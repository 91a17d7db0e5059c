package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talroto.anhoxsfa.dialogs.DialogEditaServerURL;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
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

    /**
     * The host as a device: frames come as the clock moves, not on their own (an endless animation,
     * a progress spinner, would keep the looper from idling), and a spinner reports a selection
     * once, when it changes, not on every setSelection. An AsyncTask's background work runs when it
     * is started, so what it posts comes in one order, as the replies do (see run).
     */
    @Before
    public void likeADevice() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Lets the app run, 50 ms of its clock at a time, until the condition holds; then a frame more,
     * so that what changed is laid out (a spinner reports its selection on layout), as a user sees it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            run(50);
            if (condition.getAsBoolean()) {
                run(20);
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper for the given time of its clock, one task at a time. Before each task
     * the replies to the requests that are out are awaited, as on a network with no delay: replies,
     * frames and the app's own posts then come in the same order on every machine.
     */
    protected static void run(int ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ran = true; // requests go out only from the main thread: the test's or a task's
        for (int i = 0; i <= ms; i++) {
            while (true) {
                long end = System.currentTimeMillis() + 15000;
                while (ran && !ShadowVolley.answered()) {
                    assertTrue("no reply", System.currentTimeMillis() < end);
                    Thread.yield();
                }
                ran = false;
                if (looper.isIdle()) {
                    break;
                }
                looper.runOneTask();
                ran = true;
            }
            if (i < ms) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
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
        run(4000);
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

    /** Taps a field that opens a searchable list, once the screen's replies are in, and picks the named row. */
    protected static void choose(View form, int field, String name) {
        waitFor(() -> true);
        form.findViewById(field).performClick();
        waitFor(() -> shownList() != null);
        RecyclerView rv = shownList().holder.rvDialogSearchableList;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView row = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvlistSearchableName);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static DialogSearchableList shownList() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof DialogSearchableList && shown.get(i).isShowing()) {
                return (DialogSearchableList) shown.get(i);
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
