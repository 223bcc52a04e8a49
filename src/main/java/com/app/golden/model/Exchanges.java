/*
 * Data holder for one exchange entry with name, limits, sort order and status, each kept as the
 * raw string it is given.
 */
package com.app.golden.model;

public class Exchanges {
    private String mId;
    private String mName;
    /**
     * The limits and sort order are strings, so compare them only after parsing: as text, a sort
     * order of "10" sorts before "9".
     */
    private String mMinLimit;
    private String mMaxLimit;
    private String mSortOrder;
    private String mStatus;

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

    public String getmMinLimit() {
        return mMinLimit;
    }

    public void setmMinLimit(String mMinLimit) {
        this.mMinLimit = mMinLimit;
    }

    public String getmMaxLimit() {
        return mMaxLimit;
    }

    public void setmMaxLimit(String mMaxLimit) {
        this.mMaxLimit = mMaxLimit;
    }

    public String getmSortOrder() {
        return mSortOrder;
    }

    public void setmSortOrder(String mSortOrder) {
        this.mSortOrder = mSortOrder;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
