/*
 * Handles the batch group-info reply: stores the list on the manager, drops entries without a
 * group id, then wraps each group. Named groups count as finished at once, while nameless ones
 * start a member lookup that finishes them later.
 */
package com.baidu.searchbox.account.im;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;

class GroupInfoListCallback implements BIMValueCallBack<ArrayList<GroupInfo>> {

    final GroupInfoManager manager;

    GroupInfoListCallback(GroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int errNo, String msg, ArrayList<GroupInfo> data) {
        if(GroupInfoManager.DEBUG) {
            Log.d(GroupInfoManager.TAG, "getGroupInfoList onResult:" + data);
        }
        // The manager keeps this same list object, so the removals below also change the size that
        // addGroupWrapper compares its count against.
        manager.groupInfos = data;
        if (errNo == 0) {
            // 过滤掉群id为空的数据
            if (manager.groupInfos != null) {
                for (Iterator<GroupInfo> it = manager.groupInfos.iterator(); it.hasNext(); ) {
                    if (TextUtils.isEmpty(it.next().getGroupId())) {
                        it.remove();
                    }
                }
                // When every entry was dropped, the callback gets errNo 0 with null data and the
                // loop below does nothing.
                if (manager.groupInfos.isEmpty() && manager.callback != null) {
                    manager.callback.onResult(errNo, null);
                }
                for (GroupInfo groupInfo : manager.groupInfos) {
                    // The wrapper is registered before either branch so the member callbacks can
                    // find it by group id.
                    manager.groupWrappers.put(groupInfo.getGroupId(), new GroupWrapInfo(groupInfo));

                    if (TextUtils.isEmpty(groupInfo.getGroupName())) {
                        manager.fetchGroupInfo(groupInfo.getGroupId());
                    } else {
                        manager.addGroupWrapper(manager.groupWrappers.get(groupInfo.getGroupId()));
                    }
                }
            } else {
                if (manager.callback != null) {
                    manager.callback.onResult(errNo, null);
                }
            }
        } else {
            if (manager.callback != null) {
                manager.callback.onResult(errNo, null);
            }
        }
    }

}
