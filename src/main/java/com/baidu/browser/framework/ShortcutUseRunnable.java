/*
 * Checks whether a loaded url matches the film shortcut's url, normalizing both first, and on a
 * match reports a function-use event for the film shortcut.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

class ShortcutUseRunnable implements Runnable {

    final BdWindow window;
    final String url;

    ShortcutUseRunnable(BdWindow window, String url) {
        this.window = window;
        this.url = url;
    }

    @Override
    public void run() {
        String filmUri = com.baidu.searchbox.common.util.UrlUtils.normalizeUrl(CloudShortcutSpUtil.getFilmUri(window.getContext()));
        String loadUrl = com.baidu.searchbox.common.util.UrlUtils.normalizeUrl(url);
        // An empty stored film url never matches, even if the loaded url also normalizes to empty.
        if (!TextUtils.isEmpty(filmUri) && TextUtils.equals(loadUrl, filmUri)) {
            CloudShortcutSpUtil.parseDeskIconProtocol(window.getContext(),
                    CloudShortcutSpUtil.ShortCutType.FILM,
                    CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
        }
    }
}
