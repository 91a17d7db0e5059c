/*
 * Gson-mapped login reply with errorCode and errorMsg strings and a resultObject array parsed into
 * clsLoginRes entries; an absent array leaves the list null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsLogin {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsLoginRes> list;

}
