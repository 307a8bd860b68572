/*
 * Handles the result of a star-room chat-plugin launch. Only a non-zero code has an effect: it
 * shows the invoke-failure toast through EnterStarRoomJsInterface.showToast. Success is silent,
 * and nothing is reported back to the page.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

/**
 * chat invoke callback
 */
final class StarRoomInvokePluginCallback implements ImPluginHelper.ChatInvokeCallback {

    @Override
    public void onResult(int responseCode) {
        if (EnterStarRoomJsInterface.DEBUG) {
            Log.d("EnterGroupJsInterface", "invokeImplugin onResult:" + responseCode);

        }
        if (responseCode != 0) {
            EnterStarRoomJsInterface.showToast(SearchBoxApp.getAppContext().
                                getResources().getString(R.string.account_invoke_chat_fail));
        }
    }
}
