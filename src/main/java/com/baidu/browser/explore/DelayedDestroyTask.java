package com.baidu.browser.explore;

/**
 * Clears the web view some time after it was closed, for the kernels that crash when a view is
 * destroyed at once.
 */
class DelayedDestroyTask implements Runnable {

    final BdExploreView view;

    DelayedDestroyTask(BdExploreView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (!view.getWebViewExt().isDestroyedExt()) {
                view.clear();
            }
        } catch (Exception e) {
            if (BdExploreView.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
