/*
 * Fetches the member uids of one friend group and records them locally. newInstance reads the
 * group id from the friend_group extra. On a successful reply, handleMessageResult parses the
 * members array with parseMsg and, when any were returned, assigns those uids to the group through
 * FriendDBManager. It always reports the group id and member list to FriendManagerImpl.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;
import com.baidu.android.imsdk.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友分组拉取人员请求消息类
 */
public class IMQueryFriendGroupMemberMsg extends Message {

    /**
     * Group whose members are requested; also passed back in the callback.
     */
    long mFriendGroupId;

    /**
     * IMQueryFriendGroupMemberMsg
     *
     * @param context Context
     * @param fgid long
     */
    public IMQueryFriendGroupMemberMsg(Context context, long fgid) {
        initCommonParameter(context);
        setNeedReplay(true);
        setType(124);
        mFriendGroupId = fgid;
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 124);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("fgroup_id", mFriendGroupId);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMQueryFriendGroupMemberMsg newInstance(Context context, Intent intent) {
        if (intent.hasExtra("friend_group")) {
            long fgid = intent.getLongExtra("friend_group", -1);
            return new IMQueryFriendGroupMemberMsg(context, fgid);
        }
        return null;
    }

    public long getFriendGroupId() {
        return mFriendGroupId;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {

        // Starts empty, so a failed request reports an empty list rather than null.
        ArrayList<Long> members = new ArrayList<Long>();
        if (errorCode == 0) {
            members = parseMsg(response);
            updateDB(context, members, mFriendGroupId);
        }
        FriendManagerImpl.getInstance(context).onQueryFriendGroupMemberResult(
                getListenerKey(),
                errorCode,
                errorString,
                mFriendGroupId,
                members);
    }

    /**
     * Returns an empty list when the reply has no members key. If an element cannot be read as a
     * long, the exception is logged and the uids read before it are still returned: for example,
     * [5, 7, "x", 9] yields [5, 7].
     */
    private ArrayList<Long> parseMsg(JSONObject response) {
        long uid;
        ArrayList<Long> members = new ArrayList<Long>();
        if (response.has("members")) {
            try {
                JSONArray membersArray = response.getJSONArray("members");
                for (int j = 0; j < membersArray.length(); j++) {
                    uid = membersArray.getLong(j);
                    members.add(uid);
                }
            } catch (Exception e) {
                Log.e(LogUtils.TAG, "parseMsg:", e);
            }
        }
        return members;
    }

    private void updateDB(Context context, ArrayList<Long> members, long fgid) {
        // An empty list skips the database call, so no assignment is written when the group
        // returned no members.
        if (members.size() > 0) {
            FriendDBManager.getInstance(context).updateUsersGroup(members, fgid);
        }
    }

}
