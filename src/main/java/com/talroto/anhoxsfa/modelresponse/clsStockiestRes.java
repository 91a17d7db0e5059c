/*
 * Mirrors a JSON reply in which CmdType, Status and an error message sit beside a Data array of
 * entries, each giving a CardCode and CardName.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsStockiestRes {
    @SerializedName("CmdType")
    @Expose
    public String CmdType;

    /**
     * The key is spelled ErrorMSG here, and Gson matches keys by exact case, so a reply sending
     * ErrorMsg leaves this field null.
     */
    @SerializedName("ErrorMSG")
    @Expose
    public String ErrorMSG;

    @SerializedName("Status")
    @Expose
    public String Status;

    @SerializedName("Data")
    @Expose
    public List<clsStockiest> list;

    public class clsStockiest {

        @SerializedName("CardCode")
        @Expose
        public String CardCode;

        @SerializedName("CardName")
        @Expose
        public String CardName;
    }
}
