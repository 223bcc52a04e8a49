/*
 * Click callback handing the listener the string id of the clicked entry.
 */
package com.app.golden.Interface;

public interface OnPaymentMethodItemClickListener {
    void onItemClick(String ID);
}
