/*
 * Gson-mapped reply whose resultObject array becomes clsMTPStatus rows pairing an employee with an
 * approver. Each row adds the approval status and its display name, date, remarks, year and month,
 * all as strings. A missing key leaves its field null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMTPStatusRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMTPStatus> list;

    public class clsMTPStatus {

        @Expose
        @SerializedName("employeecode")
        public String _employeecode;

        @Expose
        @SerializedName("employeename")
        public String _employeename;

        @Expose
        @SerializedName("approvercode")
        public String _approvercode;

        @Expose
        @SerializedName("approvername")
        public String _approvername;

        @Expose
        @SerializedName("approvalstatus")
        public String _approvalstatus;

        /**
         * The approved date is kept as an unparsed string.
         */
        @Expose
        @SerializedName("approveddate")
        public String _approveddate;

        @Expose
        @SerializedName("approverremarks")
        public String _approverremarks;

        /**
         * The approvalstatusname key fills _approvalname, next to the raw approvalstatus value in
         * _approvalstatus.
         */
        @Expose
        @SerializedName("approvalstatusname")
        public String _approvalname;

        @Expose
        @SerializedName("year")
        public String _year;

        @Expose
        @SerializedName("month")
        public String _month;

    }

}
