/*
 * Supplies the browser with BdVideoPlayerProxy instances through a lazily created shared factory.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.webkit.sdk.BVideoPlayer;
import com.baidu.webkit.sdk.BVideoPlayerFactory;

public class PagePlayPlayerFactory extends BVideoPlayerFactory {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static PagePlayPlayerFactory instance;

    public static PagePlayPlayerFactory getInstance() {
        if (instance == null) {
            instance = new PagePlayPlayerFactory();
        }
        return instance;
    }

    @Override
    public BVideoPlayer create(Context context) {
        if (DEBUG) {
            Log.d("BdVideoPlayerFactory", "create");
        }
        return new BdVideoPlayerProxy(context);
    }
}
