/*
 * Dialog click handler that plays a video directly, using the captured URL, user agent and MIME
 * type plus the web view's title. It then records a statistics event. The event values are a fixed
 * first entry followed by the URL processor's tag when a processor exists.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

class PlayVideoListener implements DialogInterface.OnClickListener {
    final LightBrowserWebView lightBrowserWebView;
    final String url;
    final String userAgent;
    final String mimeType;

    PlayVideoListener(LightBrowserWebView lightBrowserWebView, String url, String userAgent, String mimeType) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.url = url;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utility.playVideoDirectly(lightBrowserWebView.mContext, url, userAgent, mimeType, lightBrowserWebView.getTitle());
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("webapp_video");
        UrlProcessor urlProcessor = UrlProcessor.getInstance(lightBrowserWebView.mContext);
        if (urlProcessor != null) {
            String tag = urlProcessor.getTag();
            // A null or empty tag becomes an empty string. With no processor, the list holds just
            // the one fixed value.
            arrayList.add(TextUtils.isEmpty(tag) ? "" : tag);
        }
        StatisticsHelper.onEventWithValues(lightBrowserWebView.mContext, "015402", arrayList);
    }
}
