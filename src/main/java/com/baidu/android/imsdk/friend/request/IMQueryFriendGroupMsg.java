/*
 * Fetches every friend group and reconciles the local table with the result. handleMessageResult
 * first snapshots the stored groups. On success it parses the reply into FriendGroupInfo objects
 * and batch-writes them. It then passes the stored and returned group ids to Utility.sync, with
 * DeleteFGroup as the delete callback, and reports the returned groups to FriendManagerImpl; on
 * failure it reports the stored snapshot instead.
 */
package com.baidu.android.imsdk.friend.request;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.imsdk.friend.FriendGroupInfo;
import com.baidu.android.imsdk.friend.FriendManagerImpl;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.request.Message;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取所有好友分组请求消息类
 */
public class IMQueryFriendGroupMsg extends Message {

    public IMQueryFriendGroupMsg(Context context) {
        initCommonParameter(context);
        setNeedReplay(true);
        setType(123);
    }

    @Override
    protected void buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", 123);
            json.put("appid", mAppid);
            json.put("uk", mUk);
            mBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IMQueryFriendGroupMsg newInstance(Context context, Intent intent) {
        return new IMQueryFriendGroupMsg(context);
    }

    @Override
    public void handleMessageResult(Context context, JSONObject response, int errorCode, String errorString) {

        ArrayList<FriendGroupInfo> fGInfos = new ArrayList<FriendGroupInfo>();
        // Snapshot taken before any writes. It is the list reported on error and may be null,
        // which the id loop below checks for.
        ArrayList<FriendGroupInfo> fGInfoFromDB = FriendDBManager.getInstance(context).getFriendGroups();
        if (errorCode == 0) {
            ArrayList<Long> fids = new ArrayList<Long>();
            if (response.has("groups")) {
                try {
                    // A malformed entry is logged and ends the loop, keeping the groups parsed
                    // before it. Those groups are still written and synced as if they were the
                    // full list.
                    JSONArray friendArray = response.getJSONArray("groups");
                    for (int i = 0; i < friendArray.length(); i++) {
                        JSONObject group = friendArray.getJSONObject(i);
                        long fgid = group.getLong("fgroup_id");
                        String fGroupName = group.getString("fgroup_name");
                        fGInfos.add(new FriendGroupInfo(fgid, fGroupName));
                        fids.add(fgid);
                    }
                } catch (Exception e) {
                    Log.e(LogUtils.TAG, "handleMessageResult:", e);
                }
            }
            updateDB(context, fGInfos);
            ArrayList<Long> fgIdsFromDB = new ArrayList<Long>();
            if (fGInfoFromDB != null && fGInfoFromDB.size() > 0) {
                for (FriendGroupInfo fGInfo : fGInfoFromDB) {
                    fgIdsFromDB.add(fGInfo.getFriendGroupId());
                }
            }
            // Example: stored groups 1, 2, 3 and returned groups 2, 4 give fgIdsFromDB [1, 2, 3]
            // and fids [2, 4]; both lists go to sync together with the delete callback.
            Utility.sync(context, fgIdsFromDB, fids, new DeleteFGroup());
            // On success the callback reports the server's list, for example [2, 4], not the
            // earlier snapshot.
            fGInfoFromDB = fGInfos;
        }
        FriendManagerImpl.getInstance(context).onQueryFriendGroupResult(
                getListenerKey(),
                errorCode,
                errorString,
                fGInfoFromDB);
    }

    private void updateDB(Context context, ArrayList<FriendGroupInfo> fGInfos) {
        if (fGInfos.size() > 0) {
            FriendDBManager.getInstance(context).updateFriendGroupInfoBatch(fGInfos);
        }
    }

    class DeleteFGroup implements Utility.DeleteItem {

        @Override
        public void deleteItem(Context context, Long friendGroupId) {
            // Same two steps as dropping a single group: the group row is removed, then users
            // still carrying its id are reset.
            FriendDBManager.getInstance(context).dropFriendGroup(friendGroupId);
            FriendDBManager.getInstance(context).resetUserFriendGroupId(friendGroupId);
        }

    }

}
