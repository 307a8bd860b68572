package com.baidu.browser.explore;

/**
 * Closes the ad-block guide once its show time is up.
 */
class DismissTask implements Runnable {

    final BdExploreView view;

    DismissTask(BdExploreView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mAdBlockPopupWindow != null && view.mAdBlockPopupWindow.isShowing()) {
            view.mAdBlockPopupWindow.dismiss();
        }
    }
}
