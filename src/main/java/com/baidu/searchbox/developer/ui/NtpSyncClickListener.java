/*
 * Click handler that asks the NtpTimeManager singleton to sync its time. It reads no result;
 * NtpTimeLogClickListener reads the time from the same singleton.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.developer.ntp.NtpTimeManager;

class NtpSyncClickListener implements View.OnClickListener {
    NtpSyncClickListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        NtpTimeManager.getInstance().syncNtpTime();
    }

    final DebugFeaturesLayout debugTab;
}
