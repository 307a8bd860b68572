/*
 * Relays the status of a group chat invocation to its GroupChatMessageExecutor: status 0 is
 * reported as execute result 1 and any other status as 0, each with the item and listener captured
 * at construction.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class GroupExecuteCallback implements ImPluginHelper.ChatInvokeCallback {
    final GroupChatMessageExecutor owner;
    final MyMessageItem item;
    final MessageOperation.OperationListener callback;

    GroupExecuteCallback(GroupChatMessageExecutor executor, MyMessageItem msgItem, MessageOperation.OperationListener opertaionListener) {
        owner = executor;
        item = msgItem;
        callback = opertaionListener;
    }

    @Override
    public void onResult(int statusCode) {
        if (GroupChatMessageExecutor.DEBUG) {
            Log.d("GroupMessageExecutor", "execute statusCode: " + statusCode);
        }
        // Only 0 counts as success; for example, status 5 gives result 0.
        if (statusCode == 0) {
            owner.notifyExecuteResult(1, item, callback);
        } else {
            owner.notifyExecuteResult(0, item, callback);
        }
    }
}
