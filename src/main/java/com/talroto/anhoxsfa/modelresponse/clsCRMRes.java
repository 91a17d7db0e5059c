/*
 * Gson target for one document: its header fields plus a FocusBrands list of item lines.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCRMRes {
    /**
     * DocEntry, Year and Month are primitive int, so missing keys give 0, while clsCRMReq sends
     * the same values as strings.
     */
    @SerializedName("DocEntry")
    @Expose
    public int DocEntry;
    @SerializedName("CardCode")
    @Expose
    public String CardCode;
    @SerializedName("CardName")
    @Expose
    public String CardName;
    @SerializedName("EMPID")
    @Expose
    public String EMPID;
    @SerializedName("DocDate")
    @Expose
    public String DocDate;
    @SerializedName("Year")
    @Expose
    public int Year;
    @SerializedName("Month")
    @Expose
    public int Month;
    @SerializedName("Remark")
    @Expose
    public String Remark;
    @SerializedName("FocusBrands")
    @Expose
    public List<clsCRM> FocusBrands;

    public static class clsCRM {
        @SerializedName("ItemCode")
        @Expose
        public String ItemCode;

        @SerializedName("ItemName")
        @Expose
        public String ItemName;
        /**
         * A boxed Double, so a missing Quantity is null, not 0.0; a reply value of 2 arrives as
         * 2.0.
         */
        @SerializedName("Quantity")
        @Expose
        public Double Quantity;
    }
}
