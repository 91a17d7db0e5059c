/*
 * Header plus Transaction item lines. DocEntry, Year, Month and Quantity are strings here, while
 * clsCRMRes reads DocEntry, Year and Month as int and Quantity as Double.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsCRMReq {
    public String CardCode;
    public String CardName;
    public String DocEntry;
    public String EMPID;
    public String DocDate;
    public String Year;
    public String Month;
    public String Remark;
    public List<clsCRM> Transaction;

    public static class clsCRM {
        public String ItemCode;
        public String ItemName;
        public String Quantity;
    }
}
