/*
 * Hides the top bar's follow text and button; like any view change, it must run on the UI thread.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

class TopBarHideRunnable implements Runnable {
    final TopBarView topBarView;

    TopBarHideRunnable(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void run() {
        topBarView.followText.setVisibility(View.GONE);
        topBarView.followButton.setVisibility(View.GONE);
    }

}
