/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.errorpage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;

/**
 * An error page that offers to search for the page that failed: its html names the failing url
 * and the error.
 */
public class ErrorPageSearchFeature extends BdSailorFeature {

    public ErrorPageSearchFeature(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ERRORPAGESEARCH";
    }

    /** Null when there is no url to search for. */
    public String getErrorPageHtml(String url, int errorCode, String description) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return "<html><body><p>" + TextUtils.htmlEncode(url) + "</p><p>" + errorCode + " "
                + TextUtils.htmlEncode(description == null ? "" : description) + "</p></body></html>";
    }
}
