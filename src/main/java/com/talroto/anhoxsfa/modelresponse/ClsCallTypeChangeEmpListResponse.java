/*
 * Gson maps a JSON reply onto this class. The resultObject array fills list with one clsEmpList
 * per entry, and errorMsg and errorCode sit alongside it. Each entry describes one employee on one
 * mtpdate as paired old and new values for call type, from and to HQ, pool, state and station
 * type. The pairs are independent fields, and nothing here checks that an old value differs from
 * its new one. clsCallTypeChangeEmpListRes reads five of the same keys into public fields.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsCallTypeChangeEmpListResponse {

    /**
     * Starts as null and stays null when the reply has no resultObject key, so callers must check
     * for null before iterating.
     */
    @SerializedName("resultObject")
    @Expose
    public List<ClsCallTypeChangeEmpListResponse.clsEmpList> list = null;

    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;

    /**
     * This is a non-static inner class, so Java code that builds one needs an enclosing instance,
     * as in outer.new clsEmpList().
     */
    public class clsEmpList {
        @SerializedName("employeenumber")
        @Expose
        private String employeenumber;
        @SerializedName("employeename")
        @Expose
        private String employeename;
        /**
         * Both the number and the name of a call type are strings, so any numeric comparison needs
         * parsing first.
         */
        @SerializedName("oldcalltypenumber")
        @Expose
        private String oldcalltypenumber;
        @SerializedName("oldcalltypename")
        @Expose
        private String oldcalltypename;
        @SerializedName("newcalltypenumber")
        @Expose
        private String newcalltypenumber;
        @SerializedName("newcalltypename")
        @Expose
        private String newcalltypename;
        /**
         * Kept as the raw string from the reply; no date format is applied here.
         */
        @SerializedName("mtpdate")
        @Expose
        private String mtpdate;
        /**
         * From and to HQ, pool and state each follow the same old and new pairing as call type.
         */
        @SerializedName("oldfromhq")
        @Expose
        private String oldfromhq;
        @SerializedName("newfromhq")
        @Expose
        private String newfromhq;
        @SerializedName("oldtohq")
        @Expose
        private String oldtohq;
        @SerializedName("newtohq")
        @Expose
        private String newtohq;
        @SerializedName("oldpool")
        @Expose
        private String oldpool;
        @SerializedName("newpool")
        @Expose
        private String newpool;
        @SerializedName("oldstate")
        @Expose
        private String oldstate;
        @SerializedName("newstate")
        @Expose
        private String newstate;

        /**
         * Accessors for the station type fields come before the fields they read. Java allows a
         * method body to use a field declared further down, so this order has no effect.
         */
        public String getOldstationtypenumber() {
            return oldstationtypenumber;
        }

        public void setOldstationtypenumber(String oldstationtypenumber) {
            this.oldstationtypenumber = oldstationtypenumber;
        }

        @SerializedName("oldstationtypenumber")
        @Expose
        private String oldstationtypenumber;

        public String getOldstationtypename() {
            return oldstationtypename;
        }

        public void setOldstationtypename(String oldstationtypename) {
            this.oldstationtypename = oldstationtypename;
        }

        @SerializedName("oldstationtypename")
        @Expose
        private String oldstationtypename;

        public String getNewstationtypenumber() {
            return newstationtypenumber;
        }

        public void setNewstationtypenumber(String newstationtypenumber) {
            this.newstationtypenumber = newstationtypenumber;
        }

        public String getNewstationtypename() {
            return newstationtypename;
        }

        public void setNewstationtypename(String newstationtypename) {
            this.newstationtypename = newstationtypename;
        }

        /**
         * Declared after their getters and setters, like the old station type pair above.
         */
        @SerializedName("newstationtypenumber")
        @Expose
        private String newstationtypenumber;
        @SerializedName("newstationtypename")
        @Expose
        private String newstationtypename;


        /**
         * Each getter returns the stored field unchanged, or null if the key was absent, and each
         * setter overwrites the field without validation.
         */
        public String getEmployeenumber() {
            return employeenumber;
        }

        public void setEmployeenumber(String employeenumber) {
            this.employeenumber = employeenumber;
        }

        public String getEmployeename() {
            return employeename;
        }

        public void setEmployeename(String employeename) {
            this.employeename = employeename;
        }

        public String getOldcalltypenumber() {
            return oldcalltypenumber;
        }

        public void setOldcalltypenumber(String oldcalltypenumber) {
            this.oldcalltypenumber = oldcalltypenumber;
        }

        public String getOldcalltypename() {
            return oldcalltypename;
        }

        public void setOldcalltypename(String oldcalltypename) {
            this.oldcalltypename = oldcalltypename;
        }

        public String getNewcalltypenumber() {
            return newcalltypenumber;
        }

        public void setNewcalltypenumber(String newcalltypenumber) {
            this.newcalltypenumber = newcalltypenumber;
        }

        public String getNewcalltypename() {
            return newcalltypename;
        }

        public void setNewcalltypename(String newcalltypename) {
            this.newcalltypename = newcalltypename;
        }

        public String getMtpdate() {
            return mtpdate;
        }

        public void setMtpdate(String mtpdate) {
            this.mtpdate = mtpdate;
        }

        public String getOldfromhq() {
            return oldfromhq;
        }

        public void setOldfromhq(String oldfromhq) {
            this.oldfromhq = oldfromhq;
        }

        public String getNewfromhq() {
            return newfromhq;
        }

        public void setNewfromhq(String newfromhq) {
            this.newfromhq = newfromhq;
        }

        public String getOldtohq() {
            return oldtohq;
        }

        public void setOldtohq(String oldtohq) {
            this.oldtohq = oldtohq;
        }

        public String getNewtohq() {
            return newtohq;
        }

        public void setNewtohq(String newtohq) {
            this.newtohq = newtohq;
        }

        public String getOldpool() {
            return oldpool;
        }

        public void setOldpool(String oldpool) {
            this.oldpool = oldpool;
        }

        public String getNewpool() {
            return newpool;
        }

        public void setNewpool(String newpool) {
            this.newpool = newpool;
        }

        public String getOldstate() {
            return oldstate;
        }

        public void setOldstate(String oldstate) {
            this.oldstate = oldstate;
        }

        public String getNewstate() {
            return newstate;
        }

        public void setNewstate(String newstate) {
            this.newstate = newstate;
        }

    }


}
