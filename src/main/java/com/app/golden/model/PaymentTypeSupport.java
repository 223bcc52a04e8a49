/*
 * Carries a supported payment type's id, name, sort order, image and status as strings; only the
 * image can be read back.
 */
package com.app.golden.model;

public class PaymentTypeSupport {
    private String mId;
    private String name;
    /**
     * Kept as text, so a string sort would put "10" before "9" unless the values are parsed first.
     */
    private String sort_order;
    private String image;
    private String status;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
