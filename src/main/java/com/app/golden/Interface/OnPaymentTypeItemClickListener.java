/*
 * Click callback that passes the chosen payment method and payment type strings.
 */
package com.app.golden.Interface;

public interface OnPaymentTypeItemClickListener {
    void onItemClick(String paymentMethod, String paymentType);
}
