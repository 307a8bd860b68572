/*
 * Error handler for the url safety chain: prints the stack trace in debug builds, then sets the
 * url's safe level with no result and risk type -1.
 */
package com.baidu.browser.framework;

import rx.functions.Action1;

class UrlSafeErrorAction implements Action1<Throwable> {

    final BdWindow window;
    final String url;

    UrlSafeErrorAction(BdWindow window, String url) {
        this.window = window;
        this.url = url;
    }

    @Override
    public void call(Throwable throwable) {
        if (BdWindow.DEBUG)
            throwable.printStackTrace();

        window.setUrlSafeLevel(url, null, -1);
    }
}
