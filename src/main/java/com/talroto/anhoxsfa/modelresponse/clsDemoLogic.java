/*
 * Plain holder for a position, a value and a check flag, with no JSON binding; the single
 * constructor always overwrites the isCheck initializer.
 */
package com.talroto.anhoxsfa.modelresponse;

public class clsDemoLogic {

    public int pos;
    public int value;
    public boolean isCheck = false;

    public clsDemoLogic(int pos, int value, boolean isCheck) {
        this.pos = pos;
        this.value = value;
        this.isCheck = isCheck;
    }

}
