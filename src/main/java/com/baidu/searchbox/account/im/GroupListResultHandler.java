/*
 * Receives the fetched group list, stores it on the activity and sorts it there, then posts a
 * GroupListUpdateTask to refresh the list on the UI thread.
 */
package com.baidu.searchbox.account.im;

import java.util.List;

class GroupListResultHandler implements GroupInfoManager.GroupInfoCallback{

    final GroupListActivity activity;
    
    GroupListResultHandler(GroupListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(int errorCode, List<GroupWrapInfo> groupInfos) {
        activity.mData = groupInfos;
        activity.sortByGroupId(activity.mData);
        activity.runOnUiThread(new GroupListUpdateTask(this));
    }

}
