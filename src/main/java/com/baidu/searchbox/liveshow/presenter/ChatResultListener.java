/*
 * Reports the outcome of a chat launch from UserLayerPresenter.startChat. A result of 0 is silent,
 * and any other value shows a short failure toast built from the application context.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ChatResultListener implements ImPluginHelper.ChatInvokeCallback {
    final UserLayerPresenter presenter;

    ChatResultListener(UserLayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void onResult(int result) {
        if(result != 0) {
            Toast.makeText(SearchBoxApp.getAppContext(), R.string.account_invoke_chat_fail, 0).show();
        }

    }
}
