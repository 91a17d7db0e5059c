/*
 * Gson-mapped reply with CmdType, Status and ErrorMsg strings and a Data array of clsPoolMaster
 * rows giving pool, state, country, short name, zone, patch and city as strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsPatchRes {

    @Expose
    @SerializedName("CmdType")
    public String _CmdType;

    /**
     * Filled from the Status key; _errorMsg below comes from the ErrorMsg key.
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

    /**
     * Non-static inner class, so creating one with new needs an enclosing clsPatchRes instance.
     */
    public class clsPoolMaster {

        @Expose
        @SerializedName("POOL")
        public String _PoolName;

        /**
         * STATE_N and COUNTRY_N fill the Id fields, while STATE_M fills _STATE_Name.
         */
        @Expose
        @SerializedName("STATE_N")
        public String _STATE_Id;

        @Expose
        @SerializedName("STATE_M")
        public String _STATE_Name;

        @Expose
        @SerializedName("COUNTRY_N")
        public String _COUNTRY_Id;

        @Expose
        @SerializedName("PShortName")
        public String _PShortName;

        @Expose
        @SerializedName("ZONE")
        public String _U_Zone;

        @Expose
        @SerializedName("Patch")
        public String _Patch;

        @Expose
        @SerializedName("City")
        public String _City;
    }

}
