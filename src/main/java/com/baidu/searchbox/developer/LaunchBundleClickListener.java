/*
 * Launches the selected bundle in the RN host activity with the RN switch on. If
 * ReactBundleManager has no entry for the id, it first registers one built from BundleManager's
 * host config. Afterwards it remembers the bundle id and component name in the debug preferences.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.reactnative.RNHostConfig;
import com.baidu.searchbox.reactnative.RNSearchBoxMainActivity;
import com.baidu.searchbox.reactnative.RNSwitchManager;
import com.baidu.searchbox.reactnative.ReactBundleManager;
import com.baidu.searchbox.reactnative.ReactBundleManager.ReactBundleEntry;
import com.baidu.searchbox.reactnative.bundles.BundleManager;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

class LaunchBundleClickListener implements View.OnClickListener {
    final DebugRNActivity activity;
    final Spinner bundleSpinner;

    LaunchBundleClickListener(DebugRNActivity activity, Spinner bundleSpinner) {
        this.activity = activity;
        this.bundleSpinner = bundleSpinner;
    }

    public void onClick(View v) {
        RNSwitchManager.getInstance().setSwitchEnabled(true);
        String bundleId = bundleSpinner.getSelectedItem().toString();
        // The component is read from the activity's shared input, which the bundle spinner
        // listener fills on each selection.
        String component = activity.componentNameInput.getText();
        // An existing entry for the id is reused unchanged; only a missing id gets a newly created
        // config.
        if(!ReactBundleManager.getInstance(AppRuntime.getAppContext()).getBundleEntries().containsKey(bundleId)){
            RNHostConfig mHostConfig = BundleManager.getInstance().createReactBundleInstance(bundleId);
            // ReactBundleEntry is an inner class, so it has to be created through a manager
            // instance.
            ReactBundleEntry bundleEntry =  ReactBundleManager.getInstance(AppRuntime.getAppContext()).new ReactBundleEntry();
            bundleEntry.bundleId = bundleId;
            bundleEntry.bundleConfig = mHostConfig;
            ReactBundleManager.getInstance(AppRuntime.getAppContext()).putBundleEntry(bundleId, bundleEntry);
        }
        Intent intent = new Intent();
        intent.setClass(v.getContext(), RNSearchBoxMainActivity.class);
        intent.putExtra("rn_bundle_id", bundleId);
        intent.putExtra("rn_component_name", component);
        Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
        // Saved after the launch call. apply writes asynchronously, so DbgBundleID and DbgCompName
        // may be persisted after the new activity starts.
        SharedPreferences.Editor sp = PreferenceUtils.getSharedPreferences("debug_rn_sp").edit();
        sp.putString("DbgBundleID", bundleId);
        sp.putString("DbgCompName", component);
        sp.apply();
    }
}
