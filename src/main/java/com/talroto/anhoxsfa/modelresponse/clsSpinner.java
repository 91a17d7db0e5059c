/*
 * Pairs a display name with a value for one selectable entry, and reports the same fixed colour
 * for every entry.
 */
package com.talroto.anhoxsfa.modelresponse;

import android.graphics.Color;

public class clsSpinner {
    private String strName;

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    private String strValue;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public clsSpinner(String strName, String strValue){
        this.strName = strName;
        this.strValue = strValue;
    }

    /**
     * Parses the hex string on each call, so every instance returns the same packed ARGB int.
     */
    public int getColor(){
        return Color.parseColor("#004E96");
    }
}
