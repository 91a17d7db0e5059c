/*
 * Gson-mapped reply whose resultObject array becomes clsMTPApprovalEmpList rows, each naming an
 * employee by code and name together with a year and month.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMTPApprovalEmpListRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMTPApprovalEmpList> list;

    public class clsMTPApprovalEmpList {

        @Expose
        @SerializedName("employeecode")
        public String _employeecode;

        @Expose
        @SerializedName("employeename")
        public String _employeename;

        /**
         * Year and month arrive as strings, so comparing or sorting them numerically needs parsing
         * first.
         */
        @Expose
        @SerializedName("year")
        public String _year;

        @Expose
        @SerializedName("month")
        public String _month;

    }

}
