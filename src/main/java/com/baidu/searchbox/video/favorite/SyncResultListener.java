/*
 * Merges the server's sync reply into the stub's dataList by rebuilding the list from the local
 * favorites table. Each local item takes the finish and subscribe flags of the server item with
 * the same id.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.SearchBoxApp;

import java.util.List;

class SyncResultListener implements FavoriteSyncRequest.FavoriteSyncCallback {

    final VideoFavoriteViewStub owner;

    SyncResultListener(VideoFavoriteViewStub owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<VideoFavoriteItem> data) {
        List<VideoFavoriteItem> localItems;
        VideoFavoriteItem item;
        int i, k;
        String id;
        VideoFavoriteItem localItem;
        // A null or empty reply leaves dataList as it was. Server items with no local match are
        // dropped, and local items with no match keep their stored flags.
        if (data != null && data.size() > 0) {
            owner.dataList.clear();
            localItems = VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).getAllFavorites();
            for (i = 0; i < data.size(); i++) {
                item = data.get(i);
                id = item.getId();
                for (k = 0; k < localItems.size(); k++) {
                    localItem = localItems.get(k);
                    if (id.equals(localItem.getId())) {
                        localItem.setIsFinish(item.getIsFinish());
                        localItem.setIsSubscribe(item.getIsSubscribe());
                        break;
                    }
                }
            }
            owner.dataList.addAll(localItems);
        }
    }
}
