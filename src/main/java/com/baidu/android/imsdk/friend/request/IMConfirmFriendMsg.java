/*
 * Sends a request confirming a friendship with the given uid and reports the server's error code
 * for that uid to FriendManagerImpl. It has no Intent factory, so it is built directly through its
 * constructor, and it changes no local database state on reply.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.request.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认添加好友消息类
 */
public class IMConfirmFriendMsg extends Message {
    // 确认添加好友的uid
    private long mFriend;

    /**
     * IMConfirmFriendMsg
     *
     * @param context Context
     * @param friend long
     */
    public IMConfirmFriendMsg(Context context, long friend) {
        initCommonParameter(context);
        mFriend = friend;
        setNeedReplay(true);
        setType(68);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 68);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("friend", mFriend);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getFriendId() {
        return mFriend;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {
        // The response body is ignored; only errorCode, the confirmed uid and the listener key are
        // passed on.
        FriendManagerImpl.getInstance(context).onConfirmFriendRequestResult(errorCode,
                getFriendId(),
                getListenerKey());
    }

}
