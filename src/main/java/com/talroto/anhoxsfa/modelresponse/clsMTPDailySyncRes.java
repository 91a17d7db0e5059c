/*
 * Gson-mapped reply whose resultObject array becomes clsMTPDailySync rows, one string per JSON
 * key. Each row carries two parallel sets of identifiers, the plain calltypeid, fromhqid, tohqid,
 * poolid and stationtypeid and their sap-prefixed counterparts, plus date, remarks, state, status
 * and mtpstatus.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMTPDailySyncRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMTPDailySync> list;

    public class clsMTPDailySync {

        @Expose
        @SerializedName("mtpdate")
        public String _MTPDate;

        @Expose
        @SerializedName("remarks")
        public String _Remarks;

        /**
         * Filled from the stateid key.
         */
        @Expose
        @SerializedName("stateid")
        public String _State;

        /**
         * status and mtpstatus are separate keys held in separate fields.
         */
        @Expose
        @SerializedName("status")
        public String _Status;

        @Expose
        @SerializedName("calltypeid")
        public String _CallTypeID;

        @Expose
        @SerializedName("fromhqid")
        public String _FromHQID;

        @Expose
        @SerializedName("tohqid")
        public String _ToHQID;

        @Expose
        @SerializedName("poolid")
        public String _PoolID;

        @Expose
        @SerializedName("stationtypeid")
        public String _StationTypeID;

        /**
         * Each sap-prefixed key fills its own field; nothing here links it to the unprefixed id.
         */
        @Expose
        @SerializedName("sapcalltypeid")
        public String _SAPCallTypeID;

        @Expose
        @SerializedName("sapfromhqid")
        public String _SAPFromHQID;

        @Expose
        @SerializedName("saptohqid")
        public String _SAPToHQID;

        @Expose
        @SerializedName("sappoolid")
        public String _SAPPoolID;

        @Expose
        @SerializedName("sapstationtypeid")
        public String _SAPStationTypeID;

        @Expose
        @SerializedName("mtpstatus")
        public String _MTPStatus;

    }

}
