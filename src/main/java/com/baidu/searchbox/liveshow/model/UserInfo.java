package com.baidu.searchbox.liveshow.model;

/**
 * A user shown on the live show's user card: who it is, its profile and how it relates to the
 * viewer.
 */
public class UserInfo {
    public String mUid;
    public String mDisplayName;
    public String mAppId;
    public String mAvatar;
    public String mSignature;
    /** 0 and 1 pick the gender icons; any other value hides it. */
    public int mGender = -1;
    public int fansCount;
    public int followCount;
    /** True when the viewer follows this user. */
    public boolean mIsFollowed;

    @Override
    public String toString() {
        return "UserInfo{uid=" + mUid + ", name=" + mDisplayName + "}";
    }
}
