/*
 * Receives the SDK result of leaving a group. Code 0 clears the group's history on the page, and
 * any other code shows the server error toast. The page's loading state is turned off afterwards
 * in both cases, and debug builds log the code and message.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;

class QuitGroupCallback implements BIMValueCallBack {
    final GroupSettingsPage page;

    QuitGroupCallback(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int responseCode, String errMsg, Object data) {
        // The data is cast to String, so an object of any other type throws ClassCastException.
        handleQuitResult(responseCode, errMsg, (String) data);
    }

    public void handleQuitResult(int responseCode, String errMsg, String errContent) {
        if (GroupSettingsPage.DEBUG) {
            Log.d(GroupSettingsPage.TAG, "quitGroup_responseCode:" + responseCode);
            Log.d(GroupSettingsPage.TAG, "quitGroup_errMsg:" + errMsg);
        }
        if (responseCode == 0) {
            if (GroupSettingsPage.DEBUG) {
                com.baidu.android.common.logging.Log.d(GroupSettingsPage.TAG, "quitGroup success _errMsg:" + errMsg);
            }
            this.page.clearGroupHistory();
        } else {
            this.page.toastServerError();
        }
        // Runs after both branches, so the loading state is cleared on failure too.
        this.page.setLoadingState(false);
    }
}
