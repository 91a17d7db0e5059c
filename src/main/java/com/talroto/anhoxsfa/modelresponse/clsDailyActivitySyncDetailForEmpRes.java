/*
 * Maps a response with lowercase errorMsg and errorCode strings and a resultObject array. Its
 * entries carry start and end dates, secondary sales dates, a last sync date, a total day count
 * and a flag, all kept as strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsDailyActivitySyncDetailForEmpRes {

    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;

    @SerializedName("errorCode")
    @Expose
    public String _errorCode;
    /**
     * Read from resultObject rather than Data; null when that key is absent.
     */
    @SerializedName("resultObject")
    @Expose
    public List<clsDailyActivitySyncDetailForEmp> list;


    public static class clsDailyActivitySyncDetailForEmp {

        @SerializedName("start_date")
        @Expose
        public String _start_date;
        @SerializedName("end_date")
        @Expose
        public String _end_date;
        @SerializedName("secondary_sales_start_date")
        @Expose
        public String _secondary_sales_start_date;
        @SerializedName("secondary_sales_end_date")
        @Expose
        public String _secondary_sales_end_date;
        @SerializedName("lastsyncdate")
        @Expose
        public String _lastsyncdate;
        /**
         * Kept as a String, so any arithmetic on the day count needs parsing first.
         */
        @SerializedName("totalsyncdays")
        @Expose
        public String _totalsyncdays;
        @SerializedName("zigzagflag")
        @Expose
        public String _zigzagflag;

    }
}
