/*
 * Gson-mapped calendar entry of four strings; the mtpheaderstatus key goes to _MonthStatus while
 * mtpstatus goes to _MTPStatus, so the two statuses stay separate.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clsMTPCalender {

    @Expose
    @SerializedName("tohqshortname")
    public String _ToHQShortName;

    @Expose
    @SerializedName("mtpstatus")
    public String _MTPStatus;

    @Expose
    @SerializedName("mtpdate")
    public String _MTPDate;

    @Expose
    @SerializedName("mtpheaderstatus")
    public String _MonthStatus;

}
