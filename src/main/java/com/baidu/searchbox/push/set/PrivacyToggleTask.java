/*
 * Runs on the UI thread after a do-not-disturb change. On failure it flips the check box back and
 * shows an error toast. In every case it then copies the box state into the group info, 1 for
 * checked and 0 otherwise.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class PrivacyToggleTask implements Runnable {
    final PrivacyToggleCallback callback;
    final int responseCode;

    PrivacyToggleTask(PrivacyToggleCallback callback, int i) {
        this.callback = callback;
        this.responseCode = i;
    }

    @Override
    public void run() {
        if (this.responseCode != 0) {
            // Revert the check box when the change failed
            this.callback.page.disturbCheckBox.toggle();
            Toast.makeText(SearchBoxApp.getAppContext(), R.string.lightapp_verify_phone_num_default_error, 0).show();
        } else if (GroupSettingsPage.DEBUG) {
            Log.i(GroupSettingsPage.TAG, "===set user privacy success====");
        }
        // This runs after the revert, so group info matches the box; a failed attempt to check it
        // leaves the box unchecked and sets disturb to 0.
        this.callback.page.imGroupInfo.setDisturb(!this.callback.page.disturbCheckBox.isChecked() ? 0 : 1);
    }
}
