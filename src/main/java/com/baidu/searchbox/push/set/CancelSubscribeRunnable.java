/*
 * Finishes a successful cancel-subscription flow on a ServiceSetState page. It hides the cancel
 * button and shows a success toast. It then hands the page's site info to RxBus.release, wrapped
 * in a SiteInfoCarrier, and closes the activity. Because it touches views, it has to run on the UI
 * thread.
 */
package com.baidu.searchbox.push.set;

import android.view.View;
import android.widget.Toast;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.R;
import com.baidu.searchbox.push.SiteInfoCarrier;

class CancelSubscribeRunnable implements Runnable {

    /** Binded object */
    final ServiceSetState state;

    CancelSubscribeRunnable(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.cancelSubscribeView.setVisibility(View.GONE);
        Toast.makeText(state.activity,
                R.string.cacel_success,
                Toast.LENGTH_SHORT).show();
        SiteInfoCarrier siteInfoCarrier = new SiteInfoCarrier();
        siteInfoCarrier.siteInfo = state.mSiteInfo;
        RxBus.release(siteInfoCarrier);
        // Skip finish() when the activity is already finishing, so a second close is never
        // requested.
        if (!state.activity.isFinishing()) {
            state.activity.finish();
        }
    }
}
