/*
 * Mirrors a JSON reply with errorCode and errorMsg beside a resultObject array, each element
 * mapped to a station type's id and name, both kept as strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsStationTypeRes {

    @SerializedName("errorCode")
    @Expose
    public String _errorCode;

    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;

    @SerializedName("resultObject")
    @Expose
    public List<clsStationType> list;

    public class clsStationType{
        @SerializedName("stationtypeid")
        @Expose
        public String _stationtypeid;

        @SerializedName("stationtypename")
        @Expose
        public String _stationtypename;
    }
}
