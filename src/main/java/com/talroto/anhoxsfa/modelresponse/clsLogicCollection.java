/*
 * Plain holder pairing a position with a list of check flags and child positions.
 */
package com.talroto.anhoxsfa.modelresponse;

import java.util.List;

public class clsLogicCollection {
    public int pos;
    public List<clsColl> alColl;

    public static class clsColl {
        public boolean isCheck;
        public int childPos;
    }
}
