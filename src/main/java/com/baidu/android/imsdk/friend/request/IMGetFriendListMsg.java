/*
 * Fetches the friend list incrementally and reconciles it with the local database. buildBody sends
 * the timestamp FriendListUtils stored from the last fetch, and handleMessageResult compares the
 * returned timestamp with it. When the list has changed, it stores the new timestamp and writes
 * each friend's status and group id to FriendDBManager. It then passes the old and new friend uid
 * lists to Utility.sync, with DeleteChatUser as the delete callback, and reports the parsed
 * relations to FriendManagerImpl.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.FriendRelation;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;
import com.baidu.android.imsdk.utils.FriendListUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取好友消息类
 */
public class IMGetFriendListMsg extends Message {
    /**
     * Kept so buildBody and handleMessageResult can read and store the last fetch timestamp.
     */
    Context mContext;

    /**
     * 获取好友请求需要携带的mUk、mAppid
     */
    public IMGetFriendListMsg(Context context) {
        initCommonParameter(context);
        setNeedReplay(true);
        mContext = context;
        setType(54);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 54);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("timestamp", FriendListUtils.getLastTimeStamp(mContext));
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建请求消息类的instance
     *
     * @param context
     *            应用的Context
     * @return 请求消息类的instance
     */
    public static IMGetFriendListMsg newInstance(Context context, Intent intent) {
        return new IMGetFriendListMsg(context);
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString)
            throws JSONException {
        ArrayList<Long> friendUks = new ArrayList<Long>();
        // Read before the reply is processed, so it holds the friend list as it was before this
        // response's writes.
        ArrayList<Long> friendListDb = FriendDBManager.getInstance(context).getFriendList();
        List<FriendRelation> friendRelations = new ArrayList<FriendRelation>();
        if (errorCode == 0) {
            // 获取时间戳
            long timeStamp = response.optLong("timestamp");

            // 判断时间戳是否为0或者和上次的时间戳是否不同
            if (0 == timeStamp || timeStamp != FriendListUtils.getLastTimeStamp(mContext)) {

                // 更新时间戳
                FriendListUtils.updateGetFriendListTime(mContext, timeStamp);
                if (response.has("friends")) {
                    friendUks.clear();
                    JSONArray friendArray = response.getJSONArray("friends");
                    long uk = Utility.getUK(context);
                    for (int i = 0; i < friendArray.length(); i++) {
                        JSONObject friend = friendArray.getJSONObject(i);
                        long userid = friend.getLong("uk");
                        // optLong gives 0 when a friend has no fgroup_id. A missing uk or status
                        // throws a JSONException out of this method, after the timestamp was
                        // stored and before any callback.
                        long fgid = friend.optLong("fgroup_id");
                        int status = friend.getInt("status");

                        //保存到friendRelations里面
                        FriendRelation friendRelation = new FriendRelation();
                        friendRelation.setFriendGroupId(fgid);
                        friendRelation.setUk(userid);
                        friendRelation.setRelation(status);
                        // The single status value fills both the forward and the reverse relation.
                        friendRelation.setRelationReverse(status);

                        FriendDBManager.getInstance(context).updateUserStatusAndFgroupId(userid, status, fgid);
                        // The entry for the current user is still written to the database but left
                        // out of both the sync list and the reported relations.
                        if (userid != uk) {
                            friendUks.add(userid);
                            friendRelations.add(friendRelation);
                        }
                    }
                    Utility.sync(context, friendListDb, friendUks, new DeleteChatUser());

                }
            }
        }
        FriendManagerImpl.getInstance(context).onGetFriendListResult(getListenerKey(),
                errorCode,
                errorString,
                friendRelations);

    }

    class DeleteChatUser implements Utility.DeleteItem {

        @Override
        public void deleteItem(Context context, Long friendUk) {
            // Called by Utility.sync for a friend uid, and writes 3 to both its status and its
            // reverse status.
            FriendDBManager.getInstance(context).updateFriendStatus(friendUk, 3);
            FriendDBManager.getInstance(context).updateUserStatusReverse(friendUk,
                    3);
        }

    }

}
