/*
 * First step of the url safety chain. Parses the raw check JSON into a CheckUrlResult, then
 * returns the getWeishiStatusRx observable. Each status it emits is mapped through
 * UrlSafeLevelMapper into that same result.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;
import com.baidu.searchbox.safeurl.SafeUrlManager;

import rx.Observable;
import rx.functions.Func1;

class UrlSafeCheckFunc implements Func1 {

    private final BdWindow window;
    private final String url;


    UrlSafeCheckFunc(BdWindow window, String url) {
        this.window = window;
        this.url = url;
    }

    @Override
    public Object call(Object o__) {
        String rawJson = (String) o__;
        return checkUrlSafe(rawJson);
    }

    public Observable<CheckUrlResult> checkUrlSafe(String rawJson) {
        if (BdWindow.DEBUG)
            Log.d("BdWindow", "checkUrlSafe url = " + url);
        // Parsed once per check; this one object is handed to the mapper, which writes into it.
        CheckUrlResult safeInfo = InvokeCallbackParser.parseCheckUrlResult(0, rawJson);

        return SafeUrlManager.getInstance().getWeishiStatusRx()
                .map(new UrlSafeLevelMapper(this,safeInfo));
    }
}
