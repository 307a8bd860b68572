package com.baidu.searchbox.reactnative.views.listitem;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Creates the container of one row in a JS list; JS puts the row's views inside it.
 */
public class SearchBoxListItemViewManager extends ViewGroupManager<FrameLayout> {

    @Override
    public String getName() {
        return "SearchBoxListItemView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        FrameLayout item = new FrameLayout(reactContext);
        item.setClickable(true);
        return item;
    }
}
