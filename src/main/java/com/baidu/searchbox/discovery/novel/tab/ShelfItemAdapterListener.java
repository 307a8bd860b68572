/*
 * Forwards download controls from a bookshelf item view to the fragment that owns the adapter,
 * reaching it through the adapter's fragment field.
 */
package com.baidu.searchbox.discovery.novel.tab;

import com.baidu.searchbox.discovery.novel.NovelBookShelfItemView;

class ShelfItemAdapterListener implements NovelBookShelfItemView.DownloadControlListener {
    final NovelBookShelfFragment.BookShelfAdapter adapter;

    ShelfItemAdapterListener(NovelBookShelfFragment.BookShelfAdapter bookShelfAdapter) {
        this.adapter = bookShelfAdapter;
    }

    @Override
    public void onCancelRequest(long itemId) {
        // Cancelling a download calls the fragment's deleteNovel with the same item id.
        adapter.fragment.deleteNovel(itemId);
    }

    /**
     * Pause requests toggle the offline download of the item id.
     */
    @Override
    public void onPauseRequest(long itemId) {
        adapter.fragment.toggleOfflineDownload(itemId);
    }
}
