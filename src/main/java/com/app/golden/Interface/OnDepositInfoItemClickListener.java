/*
 * Click callback that receives one string id for the clicked item.
 */
package com.app.golden.Interface;

public interface OnDepositInfoItemClickListener {
    void onItemClick(String ID);
}
