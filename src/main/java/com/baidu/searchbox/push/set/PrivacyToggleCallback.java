/*
 * Receives the SDK result of a do-not-disturb change. It casts the data to String and then posts a
 * PrivacyToggleTask, so the result is handled on the UI thread with only the response code.
 */
package com.baidu.searchbox.push.set;

import com.baidu.android.imsdk.group.BIMValueCallBack;

class PrivacyToggleCallback implements BIMValueCallBack {
    final GroupSettingsPage page;

    PrivacyToggleCallback(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int responseCode, String errMsg, Object data) {
        handleResult(responseCode, errMsg, (String) data);
    }

    public void handleResult(int responseCode, String errMsg, String content) {
        // Posting through the check box moves handling onto the UI thread; errMsg and content are
        // not passed on.
        this.page.disturbCheckBox.post(new PrivacyToggleTask(this, responseCode));
    }
}
