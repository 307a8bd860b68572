package com.baidu.searchbox.reactnative.views.pulltorefresh;

import android.widget.ProgressBar;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Creates the spinning indicator that the pull-to-refresh header shows while a refresh runs.
 */
public class SearchBoxRefreshRadarViewManager extends ViewManager<ProgressBar> {

    @Override
    public String getName() {
        return "SearchBoxRefreshRadarView";
    }

    @Override
    protected ProgressBar createViewInstance(ThemedReactContext reactContext) {
        ProgressBar radar = new ProgressBar(reactContext);
        radar.setIndeterminate(true);
        return radar;
    }
}
