/*
 * Gson-mapped reply with CmdType, Status and ErrorMsg strings and a Data array of clsPoolMaster
 * entries, each holding only the U_Pool value.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsPoolMastersRes {

    @Expose
    @SerializedName("CmdType")
    public String _CmdType;

    /**
     * Filled from the Status key, not from an errorCode key.
     */
    @Expose
    @SerializedName("Status")
    public String _errorCode;

    @Expose
    @SerializedName("ErrorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("Data")
    public List<clsPoolMaster> _list;

    public class clsPoolMaster {

        @Expose
        @SerializedName("U_Pool")
        public String _PoolName;
    }

}
