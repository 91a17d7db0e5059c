package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getHQDataByState: the HQ names of a state. errorCode and errorMsg are checked by the
 * callers through clsCommonRes.
 */
public class GetHQDataByState {

    @SerializedName("resultString")
    @Expose
    private List<String> resultString = null;

    public List<String> getResultString() {
        return resultString;
    }
}
