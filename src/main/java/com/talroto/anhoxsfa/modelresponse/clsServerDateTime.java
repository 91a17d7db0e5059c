/*
 * Wraps a server time lookup: an error code and message beside a resultObject array whose entries
 * each carry the server's date-time as a sysdatetime string.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsServerDateTime {
    @SerializedName("errorCode")
    @Expose
    public String _errorCode;

    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;

    @SerializedName("resultObject")
    @Expose
    public List<clsServerDateTimeRes> _list;

    public class clsServerDateTimeRes{

        @SerializedName("sysdatetime")
        @Expose
        public String _sysdatetime;
    }
}
