/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

/** A member of a group: uid, nick name and role (1 owner, 2 manager, 0 member). */
public class GroupMember {
    private long mBduid;
    private String mNickName;
    private int mRole;
    private String mPortrait;

    public GroupMember(long bduid, String nickName, int role) {
        mBduid = bduid;
        mNickName = nickName;
        mRole = role;
    }

    public long getBduid() { return mBduid; }
    public void setBduid(Long bduid) { mBduid = bduid; }
    public String getNickName() { return mNickName; }
    public void setNickName(String nickName) { mNickName = nickName; }
    public int getRole() { return mRole; }
    public void setPortrait(String portrait) { mPortrait = portrait; }
}
