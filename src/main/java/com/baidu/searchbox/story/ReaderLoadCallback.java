/*
 * Adapts CatalogCallback to a reader load: a loaded catalog is reported under loadToken with code
 * 0 and an error with code 1, both through the shared loader's context.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.ReaderManager;

class ReaderLoadCallback implements DataServiceCallbackImpl.CatalogCallback {
    final long loadToken;
    final DataServiceCallbackImpl storyLoader;

    ReaderLoadCallback(DataServiceCallbackImpl loader, long token) {
        this.storyLoader = loader;
        this.loadToken = token;
    }

    @Override
    public void onCatalogLoaded(Catalog catalog) {
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 0, catalog);
    }

    @Override
    public void onError() {
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
    }
}
