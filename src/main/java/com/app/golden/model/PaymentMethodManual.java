/*
 * One manual payment method with an id, a name, two image strings and a selection flag. mImage can
 * be set but has no getter, so readers use getMobile_image.
 */
package com.app.golden.model;

public class PaymentMethodManual {
    private String mId;
    private String mName;
    private String mImage;
    private String mobile_image;
    /**
     * Null until set, so using getSelect directly in an if throws on unboxing.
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

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
