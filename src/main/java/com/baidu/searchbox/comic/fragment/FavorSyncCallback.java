/*
 * Handles the favorites detail sync. A response with at least one comic stores a non-empty syncTip
 * as the detail URL prefix that openDetail reads, then merges the comics through saveItems. Errors
 * and empty responses change nothing.
 */
package com.baidu.searchbox.comic.fragment;

import android.text.TextUtils;

import com.baidu.searchbox.comic.request.RequestCallback;
import com.baidu.searchbox.comic.request.ShelfSyncResponse;
import com.baidu.searchbox.config.DefaultConfig;

class FavorSyncCallback implements RequestCallback {
    final ComicShelfFragment fragment;

    FavorSyncCallback(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onSuccess(Object result, int total) {
        handleDetailResult((ShelfSyncResponse) result, total);
    }

    @Override
    public void onError(int code) {

    }

    public void handleDetailResult(ShelfSyncResponse result, int total) {
        if (result != null && result.comics != null && result.comics.size() > 0) {
            if (!TextUtils.isEmpty(result.syncTip)) {
                // Stored in DefaultConfig, so this prefix replaces the default for all later
                // detail links.
                DefaultConfig.getInstance().putString("comic_detail_url", result.syncTip);
            }
            fragment.saveItems(result.comics, true);
        }

    }
}
