/*
 * Holds a response's friend, fan and new-fan lists, their three counts, a hasMore flag and a
 * cursor; each list starts as an empty ArrayList.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.searchbox.net.ResponseEnvelope;

import java.util.ArrayList;
import java.util.List;

public class FriendListData extends ResponseEnvelope {
    public List<FriendInfo> friendList = new ArrayList<FriendInfo>();
    public List<FriendInfo> fansList = new ArrayList<FriendInfo>();
    public List<FriendInfo> newFansList = new ArrayList<FriendInfo>();
    public boolean hasMore;
    public int followNum;
    public int fansNum;
    public int newFansNum;
    public String cursor;

    /**
     * Treats a null list like an empty one, since the public field can be reassigned.
     */
    public boolean isFriendListEmpty() {
        return friendList == null || friendList.isEmpty();
    }
}
