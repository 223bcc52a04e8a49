/*
 * Holds one amount choice: an id, a price id, the amount text and a boxed selected flag.
 */
package com.app.golden.model;

public class Amount {
    private String mId;
    private String priceID;
    private String amount;
    /**
     * A boxed Boolean that is null until setSelect runs, so unboxing getSelect before then throws.
     */
    private Boolean isSelect;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setPriceID(String priceID) {
        this.priceID = priceID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
