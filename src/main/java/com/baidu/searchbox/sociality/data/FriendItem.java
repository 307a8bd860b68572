/*
 * Plain holder for one friend entry; FriendListResponse fills all fields but isFriend, which stays
 * false.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.searchbox.sociality.Relation;

public class FriendItem {
    public boolean isFriend = false;
    public String username;
    public String tel;
    public String userKey;
    public Relation relation;
}
