/*
 * Entry points, exposed to plugins by method name, that parse a JSON parameter string and start
 * either the full or the light picture browser. Each returns whether a browser was launched. Only
 * the light path is debounced, through the shared static click time.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;

import java.util.ArrayList;

public final class PictureBrowserInvoker implements NoProGuard {
    private static final int SPACE_TIME = 500;
    private static long sLastClickTime = 0;

    private PictureBrowserInvoker() {
    }

    @PluginAccessable(paramClasses = {Context.class, String.class}, methodName = "launchPictureBrowser")
    public static boolean launchPictureBrowser(Context context, String paramJSON) {
        PictureBrowseParams params = PictureBrowseParser.parseParams(paramJSON);
        if (null != params) {
            PictureBrowseActivity.launch(context, params);
            return true;
        }
        return false;
    }

    @PluginAccessable(paramClasses = {Context.class, String.class}, methodName = "launchLightPictureBrowser")
    public static boolean launchLightPictureBrowser(Context context, String paramJSON) {
        if (!isFastClick()) {
            PictureBrowseParams params = PictureBrowseParser.parseParams(paramJSON);
            // Without transitions the positions are emptied, so the light browser gets no start
            // position.
            if (null != params && !ScreenUtils.isTransitionEnabled()) {
                params.setPositions(new ArrayList<Integer>());
            }
            if (null != params) {
                LightPictureBrowseActivity.startFromParams(context, params);
                return true;
            }
        }
        return false;
    }

    /**
     * Every call records its time, even a rejected one, so taps kept closer together than 500 ms
     * stay rejected. E.g. calls at 1000, 1400 and 1950 ms return false, true, false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean result = time - sLastClickTime <= SPACE_TIME;
        sLastClickTime = time;
        return result;
    }
}
