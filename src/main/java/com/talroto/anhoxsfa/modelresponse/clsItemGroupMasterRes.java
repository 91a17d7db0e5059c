/*
 * Gson-mapped reply with CmdType, Status and ErrorMsg strings and a Data array whose elements
 * become clsGroup entries, each an integer group code plus two strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsItemGroupMasterRes {
    @Expose
    @SerializedName("CmdType")
    public String _CmdType;
    @Expose
    @SerializedName("Status")
    public String _Status;
    @Expose
    @SerializedName("ErrorMsg")
    public String _ErrorMsg;

    @Expose
    @SerializedName("Data")
    public List<clsGroup> list;


    public class clsGroup {

        /**
         * Typed int, so a missing ItmsGrpCod leaves 0, and a non-numeric value makes Gson parsing
         * fail.
         */
        @Expose
        @SerializedName("ItmsGrpCod")
        public int ItmsGrpCod;

        @Expose
        @SerializedName("ItmsGrpNam")
        public String ItmsGrpNam;

        @Expose
        @SerializedName("U_ISGPI")
        public String U_ISGPI;
    }
}
