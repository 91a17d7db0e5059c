/*
 * Gson-mapped reply that can carry three arrays at once under separate keys: resultObject for
 * clsMtpForDate rows, resultObj for clsMtpForDateDelete rows, and resultObject1 for clsSFC groups.
 * Each clsSFC holds a date and a nested sfc array of clsSFCDetail entries with sfaid, empn,
 * fromcity, tocity and hq strings. Any array whose key is absent stays null, so callers check each
 * one separately.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMtpForDateRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMtpForDate> list;


    /**
     * Keyed resultObj, distinct from resultObject above; the two are parsed independently.
     */
    @Expose
    @SerializedName("resultObj")
    public List<clsMtpForDateDelete> Deletelist;

    @Expose
    @SerializedName("resultObject1")
    public List<clsSFC> LIST_SFC;

    /**
     * Non-static inner class, and clsSFCDetail is an inner class of it, so building a detail with
     * new needs a clsSFC instance, which itself needs an enclosing clsMtpForDateRes.
     */
    public class clsSFC {
        @Expose
        @SerializedName("date")
        public String _DATE;
        @Expose
        @SerializedName("sfc")
        public List<clsSFCDetail> _SFC_DETAIL;

        public class clsSFCDetail {

            @Expose
            @SerializedName("sfaid")
            public String _SFAID;

            /**
             * The empn key fills _CARDCODE.
             */
            @Expose
            @SerializedName("empn")
            public String _CARDCODE;

            @Expose
            @SerializedName("fromcity")
            public String _From;

            @Expose
            @SerializedName("tocity")
            public String _To;

            @Expose
            @SerializedName("hq")
            public String _HQ;

        }
    }


    /**
     * Static nested, so rows can be created with new without an outer instance; each pairs id and
     * name strings for station type, pool, call type and both HQs.
     */
    public static class clsMtpForDate {
        @Expose
        @SerializedName("employeenumber")
        public String _employeenumber;

        @Expose
        @SerializedName("stationtypeid")
        public String _stationtypeid;

        @Expose
        @SerializedName("stationtypename")
        public String _stationtypename;

        @Expose
        @SerializedName("poolid")
        public String _poolid;

        @Expose
        @SerializedName("poolname")
        public String _poolname;

        @Expose
        @SerializedName("calltypeid")
        public String _calltypeid;

        @Expose
        @SerializedName("calltypename")
        public String _calltypename;

        @Expose
        @SerializedName("fromhqid")
        public String _fromhqid;

        @Expose
        @SerializedName("fromhqname")
        public String _fromhqname;

        @Expose
        @SerializedName("tohqid")
        public String _tohqid;

        @Expose
        @SerializedName("tohqname")
        public String _tohqname;

        @Expose
        @SerializedName("remarks")
        public String _remarks;

        /**
         * The mtpdate key fills _date.
         */
        @Expose
        @SerializedName("mtpdate")
        public String _date;


    }

    /**
     * Each row reports status, mtpdate, the existing and new call type, and an employee number,
     * all as strings.
     */
    public static class clsMtpForDateDelete {
        @Expose
        @SerializedName("status")
        public String _status;

        @Expose
        @SerializedName("mtpdate")
        public String _mtpdate;

        @Expose
        @SerializedName("existcalltype")
        public String _existcalltype;

        @Expose
        @SerializedName("newcalltype")
        public String _newcalltype;

        @Expose
        @SerializedName("employeenumber")
        public String _employeenumber;
    }

}
