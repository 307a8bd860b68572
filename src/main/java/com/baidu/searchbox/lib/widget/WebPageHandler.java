/*
 * Switches the page's visible state by message code: 0 hides the error and loading views and shows
 * the WebView; 1 shows the error view for the code in arg1 and hides the WebView; other codes are
 * ignored.
 */
package com.baidu.searchbox.lib.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebPageHandler extends Handler {

    final CachedWebViewPage page;

    WebPageHandler(CachedWebViewPage page){
        this.page =  page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://page load succeed
                page.hideErrorPage();
                page.hideLoadingView();
                page.mWebView.setVisibility(View.VISIBLE);
                break;
            case 1://page load encounter errors
                int errorCode = msg.arg1;
                page.showErrorView(errorCode);
                page.mWebView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    };

}
