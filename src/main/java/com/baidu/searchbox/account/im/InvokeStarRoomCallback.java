/*
 * Reports a chat-window launch back to the page. A non-zero code shows the failure toast and
 * passes INVOKE_FAIL to onInvokeImpluginCallback, and code 0 passes INVOKE_SUCESS. Both reports
 * are tagged with the callbackId given at construction.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

/**
 * called when imsdk users want to invoke star room chat window.
 */
class InvokeStarRoomCallback implements ImPluginHelper.ChatInvokeCallback {
    final EnterStarRoomJsInterface starRoomJsInterface;
    /**
     * Identifies which JS request this result answers; it is handed back unchanged on both paths.
     */
    final String callbackId;
    InvokeStarRoomCallback(EnterStarRoomJsInterface starRoomJsInterface, String callbackId) {
        this.starRoomJsInterface = starRoomJsInterface;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(int responseCode) {
        if (responseCode != 0) {
            Toast.makeText(SearchBoxApp.getAppContext(), R.string.account_invoke_chat_fail,
                    Toast.LENGTH_SHORT).show();
            starRoomJsInterface.onInvokeImpluginCallback(callbackId, EnterStarRoomJsInterface.INVOKE_FAIL);
        } else {
            starRoomJsInterface.onInvokeImpluginCallback(callbackId, EnterStarRoomJsInterface.INVOKE_SUCESS);
        }
    }
}
