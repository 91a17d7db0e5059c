/*
 * Maps a response with ErrorMsg, CmdType and Status strings and a Data array of entries holding
 * CardCode, CardName and SlpName, plus a Boolean and an int bound to keys "1" and "2".
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCustomerApprovalListRes {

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
    public List<clsCustomerApprovalList> list;


    public static class clsCustomerApprovalList {
        @SerializedName("CardCode")
        @Expose
        public String CardCode;
        @SerializedName("CardName")
        @Expose
        public String CardName;
        @SerializedName("SlpName")
        @Expose
        public String SlpName;
        /**
         * Keeps its false initializer when key "1" is missing, since Gson creates the element
         * through the implicit no-arg constructor.
         */
        @SerializedName("1")
        @Expose
        public Boolean isCheck = false;
        @SerializedName("2")
        @Expose
        public int checkBoxPosition;
    }
}
