/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

/** A group chat's id, name, head picture and mute state. */
public class GroupInfo {
    private String mGroupId;
    private String mGroupName;
    private String mHeadUrl;
    private int mDisturb;

    public GroupInfo(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() { return mGroupId; }
    public String getGroupName() { return mGroupName; }
    public void setGroupName(String name) { mGroupName = name; }
    public String getHeadUrl() { return mHeadUrl; }
    public void setHeadUrl(String url) { mHeadUrl = url; }
    public int getDisturb() { return mDisturb; }
    public void setDisturb(int disturb) { mDisturb = disturb; }
}
