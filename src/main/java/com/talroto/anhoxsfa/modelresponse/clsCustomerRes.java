/*
 * Maps a response with ErrorMsg, CmdType and Status strings and a Data array of records. Each
 * record binds EmpID, EmpName and EmpCode into EMPID, Name and Code, plus qualification, contact
 * and territory strings. The record's Item array becomes focus-brand entries and its BPAdr array
 * becomes address entries. One reply therefore yields each record together with its brands and
 * addresses.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsCustomerRes {

    @SerializedName("ErrorMsg")
    @Expose
    public String ErrorMsg;
    @SerializedName("CmdType")
    @Expose
    public String CmdType;
    @SerializedName("Status")
    @Expose
    public String Status;
    /**
     * Null when the reply has no Data key.
     */
    @SerializedName("Data")
    @Expose
    public List<clsData> list;


    /**
     * Static nested, so Gson can build records without an enclosing clsCustomerRes.
     */
    public static class clsData {
        @SerializedName("Type")
        @Expose
        public String type;
        /**
         * Receives EmpID; Name and Code likewise receive EmpName and EmpCode.
         */
        @SerializedName("EmpID")
        @Expose
        public String EMPID;
        @SerializedName("EmpName")
        @Expose
        public String Name;
        @SerializedName("EmpCode")
        @Expose
        public String Code;
        /**
         * Record-level Status, separate from the response-level Status field above that uses the
         * same JSON key.
         */
        @SerializedName("Status")
        @Expose
        public String Status;
        @SerializedName("RegNo")
        @Expose
        public String RegNo;
        @SerializedName("Speciality")
        @Expose
        public String Speciality;
        /**
         * Field names such as Super_Speciality differ from their JSON keys; parsing follows the
         * annotation string, not the field name.
         */
        @SerializedName("SuperSpeciality")
        @Expose
        public String Super_Speciality;
        @SerializedName("BachelorDegree")
        @Expose
        public String Bachelor_Degree;
        @SerializedName("MasterDegree")
        @Expose
        public String Master_Degree;
        @SerializedName("MasterDiploma")
        @Expose
        public String Master_Diploma;
        @SerializedName("DOB")
        @Expose
        public String DOB;
        @SerializedName("DOA")
        @Expose
        public String DOA;
        @SerializedName("Remarks")
        @Expose
        public String Remarks;
        @SerializedName("Grade")
        @Expose
        public String Grade;
        @SerializedName("Gender")
        @Expose
        public String Gender;
        @SerializedName("MOBILE")
        @Expose
        public String MOBILE;
        @SerializedName("EMAIL")
        @Expose
        public String EMAIL;
        @SerializedName("Address1")
        @Expose
        public String Address1;
        @SerializedName("Territory")
        @Expose
        public String Territory;
        /**
         * Bound to the Item key, not to a key named for focus brands; null when the record lacks
         * Item.
         */
        @SerializedName("Item")
        @Expose
        public List<clsFocusBrand> Focus_Brand;
        /**
         * Bound to the BPAdr key; null when that key is absent.
         */
        @SerializedName("BPAdr")
        @Expose
        public List<clsCusAddress> Address;


        /**
         * Element of the Item array, taking ItemName and ItemCode into Brand_Name and Brand_Code.
         */
        public static class clsFocusBrand {
            @SerializedName("ItemName")
            @Expose
            public String Brand_Name;
            @SerializedName("ItemCode")
            @Expose
            public String Brand_Code;
        }

        /**
         * Element of the BPAdr array; every field is a string, including LineNum and PIN_Code, so
         * numeric JSON values there are read as their text.
         */
        public static class clsCusAddress {
            @SerializedName("Code")
            @Expose
            public String Code;
            @SerializedName("LineNum")
            @Expose
            public String LineNum;
            @SerializedName("Name")
            @Expose
            public String Name;
            @SerializedName("Address1")
            @Expose
            public String Address1;
            @SerializedName("Address2")
            @Expose
            public String Address2;
            @SerializedName("City")
            @Expose
            public String City;
            @SerializedName("Patch")
            @Expose
            public String Patch;
            @SerializedName("Zone")
            @Expose
            public String Zone;
            @SerializedName("Pool")
            @Expose
            public String Pool;
            @SerializedName("Location")
            @Expose
            public String Location;
            @SerializedName("State")
            @Expose
            public String State;
            @SerializedName("Country")
            @Expose
            public String Country;
            @SerializedName("Phone")
            @Expose
            public String Phone;
            @SerializedName("Reg_No")
            @Expose
            public String Reg_No;
            @SerializedName("STD_Code")
            @Expose
            public String STD_Code;
            @SerializedName("PIN_Code")
            @Expose
            public String PIN_Code;
            /**
             * Territory appears both here and on the enclosing record, and each is read from its
             * own object's Territory key.
             */
            @SerializedName("Territory")
            @Expose
            public String Territory;

        }
    }
}
