/*
 * Gson-mapped reply whose resultObject array becomes clsMenu entries of two strings.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsMenuRes {

    @Expose
    @SerializedName("errorCode")
    public String _errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;

    @Expose
    @SerializedName("resultObject")
    public List<clsMenu> list;

    public class clsMenu {
        /**
         * menuname fills _ID and menudisplayname fills _NAME, so a lookup by _ID compares against
         * the menuname value.
         */
        @Expose
        @SerializedName("menuname")
        public String _ID;

        @Expose
        @SerializedName("menudisplayname")
        public String _NAME;
    }

}
