/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatuser;

/** A chat user's profile. */
public class ChatUser {
    public String mIconUrl;
    private long mUk;
    private long mBuid;
    private String mUserName;
    private String mUserDetail;
    private int mDisturb;

    public ChatUser(long uk, long buid, String userName, String iconUrl) {
        mUk = uk;
        mBuid = buid;
        mUserName = userName;
        mIconUrl = iconUrl;
    }

    public long getBuid() { return mBuid; }
    public String getUserName() { return mUserName; }
    public String getIconUrl() { return mIconUrl; }
    public String getUserDetail() { return mUserDetail; }
    public void setUserDetail(String detail) { mUserDetail = detail; }
    /** 1 when the user's messages are muted. */
    public int getDisturb() { return mDisturb; }
    public void setDisturb(int disturb) { mDisturb = disturb; }
}
