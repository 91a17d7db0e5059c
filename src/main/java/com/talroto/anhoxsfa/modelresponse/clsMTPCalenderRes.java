/*
 * Gson-mapped reply with errorCode and errorMsg strings and a resultObject array of clsMTPCalender
 * entries; a missing array leaves the field null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMTPCalenderRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMTPCalender> list;

}
