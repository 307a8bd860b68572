/*
 * Click handler for the do-not-disturb switch that sends the switch's new state for the chat user
 * to the IM box and logs a statistics event.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class DisturbClickListener implements View.OnClickListener {

    final ChatSetState owner;

    DisturbClickListener(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles itself before calling its click listener, so this is already the
        // new state.
        boolean isDisturb = owner.disturbSwitch.isChecked();

        if (owner.chatUser == null) {
            return;
        }
        long buid = owner.chatUser.getBuid();

        if (isDisturb) {//点上后是打扰模式
            IMBoxManager.setUserDisturb(SearchBoxApp.getAppContext(), buid, 1, owner.privacyListener);
        } else {
            IMBoxManager.setUserDisturb(SearchBoxApp.getAppContext(), buid, 0, owner.privacyListener);
        }
        // The logged value is the inverse of the switch: checked logs "0" and unchecked logs "1".
        StatisticsHelper.addValueEvent(SearchBoxApp.getAppContext(), "015633", isDisturb ? "0" : "1");
    }

}
