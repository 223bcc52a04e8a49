/*
 * Describes one deposit channel: an id and a name, the payment method and payment type it sits
 * under, and a selection flag. Each field can be read and written.
 */
package com.app.golden.model;

public class DepositChannel {
    private String mId;
    private String mName;
    private String paymentMethod;
    private String paymentType;
    /**
     * A boxed Boolean that starts as null, so a list must set it on every item before testing it
     * as true or false.
     */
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

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
