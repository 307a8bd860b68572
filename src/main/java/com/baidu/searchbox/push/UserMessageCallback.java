/*
 * Bridges the IM plugin's chat-invoke result back to UserMessageExecutor. It reports success or
 * failure for the message item and listener captured when the chat was opened.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class UserMessageCallback implements ImPluginHelper.ChatInvokeCallback {
    
    final UserMessageExecutor outer;
    final MyMessageItem message;
    final MessageOperation.OperationListener executeCallback;
    
    UserMessageCallback(UserMessageExecutor outer, MyMessageItem item, MessageOperation.OperationListener executeCB) {
        this.outer = outer;
        this.message = item;
        this.executeCallback = executeCB;
    }
    
    @Override
    public void onResult(int statusCode) {
        if (UserMessageExecutor.DEBUG) {
            Log.d("UserMessageExecutor", "execute statusCode: " + statusCode);
        }
        // Status code 0 means success and maps to result 1; any other code reports 0.
        if (statusCode == 0) {
            outer.notifyExecuteResult(1, message, executeCallback);
        } else {
            outer.notifyExecuteResult(0, message, executeCallback);
        }
    }

}
