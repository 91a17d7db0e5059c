/*
 * Groups a list of clsGPIRes.clsGPI entries under one groupID string.
 */
package com.talroto.anhoxsfa.modelrequest;

import com.talroto.anhoxsfa.modelresponse.clsGPIRes;

import java.util.List;

public class clsGPITempReq {

    public List<clsGPIRes.clsGPI> alGPI;
    public String groupID;
}
