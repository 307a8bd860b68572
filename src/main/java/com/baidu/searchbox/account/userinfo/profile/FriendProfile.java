/*
 * Profile of another user. It extends UserDetail with a display name, a remark name, a nickname,
 * an avatar, a Relation, follow and fan states, a uid and a time value. Each value is stored and
 * returned as given, with no checks.
 */
package com.baidu.searchbox.account.userinfo.profile;

import com.baidu.searchbox.sociality.Relation;

/**
 * friend profile
 *
 */
public class FriendProfile extends UserDetail {
    /**
     * Public, so it is read and written directly rather than through accessors.
     */
    public long mTime;
    private String mDisplayName;
    private String mRemarkName;
    private String nickname;
    private int followState;
    private int fanState;

    private String mAvatar;
    private Relation mRelation;

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getRemarkName() {
        return mRemarkName;
    }

    public void setRemarkName(String remark) {
        mRemarkName = remark;
    }


    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFanState(int fanState) {
        this.fanState = fanState;
    }

    public int getFanState() {
        return fanState;
    }
}
