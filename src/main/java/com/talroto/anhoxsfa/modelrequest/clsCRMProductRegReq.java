/*
 * Pairs an employee and a customer with a list of products whose Is_Active flag is a string, not a
 * boolean.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsCRMProductRegReq {
    public String EmpCode;
    public String CusCode;
    public String CusName;

    public List<product> Item;

    public static class product {
        public String ITEMCODE;
        public String ITEMNAME;
        public String Is_Active;

    }
}
