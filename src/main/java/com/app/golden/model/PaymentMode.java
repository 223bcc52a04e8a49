/*
 * Data holder for one payment mode, carrying its id, payment name and type, display name, code,
 * status and creation time, all as strings that the accessors pass through unchanged.
 */
package com.app.golden.model;

public class PaymentMode{
    private String mId;
    private String mPaymentName;
    private String mPaymentType;
    private String mName;
    private String mMopCode;
    private String mStatus;
    /**
     * Kept as the string it is given; nothing here parses or checks it as a date, so whatever
     * format the source sends is kept as is.
     */
    private String mCreatedDate;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmPaymentName() {
        return mPaymentName;
    }

    public void setmPaymentName(String mPaymentName) {
        this.mPaymentName = mPaymentName;
    }

    public String getmPaymentType() {
        return mPaymentType;
    }

    public void setmPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmMopCode() {
        return mMopCode;
    }

    public void setmMopCode(String mMopCode) {
        this.mMopCode = mMopCode;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }
}
