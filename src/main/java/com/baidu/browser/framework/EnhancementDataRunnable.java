/*
 * Applies one enhancement result to its window, but only while the window still shows the url the
 * result was fetched for. Composite results inject their text as JavaScript and log a stat event.
 * Other results, only when this window is also the current one, show a subscribe view for app data
 * or recommend words otherwise.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.searchbox.search.enhancement.data.AppData;
import com.baidu.searchbox.search.enhancement.data.CompositeData;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;

class EnhancementDataRunnable implements Runnable {

    final EnhancementDataListener listener;
    final IEnhancementData data;
    final String url;

    EnhancementDataRunnable(EnhancementDataListener listener, IEnhancementData data, String url) {
        this.listener = listener;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        if (data instanceof CompositeData) {
            // Drops a result that arrives after the page has moved to another url.
            if (TextUtils.equals(url, listener.window.getUrl())) {
                String text = ((CompositeData) data).getText();
                if (!TextUtils.isEmpty(text)) {
                    listener.window.loadJavaScript(text);
                    listener.window.mStatistic.logStatEventById("016903");
                }
            }
        } else if (TextUtils.equals(url, listener.window.getUrl())
                && listener.window.mWindowsListener != null
                && listener.window.mWindowsListener.getCurrentWindow() == listener.window) {
            // Reached only for the current window, so background windows never show these views.
            if (data instanceof AppData) {
                listener.window.showSubScribeView(url);
            } else {
                listener.window.showRecommendWords(url);
            }
        }
    }
}
