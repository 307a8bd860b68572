/*
 * Renames a friend group. newInstance reads the group id and new name from the friend_group and
 * friend_group_name extras, and buildBody sends both. On a successful reply, handleMessageResult
 * writes the same id and name to FriendDBManager, then reports to FriendManagerImpl.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendGroupInfo;
import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改好友分组请求消息类
 */
public class IMModifyFriendGroupMsg extends Message {

    /**
     * Id of the group to rename; newInstance reads it with a -1 default.
     */
    private long mFriendGroupId;

    /**
     * New name to apply; sent to the server and, on success, stored locally.
     */
    private String mFriendGroupName;

    /**
     * IMModifyFriendGroupMsg
     *
     * @param context Context
     * @param groupId long
     * @param groupName String
     */
    public IMModifyFriendGroupMsg(Context context, long groupId, String groupName) {
        initCommonParameter(context);
        mFriendGroupId = groupId;
        mFriendGroupName = groupName;
        setNeedReplay(true);
        setType(122);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 122);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("fgroup_id", mFriendGroupId);
            json.put("fgroup_name", mFriendGroupName);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMModifyFriendGroupMsg newInstance(Context context, Intent intent) {
        if (intent.hasExtra("friend_group")
                && intent.hasExtra("friend_group_name")) {
            long groupId = intent.getLongExtra("friend_group", -1);
            String groupName = intent.getStringExtra("friend_group_name");
            return new IMModifyFriendGroupMsg(context, groupId, groupName);
        }
        return null;
    }

    public long getFriendGroupId() {
        return mFriendGroupId;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {

        // Built from the values this message sent, not from the reply. It is left null on error,
        // so the callback receives null group info when the rename failed.
        FriendGroupInfo fgroupInfo = null;

        if (errorCode == 0) {
            fgroupInfo = new FriendGroupInfo(mFriendGroupId, mFriendGroupName);
            updateDB(context, fgroupInfo);
        }
        FriendManagerImpl.getInstance(context).onModifyFriendGroupResult(
                getListenerKey(),
                errorCode,
                errorString,
                fgroupInfo);
    }

    private void updateDB(Context context, FriendGroupInfo fgroupInfo) {
        // Only modifyFriendGroup is called; no member assignment is written here.
        FriendDBManager.getInstance(context).modifyFriendGroup(fgroupInfo);
    }

}
