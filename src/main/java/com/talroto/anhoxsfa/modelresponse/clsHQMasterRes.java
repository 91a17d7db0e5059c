/*
 * Maps a response with ErrorMsg, CmdType and Status strings and a Data array of entries holding
 * U_HQ and U_ShortName strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsHQMasterRes {

    @SerializedName("ErrorMsg")
    @Expose
    public String _ErrorMsg;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;
    @SerializedName("Status")
    @Expose
    public String _Status;
    @SerializedName("Data")
    @Expose
    public List<clsHQMaster> list;


    /**
     * Non-static inner class, so manual construction needs an enclosing clsHQMasterRes.
     */
    public class clsHQMaster {

        @SerializedName("U_HQ")
        @Expose
        public String _U_HQ;
        @SerializedName("U_ShortName")
        @Expose
        public String _U_ShortName;


    }
}
