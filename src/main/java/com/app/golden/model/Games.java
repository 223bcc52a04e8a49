/*
 * Holds one game's fields as strings: id, name, description, category, image, voted flag, voted
 * image, status and created date. Every field has a setter, but only the game image can be read
 * back, so the others are stored without a reader.
 */
package com.app.golden.model;

public class Games {
    private String mId;
    private String mName;
    private String mDescription;
    private String mCategory;
    private String mGameImg;
    /**
     * A string, not a boolean, so any text the setter receives is kept exactly as given.
     */
    private String mIsVoted;
    private String mVotedImg;
    private String mStatus;
    private String mCreatedDate;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmGameImg() {
        return mGameImg;
    }

    public void setmGameImg(String mGameImg) {
        this.mGameImg = mGameImg;
    }

    public void setmIsVoted(String mIsVoted) {
        this.mIsVoted = mIsVoted;
    }

    public void setmVotedImg(String mVotedImg) {
        this.mVotedImg = mVotedImg;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }
}
