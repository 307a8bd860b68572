/*
 * Receives the IM SDK's create-group result for SelectFriendListActivity. On code 0 it opens the
 * new group's chat through ImPluginHelper.invokeChat and chains InviteChatCallback, which later
 * finishes the activity and clears its isHandleData flag. On any other code it shows the
 * activity's toast and clears isHandleData at once. On both paths the progress bar is then hidden.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.CreateResultInfo;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

/**
 * Wrap class of imsdk create group callback.
 */
class CreateGroupCallback implements BIMValueCallBack {

    final SelectFriendListActivity activity;
    /**
     * Start of the create request; only the debug timing log reads it.
     */
    final long createStartTime;

    CreateGroupCallback(SelectFriendListActivity activity, long createStartTime) {
        this.activity = activity;
        this.createStartTime = createStartTime;
    }

    @Override
    public void onResult(int responseCode, String errmsg, final Object result) {
        handleCreateResult(responseCode, errmsg, (CreateResultInfo) result);
    }

    public void handleCreateResult(int responseCode, String errmsg, CreateResultInfo info) {
        if (SelectFriendListActivity.DEBUG) {
            Log.d("SelectFriendListActivity", "createGroup_responseCode:" + responseCode);
            Log.d("SelectFriendListActivity", "createGroup_errMsg:" + errmsg);

            Log.d("SelectFriendListActivity", "create time:" + (System.currentTimeMillis() - createStartTime));
        }

        if (responseCode == 0) {
            // info.memberlist must hold at least one member here, or get(0) throws.
            ImPluginHelper.invokeChat(info.groupid, "" + info.memberlist.get(0).getBduid(), 2,
                    new InviteChatCallback(this));
        } else {
            activity.toast();
            activity.isHandleData = false;
        }

        activity.showProgressBarOnMainThread(false);
    }
}
