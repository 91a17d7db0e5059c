/*
 * Maps a Gson response with ErrorMsg, Status and CmdType strings and a Data array of records
 * carrying pool, country, state, zone and city strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCityRes {

    @SerializedName("ErrorMsg")
    @Expose
    public String _errorMsg;
    @SerializedName("Status")
    @Expose
    public String _errorCode;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;
    @SerializedName("Data")
    @Expose
    public List<clsPoolMaster> _list;


    /**
     * Inner (non-static) class, so constructing one in code requires an enclosing clsCityRes
     * instance.
     */
    public class clsPoolMaster {

        @SerializedName("POOL")
        @Expose
        public String _PoolName;
        @SerializedName("COUNTRY_N")
        @Expose
        public String _COUNTRY_Id;
        @SerializedName("STATE_N")
        @Expose
        public String _STATE_Id;
        @SerializedName("ZONE")
        @Expose
        public String _U_Zone;
        @SerializedName("STATE_M")
        @Expose
        public String _STATE_Name;
        @SerializedName("U_City")
        @Expose
        public String _U_City;


    }
}
