/*
 * Gson-mapped reply whose resultObject array becomes static clsmonthlyExpenseApporval rows of
 * year, month, employee name, employee code and total amount. Every field is a String, and a key
 * absent from the JSON leaves its field null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMonthlyExpenseApprovalRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsmonthlyExpenseApporval> list;

    public static class clsmonthlyExpenseApporval {
        @Expose
        @SerializedName("year")
        public String _year;
        @Expose
        @SerializedName("month")
        public String _month;
        @Expose
        @SerializedName("employeename")
        public String _employeename;
        @Expose
        @SerializedName("employeecode")
        public String _employeecode;
        /**
         * Total amount stays a string, so summing rows requires parsing each value first.
         */
        @Expose
        @SerializedName("totalamount")
        public String _totalamount;
    }
}
