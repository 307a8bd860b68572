/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import java.util.Map;

/** What BWebView asks of the engine's concrete view. */
public interface IWebViewBridge {
    View getView();

    BWebView getGenericWebView();

    BWebSettings getSettingsBridge();

    void setWebViewClientBridge(BWebViewClient client);

    void setWebChromeClientBridge(BWebChromeClient client);

    void setDownloadListenerBridge(BDownloadListener listener);

    BWebView.BHitTestResult getHitTestResultBridge();

    BWebBackForwardList copyBackForwardListBridge();

    boolean savePageAs(String path, String name, BWebView.BSaveAsType type);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    float getScale();

    void reload();

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    boolean canGoBackOrForward(int steps);

    void goBack();

    void goForward();

    void goBackOrForward(int steps);

    void clearHistory();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearSslPreferences();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void onPause();

    void onResume();

    void pauseTimers();

    void resumeTimers();

    void destroy();

    android.webkit.WebBackForwardList saveState(android.os.Bundle outState);

    android.webkit.WebBackForwardList restoreState(android.os.Bundle inState);

    android.graphics.Picture capturePicture();

    void requestFocusNodeHref(android.os.Message hrefMsg);
}
