/*
 * Pairs an IM SDK GroupInfo with a separate display name, which starts as the group's name and can
 * be overridden. The group-name and disturb accessors tolerate a missing GroupInfo: they return
 * null or 0, or do nothing. getGroupid reads the GroupInfo directly.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.GroupInfo;

public class GroupWrapInfo {

    /** 群信息对象 **/
    private GroupInfo mGroupInfo = null;

    /** 群聊展示名称，默认取群聊名称 **/
    private String mDisplayName = null;

    /**
     * 构造方法
     */
    public GroupWrapInfo() {
    }

    /**
     * groupInfo must be non-null here. The display name is copied only at construction, so a later
     * setGroupInfo leaves it unchanged.
     */
    public GroupWrapInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        setDisplayName(groupInfo.getGroupName());
    }

    /**
     * @return the mDisplayName
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * @param mDisplayName
     *            the mDisplayName to set
     */
    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    /**
     * 获取群的名称
     */
    public String getGroupName() {
        return mGroupInfo == null ? null : mGroupInfo.getGroupName();
    }

    /**
     * @return the mGroupInfo
     */
    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /**
     * @param groupInfo
     *            the mGroupInfo to set
     */
    public void setGroupInfo(GroupInfo groupInfo) {
        this.mGroupInfo = groupInfo;
    }

    /**
     * 获取群的gid
     */
    public String getGroupid() {
        // Callers must have set a GroupInfo first, since this reads it without a null check.
        return mGroupInfo.getGroupId();
    }

    /**
     * 获取群消息接收方式配置
     */
    public int getDisturb() {
        return mGroupInfo != null ? mGroupInfo.getDisturb() : 0;
    }

    /**
     * 设置群消息接收方式配置
     */
    public void setDisturb(int disturb) {
        // Without a GroupInfo the new setting is dropped.
        if (mGroupInfo != null) {
            mGroupInfo.setDisturb(disturb);
        }
    }

    @Override
    public String toString() {
        return "GroupWrapInfo{" + "mGroupInfo=" + mGroupInfo + ", mDisplayName='"
                + mDisplayName + '\'' + '}';
    }

}
