/*
 * Serializable holder that pairs a friend with that friend's location and a gather id, through
 * plain setters and getters with no checks.
 */
package com.jalbemex.frm.map;

import com.jalbemex.frm.map.data.Friend;
import com.jalbemex.frm.map.data.Location;

import java.io.Serializable;

/**
 * 描述：好友位置信息
 */
public class FriendLocation implements Serializable {
    /**
     * A fixed id keeps previously serialized objects readable while it stays unchanged.
     */
    private static final long serialVersionUID = -3489875074510191403L;

    private int mGatherId;
    /**
     * 好友信息
     */
    private Friend mFriend;
    /**
     * 好友位置
     */
    private Location mLocation;

    public void setGatherId(int gatherId) {
        mGatherId = gatherId;
    }

    public void setFriend(Friend mFriend) {
        this.mFriend = mFriend;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public int getGatherId() {
        return mGatherId;
    }

    public Friend getFriend() {
        return mFriend;
    }

    public Location getLocation() {
        return mLocation;
    }

}
