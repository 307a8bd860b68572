/*
 * Callback that RNPreloadManager gives to a React instance manager. When that instance reports its
 * UI operation complete, it starts RNSearchBoxMainActivity with the bundle id and component name
 * as extras.
 */
package com.baidu.searchbox.reactnative;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.facebook.react.DelayOpenRNContainerListener;

class PreloadOpenListener implements DelayOpenRNContainerListener {
    final RNPreloadManager owner;

    PreloadOpenListener(RNPreloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteUIOperation(String bundleId, String componentName) {

        // RNSearchBoxActivity.onCreate resets this flag through clearPreload, so a callback that
        // arrives after the activity has taken the preloaded view opens nothing.
        if (owner.preloadEnabled) {
            Intent intent = new Intent();
            intent.putExtra("rn_bundle_id", bundleId);
            intent.putExtra("rn_component_name", componentName);
            intent.setClass(SearchBoxApp.getAppContext(), RNSearchBoxMainActivity.class);
            Context context = SearchBoxApp.getAppContext();
            Utility.startActivitySafely(context, intent);
        }
    }
}
