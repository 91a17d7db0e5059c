/*
 * Holds order booking values as strings, plus an int _stockeist that starts at 0.
 */
package com.talroto.anhoxsfa.modelrequest;

public class clsChemistOrderBooking {
    public String _contactPerson;
    public String _mobileNumber;
    public String _orderDate;
    public String _area;
    public int _stockeist = 0;
    public String _orderRemarks;
}
