/*
 * Close button handler for the risky popup without a checkbox: notifies the external click
 * listener first, then closes the popup and logs the click.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class RiskyCloseListener implements View.OnClickListener {
    final SafeUrlManager host;

    RiskyCloseListener(SafeUrlManager h) {
        host = h;
    }

    @Override
    public void onClick(View view) {
        if (host.clickListener != null) {
            host.clickListener.onClick(view);
        }
        host.dismissPopup();
        host.logClick(host.mContext,
                "010381");
    }
}
