/*
 * Gson-mapped reply whose resultObject array becomes clsLeaveApprovalList rows, each holding a
 * leave application's numbers, dates, count, reason, status and employee as strings. Two extra
 * fields, isCheck and _position, are mapped to the keys "2" and "1" and keep their defaults when
 * those keys are absent.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsLeaveApprovalListRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsLeaveApprovalList> list;

    /**
     * Static nested, so rows can be created with new without an outer instance.
     */
    public static class clsLeaveApprovalList {

        @Expose
        @SerializedName("leaveapplicationnumber")
        public String _leave_application_number;

        @Expose
        @SerializedName("leaveentrydate")
        public String _leave_entry_date;

        @Expose
        @SerializedName("leavename")
        public String _leave_name;

        @Expose
        @SerializedName("startdate")
        public String _leave_start_date;

        @Expose
        @SerializedName("enddate")
        public String _leave_end_date;

        /**
         * leavecount is a string, so any arithmetic on it needs parsing first.
         */
        @Expose
        @SerializedName("leavecount")
        public String _leave_count;

        @Expose
        @SerializedName("reason")
        public String _leave_reason;

        @Expose
        @SerializedName("status")
        public String _leave_status;

        @Expose
        @SerializedName("leavenumber")
        public String _leave_number;

        @Expose
        @SerializedName("leaveprocessdate")
        public String _leave_process_date;

        @Expose
        @SerializedName("hlfst")
        public String _leave_from_type;

        @Expose
        @SerializedName("hlfrs")
        public String _leave_to_type;

        @Expose
        @SerializedName("employeename")
        public String _emp_name;

        @Expose
        @SerializedName("employeenumber")
        public String _emp_no;

        /**
         * Boxed Boolean initialised to false: an absent "2" key leaves false, but an explicit JSON
         * null sets it to null, and unboxing that would throw.
         */
        @Expose
        @SerializedName("2")
        public Boolean isCheck = false;

        /**
         * An absent "1" key leaves 0.
         */
        @Expose
        @SerializedName("1")
        public int _position;

    }

}
