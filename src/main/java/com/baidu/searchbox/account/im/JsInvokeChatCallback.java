/*
 * Reports the outcome of opening the IM chat plugin back to the page. The result goes through
 * IMJsInterface to the JS callback named by callbackId. A nonzero result shows a chat-failed toast
 * and sends INVOKE_FAIL.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class JsInvokeChatCallback implements ImPluginHelper.ChatInvokeCallback {
    final IMJsInterface jsInterface;
    final String callbackId;

    JsInvokeChatCallback(IMJsInterface jsInterface, String callbackId) {
        this.jsInterface = jsInterface;
        this.callbackId = callbackId;
    }
    @Override
    public void onResult(int result) {
        // Only 0 counts as success; every other code takes the failure path.
        if (result != 0) {
            Context context = SearchBoxApp.getAppContext();
            String text = SearchBoxApp.getAppContext().
                    getResources().getString(R.string.account_invoke_chat_fail);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            jsInterface.onInvokeImpluginCallback(callbackId, IMJsInterface.INVOKE_FAIL);
        } else {
            jsInterface.onInvokeImpluginCallback(callbackId, IMJsInterface.INVOKE_SUCESS);
        }
    }
}
