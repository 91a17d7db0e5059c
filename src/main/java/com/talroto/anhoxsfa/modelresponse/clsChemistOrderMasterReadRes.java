/*
 * Describes a Gson-mapped response with ErrorMsg, CmdType and Status strings and a Data array,
 * where each array element is bound to the nested record type and every value is read as a string.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsChemistOrderMasterReadRes {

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
    public List<clsChemistOrderMasterRead> list;


    /**
     * Static nested, so Gson can build elements without an enclosing response instance.
     */
    public static class clsChemistOrderMasterRead {

        @SerializedName("CardName")
        @Expose
        public String _cardName;
        @SerializedName("CardCode")
        @Expose
        public String _cardCode;
        @SerializedName("Area")
        @Expose
        public String _area;
        @SerializedName("Mobile")
        @Expose
        public String _mobile;
        @SerializedName("CntPrsn")
        @Expose
        public String _cntPerson;
        @SerializedName("BookDate")
        @Expose
        public String _bookDate;
        @SerializedName("Remark")
        @Expose
        public String _remark;
        @SerializedName("EMPID")
        @Expose
        public String _empId;


    }
}
