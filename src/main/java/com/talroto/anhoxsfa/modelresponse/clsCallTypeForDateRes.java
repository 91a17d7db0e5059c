/*
 * Gson target whose resultObject array becomes a list of entries, each holding a single calltype
 * string, beside string errorCode and errorMsg.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCallTypeForDateRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;
    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsCallData> list;

    public class clsCallData {
        @Expose
        @SerializedName("calltype")
        public String _calltype;
    }
}
