/*
 * Extends clsCommanResForNet and adds the Data array as a list of products.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCRMProductRes extends clsCommanResForNet {
    @SerializedName("Data")
    @Expose
    public List<clsCRMProduct> list;

    public class clsCRMProduct {
        @SerializedName("ITEMCODE")
        @Expose
        public String ITEMCODE;
        @SerializedName("ITEMNAME")
        @Expose
        public String ITEMNAME;
        /**
         * isSelect and pos are read from the reply too. When absent they default to false and 0,
         * and callers can change them afterwards because the fields are public.
         */
        @SerializedName("isSelect")
        @Expose
        public boolean isSelect;
        @SerializedName("pos")
        @Expose
        public int pos;
    }
}
