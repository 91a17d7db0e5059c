package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentLeaveRequest_new;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.List;

import sfaserver.SfaServer;

public class LeaveTest extends AppTest {

    @Before
    public void fixClock() {
        server.now = LocalDateTime.of(2026, 12, 17, 10, 0);
    }

    /** Asha's apply screen with its leave types loaded. */
    private FragmentLeaveRequest_new applyScreen(ActivityMain main) {
        FragmentLeaveRequest_new f = openDrawerItem(main, R.id.nav_leave_req, FragmentLeaveRequest_new.class);
        waitFor(() -> f.spFragLeaveReqLeaveType.getAdapter() != null);
        return f;
    }

    private static void pickToDate(FragmentLeaveRequest_new f, int day) {
        f.getView().findViewById(R.id.tvFragLeaveReqToDate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void choose(Spinner sp, int pos) {
        sp.setSelection(pos);
        waitFor(() -> true);
    }

    private static void submit(FragmentLeaveRequest_new f) {
        f.btnFragLeaveReqSubmit.performClick();
    }

    @Test
    public void applyFilesLeaveForTheManager() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentLeaveRequest_new f = applyScreen(main);
        assertEquals("E101 # Asha Patel", text(f.getView(), R.id.tvFragLeaveReqEmpName));
        assertEquals("E100", text(f.getView(), R.id.tvFragLeaveReqEmpManager));
        assertEquals("17-12-2026", text(f.getView(), R.id.tvFragLeaveReqFromDate));
        assertEquals(4, f.spFragLeaveReqLeaveType.getAdapter().getCount());
        pickToDate(f, 18);
        assertEquals("2.0", text(f.getView(), R.id.tvFragLeaveReqTotalDays));
        choose(f.spFragLeaveReqLeaveType, 1);
        f.etFragLeaveReqRemark.setText("Family function");
        submit(f);
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Leave application submitted successfully", lastToast());
        List<JsonObject> apps = server.rows("leave_applications", SfaServer.eq("employeenumber", "E101"));
        assertEquals(1, apps.size());
        assertEquals("2026-12-17", SfaServer.s(apps.get(0), "startdate"));
        assertEquals("2026-12-18", SfaServer.s(apps.get(0), "enddate"));
        assertEquals("1", SfaServer.s(apps.get(0), "leavenumber"));
        assertEquals("P", SfaServer.s(apps.get(0), "status"));
    }
}
