package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.dialogs.DialogSearchableList;
import com.talroto.anhoxsfa.fragments.FragmentCallTypeChangeRequest;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.global.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

import sfaserver.SfaServer;

public class CallTypeChangeTest extends AppTest {

    @Before
    public void fixClock() {
        server.now = LocalDateTime.of(2026, 12, 2, 10, 0);
    }

    /** The request screen with the plan of the server's day loaded to its last step (the From/To lists). */
    private View requestScreen(ActivityMain main, String planTo) {
        FragmentCallTypeChangeRequest f = openDrawerItem(main, R.id.nav_call_type_change_req, FragmentCallTypeChangeRequest.class);
        View v = f.getView();
        waitFor(() -> text(v, R.id.txtTo).equals(planTo));
        return v;
    }

    private static void pickDate(View v, int day) {
        v.findViewById(R.id.ivFragCallTypeChangeReqDate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Taps a field that opens a searchable list and picks the named entry. */
    private static void choose(View v, int field, String name) {
        v.findViewById(field).performClick();
        DialogSearchableList dialog = (DialogSearchableList) ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.holder.rvDialogSearchableList;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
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

    @Test
    public void requestChangesAPlannedDayAndBlocksIt() throws Exception {
        ActivityMain main = loginAs("E101", "asha@123");
        View v = requestScreen(main, "Gandhinagar");
        assertEquals("02-12-2026", text(v, R.id.tvFragCallTypeChangeReqDate));
        pickDate(v, 3);
        waitFor(() -> text(v, R.id.txtTo).equals("Navrangpura"));
        assertEquals("Gujarat", text(v, R.id.txtSelectedstate));
        assertEquals("Ahmedabad East", text(v, R.id.txtSelectedHq));
        assertEquals("Maninagar", text(v, R.id.txtFrom));
        assertEquals("Joint Field Work", text(v, R.id.txtSelectedCallType));
        assertEquals("HQ", text(v, R.id.txtSelectedStationType));
        choose(v, R.id.spFragCallTypeChangeReqChangeState, "Gujarat");
        waitFor(() -> true);
        choose(v, R.id.spFragCallTypeChangeReqChangeHQ, "Ahmedabad East");
        choose(v, R.id.spFragCallTypeChangeReqChangeFrom, "Maninagar");
        choose(v, R.id.spFragCallTypeChangeReqChangeTo, "Gandhinagar");
        choose(v, R.id.spFragCallTypeChangeReqChangeCallType, "Field Work");
        choose(v, R.id.spFragCallTypeChangeReqChangeStationType, "EX-HQ");
        v.findViewById(R.id.btnFragCallTypeChangeReqSubmit).performClick();
        waitFor(() -> current(main) instanceof FragmentHome);
        assertEquals("Change request submitted successfully", lastToast());
        JsonObject req = server.first("call_type_changes", SfaServer.eq("employeenumber", "E101"));
        assertEquals("2026-12-03", SfaServer.s(req, "mtpdate"));
        assertEquals("P", SfaServer.s(req, "status"));
        assertEquals("2", SfaServer.s(req, "existcalltype"));
        assertEquals("1", SfaServer.s(req, "newcalltype"));
        assertEquals("Gandhinagar", SfaServer.s(req, "newtohq"));
        assertEquals("2", SfaServer.s(req, "newstationtype"));
        // the pending request is kept on the device, where the daily activity reads it
        Cursor c = Config.mainDB.FireQuery("select * from CHANGE_CALL_TYPE_DATE");
        assertTrue(c.moveToFirst());
        assertEquals("2026-12-03", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_DATE")));
        assertEquals("S", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_STATUS")));
        assertEquals("2", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_OLD_CALL_TYPE")));
        assertEquals("1", c.getString(c.getColumnIndex("CHANGE_CALL_TYPE_DATE_NEW_CALL_TYPE")));
    }
}
