/*
 * Bundles expense rows, reusing clsSaveDAReq.clsExpenceSave, with photo records; clsSaveDAReq in
 * turn reuses clsPhoto for its own Image list.
 */
package com.talroto.anhoxsfa.modelrequest;

import java.util.List;

public class clsDailyExpenseDetailReq {
    public List<clsSaveDAReq.clsExpenceSave> EXPENSE_DETAIL;
    public List<clsPhoto> Image;

    public static class clsPhoto {
        public String image;
        public String ImageName;
        public String ImageRemarks;
        public String Date;
        public String EmpNo;
    }
}
