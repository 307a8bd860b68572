/*
 * Click handler that reloads the page's URL in its WebView, trimmed after Utility.fixUrl, marks it
 * as the first page again and shows the loading view.
 */
package com.baidu.searchbox.lib.widget;

import android.view.View;

import com.baidu.searchbox.util.Utility;

 class RetryClickListener implements View.OnClickListener {

    final CachedWebViewPage page;

    RetryClickListener(CachedWebViewPage page){
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mWebView.loadUrl(Utility.fixUrl(page.mUrl).trim());
        page.isFirstPage = true;
        page.showLoadingView();
    }
}
