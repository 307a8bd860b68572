/*
 * Sends a delete-friend request for one uid. On a successful reply (errorCode 0) it removes that
 * friend from FriendDBManager before telling FriendManagerImpl; on failure it only reports the
 * error. The uid comes from the "uid" Intent extra in newInstance and is also the to_user field of
 * the JSON body.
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
 * 删除好友请求消息类
 */
public class IMDelFriendMsg extends Message {
    // 删除好友的uid
    private long mToUser;

    /**
     * IMDelFriendMsg
     *
     * @param context Context
     * @param touser long
     */
    public IMDelFriendMsg(Context context, long touser) {
        initCommonParameter(context);
        mToUser = touser;
        setNeedReplay(true);
        setType(58);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 58);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("to_user", mToUser);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMDelFriendMsg newInstance(Context context, Intent intent) {
        // Any value read is accepted, including the -1 default. Null is returned only when the uid
        // extra is absent.
        if (intent.hasExtra("uid")) {
            long uid = intent.getLongExtra("uid", -1);
            return new IMDelFriendMsg(context, uid);
        }
        return null;
    }

    public long getToUser() {
        return mToUser;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject json, int errorCode, String errorString) {

        if (errorCode == 0) {
            FriendDBManager.getInstance(context).deleteFriend(mToUser);
        }
        // The listener key comes first in this callback, while the add and confirm callbacks take
        // it last.
        FriendManagerImpl.getInstance(context).onDelFriendResult(
                getListenerKey(),
                errorCode,
                errorString,
                mToUser);
    }

}
