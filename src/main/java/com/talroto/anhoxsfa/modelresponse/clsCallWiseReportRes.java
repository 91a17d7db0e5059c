/*
 * Gson target whose resultObject array becomes a list of rows that pair an employee with a
 * customer, a status and a customer type.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCallWiseReportRes {
    @Expose
    @SerializedName("errorCode")
    public String errorcode;
    @Expose
    @SerializedName("errorMsg")
    public String errormsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsCallWise> list;

    public class clsCallWise {
        /**
         * Field names do not follow the keys: emp_N fills EMP_ID and cust_CODE fills CUS_CODE,
         * while cust_TYPE keeps its key as its name.
         */
        @Expose
        @SerializedName("emp_N")
        public String EMP_ID;
        @Expose
        @SerializedName("emp_NAME")
        public String EMP_NAME;
        @Expose
        @SerializedName("cust_CODE")
        public String CUS_CODE;
        @Expose
        @SerializedName("cust_NAME")
        public String CUS_NAME;
        @Expose
        @SerializedName("call_STATUS")
        public String STATUS;
        @Expose
        @SerializedName("cust_TYPE")
        public String cust_TYPE;

    }
}
