/*
 * Sends a request to move a list of friend uids into a friend group and mirrors the change
 * locally. newInstance pulls the group id and member list from an Intent, and buildBody serializes
 * them with the shared appid and uk. On reply, handleMessageResult writes the group id to each
 * member in FriendDBManager only when errorCode is 0. It then always reports the outcome, group id
 * and members to FriendManagerImpl.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;
import com.baidu.android.imsdk.utils.MsgUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组人员调整请求消息类
 */
public class IMAssignGroupFriendMsg extends Message {

    // 分组的id
    private long mFgId;

    // 要移动到分组里面的成员列表
    private ArrayList<Long> mMembers;

    /**
     * IMAssignGroupFriendMsg
     *
     * @param context Context
     * @param fgid long
     * @param members ArrayList<Long>
     */
    public IMAssignGroupFriendMsg(Context context, long fgid, ArrayList<Long> members) {
        // setType uses 125, the same value buildBody writes as the method field.
        initCommonParameter(context);
        mFgId = fgid;
        mMembers = members;
        setNeedReplay(true);
        setType(125);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 125);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("fgroup_id", mFgId);
            json.put("members", MsgUtility.listToJsonArray(mMembers));
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMAssignGroupFriendMsg newInstance(Context context, Intent intent) {
        if (intent.hasExtra("friend_group")
                && intent.hasExtra("group_members")) {
            long fgid = intent.getLongExtra("friend_group", -1);
            // Unchecked cast: the group_members extra is taken to be a serializable ArrayList of
            // Long. Both extras must be present, otherwise null is returned.
            ArrayList<Long> members = (ArrayList<Long>) intent
                    .getSerializableExtra("group_members");
            return new IMAssignGroupFriendMsg(context, fgid, members);
        }
        return null;
    }

    public long getFriendGroupId() {
        return mFgId;
    }

    public ArrayList<Long> getMembers() {
        return mMembers;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {
        // The database is updated before the callback, so a listener reading FriendDBManager from
        // onAssignFriendGroupResult sees the reassignment. On failure only the callback runs.
        if (errorCode == 0) {
            updateDB(context);
        }
        FriendManagerImpl.getInstance(context).onAssignFriendGroupResult(
                mListenerKey,
                errorCode,
                errorString,
                mFgId,
                mMembers);
    }

    private void updateDB(Context context) {
        FriendDBManager.getInstance(context).updateUsersGroup(mMembers, mFgId);
    }

}
