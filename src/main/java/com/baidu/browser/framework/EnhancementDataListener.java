/*
 * Receives search enhancement results and posts each non-null one to the window's handler as an
 * EnhancementDataRunnable, so the window is updated on that handler's thread.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;

class EnhancementDataListener implements SearchEnhancementManager.EnhancementCallback {

    final BdWindow window;

    EnhancementDataListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onEnhancementResult(String queryString, String url, IEnhancementData eData) {
        // Null results are dropped here, so the runnable never gets null data.
        if (eData != null) {
            window.mHandler.post(new EnhancementDataRunnable(this, eData, url));
        }
    }

}
