/*
 * Maps a response with ErrorMsg, Status and CmdType strings and a Data array of items. Both
 * classes implement Serializable, so instances can go through Java serialization.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class clsGPIRes implements Serializable {
    @SerializedName("ErrorMsg")
    @Expose
    public String _errorMsg;
    @SerializedName("Status")
    @Expose
    public String _errorCode;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;

    @SerializedName("Data")
    @Expose
    public List<clsGPI> list;


    public static class clsGPI implements Serializable {
        @SerializedName("AvailableQTY")
        @Expose
        public String _AvailableQTY;
        @SerializedName("ItemName")
        @Expose
        public String _ItemTypeName;
        @SerializedName("ItemCode")
        @Expose
        public String _ItemTypeID;
        public int rowPosition;

        @SerializedName("TotalCount")
        @Expose
        public String TotalCount;

        @SerializedName("ItmsGrpCod")
        @Expose
        public String ItmsGrpCod;
    }

}
