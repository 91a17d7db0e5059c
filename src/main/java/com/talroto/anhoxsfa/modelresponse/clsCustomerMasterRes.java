/*
 * Maps the Data array of a response into detailed records. The JSON keys EmpID, EmpName and
 * EmpCode go into _CusID, _CusName and _CusCode, alongside address, qualification, contact and
 * status strings and a nested Item list. Two count fields carry no annotations.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCustomerMasterRes {

    /**
     * Null when the response omits Data.
     */
    @SerializedName("Data")
    @Expose
    public List<clsCustomerMaster> list;



    /**
     * Static nested, so Gson can construct records without an enclosing clsCustomerMasterRes.
     */
    public static class clsCustomerMaster {

        @SerializedName("BPType")
        @Expose
        public String _BPType;
        /**
         * Bound to the EmpID key even though the field name says Cus; _CusName and _CusCode follow
         * the same pattern with EmpName and EmpCode.
         */
        @SerializedName("EmpID")
        @Expose
        public String _CusID;
        @SerializedName("EmpName")
        @Expose
        public String _CusName;
        @SerializedName("Address1")
        @Expose
        public String _Address1;
        @SerializedName("City")
        @Expose
        public String _City;
        @SerializedName("Territory")
        @Expose
        public String _Territory;
        @SerializedName("Patch")
        @Expose
        public String _Patch;
        @SerializedName("Pool")
        @Expose
        public String _Pool;
        @SerializedName("Zone")
        @Expose
        public String _Zone;
        @SerializedName("State")
        @Expose
        public String _State;
        @SerializedName("Country")
        @Expose
        public String _Country;
        @SerializedName("PIN")
        @Expose
        public String _PIN;
        @SerializedName("EmpCode")
        @Expose
        public String _CusCode;
        @SerializedName("RegNo")
        @Expose
        public String _RegNo;
        @SerializedName("Speciality")
        @Expose
        public String _Speciality;
        @SerializedName("SuperSpeciality")
        @Expose
        public String _SuperSpeciality;
        @SerializedName("BachelorDegree")
        @Expose
        public String _BachelorDegree;
        @SerializedName("MasterDegree")
        @Expose
        public String _MasterDegree;
        @SerializedName("MasterDiploma")
        @Expose
        public String _MasterDiploma;
        @SerializedName("DOB")
        @Expose
        public String _DOB;
        @SerializedName("DOA")
        @Expose
        public String _DOA;
        @SerializedName("Gender")
        @Expose
        public String _Gender;
        @SerializedName("MOBILE")
        @Expose
        public String _MOBILE;
        @SerializedName("Phone")
        @Expose
        public String _Phone;
        @SerializedName("EMAIL")
        @Expose
        public String _EMAIL;

        @SerializedName("STD")
        @Expose
        public String _STD;
        /**
         * Status of this record; the enclosing clsCustomerMasterRes maps only Data, so no
         * response-level status is read.
         */
        @SerializedName("Status")
        @Expose
        public String _Status;
        @SerializedName("Remarks")
        @Expose
        public String _Remarks;
        @SerializedName("Country_M")
        @Expose
        public String _Country_M;
        @SerializedName("State_M")
        @Expose
        public String _State_M;
        @SerializedName("Grade")
        @Expose
        public String _Grade;
        /**
         * Null, not empty, when a record lacks the Item key.
         */
        @SerializedName("Item")
        @Expose
        public List<clsItem> _Item;
        @SerializedName("IsCRM")
        @Expose
        public String _IsCRM;

        @SerializedName("LastSecondaryDt")
        @Expose
        public String _LastSecondaryDt;
        @SerializedName("LastChemistBookDt")
        @Expose
        public String _LastChemistBookDt;

        public String _VisitedCount;
        /**
         * Bound the same way as _VisitedCount, under the field name _TotalCount.
         */
        public String _TotalCount;


        /**
         * Element of the Item array, each holding a code, a name and two ints.
         */
        public static class clsItem {
            @SerializedName("ItemCode")
            @Expose
            public String _ItemCode;
            @SerializedName("ItemName")
            @Expose
            public String _ItemName;
            /**
             * The primitive ints qty and pos default to 0 when their keys are missing.
             */
            @SerializedName("qty")
            @Expose
            public int qty;
            @SerializedName("pos")
            @Expose
            public int pos;
        }
    }
}
