/*
 * Maps a response whose Data array lists countries by COUNTRY_N and COUNTRY_M, together with the
 * ErrorMsg, CmdType and Status strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCountryRes {

    @SerializedName("ErrorMsg")
    @Expose
    public String _ErrorMsg;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;
    @SerializedName("Status")
    @Expose
    public String _Status;
    @SerializedName("Data")
    @Expose
    public List<clsCountry> list;


    /**
     * Non-static inner class, so creating one by hand needs an enclosing clsCountryRes.
     */
    public class clsCountry {

        @SerializedName("COUNTRY_N")
        @Expose
        public String _COUNTRY_N;
        @SerializedName("COUNTRY_M")
        @Expose
        public String _COUNTRY_M;


    }
}
