/*
 * Two-level list: each EXPENSE_LIST entry holds four string fields and its own EXPENSE_DETAIL list
 * of DATE, HQ, FROM_HQ and TO_HQ strings.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsSfcTotalRes {
    public List<clsSfc> EXPENSE_LIST;

    public static class clsSfc {

        public String HD_DATE;
        public String NO_CALL;
        public String EMPCARDCODE;
        public String IS_CALLTYPE;
        public List<clsSfcTotal> EXPENSE_DETAIL;

        public static class clsSfcTotal {
            public String DATE;
            public String HQ;
            public String FROM_HQ;
            public String TO_HQ;
        }
    }
}
