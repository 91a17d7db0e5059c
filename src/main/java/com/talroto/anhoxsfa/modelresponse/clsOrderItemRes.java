/*
 * Gson-mapped reply with CmdType, Status and ErrorMsg strings and a Data array of clsOrderItem
 * rows holding item code, name, scheme and quantity.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsOrderItemRes {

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
    public List<clsOrderItem> list;

    public static class clsOrderItem {

        @Expose
        @SerializedName("ItemCode")
        public String _itemCode;

        @Expose
        @SerializedName("ItemName")
        public String _itemName;

        @Expose
        @SerializedName("Scheme")
        public String _itemScheme;

        /**
         * Initialised to "0", so a row whose JSON lacks Quantity keeps "0"; an explicit JSON null
         * still replaces it with null.
         */
        @Expose
        @SerializedName("Quantity")
        public String _itemQty = "0";

        public int _position;

    }

}
