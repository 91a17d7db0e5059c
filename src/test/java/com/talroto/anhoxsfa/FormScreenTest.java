package com.talroto.anhoxsfa;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import org.robolectric.shadows.ShadowDialog;

/** Steps for screens of spinners, lists, date pickers and yes/no dialogs (customer and chemist booking tests). */
public abstract class FormScreenTest extends AppTest {

    /** Picks the spinner entry shown as the label, as a user would, and lets its listener and the lists it asks for come. */
    static void pick(Spinner sp, String label) {
        waitFor(() -> index(sp, label) >= 0);
        quiet();
        sp.setSelection(index(sp, label));
        quiet();
    }

    /** Lets frames (spinner listeners) and the replies they ask for come, a few times over, so that a chain of lists that choose their single entry has ended. */
    static void quiet() {
        for (int i = 0; i < 3; i++) {
            settle();
            waitFor(() -> true);
        }
    }

    /** Lets every reply come, for screens that send several requests at once and route each reply by the last one asked. */
    static void replies() {
        waitFor(() -> true);
    }

    /** Lets a frame pass: layout (spinner listeners), pending fragment transactions and what they post. */
    static void settle() {
        run(100);
    }

    static int index(Spinner sp, String label) {
        for (int i = 0; sp.getAdapter() != null && i < sp.getAdapter().getCount(); i++) {
            if (label.equals(((clsSpinner) sp.getAdapter().getItem(i)).getStrName())) {
                return i;
            }
        }
        return -1;
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 100000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a date field's picker (shown under the tag) and sets the date with its OK button. */
    static void pickDate(ActivityMain main, String tag, int year, int month, int day) {
        settle();
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void yes() {
        ((DialogLogout) ShadowDialog.getLatestDialog()).holder.btnDialogLogout.performClick();
    }
}
