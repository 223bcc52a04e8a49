/*
 * Wraps one int image value with a getter and a setter.
 */
package com.app.golden.model;

public class GameTypes {
    private int mImage;

    public int getmImage() {
        return mImage;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }
}
