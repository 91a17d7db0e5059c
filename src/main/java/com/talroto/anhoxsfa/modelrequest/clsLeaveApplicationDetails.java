/*
 * Leave application values held entirely as strings, so callers must parse the dates and the
 * _total_day count before doing any arithmetic.
 */
package com.talroto.anhoxsfa.modelrequest;

public class clsLeaveApplicationDetails {

    public String _emp_no;
    public String _emp_name;
    public String _from_date;
    public String _to_date;
    public String _leave_name;
    public String _leave_type;
    public String _leave_from_type;
    public String _leave_to_type;
    public String _total_day;
    public String _leave_remark;
}
