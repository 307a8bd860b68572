package com.baidu.searchbox.xsearch;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.UrlProcessor;

/**
 * Loads the site collection page once the page's web view has been set up.
 */
class PostDelayedLoadTask implements Runnable {
    final SiteCollectionState state;

    PostDelayedLoadTask(SiteCollectionState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (state.mCachedPage == null) {
            return;
        }
        String url = UrlProcessor.getInstance(state.getContext())
                .processUrl(SearchBoxConfig.getSiteCollectionUrl());
        state.mCachedPage.getWebView().loadUrl(url);
    }
}
