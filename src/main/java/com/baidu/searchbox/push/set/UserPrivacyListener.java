/*
 * IM SDK callback for disturb changes; it posts the error code through the switch's view, so
 * PrivacyResultTask applies it on the UI thread.
 */
package com.baidu.searchbox.push.set;

import com.baidu.android.imsdk.chatuser.IUserPrivacyListener;

class UserPrivacyListener implements IUserPrivacyListener {

    final ChatSetState owner;

    UserPrivacyListener(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int error, String errorMsg) {
        owner.disturbSwitch.post(new PrivacyResultTask(this, error));
    }

}
