/*
 * Receives the id list requested by loadAllGroups: a non-empty list is copied and passed to
 * loadGroupInfos, and any other result is reported at once through the manager's callback with
 * null data.
 */
package com.baidu.searchbox.account.im;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;

import java.util.ArrayList;

class GroupListCallback implements BIMValueCallBack<ArrayList<String>> {

    final GroupInfoManager manager;

    GroupListCallback(GroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int errNo, String msg, ArrayList<String> data) {
        if (errNo == 0) {
            if (data != null && data.size() > 0) {
                manager.groupIds = new ArrayList<String>();
                manager.groupIds.addAll(data);
                // Passing null keeps the callback set by loadAllGroups as the receiver of the
                // final list.
                manager.loadGroupInfos(manager.groupIds, null);
            } else {
                manager.callback.onResult(errNo, null);
            }
        } else {
            manager.callback.onResult(errNo, null);
        }
        if(GroupInfoManager.DEBUG) {
            Log.d(GroupInfoManager.TAG, "getAllGroupInfoList data:" + data);
        }
    }

}
