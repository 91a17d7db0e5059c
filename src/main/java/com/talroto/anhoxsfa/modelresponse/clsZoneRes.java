/*
 * Mirrors a JSON reply carrying CmdType, ErrorMsg and Status beside a Data array; each element
 * repeats the state fields of the state reply and adds a U_Zone value.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsZoneRes {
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
    public List<clsZone> list;

    /**
     * Keys match clsCountry in clsStateRes plus U_Zone, so the same Data element can fill either
     * class.
     */
    public class clsZone{

        @SerializedName("COUNTRY_N")
        @Expose
        public String _COUNTRY_Id;

        @SerializedName("STATE_N")
        @Expose
        public String _STATE_Id;

        @SerializedName("STATE_M")
        @Expose
        public String _STATE_Name;

        @SerializedName("U_Zone")
        @Expose
        public String _U_Zone ;
    }
}
