/*
 * Groups games under a category with an id, name and status; only the game list can be read back.
 */
package com.app.golden.model;

import java.util.ArrayList;

public class GameCategory {
    private String mId;
    private String mName;
    private String mStatus;
    /**
     * Stored by reference, not copied, and null until setGameList is called.
     */
    private ArrayList<Games> gameList;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public ArrayList<Games> getGameList() {
        return gameList;
    }

    public void setGameList(ArrayList<Games> gameList) {
        this.gameList = gameList;
    }
}
