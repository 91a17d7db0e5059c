/*
 * Lighter Gson target for the same resultObject entries as ClsCallTypeChangeEmpListResponse. It
 * reads only employee number and name, the old and new call type names and mtpdate, into public
 * fields.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCallTypeChangeEmpListRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;
    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsEmpList> list;

    public class clsEmpList {
        /**
         * Field names differ from the JSON keys; for example, employeenumber fills _empcode, so
         * search by key, not by field name.
         */
        @Expose
        @SerializedName("employeenumber")
        public String _empcode;
        @Expose
        @SerializedName("oldcalltypename")
        public String _oldcalltype;
        @Expose
        @SerializedName("newcalltypename")
        public String _newcalltype;
        @Expose
        @SerializedName("mtpdate")
        public String _date;
        @Expose
        @SerializedName("employeename")
        public String _empname;

        private String oldfromhq;

    }
}
