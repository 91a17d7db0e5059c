/*
 * Pairs a name, set by the constructor, with an isChecked flag that starts false.
 */
package com.talroto.anhoxsfa.modelrequest;

public class clsDemo {
    public String name;
    public boolean isChecked = false;

    public clsDemo(String name) {
        this.name = name;
    }
}
