/*
 * Builds an add-friend request whose JSON body carries the target uid and a note, and hands the
 * server reply to FriendManagerImpl. newInstance reads both values from an Intent. The constructor
 * tags the message with type 53, the same value buildBody writes as "method". handleMessageResult
 * passes the error code and target uid back and changes nothing in the local database.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.request.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友请求消息类
 */
public class IMAddFriendMsg extends Message {
    // 添加好友请求的uid
    private long mToUser = -1;
    // 添加好友的备注
    private String mDescription = "";

    public IMAddFriendMsg(Context context, long toUser, String description) {
        initCommonParameter(context);
        mToUser = toUser;
        mDescription = description;
        setNeedReplay(true);
        setType(53);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 53);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("to_user", mToUser);
            json.put("description", mDescription);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMAddFriendMsg newInstance(Context context, Intent intent) {
        // Returns null when the target_user extra is absent or equals the -1 default, so callers
        // must check for null. A missing description extra yields null, not the empty-string
        // default.
        if (intent.hasExtra("target_user")) {
            long toUser = intent.getLongExtra("target_user", -1);
            String description = intent.getStringExtra("description");
            if (-1 != toUser) {
                return new IMAddFriendMsg(context, toUser, description);
            }
        }
        return null;
    }

    public long getToUser() {
        return mToUser;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {
        FriendManagerImpl.getInstance(context).onAddFriendResult(errorCode,
                getToUser(),
                getListenerKey());
    }
}
