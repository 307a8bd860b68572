/*
 * Handles a tap on the chat-detail privacy switch. It maps checked to 0 and unchecked to 1 and
 * sends that value to IMBoxManager, with a PrivacyResultListener that rolls the switch back on
 * error. It then logs a statistics event carrying the value.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class PrivacyClickListener implements View.OnClickListener {

    final GlobalIMSetState state;

    PrivacyClickListener(GlobalIMSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // The same mapping GlobalIMSetState uses when reading: 0 shows as checked.
        int privacy = state.showDetailCheckBox.isChecked() ? 0 : 1;
        IMBoxManager.setNotificationPrivacy(SearchBoxApp.getAppContext(), 
                privacy, new PrivacyResultListener(this));
        StatisticsHelper.onEventWithValue(
                SearchBoxApp.getAppContext(),
                "015630", privacy + "");
    }
}
