/*
 * Gson-mapped reply whose resultObject array becomes clsLeaveRequestType rows of five strings
 * taken from the keys lv_C, lv_BAL, lv_N, maintain and lv_M.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsLeaveRequestTypeRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsLeaveRequestType> list;

    public class clsLeaveRequestType {

        @Expose
        @SerializedName("lv_C")
        public String _leave_c;

        /**
         * The lv_BAL value is kept as a string, so numeric use needs parsing.
         */
        @Expose
        @SerializedName("lv_BAL")
        public String _leave_bal;

        @Expose
        @SerializedName("lv_N")
        public String _leave_n;

        @Expose
        @SerializedName("maintain")
        public String _leave_maintain;

        @Expose
        @SerializedName("lv_M")
        public String _leave_m;

    }

}
