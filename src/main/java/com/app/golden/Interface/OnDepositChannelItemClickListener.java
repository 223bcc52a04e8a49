/*
 * Click callback carrying a payment method, payment type and deposit channel as strings.
 */
package com.app.golden.Interface;

public interface OnDepositChannelItemClickListener {
    void onItemClick(String paymentMethod, String paymentType, String depositChannel);
}
