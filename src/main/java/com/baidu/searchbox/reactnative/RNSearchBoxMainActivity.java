/*
 * Concrete RN container that reads rn_bundle_id and rn_component_name from its intent before the
 * base onCreate uses them. A later intent naming a different bundle or component is not loaded
 * here. It is forwarded to RNSearchBoxExtraActivity, so this instance keeps showing its current
 * page.
 */
package com.baidu.searchbox.reactnative;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.video.play.VideoPlayUtil;

public class RNSearchBoxMainActivity extends RNSearchBoxActivity {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    @Override
    protected String getPageType() {
        // The bundle id also serves as the page type for the duration statistics.
        return bundleId;
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent handling must run before super.onCreate, which reads bundleId and componentName
        // to build the container.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        handleIntent(getIntent(), false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleIntent(Intent intent, boolean isNewIntent) {
        // Both extras must be present; otherwise the current names stay unchanged.
        if (intent != null && intent.hasExtra("rn_bundle_id") && intent.hasExtra("rn_component_name")) {
            String newBundleId = intent.getStringExtra("rn_bundle_id");
            String newComponentName = intent.getStringExtra("rn_component_name");
            // For a new intent, a different pair opens the extra activity. The same pair, or the
            // first intent, just sets the names, and on a new intent that does not rebuild the
            // view.
            if (isNewIntent && !isSameBundle(newBundleId, newComponentName)) {
                RNSearchBoxExtraActivity.launch(this, intent);
            } else {
                bundleId = newBundleId;
                componentName = newComponentName;

                // The VideoHome component also calls VideoPlayUtil.addFilmShortcutIfNeeded.
                if (TextUtils.equals(componentName, "VideoHome")) {
                    VideoPlayUtil.addFilmShortcutIfNeeded();
                }
            }
        }
    }

    private boolean isSameBundle(String bundleId, String componentName) {
        // While either current name is empty, any incoming pair counts as the same, so it is taken
        // here rather than forwarded.
        if (TextUtils.isEmpty(this.bundleId) || TextUtils.isEmpty(this.componentName)) {
            return true;
        } else {
            return TextUtils.equals(bundleId, this.bundleId) && TextUtils.equals(componentName, this.componentName);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

}
