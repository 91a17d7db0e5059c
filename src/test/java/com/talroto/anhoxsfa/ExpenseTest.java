/*
 * Drives the expense screens against the test server's tables, with the clock fixed in December so
 * that the review and approval screens open on that month until another month is picked. Helpers
 * open the monthly review or the approval list through the drawer and choose a month through the
 * month-year dialog. Other helpers find calendar cells and list rows, and read back rows of the
 * expenses, expense_months and expense_images tables. Each test logs in as an employee or as the
 * manager E100, acts through clicks, dialogs and typed text, and waits for a toast or the next
 * fragment. It then checks both the screen and the stored rows.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.JsonObject;
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMER;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.dialogs.DialogImagePicker;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetail;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetailForAddNewExpense;
import com.talroto.anhoxsfa.fragments.FragmentHome;
import com.talroto.anhoxsfa.fragments.FragmentMonthlyExpenseApproval;
import com.talroto.anhoxsfa.fragments.FragmentMonthlyExpenseReview;
import com.talroto.anhoxsfa.global.PubFun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
public class ExpenseTest extends AppTest {

    @Before
    public void december() {
        // The review and approval screens start on this clock's month, so every earlier month they
        // show has to be reached through pickMonth.
        server.now = LocalDateTime.of(2026, 12, 10, 10, 0);
    }

    /** Opens the month picker with the given view and picks a month (0-11) of 2026. */
    private static void pickMonth(ActivityMain main, View pickerButton, int month) {
        pickerButton.performClick();
        // The click shows a MonthYearPickerDialogFragment through a fragment transaction, so the
        // dialog does not exist yet when the click returns. The wait polls until the fragment is
        // added and has built its dialog.
        waitFor(() -> picker(main) != null && picker(main).getDialog() != null);
        AlertDialog d = (AlertDialog) picker(main).getDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Walks the dialog's whole view tree depth-first. The steps below rely on the month picker
        // coming first in that order and the year picker second.
        collect(d.getWindow().getDecorView(), pickers);
        // The year is set before the month. Month values run 0-11, as the parameter does, so 10
        // selects November.
        pickers.get(1).setValue(2026);
        pickers.get(0).setValue(month);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepts any of three ends, since the fragment may be removed outright, or may stay
        // registered with its dialog gone or only hidden.
        waitFor(() -> picker(main) == null || picker(main).getDialog() == null || !picker(main).getDialog().isShowing());
    }

    /**
     * Returns the first month-year dialog fragment the activity's fragment manager holds, or null
     * when none is attached. The waits above use this to tell a shown picker from a gone one.
     */
    private static MonthYearPickerDialogFragment picker(ActivityMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonthYearPickerDialogFragment) {
                return (MonthYearPickerDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Recurses into every ViewGroup child in index order but does not descend into a NumberPicker
     * once found, so the list keeps the layout's depth-first order.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private FragmentMonthlyExpenseReview novemberReview(ActivityMain main) {
        return review(main, 10);
    }

    /** The monthly review of a month of 2026, its calendar and totals loaded. */
    private FragmentMonthlyExpenseReview review(ActivityMain main, int month) {
        // The drawer item opens the review on the clock's month. Waiting for its calendar first
        // makes sure the date button exists and the first load has begun.
        FragmentMonthlyExpenseReview review = openDrawerItem(main, R.id.nav_monthly_expense_review, FragmentMonthlyExpenseReview.class);
        waitFor(() -> calendar(review) != null);
        pickMonth(main, review.getView().findViewById(R.id.ivFragMonthlyExpenseReviewDate), month);
        // Builds the last day of the chosen month in dd-MM-yyyy form; YearMonth counts months
        // 1-12, hence month + 1. For month 10 it reads month 11, whose lengthOfMonth is 30, so the
        // string starts with 30-11.
        String last = String.format("%02d-%02d-2026", java.time.YearMonth.of(2026, month + 1).lengthOfMonth(), month + 1);
        // A calendar from the first load already exists. The wait therefore looks for the picked
        // month's last day, which shows the adapter was rebuilt for that month, and for the
        // progress dialog to be hidden, so that no request is still pending.
        waitFor(() -> calendar(review) != null && calendar(review).day_string.contains(last) && !busy(review));
        return review;
    }

    /** Whether the screen's progress dialog shows (a request is pending). */
    static boolean busy(Fragment f) {
        try {
            // getDeclaredField sees only the fields declared on the named class, so the lookup
            // names FragmentAnhox rather than the subclass passed in. Field.get still reads the
            // value from the subclass instance.
            java.lang.reflect.Field field = com.talroto.anhoxsfa.global.FragmentAnhox.class.getDeclaredField("_ProgressDialog");
            field.setAccessible(true);
            return ((android.app.Dialog) field.get(f)).isShowing();
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * The adapter stays null until the review's data has arrived, so the waits treat a non-null
     * adapter as loaded.
     */
    private static AdapterCalendarForMER calendar(Fragment review) {
        return (AdapterCalendarForMER) ((GridView) review.getView().findViewById(R.id.gvFragmentMonthlyExpenseReviewCalendar)).getAdapter();
    }

    /** The calendar cell of a day of November 2026 (dd-MM-yyyy), as the grid shows it. */
    private static View day(Fragment review, String date) {
        GridView grid = review.getView().findViewById(R.id.gvFragmentMonthlyExpenseReviewCalendar);
        // indexOf finds the cell by its dd-MM-yyyy string in the adapter's day list. The date must
        // be in that list, or the position is -1.
        int pos = calendar(review).day_string.indexOf(date);
        // A null convertView asks the adapter for a freshly bound cell rather than one the grid
        // has on screen, so the view reflects the adapter's current data.
        return calendar(review).getView(pos, null, grid);
    }

    private static void tapDay(Fragment review, String date) {
        GridView grid = review.getView().findViewById(R.id.gvFragmentMonthlyExpenseReviewCalendar);
        // performItemClick calls the grid's item click listener with that cell, the same position
        // and id 0, as a tap would.
        grid.performItemClick(day(review, date), calendar(review).day_string.indexOf(date), 0);
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 4000 px high, then lays it out, so
     * that the RecyclerView creates and binds holders. findViewHolderForAdapterPosition returns
     * null for a row that did not fit, so only rows within that height can be fetched.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Dates here use the server's yyyy-MM-dd form, not the screen's dd-MM-yyyy form. The type id
     * picks one line of the day.
     */
    private JsonObject line(String emp, String date, String type) {
        return server.first("expenses", r -> r.get("empcode").getAsString().equals(emp) && r.get("date").getAsString().equals(date)
                && r.get("expensetypeid").getAsString().equals(type));
    }

    private String monthStatus(String emp, String month) {
        JsonObject m = server.first("expense_months", r -> r.get("empcode").getAsString().equals(emp) && r.get("month").getAsString().equals(month));
        // A month with no row yields an empty string, which differs from every status letter the
        // tests compare against.
        return m == null ? "" : m.get("status").getAsString();
    }

    @Test
    public void reviewMonthAndSubmitIt() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMonthlyExpenseReview review = novemberReview(main);
        assertEquals("November 2026", text(review.getView(), R.id.tvFragMonthlyExpenseReviewDate));
        // Cell totals show without a decimal part, unlike the detail screen's totals such as
        // 360.0.
        assertEquals("360", text(day(review, "02-11-2026"), R.id.tvStatus));
        assertEquals("420", text(day(review, "04-11-2026"), R.id.tvStatus));
        RecyclerView totals = review.getView().findViewById(R.id.rvFragMonthlyExpenceReview);
        waitFor(() -> totals.getAdapter() != null);
        assertEquals(4, totals.getAdapter().getItemCount());
        assertEquals("Daily Allowance", text(row(totals, 0), R.id.tvListExpenceName));
        assertEquals("500", text(row(totals, 0), R.id.tvListExpenceAmount));
        View submit = review.getView().findViewById(R.id.btnFragMonthlyExpenseReviewSubmit);
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        waitFor(() -> ShadowToast.showedToast("Monthly expense submitted successfully"));
        waitFor(() -> current(main) instanceof FragmentHome);
        // S marks a submitted month; the approval tests below expect A for approved and R for
        // rejected.
        assertEquals("S", monthStatus("E101", "11"));

        // once submitted, the month can't be submitted again
        FragmentMonthlyExpenseReview again = novemberReview(main);
        assertEquals(View.GONE, again.getView().findViewById(R.id.btnFragMonthlyExpenseReviewSubmit).getVisibility());
    }

    @Test
    public void viewAndEditSubmittedDay() {
        ActivityMain main = loginAs("E101", "asha@123");
        FragmentMonthlyExpenseReview review = novemberReview(main);
        tapDay(review, "02-11-2026");
        waitFor(() -> current(main) instanceof FragmentDailyExpenseDetail && current(main).getView() != null);
        View detail = current(main).getView();
        RecyclerView lines = detail.findViewById(R.id.rvFragDailyExpenceDetail);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("02-11-2026", text(detail, R.id.tvFragDailyExpenseDetailDate));
        assertEquals(4, lines.getAdapter().getItemCount());
        assertEquals("360.0", text(detail, R.id.tvFragDailyExpenseDetailTotalExpense));
        assertEquals("Doctor calls", text(detail, R.id.etFragDailyExpenseDetailRemarks));
        assertEquals("Parking receipt", text(detail, R.id.etFragDailyExpenseDetailRemarksImage1));
        ImageView receipt = detail.findViewById(R.id.ivFragDailyExpenseDetailImage1);
        // the stored receipt loads (200 px wide, as the screen asks, after a half-size thumbnail)
        waitFor(() -> receipt.getVisibility() == View.VISIBLE && receipt.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) receipt.getDrawable()).getBitmap().getWidth() == 200);
        assertFalse(row(lines, 0).findViewById(R.id.etListDaliyExpenseAmt).isEnabled());

        // an editable line over its limit is refused, within it counts in the total
        EditText mobile = row(lines, 2).findViewById(R.id.etListDaliyExpenseAmt);
        // No assertion follows; the step only needs the amount watcher to get through a lone
        // decimal point.
        mobile.setText("."); // as typing ".5" begins
        mobile.setText("150");
        // 150 exceeds this line's allowed maximum, so the app answers with a toast, and the next
        // value replaces it.
        assertEquals("you reach your max amt", lastToast());
        mobile.setText("95");
        // The total is the other lines plus this one. A total of 375 with 95 here means the other
        // three lines sum to 280, so this line held 80 when the total read 360.
        assertEquals("375.0", text(detail, R.id.tvFragDailyExpenseDetailTotalExpense));
        ((EditText) detail.findViewById(R.id.etFragDailyExpenseDetailRemarks)).setText("Doctor calls and parking");
        detail.findViewById(R.id.btnFragDailyExpenseDetailSubmit).performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> ShadowToast.showedToast("Expense updated successfully"));
        waitFor(() -> current(main) instanceof FragmentMonthlyExpenseReview && current(main).getView() != null);
        // Amounts are kept per line under allowancerate, keyed by expense type id. The remarks
        // typed once for the day are stored on the type 1 line.
        assertEquals("95", line("E101", "2026-11-02", "3").get("allowancerate").getAsString());
        assertEquals("Doctor calls and parking", line("E101", "2026-11-02", "1").get("remarks").getAsString());
        // One image row remains after the save, since no new receipt was picked.
        assertEquals(1, server.table("expense_images").size());

        FragmentMonthlyExpenseReview after = novemberReview(main);
        // A fresh review reads the saved total back into the cell, again without .0.
        assertEquals("375", text(day(after, "02-11-2026"), R.id.tvStatus));
    }

    @Test
    public void dayOfApprovedMonthIsReadOnly() {
        ActivityMain main = loginAs("E101", "asha@123");
        tapDay(review(main, 9), "05-10-2026");
        waitFor(() -> current(main) instanceof FragmentDailyExpenseDetail && current(main).getView() != null);
        View detail = current(main).getView();
        // Waiting on the total makes the checks below run after the day's data has bound.
        waitFor(() -> "380.0".equals(text(detail, R.id.tvFragDailyExpenseDetailTotalExpense)));
        assertEquals(View.GONE, detail.findViewById(R.id.btnFragDailyExpenseDetailSubmit).getVisibility());
        assertFalse(detail.findViewById(R.id.etFragDailyExpenseDetailRemarks).isEnabled());
    }

    /** The approval list of November 2026 as E100 sees it. */
    private FragmentMonthlyExpenseApproval novemberApprovals(ActivityMain main) {
        // The first wait lets the approval list's initial request end before the month is changed.
        FragmentMonthlyExpenseApproval f = openDrawerItem(main, R.id.nav_monthly_expense_approval, FragmentMonthlyExpenseApproval.class);
        waitFor(() -> !busy(f));
        pickMonth(main, f.getView().findViewById(R.id.ivFragMEADate), 10);
        RecyclerView rv = f.getView().findViewById(R.id.rvFragExpenseApproval);
        // The list is ready once an adapter is set and the progress dialog is hidden, meaning the
        // November request has been answered.
        waitFor(() -> rv.getAdapter() != null && !busy(f));
        return f;
    }

    @Test
    public void approveTeamMonth() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMonthlyExpenseApproval f = novemberApprovals(main);
        RecyclerView rv = f.getView().findViewById(R.id.rvFragExpenseApproval);
        assertEquals(1, rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        assertEquals("Kiran Desai", text(r, R.id.tvListExpenseApprovalEmpCusName));
        assertEquals("810", text(r, R.id.tvListExpenseApprovalEmpAMT));
        // The submit button acts on the ticked rows, and E100 confirms through the same
        // DialogEditText used for submitting.
        r.findViewById(R.id.cbListExpenseApprovalEmp).performClick();
        f.getView().findViewById(R.id.btnFragExpenseApprovalSubmit).performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        waitFor(() -> ShadowToast.showedToast("Monthly expense approved successfully"));
        assertEquals("A", monthStatus("E102", "11"));
    }

    @Test
    public void rejectNeedsRemarks() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMonthlyExpenseApproval f = novemberApprovals(main);
        RecyclerView rv = f.getView().findViewById(R.id.rvFragExpenseApproval);
        row(rv, 0).findViewById(R.id.cbListExpenseApprovalEmp).performClick();
        f.getView().findViewById(R.id.btnFragExpenseApprovalReject).performClick();
        DialogEditText d = (DialogEditText) ShadowDialog.getLatestDialog();
        d.holder.btnDialogOk.performClick();
        // getError returns a CharSequence, hence String.valueOf before comparing; a null error
        // would become the text null and fail.
        assertEquals("Please enter any remarks for that", String.valueOf(d.holder.etEditText.getError()));
        assertEquals("S", monthStatus("E102", "11"));
        d.holder.etEditText.setText("Bills missing");
        // The same dialog object is pressed again: the first OK left it open with its error, so
        // this press sends the reject with the typed remark.
        d.holder.btnDialogOk.performClick();
        waitFor(() -> ShadowToast.showedToast("Monthly expense rejected successfully"));
        assertEquals("R", monthStatus("E102", "11"));
    }

    @Test
    public void approverOpensMemberReview() {
        ActivityMain main = loginAs("E100", "ravi@123");
        FragmentMonthlyExpenseApproval f = novemberApprovals(main);
        RecyclerView rv = f.getView().findViewById(R.id.rvFragExpenseApproval);
        row(rv, 0).findViewById(R.id.llListExpenseApprovalEmp).performClick();
        // The && runs calendar only once the current fragment is a review.
        waitFor(() -> current(main) instanceof FragmentMonthlyExpenseReview && calendar(current(main)) != null);
        Fragment review = current(main);
        assertEquals(View.VISIBLE, review.getView().findViewById(R.id.llMERApproval).getVisibility());
        assertEquals(View.GONE, review.getView().findViewById(R.id.llMERsubmit).getVisibility());
        // Day totals with a fraction keep it, as 477.5 shows; whole totals drop the .0.
        waitFor(() -> "477.5".equals(text(day(review, "03-11-2026"), R.id.tvStatus)));

        // a reject without remarks is refused, then approved
        review.getView().findViewById(R.id.btnFragMERReject).performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        // This screen reports missing remarks by toast, where the approval list sets an error on
        // the dialog's field.
        assertEquals("Please enter remarks", lastToast());
        review.getView().findViewById(R.id.btnFragMERApprove).performClick();
        ((DialogEditText) ShadowDialog.getLatestDialog()).holder.btnDialogOk.performClick();
        waitFor(() -> ShadowToast.showedToast("Monthly expense approved successfully"));
        assertEquals("A", monthStatus("E102", "11"));
        // E101 has no month row at all, so the approval changed only the member whose review was
        // open.
        assertNull(server.first("expense_months", r -> r.get("empcode").getAsString().equals("E101") && r.get("month").getAsString().equals("11")));
    }

    @Test
    public void expenseForDayWithoutActivity() {
        ActivityMain main = loginAs("E101", "asha@123");
        tapDay(novemberReview(main), "03-11-2026");
        // no expense that day: the day's plan, read-only, then the lines computed from it
        waitFor(() -> current(main) instanceof FragmentExpenseDetailUsingDateWithOutda && current(main).getView() != null);
        View plan = current(main).getView();
        // The plan's fields fill in from a reply. Waiting for the station type and for no pending
        // request ensures the fields checked below are set.
        waitFor(() -> "EX-HQ".equals(text(plan, R.id.tvstntypeSpinner)) && !busy(current(main)));
        assertEquals("Ahmedabad East", text(plan, R.id.tvHQSpinner));
        assertEquals("Maninagar", text(plan, R.id.tvFromSpinner));
        assertEquals("Gandhinagar", text(plan, R.id.tvToSpinner));
        assertEquals("Field Work", text(plan, R.id.tvCallTypeSpinner));
        plan.findViewById(R.id.btnFragExpenseDetailUsingDateWiyhOutDASubmit).performClick();

        waitFor(() -> current(main) instanceof FragmentDailyExpenseDetailForAddNewExpense && current(main).getView() != null);
        View detail = current(main).getView();
        RecyclerView lines = detail.findViewById(R.id.rvFragDailyExpenceDetail);
        assertEquals("03-11-2026", text(detail, R.id.tvFragDailyExpenseDetailDate));
        assertEquals(4, lines.getAdapter().getItemCount());
        // The first two lines come filled from the plan with 350 and 80, so the total starts at
        // 430.0. Typing 60 into the third line raises it to 490.0.
        assertEquals("350", text(row(lines, 0), R.id.etListDaliyExpenseAmt));
        assertEquals("80", text(row(lines, 1), R.id.etListDaliyExpenseAmt));
        assertEquals("430.0", text(detail, R.id.tvFragDailyExpenseDetailTotalExpense));
        ((EditText) row(lines, 2).findViewById(R.id.etListDaliyExpenseAmt)).setText("60");
        assertEquals("490.0", text(detail, R.id.tvFragDailyExpenseDetailTotalExpense));
        ((EditText) detail.findViewById(R.id.etFragDailyExpenseDetailRemarks)).setText("Gandhinagar camp");
        detail.findViewById(R.id.btnFragDailyExpenseDetailSubmit).performClick();
        waitFor(() -> ShadowToast.showedToast("Expense saved successfully"));
        waitFor(() -> current(main) instanceof FragmentMonthlyExpenseReview);
        assertEquals("60", line("E101", "2026-11-03", "3").get("allowancerate").getAsString());
        JsonObject da = line("E101", "2026-11-03", "1");
        assertEquals("350", da.get("allowancerate").getAsString());
        assertEquals("Gandhinagar camp", da.get("remarks").getAsString());
        // The destination is stored as the name the plan showed, and the station type EX-HQ as id
        // 2.
        assertEquals("Gandhinagar", da.get("tohqid").getAsString());
        assertEquals("2", da.get("stationtypeid").getAsString());
        // The review cell shows the new day's total, 350 + 80 + 60 = 490, without a decimal.
        assertEquals("490", text(day(novemberReview(main), "03-11-2026"), R.id.tvStatus));
    }

    @Test
    public void dayWithoutPlanAsksForMtp() {
        ActivityMain main = loginAs("E101", "asha@123");
        tapDay(novemberReview(main), "05-11-2026");
        waitFor(() -> current(main) instanceof FragmentExpenseDetailUsingDateWithOutda && current(main).getView() != null);
        View plan = current(main).getView();
        waitFor(() -> ShadowToast.showedToast("List not found"));
        // The call type field fills in even without a plan, which marks the screen as done loading
        // before submit is tried.
        waitFor(() -> !busy(current(main)) && text(plan, R.id.tvCallTypeSpinner).length() > 0);
        plan.findViewById(R.id.btnFragExpenseDetailUsingDateWiyhOutDASubmit).performClick();
        assertEquals("Please add State in MTP", lastToast());
        assertTrue(current(main) instanceof FragmentExpenseDetailUsingDateWithOutda);
        // No expenses row for that date shows the refusal came before any save.
        assertTrue(server.rows("expenses", r -> r.get("date").getAsString().equals("2026-11-05")).isEmpty());
    }

    /** FileProvider keeps its roots in a static cache, which outlives the per-test app data directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is static, so get is called with a null receiver. Clearing the map makes the
        // next FileProvider lookup build its roots from the current test's directories.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps an image slot, chooses camera or gallery, and answers the started intent with a picture. */
    static void addReceipt(ActivityMain main, View detail, int slot, int source, Uri galleryPick) {
        // Each call pops one recorded start, so looping until null empties the queue. The call
        // after the picker tap then returns the intent that the tap started.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // earlier starts
        }
        detail.findViewById(slot).performClick();
        DialogImagePicker picker = (DialogImagePicker) ShadowDialog.getLatestDialog();
        (source == 0 ? picker.holder.llDialogImagePickerImageCapture : picker.holder.llDialogImagePickerImageLoad).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A camera start carries, in EXTRA_OUTPUT, the Uri where the app will read the photo; a
        // gallery pick returns the given content Uri instead.
        Uri image = source == 0 ? started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : galleryPick;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 x 30 bitmap is encoded as PNG. The quality argument is ignored for PNG, which is
        // lossless.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, png);
        // The shadow content resolver serves these bytes whenever the app opens that Uri, making a
        // new stream for each open.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png.toByteArray()));
        // The camera result carries an empty intent, since the app already holds its output Uri.
        // The gallery result carries the picked Uri as its data.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, source == 0 ? new Intent() : new Intent().setData(galleryPick));
    }

    @Test
    public void addReceiptsByCameraAndGallery() {
        ActivityMain main = loginAs("E101", "asha@123");
        tapDay(novemberReview(main), "04-11-2026");
        waitFor(() -> current(main) instanceof FragmentDailyExpenseDetail && current(main).getView() != null);
        View detail = current(main).getView();
        waitFor(() -> "420.0".equals(text(detail, R.id.tvFragDailyExpenseDetailTotalExpense)));
        ImageView first = detail.findViewById(R.id.ivFragDailyExpenseDetailImage1);
        ImageView second = detail.findViewById(R.id.ivFragDailyExpenseDetailImage2);
        // each slot's own camera placeholder (a BitmapDrawable too) until its pick is loaded
        Drawable camera1 = first.getDrawable(), camera2 = second.getDrawable();
        addReceipt(main, detail, R.id.ivFragDailyExpenseDetailImage1, 0, null);
        // The PubFun stamp taken right after the first pick, for the wait below to compare
        // against.
        String firstPick = PubFun.getUniqueNODateTimeWise("");
        waitFor(() -> first.getDrawable() != camera1 && first.getDrawable() instanceof BitmapDrawable);
        // the app names a new receipt by the second it is picked; a user never picks two within one second
        waitFor(() -> !PubFun.getUniqueNODateTimeWise("").equals(firstPick));
        // addReceipt registers the bytes under exactly this Uri and returns it as the result's
        // data.
        addReceipt(main, detail, R.id.ivFragDailyExpenseDetailImage2, 1, Uri.parse("content://media/external/images/media/7"));
        waitFor(() -> second.getDrawable() != camera2 && second.getDrawable() instanceof BitmapDrawable);
        ((EditText) detail.findViewById(R.id.etFragDailyExpenseDetailRemarksImage1)).setText("Taxi bill");
        ((EditText) detail.findViewById(R.id.etFragDailyExpenseDetailRemarksImage2)).setText("Lunch bill");
        detail.findViewById(R.id.btnFragDailyExpenseDetailSubmit).performClick();
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
        waitFor(() -> ShadowToast.showedToast("Expense updated successfully"));
        // The rows are compared in stored order: slot 1's remark first, then slot 2's.
        List<JsonObject> receipts = server.rows("expense_images", r -> r.get("date").getAsString().equals("2026-11-04"));
        assertEquals(2, receipts.size());
        assertEquals("Taxi bill", receipts.get(0).get("imageRemarks").getAsString());
        assertEquals("Lunch bill", receipts.get(1).get("imageRemarks").getAsString());
        assertEquals(3, server.table("files").size());
    }
}
