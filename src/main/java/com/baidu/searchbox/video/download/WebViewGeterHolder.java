package com.baidu.searchbox.video.download;

import android.net.Uri;
import android.util.Log;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.config.SearchBoxConfig;

/**
 * Runs on the UI thread: opens the download page of one episode, with the session token, in a
 * hidden web view. The page calls back through {@link VGetDownUrlJSInterface} (httpGet,
 * httpPost, setDownloadUrl), which hands the real url to the holder's listener.
 */
class WebViewGeterHolder implements Runnable {

    final VideoDownloadWebController controller;

    WebViewGeterHolder(VideoDownloadWebController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        DownloadTokenHolder info = controller.listener;
        BdSailorWebView webView = new BdSailorWebView(controller.mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new GeterWebViewClient(this));
        webView.setWebChromeClient(new GeterChromeClient(this));
        VGetDownUrlJSInterface jsInterface = new VGetDownUrlJSInterface(controller.mContext, webView);
        jsInterface.setWebView(webView);
        jsInterface.setDownloadListener(info.getListener());
        webView.addJavascriptInterface(jsInterface, VGetDownUrlJSInterface.JAVASCRIPT_INTERFACE_NAME);
        String url = SearchBoxConfig.getVideoDownloadUrl() + Uri.encode(info.getEpisodeId())
                + "&format=" + Uri.encode(info.getFormat())
                + "&token=" + Uri.encode(info.getToken());
        if (VideoDownloadWebController.DEBUG) {
            Log.d("WebViewGeter", "load " + url);
        }
        webView.loadUrl(url);
    }
}
