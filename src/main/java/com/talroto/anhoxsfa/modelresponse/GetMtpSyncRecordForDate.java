/*
 * Gson target for a reply whose resultObject array becomes a list of ResultObject rows, next to
 * errorMsg and an Integer errorCode. Each row holds one mtpdate with the ids of pool, from and to
 * HQ, station type, call type and state, plus remarks and status, all as strings. The outer class
 * and its rows implement Serializable, so a parsed reply can be written out by Java serialization
 * if the list's runtime type is serializable too.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMtpSyncRecordForDate implements Serializable {

    /**
     * Initialized to null and left null when resultObject is missing from the reply.
     */
    @SerializedName("resultObject")
    @Expose
    private List<ResultObject> resultObject = null;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    /**
     * A boxed Integer, so an absent errorCode reads back as null rather than 0, and unboxing it
     * into an int would then throw NullPointerException.
     */
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<ResultObject> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObject> resultObject) {
        this.resultObject = resultObject;
    }


    /**
     * A non-static inner class, so serializing a row also writes its enclosing
     * GetMtpSyncRecordForDate; this works because that class is Serializable as well.
     */
    public class ResultObject implements Serializable {

        @SerializedName("mtpdate")
        @Expose
        private String mtpdate;

        public String getMtpdate() {
            return mtpdate;
        }

        public void setMtpdate(String mtpdate) {
            this.mtpdate = mtpdate;
        }

        /**
         * Ids are strings exactly as sent, so a value of "07" stays distinct from "7".
         */
        @SerializedName("poolid")
        @Expose
        private String poolid;

        public String getPoolid() {
            return poolid;
        }

        public void setPoolid(String poolid) {
            this.poolid = poolid;
        }

        @SerializedName("fromhqid")
        @Expose
        private String fromhqid;

        public String getFromhqid() {
            return fromhqid;
        }

        public void setFromhqid(String fromhqid) {
            this.fromhqid = fromhqid;
        }

        @SerializedName("tohqid")
        @Expose
        private String tohqid;

        public String getTohqid() {
            return tohqid;
        }

        public void setTohqid(String tohqid) {
            this.tohqid = tohqid;
        }

        @SerializedName("stationtypeid")
        @Expose
        private String stationtypeid;

        public String getStationtypeid() {
            return stationtypeid;
        }

        public void setStationtypeid(String stationtypeid) {
            this.stationtypeid = stationtypeid;
        }

        @SerializedName("calltypeid")
        @Expose
        private String calltypeid;

        public String getCalltypeid() {
            return calltypeid;
        }

        public void setCalltypeid(String calltypeid) {
            this.calltypeid = calltypeid;
        }


        @SerializedName("remarks")
        @Expose
        private String remarks;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @SerializedName("stateid")
        @Expose
        private String stateid;

        public String getStateid() {
            return stateid;
        }

        public void setStateid(String stateid) {
            this.stateid = stateid;
        }

    }
}
