/*
 * Single-method callback that hands its implementer the int position of the item whose delete was
 * clicked.
 */
package com.talroto.anhoxsfa.interfaces;

public interface OnItemDeleteCallBackInterface {
    void OnDeleteClick(int position);
}
