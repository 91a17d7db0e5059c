/*
 * Gson target listing station types, each a String _stationtype_M and an int _stationtype_N;
 * errorCode is read as a String.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsAllStationTypeRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;
    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsAllStationType> list;

    public static class clsAllStationType {
        @Expose
        @SerializedName("stationtype_M")
        public String _stationtype_M;
        /**
         * A primitive int, so an entry without stationtype_N reads as 0 rather than null.
         */
        @Expose
        @SerializedName("stationtype_N")
        public int _stationtype_N;
    }
}
