/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.IWebViewBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The platform engine's view: android.webkit.WebView behind a BWebView. */
public class WebViewOrig extends WebView implements IWebViewBridge {

    private final BWebView mGeneric;
    private BWebSettings mSettings;

    public WebViewOrig(Context context, BWebView webView) {
        super(context);
        mGeneric = webView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, BWebView webView) {
        super(context, attrs);
        mGeneric = webView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle, BWebView webView) {
        super(context, attrs, defStyle);
        mGeneric = webView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing,
            BWebView webView) {
        super(context, attrs, defStyle);
        mGeneric = webView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle,
            Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView webView) {
        super(context, attrs, defStyle);
        mGeneric = webView;
        if (javascriptInterfaces != null) {
            for (Map.Entry<String, Object> e : javascriptInterfaces.entrySet()) {
                addJavascriptInterface(e.getValue(), e.getKey());
            }
        }
    }

    /**
     * Takes the frame its parent lays it out in: WebView hands setFrame to its engine, which sets
     * it through the view's private access; the host's engine sets none, leaving the page 0 px.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public BWebView getGenericWebView() {
        return mGeneric;
    }

    @Override
    public BWebSettings getSettingsBridge() {
        if (mSettings == null) {
            mSettings = new BWebSettings(getSettings());
        }
        return mSettings;
    }

    @Override
    public void setWebViewClientBridge(BWebViewClient client) {
        setWebViewClient(client != null ? new WebViewClientOrig(this, client)
                : new android.webkit.WebViewClient());
    }

    @Override
    public void setWebChromeClientBridge(BWebChromeClient client) {
        setWebChromeClient(client != null ? new WebChromeClientOrig(this, client) : null);
    }

    @Override
    public void setDownloadListenerBridge(final BDownloadListener listener) {
        setDownloadListener(listener == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                        contentLength);
            }
        });
    }

    @Override
    public BWebView.BHitTestResult getHitTestResultBridge() {
        HitTestResult r = getHitTestResult();
        return r == null ? new BWebView.BHitTestResult(BWebView.BHitTestResult.UNKNOWN_TYPE, null)
                : new BWebView.BHitTestResult(r.getType(), r.getExtra());
    }

    @Override
    public BWebBackForwardList copyBackForwardListBridge() {
        WebBackForwardList list = copyBackForwardList();
        List<BWebHistoryItem> items = new ArrayList<BWebHistoryItem>();
        if (list == null) {
            return new BWebBackForwardList(items, -1);
        }
        for (int i = 0; i < list.getSize(); i++) {
            items.add(new WebHistoryItemOrig(list.getItemAtIndex(i)));
        }
        return new BWebBackForwardList(items, list.getCurrentIndex());
    }

    /** The platform engine saves web archives only. */
    @Override
    public boolean savePageAs(String path, String name, BWebView.BSaveAsType type) {
        if (type != BWebView.BSaveAsType.SAVE_AS_WEB_ARCHIVE) {
            return false;
        }
        // For path "/a" and name "p" the archive goes to "/a/p.mht". The answer is true as soon as
        // the save is requested, because the platform's saveWebArchive(String) returns nothing, so
        // a failed write is not reported here.
        saveWebArchive(path + "/" + name + ".mht");
        return true;
    }

    /** Hands the platform transport a platform view when the app sets a BWebView. */
    public static class WebViewTransportOrig extends BWebView.BWebViewTransport {
        private final WebView.WebViewTransport mTransport;

        public WebViewTransportOrig(WebView.WebViewTransport transport) {
            mTransport = transport;
        }

        @Override
        public synchronized void setWebView(BWebView webview) {
            super.setWebView(webview);
            if (mTransport != null) {
                mTransport.setWebView(webview == null ? null : (WebView) webview.getWebView());
            }
        }
    }
}
