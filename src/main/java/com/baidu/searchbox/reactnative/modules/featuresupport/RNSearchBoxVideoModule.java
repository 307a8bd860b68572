/*
 * Exposes the player-ready flag of VideoPlayerStateHelper to React Native JavaScript as the
 * RNSearchBoxVideo module under cellular names: getAllowedCellular reads the flag into the promise
 * and setAllowedCellular writes it.
 */
package com.baidu.searchbox.reactnative.modules.featuresupport;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxAbsModule;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class RNSearchBoxVideoModule extends RNSearchBoxAbsModule {

    private static final String TAG = "RNSearchBoxVideo";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String RN_SEARCH_BOX_VIDEO_MODULE_NAME = "RNSearchBoxVideo";

    private ReactApplicationContext mContext;

    public RNSearchBoxVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_VIDEO_MODULE_NAME;
    }

    @ReactMethod
    public void getAllowedCellular(Promise promise) {
        // The value returned as the cellular permission is the player-ready flag, so it reflects
        // whatever setAllowedCellular or other code last stored.
        boolean enable = VideoPlayerStateHelper.isPlayerReady();
        positiveNotifyByPromise(promise, enable);
    }

    @ReactMethod
    public void setAllowedCellular(boolean enable) {
        VideoPlayerStateHelper.setPlayerReady(enable);
    }

}
