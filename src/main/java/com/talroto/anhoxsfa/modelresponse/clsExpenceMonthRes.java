/*
 * Maps a response with errorMsg and errorCode strings and a resultObject array of expense entries,
 * each holding a total amount, a type name and a type id as strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsExpenceMonthRes {
    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;
    @SerializedName("errorCode")
    @Expose
    public String _errorCode;
    @SerializedName("resultObject")
    @Expose
    public List<clsExpence> list;


    /**
     * Non-static inner class; it needs an enclosing clsExpenceMonthRes when built by hand.
     */
    public class clsExpence {

        @SerializedName("totalamount")
        @Expose
        public String totalamount;
        @SerializedName("expensetypename")
        @Expose
        public String expensetypename;
        @SerializedName("expensetypeid")
        @Expose
        public String expensetypeid;

    }
}
