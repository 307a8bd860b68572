/*
 * Back button for the bottom-navigator activity: it hides the soft keyboard, then steps back in
 * web history if it can, and otherwise finishes the activity.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class BottomNavBackClickListener implements View.OnClickListener {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavBackClickListener(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, using the decor view's window token, so it is dismissed on
        // both paths.
        com.baidu.searchbox.util.Utility.forceHiddenSoftInput(
                com.baidu.searchbox.AppRuntime.getAppContext(),
                activity.getWindow().getDecorView().getWindowToken());
        if (activity.mLightBrowserView != null) {
            LightBrowserWebView wv = activity.mLightBrowserView.getWebView();
            if (wv != null && !wv.isDestroyedEx() && wv.canGoBack()) {
                wv.goBack();
                // After a step back, the second left action-bar view is shown if mIsShowCloseView
                // is set.
                if (activity.mIsShowCloseView) {
                    activity.getBdActionBar().setLeftSecondViewVisibility(View.VISIBLE);
                }
                return;
            }
        }
        activity.finish();
    }
}
