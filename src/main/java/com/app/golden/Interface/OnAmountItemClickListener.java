/*
 * Callback that receives two strings when an amount item is clicked.
 */
package com.app.golden.Interface;

public interface OnAmountItemClickListener {
    void onItemClick(String amID, String values);
}
