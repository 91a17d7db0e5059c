/*
 * Maps only the Data array of a response into entries with a Code and a Name string.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsDegreeRes {

    @SerializedName("Data")
    @Expose
    public List<clsDegree> list;

    /**
     * Non-static inner class, so manual construction needs an enclosing clsDegreeRes.
     */
    public class clsDegree {
        @SerializedName("Code")
        @Expose
        public String _id;
        @SerializedName("Name")
        @Expose
        public String _name;


    }
}
