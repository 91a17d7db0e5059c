package com.talroto.anhoxsfa.fragments;

import com.talroto.anhoxsfa.global.FragmentAnhox;

/**
 * Host of AdapterDemo's check list. The adapter reports whether every row is checked.
 */
public class Demo extends FragmentAnhox {

    private boolean allChecked;

    public void isCheck(boolean allChecked) {
        this.allChecked = allChecked;
    }
}
