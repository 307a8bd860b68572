/*
 * Handles the comic detail-refresh scheme. It stores the request's "callback" parameter on the
 * activity's mComicDetailRefresh and reports the request as handled.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.comic.utils.ComicActionHandler;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;

class ComicDetailCallbackHandler extends ComicActionHandler {
    final LightBrowserActivityStandard activity;

    ComicDetailCallbackHandler(LightBrowserActivityStandard standard) {
        super();
        this.activity = standard;
    }

    @Override
    public boolean detailRefresh(Context context, SchemeRequest schemeRequest, SchemeDispatchCallback schemeDispatchCallback) {
        // Each call overwrites the earlier value, so only the latest request's callback is kept.
        // Whatever getParam returns is stored as it is.
        this.activity.mComicDetailRefresh = schemeRequest.getParam("callback");
        if (LightBrowserActivity.DEBUG) {
            Log.d("LightBrowserActivity", "ComicDetail: callback=" + this.activity.mComicDetailRefresh);
        }
        // The method returns true for every request, whether or not the parameter was present.
        return true;
    }
}
