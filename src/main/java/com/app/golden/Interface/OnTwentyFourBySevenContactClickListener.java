/*
 * Callback for a contact click, given the row's position and its number string.
 */
package com.app.golden.Interface;

public interface OnTwentyFourBySevenContactClickListener {
    void onContactItemClick(int pos, String number);
}
