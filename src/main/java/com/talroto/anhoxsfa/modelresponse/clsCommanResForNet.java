/*
 * Holds a response's ErrorMSG, CmdType and Status strings; a reply that spells the key ErrorMsg
 * instead leaves _ErrorMsg null.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clsCommanResForNet {

    @SerializedName("ErrorMSG")
    @Expose
    public String _ErrorMsg;
    @SerializedName("CmdType")
    @Expose
    public String _CmdType;
    @SerializedName("Status")
    @Expose
    public String _Status;
}
