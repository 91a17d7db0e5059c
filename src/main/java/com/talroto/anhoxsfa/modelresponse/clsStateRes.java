/*
 * Mirrors a JSON reply carrying CmdType, ErrorMsg and Status beside a Data array of state rows,
 * each pairing a state's key and name with its country key.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsStateRes {
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;

    @SerializedName("ErrorMsg")
    @Expose
    public String _ErrorMsg;

    @SerializedName("Status")
    @Expose
    public String _Status;

    @SerializedName("Data")
    @Expose
    public List<clsCountry> list;

    /**
     * Each entry holds the COUNTRY_N, STATE_N and STATE_M values of one Data element.
     */
    public class clsCountry{

        @SerializedName("COUNTRY_N")
        @Expose
        public String _COUNTRY_Id;

        @SerializedName("STATE_N")
        @Expose
        public String _STATE_Id;

        @SerializedName("STATE_M")
        @Expose
        public String _STATE_Name;
    }

}
