/*
 * Launches the selected bundle and component in the RN host activity after turning the RN switch
 * off and initializing an instance manager for that bundle. If initialization fails, it shows a
 * toast and starts nothing.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.reactnative.RNSearchBoxMainActivity;
import com.baidu.searchbox.reactnative.RNSwitchManager;
import com.baidu.searchbox.reactnative.bundles.BundleManager;
import com.baidu.searchbox.ui.EditTextWrapper;
import com.baidu.searchbox.util.Utility;

class LaunchBundleCheckedClickListener implements View.OnClickListener {
    final DebugRNActivity activity;
    final Spinner bundleSpinner;
    final EditTextWrapper componentInput;

    LaunchBundleCheckedClickListener(DebugRNActivity activity, Spinner bundleSpinner, EditTextWrapper componentInput) {
        this.activity = activity;
        this.bundleSpinner = bundleSpinner;
        this.componentInput = componentInput;
    }

    public void onClick(View v) {
        // The switch is turned off before the init check, so it stays off even when init fails and
        // no launch happens.
        RNSwitchManager.getInstance().setSwitchEnabled(false);
        // Requires a selected spinner item; its string form is used as the bundle id.
        String bundleId = bundleSpinner.getSelectedItem().toString();
        String component = componentInput.getText();
        if (!BundleManager.getInstance().initInstanceManager(bundleId)) {
            Utility.showToast(v.getContext(), "RNInstanceManager 初始化失败");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(v.getContext(), RNSearchBoxMainActivity.class);
        intent.putExtra("rn_bundle_id", bundleId);
        intent.putExtra("rn_component_name", component);
        // The activity is started with the application context, not the view's; the extras carry
        // the bundle id and component name for the target activity.
        Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
    }
}
