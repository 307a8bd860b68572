/*
 * Receives the result of a star-group join request and turns it into UI. On success it opens the
 * IM plugin for the group; on failure it shows an error or a toast chosen by the result code. The
 * group id and name are captured when the request is made, so the success path opens the right
 * group.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.im.EnterStarRoomJsInterface;
import com.baidu.searchbox.SearchBoxApp;

class JoinGroupCallback implements BIMValueCallBack {

    final GroupMessageExecutor outer;
    final String groupId;
    final String groupName;

    JoinGroupCallback(GroupMessageExecutor outer, String groupId, String groupName) {
        this.outer = outer;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onResult(int i, String s, Object o) {
        // The SDK hands the value over as an Object and it is cast to String. s2 is used only in
        // the debug log.
        String s2 = (String) o;
        onJoinResult(i,s,s2);
    }

    public void onJoinResult(int i, String s, String s2) {
        if (GroupMessageExecutor.DEBUG) {
            Log.i("GroupMessageExecutor", "joinStarGroup onResult i:" + i + ", s:" + s + ",s2:"+s2);
        }
        if (i == 0) {
            EnterStarRoomJsInterface.invokeImplugin(groupId,groupName);
        } else if(i == 1025){
            EnterStarRoomJsInterface.joinStarGroupError(s);
        } else if(i == 52007){
            EnterStarRoomJsInterface.showToast( SearchBoxApp.getAppContext().getResources().getString(R.string.join_star_group_full));
        } else if(i == 1012){
            EnterStarRoomJsInterface.showToast( SearchBoxApp.getAppContext().getString(R.string.join_star_group_no_network));
        }else{
            EnterStarRoomJsInterface.showToast(SearchBoxApp.getAppContext().getResources().getString(R.string.join_star_system_error));
        }
    }
}
