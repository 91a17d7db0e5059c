/*
 * Gson-mapped reply whose resultObject array holds records of flat string fields, such as
 * sfauniqueid, dacode, customercode, remarks, totalvisit and pobvalue. Each record also carries
 * two nested arrays: gpidetails with item code, name and quantity, and jointcalldetails naming
 * joint employees. The nested types are non-static inner classes, so code that builds one with new
 * needs an enclosing instance of the class around it.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsLastMeetingDataAndTotalVisitedCountRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsLastMeetingDataAndTotalVisitedCount> list;

    public class clsLastMeetingDataAndTotalVisitedCount {

        @Expose
        @SerializedName("sfauniqueid")
        public String _sfauniqueid;

        @Expose
        @SerializedName("dacode")
        public String _dacode;

        @Expose
        @SerializedName("dadate")
        public String _dadate;

        @Expose
        @SerializedName("employeenumber")
        public String _employeenumber;

        @Expose
        @SerializedName("customercode")
        public String _customercode;

        @Expose
        @SerializedName("actiontype")
        public String _actiontype;

        @Expose
        @SerializedName("remarks")
        public String _remarks;

        /**
         * totalvisit and pobvalue arrive as strings, so a caller that sums or compares them has to
         * parse them first.
         */
        @Expose
        @SerializedName("totalvisit")
        public String _totalvisit;

        @Expose
        @SerializedName("pobvalue")
        public String _pobvalue;

        @Expose
        @SerializedName("jointcallremarks")
        public String _jointcallremarks;

        /**
         * Stays null, not empty, when the gpidetails key is missing from a record; callers
         * iterating it must check for null.
         */
        @Expose
        @SerializedName("gpidetails")
        public List<gpidetails> listgpidetails;

        @Expose
        @SerializedName("jointcalldetails")
        public List<jointcalldetails> listjointcalldetails;

        /**
         * Each entry has its own dacode and dadate strings alongside the item code, item name and
         * a string quantity.
         */
        public class gpidetails {
            @Expose
            @SerializedName("dacode")
            public String _dacode;

            @Expose
            @SerializedName("dadate")
            public String _dadate;

            @Expose
            @SerializedName("itemcode")
            public String _itemcode;

            @Expose
            @SerializedName("itemname")
            public String _itemname;

            @Expose
            @SerializedName("quantity")
            public String _quantity;

        }

        /**
         * Holds one joint employee per entry, with dacode, dadate and employeenumber fields named
         * like those of the enclosing record.
         */
        public class jointcalldetails {
            @Expose
            @SerializedName("dacode")
            public String _dacode;

            @Expose
            @SerializedName("dadate")
            public String _dadate;

            @Expose
            @SerializedName("employeenumber")
            public String _employeenumber;

            @Expose
            @SerializedName("jointemployee")
            public String _jointemployee;
        }
    }

}
