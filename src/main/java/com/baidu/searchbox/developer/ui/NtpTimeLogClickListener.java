/*
 * Click handler that reads the current time from the NtpTimeManager singleton and, when
 * DebugFeaturesLayout.DEBUG is set, logs it at error level as a formatted date.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.developer.ntp.NtpTimeManager;

import java.text.SimpleDateFormat;

class NtpTimeLogClickListener implements View.OnClickListener {
    NtpTimeLogClickListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        // The time is fetched even when DEBUG is off; only the formatting and logging depend on
        // the flag.
        long timeStamp = NtpTimeManager.getInstance().getNtpTime();
        if (DebugFeaturesLayout.DEBUG) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // DateFormat.format(Object) accepts the long as milliseconds since the epoch, rendered
            // in the default time zone.
            Log.e("-----getNtpTime:", fmt.format(timeStamp));
        }
    }

    final DebugFeaturesLayout debugTab;
}
