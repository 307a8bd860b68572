/*
 * Handles a tap on a recommended book by opening its URL as a sub page with the binder's reader
 * context, then reports a statistics event.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class BookClickListener implements View.OnClickListener {

    final RecommendItemBinder mBinder;
    final String url;

    BookClickListener(RecommendItemBinder binder, String url) {
        mBinder = binder;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // mContext is read at click time, so a reader context set on the binder after this
        // listener was created still applies. With none set, the tap does nothing.
        if (mBinder.mContext != null) {
            NovelJavaScriptInterface novelJavaScriptInterface = new NovelJavaScriptInterface(mBinder.mContext, null);
            novelJavaScriptInterface.openSubPage(url);
            if (mBinder.mContainer != null && mBinder.mContainer.getContext() != null) {
                StatisticsHelper.onEvent(mBinder.mContainer.getContext(), "015314");
            }
        }
    }
}
