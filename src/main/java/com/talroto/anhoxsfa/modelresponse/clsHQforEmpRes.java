/*
 * Maps a response with errorMsg and errorCode strings and a resultObject array of entries pairing
 * empcardcode with an hq value. Both the response and its entries expose public fields alongside
 * getters and setters that read and write those same fields.
 */
package com.talroto.anhoxsfa.modelresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class clsHQforEmpRes {
    @SerializedName("errorMsg")
    @Expose
    public String _errorMsg;

    @SerializedName("errorCode")
    @Expose
    public String _errorCode;
    @SerializedName("resultObject")
    @Expose
    public List<clsHQ> list;

    /**
     * The getters and setters do no checks or copying, so getList returns the very list Gson
     * stored, and changes made through it show on the response.
     */
    public String get_errorCode() {
        return _errorCode;
    }

    public void set_errorCode(String _errorCode) {
        this._errorCode = _errorCode;
    }

    public String get_errorMsg() {
        return _errorMsg;
    }

    public void set_errorMsg(String _errorMsg) {
        this._errorMsg = _errorMsg;
    }

    public List<clsHQ> getList() {
        return list;
    }

    public void setList(List<clsHQ> list) {
        this.list = list;
    }

    public static class clsHQ {
        @SerializedName("empcardcode")
        @Expose
        public String empcardcode;
        @SerializedName("hq")
        @Expose
        public String empName;

        public String getEmpcardcode() {
            return empcardcode;
        }

        public void setEmpcardcode(String empcardcode) {
            this.empcardcode = empcardcode;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }


    }
}
