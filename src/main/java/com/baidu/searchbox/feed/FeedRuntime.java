/*
 * Process-wide static holder for feed state: the app context, a main-looper handler, a debug flag,
 * the current font-size level and the injected IFeedContext. getFeedContext returns null until
 * setFeedContext has been called, and getFontSize maps the stored level to a dimension resource.
 */
package com.baidu.searchbox.feed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.SearchBoxConfig;

public class FeedRuntime {

    static IFeedContext feedContext;

    /**
     * Evaluated once when the class loads.
     */
    public static boolean GLOBAL_DEBUG = SearchBoxConfig.isDebug();

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static int getFontSizeLevel() {
        return fontSizeLevel;
    }

    /**
     * -1 means no level has been set; getFontSize treats it, like any value outside 0 to 3, as the
     * standard size.
     */
    private static int fontSizeLevel = -1;

    public static int getFontSize(){
        Resources res = getAppContext().getResources();
        int size;
        // Level 0 gives small, 1 standard, 2 big, 3 very big; for example level 5 falls to the
        // default branch and returns the standard dimension.
        switch (fontSizeLevel){
            case 0:
                size = res.getDimensionPixelSize(R.dimen.feed_font_size_small);
                break;
            case 1:
                size = res.getDimensionPixelSize(R.dimen.feed_font_size_standard);
                break;
            case 2:
                size = res.getDimensionPixelSize(R.dimen.feed_font_size_big);
                break;
            case 3:
                size = res.getDimensionPixelSize(R.dimen.feed_font_size_very_big);
                break;
            default:
                size = res.getDimensionPixelSize(R.dimen.feed_font_size_standard);
                break;
        }
        return size;
    }

    public static void setFontSizeLevel(int level) {
        fontSizeLevel = level;
    }

    /**
     * Captured once at class initialization and never reassigned afterward.
     */
    static Context sAppContext = AppContextHolder.getAppContext();

    public static Context getAppContext() {
        return sAppContext;
    }


    public static IFeedContext getFeedContext() {
        return feedContext;
    }

    public static void setFeedContext(IFeedContext feedContext) {
        FeedRuntime.feedContext = feedContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }
}
