/*
 * Binds the lowercase errorMsg and errorCode keys of a response to two public string fields.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clsCommonRes {
    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;
    @SerializedName("errorCode")
    @Expose
    public String _errorCode;
}
