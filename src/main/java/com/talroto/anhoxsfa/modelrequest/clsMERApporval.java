/*
 * Pairs an employee code with the live CheckBox view that shows its selection.
 */
package com.talroto.anhoxsfa.modelrequest;

import android.widget.CheckBox;

public class clsMERApporval {
    public String Emp_Code;
    public CheckBox checkBox;
}
