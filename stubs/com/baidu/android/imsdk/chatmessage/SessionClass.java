/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

/** A class (folder) of public-account sessions: its type, title, icon and unread count. */
public class SessionClass {
    private int mType;
    private String mTitle;
    private String mAvatarurl;
    private int mShow;
    private int mUnread;

    public SessionClass(int type, String title, String avatarurl, int show) {
        mType = type;
        mTitle = title;
        mAvatarurl = avatarurl;
        mShow = show;
    }

    public int getType() { return mType; }
    public String getTitle() { return mTitle; }
    public String getAvatarurl() { return mAvatarurl; }
    /** 1 when the class is shown as one aggregated entry. */
    public int isShow() { return mShow; }
    public int getUnread() { return mUnread; }
    public void setUnread(int unread) { mUnread = unread; }
}
