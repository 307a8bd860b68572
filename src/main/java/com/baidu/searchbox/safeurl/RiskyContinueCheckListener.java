/*
 * Continue button handler for the risky popup that has a checkbox. Unlike the close handler, it
 * never notifies the external click listener; it closes the popup, logs, and requests the download
 * only when the box is ticked.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class RiskyContinueCheckListener implements View.OnClickListener {
    final SafeUrlManager host;
    final SafeUrlPopCheckBox checkBox;

    RiskyContinueCheckListener(SafeUrlManager safeUrlManager, SafeUrlPopCheckBox safeUrlPopCheckBox) {
        host = safeUrlManager;
        checkBox = safeUrlPopCheckBox;
    }

    @Override
    public void onClick(View view) {
        host.dismissPopup();
        host.logClick(host.mContext,
                "010382");
        if (checkBox.isChecked()) {
            host.downloadWeishi();
            host.logStat(host.mContext,
                    "010351",
                    "0");
        }
    }
}
