/*
 * Runnable that, when run, shows the detail activity's bookshelf toast with the captured book's
 * novel name, so the book info must be non-null by then.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.story.data.OnlineBookInfo;

class UpdateChapterTask implements Runnable {
    final NovelJavaScriptInterface jsInterface;
    final DiscoveryNovelDetailActivity detailActivity;
    final OnlineBookInfo bookInfo;

    UpdateChapterTask(NovelJavaScriptInterface jsInterface, DiscoveryNovelDetailActivity activity,
            OnlineBookInfo bookInfo) {
        this.jsInterface = jsInterface;
        this.detailActivity = activity;
        this.bookInfo = bookInfo;
    }

    @Override
    public void run() {
        this.detailActivity.showBookshelfToast(bookInfo.getNovelName());
    }
}
