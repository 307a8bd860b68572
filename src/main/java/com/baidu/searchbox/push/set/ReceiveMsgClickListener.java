/*
 * Handles a toggle of the receive-messages switch. It saves the new value under the same key that
 * GlobalIMSetState.initView reads. It then re-runs setReceiveEnabled so the dependent rows show or
 * hide at once, and logs a statistics event.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.PreferenceUtils;

class ReceiveMsgClickListener implements View.OnClickListener {

    final GlobalIMSetState state;

    ReceiveMsgClickListener(GlobalIMSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        boolean receive = state.receiveMsgCheckBox.isChecked();
        PreferenceUtils.setBoolean(
                "key_receive_msg_notify",
                receive);
        state.setReceiveEnabled(receive);
        // The event value is inverted: "0" when receiving is on, "1" when it is off.
        StatisticsHelper.onEventWithValue(
                SearchBoxApp.getAppContext(),
                "015629", receive ? "0" : "1");
    }
}
