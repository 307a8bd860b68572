/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

/** What the kernel asks of the app: here, to start and stop locating the device for pages. */
public class BdSailorClient {
    /** @return whether locating started; the answer comes through BdSailor.setLocation */
    public boolean onStartLocation() {
        return false;
    }

    public void onStopLocation() {
    }

    /**
     * What is recorded about a page that failed to load: the error code, its description and
     * the url, as "code|description|url".
     */
    public String getErrorPageInfo(android.content.Context context, int errorCode, String description,
            String failingUrl, String extra) {
        return errorCode + "|" + description + "|" + failingUrl;
    }
}
