/*
 * Creates a named friend group, optionally seeded with members, and stores the result locally.
 * newInstance reads the name and member list from an Intent, and buildBody sends them. On success,
 * handleMessageResult takes the server-assigned fgroup_id from the reply, saves the group and
 * moves the members into it through FriendDBManager, then notifies FriendManagerImpl. The group id
 * exists only after the reply, so the FriendGroupInfo is built here rather than in the
 * constructor.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.friend.FriendGroupInfo;
import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;
import com.baidu.android.imsdk.utils.MsgUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建好友分组请求消息类
 */
public class IMCreateFriendGroup extends Message {

    // 好友分组名称
    private String mFriendGroupName;

    // 分组包含的好友列表
    private ArrayList<Long> mFriendGroupMems;

    /**
     * IMCreateFriendGroup
     *
     * @param context Context
     * @param groupName String
     * @param groupMems ArrayList<Long>
     */
    public IMCreateFriendGroup(Context context, String groupName, ArrayList<Long> groupMems) {
        initCommonParameter(context);
        mFriendGroupName = groupName;
        mFriendGroupMems = groupMems;
        setNeedReplay(true);
        setType(120);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 120);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            json.put("fgroup_name", mFriendGroupName);
            // The members key is left out entirely when the list is null or empty, so a group can
            // be created with just a name.
            if (mFriendGroupMems != null && mFriendGroupMems.size() > 0) {
                json.put("members", MsgUtility.listToJsonArray(mFriendGroupMems));
            }
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMCreateFriendGroup newInstance(Context context, Intent intent) {
        if (intent.hasExtra("friend_group_name")
                && intent.hasExtra("group_members")) {
            String fgname = intent.getStringExtra("friend_group_name");
            ArrayList<Long> members = (ArrayList<Long>) intent
                    .getSerializableExtra("group_members");
            return new IMCreateFriendGroup(context, fgname, members);
        }
        return null;
    }

    private String getFriendGroupName() {
        return mFriendGroupName;
    }

    @Override
    public void handleMessageResult(Context context, JSONObject json, int errorCode, String errorString)
            throws JSONException {

        // Stays null unless the request succeeded, so the callback receives null group info on any
        // error.
        FriendGroupInfo friendGroupInfo = null;

        if (errorCode == 0) {
            // getLong throws a JSONException if a successful reply lacks fgroup_id. The exception
            // propagates out of this method and FriendManagerImpl is not called.
            long fgid = json.getLong("fgroup_id");
            friendGroupInfo = new FriendGroupInfo(fgid, getFriendGroupName());
            updateDB(context, friendGroupInfo);
        }
        FriendManagerImpl.getInstance(context).onCeateFriendGroupResult(errorCode,
                errorString,
                friendGroupInfo,
                mFriendGroupMems,
                getListenerKey());
    }

    private void updateDB(Context context, FriendGroupInfo fGroupInfo) {
        // The group row is written first, then the members are pointed at its id. The member list
        // passed is the one that was sent, which may be null or empty.
        FriendDBManager.getInstance(context).updateFriendGroup(fGroupInfo);
        FriendDBManager.getInstance(context).updateUsersGroup(mFriendGroupMems, fGroupInfo.getFriendGroupId());
    }

}
