/*
 * Runnable that hands a captured NovelBookInfo to the detail activity's setNovelInfo when run,
 * deferring the update to whoever executes it.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.story.NovelBookInfo;

class ShowReaderInfoTask implements Runnable { 
    final NovelJavaScriptInterface jsInterface;
    final DiscoveryNovelDetailActivity detailActivity;
    final NovelBookInfo readerInfo;
    ShowReaderInfoTask(NovelJavaScriptInterface jsInterface, DiscoveryNovelDetailActivity activity, final NovelBookInfo readerInfo) {
        this.jsInterface = jsInterface;
        this.detailActivity = activity;
        this.readerInfo = readerInfo;
    }
    @Override
    public void run() {
        this.detailActivity.setNovelInfo(readerInfo);
    }
}
