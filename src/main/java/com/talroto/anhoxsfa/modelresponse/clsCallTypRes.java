/*
 * Gson target whose resultObject array becomes a list of call types, each an id and a name read
 * from calltypeid and calltypename.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCallTypRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;
    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsCallType> list;

    public class clsCallType {
        /**
         * Both values are kept as strings, so an id is matched as text, not as a number.
         */
        @Expose
        @SerializedName("calltypeid")
        public String _CallTypeID;
        @Expose
        @SerializedName("calltypename")
        public String _CallTypeName;
    }
}
