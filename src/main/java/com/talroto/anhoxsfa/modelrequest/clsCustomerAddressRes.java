/*
 * Flat address record with every value a string. It carries the same data as
 * clsAddCusReq.clsCusAddress but names LineNo, RegNo, Add1 and Add2 differently.
 */
package com.talroto.anhoxsfa.modelrequest;

public class clsCustomerAddressRes {
    public String State;
    public String Pool;
    public String Territory;
    public String Phone;
    public String RegNo;
    public String STD_Code;
    public String Country;
    public String City;
    public String Zone;
    public String Patch;
    public String Code;
    public String Name;
    public String PIN_Code;
    public String Location;
    public String LineNo;
    public String Add2;
    public String Add1;
}
