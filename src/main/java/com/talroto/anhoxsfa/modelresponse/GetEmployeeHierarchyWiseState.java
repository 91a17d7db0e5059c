package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getEmployeeHierarchyWiseState: the state names under the employee. errorCode and
 * errorMsg are checked by the callers through clsCommonRes.
 */
public class GetEmployeeHierarchyWiseState {

    @SerializedName("resultSet")
    @Expose
    private List<String> resultSet = null;

    public List<String> getResultSet() {
        return resultSet;
    }
}
