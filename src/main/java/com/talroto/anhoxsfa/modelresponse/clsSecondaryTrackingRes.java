/*
 * Mirrors a JSON reply in which CmdType, ErrorMsg and Status travel beside a Data array; Gson maps
 * each array element to one nested item row by the key in each SerializedName annotation, giving
 * code, name, group, price, month, year and quantities.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsSecondaryTrackingRes {

    @SerializedName("CmdType")
    @Expose
    public String _CmdType;

    @SerializedName("ErrorMsg")
    @Expose
    public String _ErrorMsg;

    @SerializedName("Status")
    @Expose
    public String _Status;

    @SerializedName("Data")
    @Expose
    public List<clsSecondaryTracking> list;


    public static class clsSecondaryTracking {
        @SerializedName("ItemCode")
        @Expose
        public String _itemCode;

        @SerializedName("ItemName")
        @Expose
        public String _itemName;

        @SerializedName("ItmsGrpCod")
        @Expose
        public int _itemGrpCod;

        @SerializedName("Price")
        @Expose
        public double _itemPrice;

        @SerializedName("MONTH")
        @Expose
        public String Month;

        @SerializedName("YEAR")
        @Expose
        public String Year;

        @SerializedName("1")
        @Expose
        public int _position;

        /**
         * Starts at zero, so a row whose JSON has no SellQty key keeps a sold quantity of 0; the
         * closing quantity below works the same way.
         */
        @SerializedName("SellQty")
        @Expose
        public int _sellQty = 0;

        @SerializedName("CloQty")
        @Expose
        public int _closeQty = 0;
    }
}
