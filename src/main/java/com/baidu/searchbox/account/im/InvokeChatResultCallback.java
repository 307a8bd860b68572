package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.util.Utility;

/**
 * chat invoke callback
 */
class InvokeChatResultCallback implements ImPluginHelper.ChatInvokeCallback {
    final EnterGroupJsInterface jsInterface;

    InvokeChatResultCallback(EnterGroupJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onResult(int responseCode) {
        // Non-zero codes show the invoke failure toast and report onFail. Code 0 reports onSuccess.
        // Both are reported only when mInvokeCallback is set.
        if (responseCode != 0) {
            Utility.showToast(SearchBoxApp.getAppContext(), SearchBoxApp.getAppContext().getResources().
                    getString(R.string.account_invoke_chat_fail));
            if (jsInterface.mInvokeCallback != null) {
                jsInterface.mInvokeCallback.onFail();
            }
        } else {
            if (jsInterface.mInvokeCallback != null) {
                jsInterface.mInvokeCallback.onSuccess();
            }
        }
    }
}
