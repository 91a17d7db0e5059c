/*
 * Gson target for two independent arrays in one reply. resultObject becomes expense rows in list
 * and resultObject2 becomes images in listImage, beside string errorCode and errorMsg. Nothing
 * links an image to a row except their shared date and employee number values.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCalculateDaExpenseRes {
    @Expose
    @SerializedName("errorCode")
    public String _errorCode;
    @Expose
    @SerializedName("errorMsg")
    public String _errorMsg;
    @Expose
    @SerializedName("resultObject")
    public List<clsCalculateDaExpense> list;

    /**
     * Either list stays null when its key is absent, independently of the other.
     */
    @Expose
    @SerializedName("resultObject2")
    public List<clsImage> listImage;

    public class clsCalculateDaExpense {
        /**
         * Rates, distance and limits are all strings, so a caller that sums amounts must parse
         * them first, for example "12.5" into 12.5.
         */
        @Expose
        @SerializedName("allowancerate")
        public String _allowancerate;
        @Expose
        @SerializedName("daviation")
        public String _daviation;
        @Expose
        @SerializedName("distance")
        public String _distance;
        @Expose
        @SerializedName("limitedallowance")
        public String _limitedallowance;
        @Expose
        @SerializedName("unit")
        public String _unit;

        @Expose
        @SerializedName("expensetypeid")
        public String _expensetypeid;

        @Expose
        @SerializedName("expensetypename")
        public String _expensetypename;
        @Expose
        @SerializedName("remarks")
        public String _Remarks;
        @Expose
        @SerializedName("isedit")
        public String _isedit;
        @Expose
        @SerializedName("employeenumber")
        public String _employeenumber;
        @Expose
        @SerializedName("date")
        public String _date;

    }

    /**
     * Holds the same five values as clsDailyExpenseDetailReq.clsPhoto, under camel-case names such
     * as imageName instead of ImageName.
     */
    public class clsImage {
        @Expose
        @SerializedName("image")
        public String image;
        @Expose
        @SerializedName("imageName")
        public String imageName;
        @Expose
        @SerializedName("imageRemarks")
        public String imageRemarks;
        @Expose
        @SerializedName("date")
        public String date;
        @Expose
        @SerializedName("empNo")
        public String empNo;
    }
}
