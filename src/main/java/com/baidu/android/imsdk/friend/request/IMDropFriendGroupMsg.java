/*
 * Deletes a friend group by id on the server and, after a successful reply, removes it locally.
 * newInstance reads the id from the friend_group extra, and buildBody sends it with the shared
 * appid and uk. When errorCode is 0, handleMessageResult drops the group row and resets the group
 * id of users that carried it. It then always reports the result and group id to
 * FriendManagerImpl.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友分组请求消息类
 */
public class IMDropFriendGroupMsg extends Message {

    // 要删除的好友分组的id
    private long mFriendGroupId;

    /**
     * IMDropFriendGroupMsg
     *
     * @param context Context
     * @param groupId long
     */
    public IMDropFriendGroupMsg(Context context, long groupId) {
        initCommonParameter(context);
        mFriendGroupId = groupId;
        setNeedReplay(true);
        setType(121);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 121);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("fgroup_id", mFriendGroupId);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMDropFriendGroupMsg newInstance(Context context, Intent intent) {
        // The value is not checked: a friend_group extra that is present but not a long yields the
        // -1 default.
        if (intent.hasExtra("friend_group")) {
            long friendGroupId = intent.getLongExtra("friend_group", -1);
            return new IMDropFriendGroupMsg(context, friendGroupId);
        }
        return null;
    }

    public long getFriendGroupId() {
        return mFriendGroupId;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {
        if (errorCode == 0) {
            updateDB(context, getFriendGroupId());
        }
        FriendManagerImpl.getInstance(context).onDropFriendGroupResult(getListenerKey(),
                errorCode,
                errorString,
                mFriendGroupId);
    }

    private void updateDB(Context context, long friendGroupId) {
        // The group row is dropped first, then users carrying its id are reset through
        // resetUserFriendGroupId.
        FriendDBManager.getInstance(context).dropFriendGroup(friendGroupId);
        FriendDBManager.getInstance(context).resetUserFriendGroupId(friendGroupId);
    }

}
