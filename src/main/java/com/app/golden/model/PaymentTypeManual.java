/*
 * One manual payment type, linked to a payment method through the payment_method string, with an
 * id, name and selection flag.
 */
package com.app.golden.model;

public class PaymentTypeManual {
    private String mId;
    private String mName;
    /**
     * The link is only a stored string; nothing here checks that the method exists.
     */
    private String payment_method;
    private Boolean isSelect;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
