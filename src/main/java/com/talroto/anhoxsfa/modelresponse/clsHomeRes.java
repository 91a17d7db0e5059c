/*
 * Maps a response with errorMsg and errorCode strings and a resultObject array. Its entries carry
 * target, achivement, out_standing, pob, collection and secondary sale values, plus planned,
 * unplanned, missed, average and achieved call counts for doctors, chemists and stockists. Every
 * value is a String, so a missing key leaves null and any arithmetic needs parsing first.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsHomeRes {
    @SerializedName("errorMsg")
    @Expose
    public String errormsg;
    @SerializedName("errorCode")
    @Expose
    public String errorcode;
    /**
     * Read from resultObject, not Data; null when that key is absent.
     */
    @SerializedName("resultObject")
    @Expose
    public List<clsDoc> list;


    /**
     * Non-static inner class, so code building one directly needs an enclosing clsHomeRes.
     */
    public class clsDoc {
        @SerializedName("target_value")
        @Expose
        public String target_value;
        /**
         * The key spelling achivement must match the reply exactly, since Gson matches keys by
         * exact string.
         */
        @SerializedName("achivement")
        @Expose
        public String achivement;
        @SerializedName("out_standing")
        @Expose
        public String out_standing;
        @SerializedName("pob_value")
        @Expose
        public String pob_value;
        @SerializedName("plancalldoctor")
        @Expose
        public String plancalldoctor;
        @SerializedName("unplancalldoctor")
        @Expose
        public String unplancalldoctor;
        @SerializedName("misscalldoctor")
        @Expose
        public String misscalldoctor;
        @SerializedName("averagecallsdoctor")
        @Expose
        public String averagecallsdoctor;
        @SerializedName("plancallchemist")
        @Expose
        public String plancallchemist;
        @SerializedName("unplancallchemist")
        @Expose
        public String unplancallchemist;
        @SerializedName("misscallchemist")
        @Expose
        public String misscallchemist;
        @SerializedName("averagecallschemist")
        @Expose
        public String averagecallschemist;
        @SerializedName("plancallstockiest")
        @Expose
        public String plancallstockiest;
        @SerializedName("unplancallstockiest")
        @Expose
        public String unplancallstockiest;
        @SerializedName("misscallstockiest")
        @Expose
        public String misscallstockiest;
        @SerializedName("averagecallsstockiest")
        @Expose
        public String averagecallsstockiest;
        /**
         * Collection_value and Secondary_sale_value start with capitals while their keys are
         * lowercase; parsing follows the annotation, not the field name.
         */
        @SerializedName("collection_value")
        @Expose
        public String Collection_value;
        @SerializedName("achivecallchemist")
        @Expose
        public String achivecallchemist;
        @SerializedName("achivecalldoctor")
        @Expose
        public String achivecalldoctor;
        @SerializedName("achivecallstockiest")
        @Expose
        public String achivecallstockiest;
        @SerializedName("secondary_sale_value")
        @Expose
        public String Secondary_sale_value;


    }
}
