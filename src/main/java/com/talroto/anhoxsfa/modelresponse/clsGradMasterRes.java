/*
 * Maps a response with ErrorMsg, Status and CmdType strings and a Data array of entries pairing a
 * Code with a Visit string.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsGradMasterRes {
    @SerializedName("ErrorMsg")
    @Expose
    public String _errorMsg;
    /**
     * Takes the Status key.
     */
    @SerializedName("Status")
    @Expose
    public String _errorCode;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;
    @SerializedName("Data")
    @Expose
    public List<clsGredMaster> list;


    /**
     * Static nested, so Gson builds entries without a clsGradMasterRes.
     */
    public static class clsGredMaster {

        @SerializedName("Code")
        @Expose
        public String _Code;
        @SerializedName("Visit")
        @Expose
        public String _Visit;


    }
}
