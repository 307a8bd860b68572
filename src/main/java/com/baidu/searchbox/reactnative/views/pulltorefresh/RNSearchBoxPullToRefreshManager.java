/*
 * Supplies a plain FrameLayout under the name RNSearchBoxPullToRefresh and exports one direct
 * event, so a pullHeaderScroll event dispatched for this view reaches the JS onPullHeaderScroll
 * prop.
 */
package com.baidu.searchbox.reactnative.views.pulltorefresh;

import android.widget.FrameLayout;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

/**
 * Container that JS pull-to-refresh lists are placed in; header scrolls reach JS as
 * "pullHeaderScroll" events (PullHeaderScrollEvent).
 */
public class RNSearchBoxPullToRefreshManager extends ViewGroupManager<FrameLayout> {

    @Override
    public String getName() {
        return "RNSearchBoxPullToRefresh";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // The key must equal the name the native event sends; registrationName is the prop JS
        // listens on.
        return MapBuilder.of("pullHeaderScroll", MapBuilder.of("registrationName", "onPullHeaderScroll"));
    }
}
