/*
 * Last step of the url safety chain: casts each result to CheckUrlResult and applies it, with its
 * risk type, to the window only while the window still shows the checked url.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.searchbox.safeurl.CheckUrlResult;

import rx.functions.Action1;

class UrlSafeCheckAction implements Action1 {

    final BdWindow window;
    final String url;

    UrlSafeCheckAction(BdWindow window, String url) {
        this.window = window;
        this.url = url;
    }

    @Override
    public void call(Object o__) {
        CheckUrlResult result = (CheckUrlResult) o__;
        onSafeUrlResult(result);
    }

    public void onSafeUrlResult(CheckUrlResult result) {
        if (TextUtils.equals(window.getUrl(), url)) {
            // Null results, such as the mapper's output when it had no parsed check result, are
            // dropped.
            if (result != null) {
                window.setUrlSafeLevel(url, result, result.riskType);
            }
        }
    }
}
