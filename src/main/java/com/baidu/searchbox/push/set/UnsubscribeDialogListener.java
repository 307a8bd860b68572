/*
 * Handles a click on the unsubscribe dialog in the same way for every button. It clears the page's
 * messages first, then passes a SiteInfoHolder with the current site info to RxBus.release.
 */
package com.baidu.searchbox.push.set;

import android.content.DialogInterface;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.push.SiteInfoHolder;

class UnsubscribeDialogListener implements DialogInterface.OnClickListener {

    final ServiceSetState state;

    UnsubscribeDialogListener(ServiceSetState serviceSetState) {
        state = serviceSetState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        state.clearMessages();
        SiteInfoHolder siteInfoHolder = new SiteInfoHolder();
        siteInfoHolder.siteInfo = state.mSiteInfo;
        RxBus.release(siteInfoHolder);
    }
}
