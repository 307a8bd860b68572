/*
 * Tips listener that answers every tip update by posting a NewDotRunnable to HomeLoginView, so the
 * dot changes on the view's UI thread whichever thread reports; customCode is ignored.
 */
package com.baidu.android.app.account.ui;

import com.baidu.searchbox.personalcenter.newtips.NewTipsListener;

class HomeLoginTipListener implements NewTipsListener {
    final HomeLoginView homeLoginView;

    HomeLoginTipListener(HomeLoginView homeLoginView) {
        this.homeLoginView = homeLoginView;
    }

    @Override
    public void onTipUpdated(String customCode, boolean show) {
        this.homeLoginView.post(new NewDotRunnable(this, show));
    }
}
