/*
 * Flips the tapped row's message switch at once and redraws the list, then stores the change.
 * Plain sites store it through SiteManager, and service accounts (SiteSubscribeInfo) go through
 * the IM SDK, whose callback puts the row back on failure. The screen changes before the outcome
 * is known, so the IM failure paths must restore the opposite value.
 */
package com.baidu.searchbox.xsearch;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;

/**
 * A tap on a site switches receiving its messages: a site's switch is stored with the site, a
 * service account's goes to the IM service (and is switched back if that fails).
 */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final BaiduServiceActivity activity;

    ServiceItemClickListener(BaiduServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AbstractSiteInfo site = activity.adapter.getItem(position);
        // The new value is the inverse of the stored one; it is captured so that a later revert
        // can set !enable.
        final boolean enable = !site.isMessageEnabled();
        site.setMessageEnabled(enable);
        activity.adapter.notifyDataSetChanged();
        if (site instanceof SiteSubscribeInfo) {
            long paId;
            try {
                // The app id must parse as a numeric service-account id; otherwise the switch is
                // undone right away and the IM SDK is never called.
                paId = Long.parseLong(site.getAppId());
            } catch (NumberFormatException e) {
                site.setMessageEnabled(!enable);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            ImSdkManager.getInstance(activity.mAppContext).setAcceptPaPush(paId, enable,
                    new AcceptResult(site, enable));
        } else {
            // Plain sites store the switch as 1 or 0, and this path has no callback that could
            // undo it.
            SiteManager.getInstance().setAllowPush(site.getAppId(), enable ? 1 : 0);
        }
    }

    /** Switches the row back when the IM service refuses the change. */
    private final class AcceptResult implements ImSdkManager.AcceptPushCallback {
        private final AbstractSiteInfo site;
        private final boolean enable;

        AcceptResult(AbstractSiteInfo site, boolean enable) {
            this.site = site;
            this.enable = enable;
        }

        @Override
        public void onAcceptPushResult(int resultCode, long paId) {
            // Any nonzero code means the IM service refused; the revert is posted to the UI thread
            // because the adapter is redrawn there.
            if (resultCode != 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        site.setMessageEnabled(!enable);
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
