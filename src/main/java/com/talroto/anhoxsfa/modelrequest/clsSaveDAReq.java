/*
 * Groups four lists into one request: customer calls in DAILY_ACT_CUS_LIST, expense rows,
 * CALL_WISE_SFC rows and photos borrowed from clsDailyExpenseDetailReq. Every value is a string,
 * so numbers such as POB_VALUE, EXP_AMT and QTY must be formatted by the caller.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsSaveDAReq {
    public List<clsDA> DAILY_ACT_CUS_LIST;
    public List<clsExpenceSave> DAILY_ACT_EXPENCE;
    public List<clsSFC> CALL_WISE_SFC;
    public List<clsDailyExpenseDetailReq.clsPhoto> Image;

    /**
     * Each call may carry GIP and JOINT_CALL child lists. Their rows repeat SFA_UNIQUE_ID, and
     * nothing here checks that a child's value equals its parent's.
     */
    public static class clsDA {
        public String CUST_CODE;
        public String EMP_N;
        public String CUST_NAME;
        public String CUST_TYP;
        public String RMK_X;
        public String DA_DATE;
        public String ACTION_TYPE;
        public String JOINT_CALL_RMK;
        public String SFA_UNIQUE_ID;
        public String POB_VALUE;
        public List<gpidetails> GIP;
        public List<jointcalldetails> JOINT_CALL;

        public static class gpidetails {

            public String SFA_UNIQUE_ID;
            public String GROUP_CODE;
            public String GROUP_NAME;
            public String ITEM_CODE;
            public String ITEM_NAME;
            public String QTY;
        }

        public static class jointcalldetails {

            public String SFA_UNIQUE_ID;
            public String EMP_N;
            public String JOINT_EMP_N;
        }

    }

    /**
     * clsDailyExpenseDetailReq also reuses this row type for its EXPENSE_DETAIL list, so changing
     * a field here affects both requests.
     */
    public static class clsExpenceSave {
        public String EMP_N;
        public String EXP_TYP_ID;
        public String EXP_TYP_NAME;
        public String DISTANCE;
        public String EXP_DT;
        public String RMK_X;
        public String EXP_AMT;
        public String EXP_LMT;
        public String IS_EDIT;

    }

    /**
     * Identified by SFA_ID rather than the SFA_UNIQUE_ID used by calls and their child rows.
     */
    public static class clsSFC {
        public String HQ;
        public String FROM_CITY;
        public String TO_CITY;
        public String EMP_NO;
        public String IS_RETURN;
        public String DA_DATE;
        public String SFA_ID;
    }

}
