/*
 * Close button handler for the risky popup that has a checkbox: forwards the click to the external
 * listener, closes the popup and logs the click. When the box is ticked, it also requests the app
 * download and logs that.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class RiskyCloseCheckListener implements View.OnClickListener {
    final SafeUrlManager host;
    final SafeUrlPopCheckBox checkBox;

    RiskyCloseCheckListener(SafeUrlManager h, SafeUrlPopCheckBox c) {
        host = h;
        checkBox = c;
    }

    @Override
    public void onClick(View view) {
        if (host.clickListener != null) {
            host.clickListener.onClick(view);
        }
        host.dismissPopup();
        host.logClick(host.mContext,
                "010381");
        if (checkBox.isChecked()) {
            host.downloadWeishi();
            host.logStat(host.mContext,
                    "010351",
                    "0");
        }
    }
}
