/*
 * Gson-mapped employee profile: each JSON key named in the annotations fills one public String
 * field, covering identity, contact, address, organisation and photo URL values. Every field is a
 * String, dates and phone numbers included, so callers parse or format them themselves. A key
 * absent from the JSON leaves its field null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clsLoginRes {
    @Expose
    @SerializedName("division")
    public String _division;

    @Expose
    @SerializedName("empid")
    public String _EmpID;

    @Expose
    @SerializedName("empcode")
    public String _EmpCode;

    @Expose
    @SerializedName("fullname")
    public String _FullName;

    @Expose
    @SerializedName("empgender")
    public String _EmpGender;

    /**
     * The empdob, empdoa and empdoj values are plain strings; no date format is checked at parse
     * time.
     */
    @Expose
    @SerializedName("empdob")
    public String _EmpDOB;

    @Expose
    @SerializedName("empdoa")
    public String _EmpDOA;

    @Expose
    @SerializedName("empadd1")
    public String _EmpAdd1;

    @Expose
    @SerializedName("empadd2")
    public String _EmpAdd2;

    @Expose
    @SerializedName("empcountry")
    public String _EmpCountry;

    @Expose
    @SerializedName("empstate")
    public String _EmpState;

    @Expose
    @SerializedName("empcityname")
    public String _EmpCityName;

    @Expose
    @SerializedName("emppincode")
    public String _EmpPincode;

    @Expose
    @SerializedName("empstdcode")
    public String _EmpSTDCode;

    @Expose
    @SerializedName("empofficephone")
    public String _EmpOfficePhone;

    @Expose
    @SerializedName("empmobileno")
    public String _EmpMobileNo;

    @Expose
    @SerializedName("empemail")
    public String _empemail;

    @Expose
    @SerializedName("empregno")
    public String _EmpRegNo;

    @Expose
    @SerializedName("empmanager")
    public String _EmpManager;

    @Expose
    @SerializedName("empterritory")
    public String _EmpTerritory;

    @Expose
    @SerializedName("empstatus")
    public String _EmpStatus;

    @Expose
    @SerializedName("empgroupid")
    public String _EmpGroupID;

    @Expose
    @SerializedName("empgroupname")
    public String _EmpGroupName;

    @Expose
    @SerializedName("emppool")
    public String _EmpPool;

    @Expose
    @SerializedName("empzone")
    public String _EmpZone;

    /**
     * Unlike the other fields, this one has no leading underscore; the JSON key emp_CODE_FOR_HQ
     * still maps to it through the annotation.
     */
    @Expose
    @SerializedName("emp_CODE_FOR_HQ")
    public String EMP_CODE_FOR_HQ;

    /**
     * The key keeps its mixed case, and Gson matches key names case-sensitively, so the JSON must
     * spell user_EMP_TERRITORY_NAME exactly.
     */
    @Expose
    @SerializedName("user_EMP_TERRITORY_NAME")
    public String _USER_EMP_TERRITORY_NAME;

    @Expose
    @SerializedName("empdoj")
    public String _EmpDOJ;

    /**
     * Only the URL string is stored; the image itself is not fetched by this class.
     */
    @Expose
    @SerializedName("empphotourl")
    public String _EmpPhotoURL;

}
