package com.baidu;

import android.net.Uri;

/**
 * What the browser's tool bar and menu ask of the app: its night, no-image and login state, the
 * user's name and portrait, screen sizes and whether a page is a favorite. The queries answer
 * through the callback.
 */
public interface BrowserFrame {

    void queryNightMode(ResultCallback callback);

    void queryNoImageMode(ResultCallback callback);

    void queryLoginName(ResultCallback callback);

    void queryPortrait(ResultCallback callback);

    void queryLoginState(ResultCallback callback);

    Uri getPortraitUri();

    int getDisplayHeight();

    int getStatusBarHeight();

    int getDisplayWidth();

    boolean isFavored(String url);
}
