/*
 * Continue button handler for the risky popup without a checkbox: closes the popup and logs the
 * click, with no external listener call.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class RiskyContinueListener implements View.OnClickListener {
    final SafeUrlManager host;

    RiskyContinueListener(SafeUrlManager self) {
        host = self;
    }

    @Override
    public void onClick(View view) {
        host.dismissPopup();
        host.logClick(host.mContext,
                "010382");
    }
}
