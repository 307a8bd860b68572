/*
 * Receives the result of launching the IM chat plugin. It logs the result in debug builds and
 * shows a chat-failed toast for any nonzero result. Nothing is reported back to a web page.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

final class InvokePluginCallback implements ImPluginHelper.ChatInvokeCallback {
    InvokePluginCallback() {

    }
    @Override
    public void onResult(int result) {
        if (IMJsInterface.DEBUG) {
            Log.d("IMJsInterface", "invokeImplugin onResult:" + result);
        }

        if (result != 0) {
            IMJsInterface.showToast(SearchBoxApp.getAppContext().getResources().
                    getString(R.string.account_invoke_chat_fail));
        }
    }
}
