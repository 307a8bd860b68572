/*
 * Dialog click handler that starts the same download as the confirm listener and then records a
 * statistics event. The event values go in a fixed order: first a constant entry, then the URL
 * processor's tag when a processor instance exists.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;

class DownloadStatListener implements DialogInterface.OnClickListener {
    final LightBrowserWebView lightBrowserWebView;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadStatListener(LightBrowserWebView lightBrowserWebView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        lightBrowserWebView.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        // Values are positional. The tag slot exists only when a URL processor is available, so
        // the list holds one or two entries.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("1");
        UrlProcessor urlProcessor = UrlProcessor.getInstance(lightBrowserWebView.mContext);
        if (urlProcessor != null) {
            String tag = urlProcessor.getTag();
            // An empty or null tag is sent as an empty string, so the second slot is never null.
            arrayList.add(TextUtils.isEmpty(tag) ? "" : tag);
        }
        StatisticsHelper.onEventWithValues(lightBrowserWebView.mContext, "015403", arrayList);
    }
}
