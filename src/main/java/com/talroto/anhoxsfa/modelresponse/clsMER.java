/*
 * Gson-mapped row of date, total expense and status strings, with the status key stored in
 * _MonthStatus.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clsMER {
    @Expose
    @SerializedName("date")
    public String _date;

    @Expose
    @SerializedName("totalexpense")
    public String _totalexpense;

    @Expose
    @SerializedName("status")
    public String _MonthStatus;
}
