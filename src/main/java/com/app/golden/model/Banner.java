/*
 * Carries one banner's id, description, image, status and dates as strings; only the image has a
 * getter, and BannerPagerAdapter reads it to load each page.
 */
package com.app.golden.model;

public class Banner {
    private String mId;
    private String mDescriprtion;
    private String mBannerImg;
    private String mStatus;
    private String mCreatedDate;
    private String mUpdatedDate;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmDescriprtion(String mDescriprtion) {
        this.mDescriprtion = mDescriprtion;
    }

    /**
     * Null until set; the pager then shows its error icon.
     */
    public String getmBannerImg() {
        return mBannerImg;
    }

    public void setmBannerImg(String mBannerImg) {
        this.mBannerImg = mBannerImg;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public void setmUpdatedDate(String mUpdatedDate) {
        this.mUpdatedDate = mUpdatedDate;
    }
}
