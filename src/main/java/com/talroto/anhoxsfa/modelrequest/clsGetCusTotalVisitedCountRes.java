/*
 * Holds CUS_LIST, customers each with code, name and a FROM_DATE to TO_DATE range, all strings.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsGetCusTotalVisitedCountRes {
    public List<clsGetCusTotalVisitedCount> CUS_LIST;

    public static class clsGetCusTotalVisitedCount {
        public String CUST_CODE;
        public String CUST_NAME;
        public String FROM_DATE;
        public String TO_DATE;
    }
}
