/*
 * Gson-mapped reply carrying errorCode, errorMsg and a resultObject array whose elements pair an
 * employee number with a name.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsJointCallEmpRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsJointCallEmp> list;


    public static class clsJointCallEmp {
        @Expose
        @SerializedName("employeenumber")
        public String _EmpCardCode;

        @Expose
        @SerializedName("employeename")
        public String _EmpName;

        public boolean isSelect;

    }

}
