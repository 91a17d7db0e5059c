/*
 * Holds a customer record with every scalar value kept as a string, including DOB and DOA, so
 * callers do any date parsing or formatting. Addresses and focus brands hang off it as two lists
 * of public static nested classes, which can be built without an outer instance.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsAddCusReq {
    public String Gender;
    public String Status;
    public String Speciality;
    public String Super_Speciality;
    public String Bachelor_Degree;
    public String Master_Degree;
    public String Master_Diploma;
    public String Name;
    public String Code;
    public String Grade;
    public String DOB;
    public String DOA;
    public String type;
    public String Remarks;
    public String DivisionCode;
    public String MOBILE;
    public String EMAIL;
    public String Territory;
    public String EMPID;
    public String EmpState;
    public List<clsCusAddress> Address;

    /**
     * Carries the same address data as clsCustomerAddressRes under different names, for example
     * Address1 versus Add1, LineNum versus LineNo and Reg_No versus RegNo, so copying between them
     * must be done field by field.
     */
    public static class clsCusAddress {
        public String Address1;
        public String Address2;
        public String LineNum;
        public String State;
        public String Location;
        public String Pool;
        public String Territory;
        public String Phone;
        public String STD_Code;
        public String Reg_No;
        public String Country;
        public String City;
        public String Zone;
        public String Patch;
        public String Code;
        public String Name;
        public String PIN_Code;

    }

    public List<clsFocusBrand> Focus_Brand;

    public static class clsFocusBrand {
        public String Brand_Code;
        public String Brand_Name;
    }
}
