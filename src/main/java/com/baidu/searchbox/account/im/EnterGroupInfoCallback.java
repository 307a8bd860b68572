/*
 * Turns a group-info lookup result into an action on EnterGroupJsInterface. On code 0 with a
 * non-empty list, it opens the chat window for the stored group id, titled by the first entry's
 * display name. A non-zero code, or a null or empty list, shows the generic error toast.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;

import java.util.List;

/**
 * get group info callback
 */
class EnterGroupInfoCallback implements GroupInfoManager.GroupInfoCallback {

    final EnterGroupJsInterface jsInterface;
    final String groupId;

    EnterGroupInfoCallback(EnterGroupJsInterface jsInterface,
            String groupId) {
        this.jsInterface = jsInterface;
        this.groupId = groupId;
    }

    @Override
    public void onResult(int code, List<GroupWrapInfo> list) {
        if (EnterGroupJsInterface.DEBUG) {
            Log.d("TAG", "getGroupInfo code:" + code);
            Log.d("TAG", "getGroupInfo groupList:" + list);
            }
        if (code == 0) {
            if (list != null && list.size() > 0) {
                String displayName = list.get(0).getDisplayName();
                jsInterface.launchChatWindow(groupId, displayName);
            } else {
                jsInterface.toastError(null);
            }
        } else {
            jsInterface.toastError(null);
        }
    }
}
