// Stand-in for the outside library com.github.dewinjm:monthyear-picker (not served here),
// written for this project from its callers: a month and year picker dialog built in code from
// two NumberPickers, bounded by the months of a min and a max date.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "minDate";
    private static final String ARG_MAX_DATE = "maxDate";

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;
    private NumberPicker npMonth, npYear;
    private int minYear, minMonth, maxYear, maxMonth;
    private String[] monthNames;

    /**
     * month is 0-based. minDate and maxDate are epoch millis; only their year and month count.
     */
    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN_DATE, minDate);
        args.putLong(ARG_MAX_DATE, maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = savedInstanceState != null ? savedInstanceState : requireArguments();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(requireArguments().getLong(ARG_MIN_DATE));
        minYear = cal.get(Calendar.YEAR);
        minMonth = cal.get(Calendar.MONTH);
        cal.setTimeInMillis(requireArguments().getLong(ARG_MAX_DATE));
        maxYear = cal.get(Calendar.YEAR);
        maxMonth = cal.get(Calendar.MONTH);
        monthNames = Arrays.copyOfRange(new DateFormatSymbols().getShortMonths(), 0, 12);

        npMonth = new NumberPicker(requireContext());
        npYear = new NumberPicker(requireContext());
        // Values are picked by scrolling only, so no keyboard edits the shown month names.
        npMonth.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npYear.setMinValue(minYear);
        npYear.setMaxValue(Math.max(minYear, maxYear));
        npYear.setWrapSelectorWheel(false);
        npYear.setValue(args.getInt(ARG_YEAR));
        updateMonthRange(args.getInt(ARG_MONTH));
        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange(npMonth.getValue());
            }
        });

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, 0);
        layout.addView(npMonth, lp);
        layout.addView(npYear, lp);

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = npYear.getValue();
                        int month = npMonth.getValue();
                        // The next show opens on the month just picked.
                        requireArguments().putInt(ARG_YEAR, year);
                        requireArguments().putInt(ARG_MONTH, month);
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(year, month);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (npYear != null) {
            outState.putInt(ARG_YEAR, npYear.getValue());
            outState.putInt(ARG_MONTH, npMonth.getValue());
        }
    }

    /** Limits the months to those inside the bounds for the year now shown and selects month, moved into them. */
    private void updateMonthRange(int month) {
        int year = npYear.getValue();
        int from = year <= minYear ? minMonth : 0;
        int to = year >= maxYear ? maxMonth : 11;
        if (to < from) {
            to = from;
        }
        // Displayed values must be cleared first: their count has to match the range set next.
        npMonth.setDisplayedValues(null);
        npMonth.setMinValue(from);
        npMonth.setMaxValue(to);
        npMonth.setDisplayedValues(Arrays.copyOfRange(monthNames, from, to + 1));
        npMonth.setValue(Math.min(Math.max(month, from), to));
    }
}
