/*
 * Applies a disturb-change result on the UI thread. On error it flips the switch back and shows an
 * error toast. On success it copies the switch state into chatUser as 1 or 0.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class PrivacyResultTask implements Runnable {

    final UserPrivacyListener owner;

    final int error;

    PrivacyResultTask(UserPrivacyListener owner, int error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != 0) {
            // toggle() undoes the state the user's tap set, so the switch again matches the stored
            // value.
            owner.owner.disturbSwitch.toggle();
            Toast.makeText(SearchBoxApp.getAppContext(), R.string.lightapp_verify_phone_num_default_error, Toast.LENGTH_SHORT).show();
        } else {
            //不打扰设置成功，更新chatUser
            owner.owner.chatUser.setDisturb(owner.owner.disturbSwitch.isChecked() ? 1 : 0);
            if (ChatSetState.DEBUG) {
                Log.i(ChatSetState.TAG, "===set user privacy fail====");
            }
        }
    }

}
