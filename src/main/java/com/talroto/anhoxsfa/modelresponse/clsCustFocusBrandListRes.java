/*
 * Maps a response with ErrorMsg, CmdType and Status strings and a Data array of items, binding
 * ItemName and ItemCode to the brand fields and the keys "1" and "2" to two extra fields.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCustFocusBrandListRes {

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
    public List<clsCustFocusBrandList> list;


    public static class clsCustFocusBrandList {
        @SerializedName("ItemName")
        @Expose
        public String BrandName;
        @SerializedName("ItemCode")
        @Expose
        public String BrandCode;
        /**
         * Starts false and keeps that value when key "1" is absent, because Gson builds this
         * static nested class through its implicit no-arg constructor.
         */
        @SerializedName("1")
        @Expose
        public Boolean isFBCheck = false;
        @SerializedName("2")
        @Expose
        public int checkBoxPosition;
    }
}
