/*
 * Maps a response with ErrorMsg, Status and CmdType strings and a Data array of items keyed by
 * ItemName, ItemCode and ItmsGrpCod.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsFouceBrandRes {
    @SerializedName("ErrorMsg")
    @Expose
    public String _errorMsg;
    /**
     * Takes the Status key.
     */
    @SerializedName("Status")
    @Expose
    public String _errorCode;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;

    @SerializedName("Data")
    @Expose
    public List<clsFouceBrand> list;


    public static class clsFouceBrand {
        @SerializedName("ItemName")
        @Expose
        public String _ItemTypeName;
        @SerializedName("ItemCode")
        @Expose
        public String _ItemTypeID;
        @SerializedName("ItmsGrpCod")
        @Expose
        public String _ItmsGrpCod;
        public String TotalCount;
    }

}
