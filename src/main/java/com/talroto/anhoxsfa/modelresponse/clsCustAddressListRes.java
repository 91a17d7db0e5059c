/*
 * Maps only the Data array of a response into address entries, each with a name, a code and an
 * integer position.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCustAddressListRes {
    @SerializedName("Data")
    @Expose
    public List<clsCustAddressList> list;


    public static class clsCustAddressList {
        @SerializedName("AddName")
        @Expose
        public String _AddName;
        @SerializedName("AddCode")
        @Expose
        public String _AddCode;
        /**
         * Primitive int, so it stays 0 when the AddPosition key is absent.
         */
        @SerializedName("AddPosition")
        @Expose
        public int _AddPosition;
    }
}
