// Stand-in for the outside library com.github.dewinjm:monthyear-picker (not served here),
// written for this project from its callers. Holds only the listener type the app uses.
package com.github.dewinjm.monthyearpicker;

public class MonthYearPickerDialog {

    /** Called when the user confirms a month; monthOfYear is 0-based, as Calendar.MONTH. */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }
}
