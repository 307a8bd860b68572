/*
 * Removes every bundle record the RN database holds, reinstalls the presets through PresetManager,
 * and posts a completion toast to the UI thread. It runs on the thread started by
 * PresetInstallClickListener.
 */
package com.baidu.searchbox.developer;

import com.baidu.searchbox.reactnative.bundles.db.RNDBControl;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.preset.PresetManager;

import java.util.List;

class PresetInstallTask implements Runnable {
    final PresetInstallClickListener clickListener;

    PresetInstallTask(PresetInstallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        // remove all bundles, then install the presets again
        List<BundleRecord> bundles = RNDBControl.getInstance().getAllBundleRecords();
        for (BundleRecord bundle : bundles) {
            BundleManager.getInstance().removeBundle(bundle);
        }
        PresetManager.getInstance().installPresetsNow();
        // Toasts must be shown from the UI thread, hence runOnUiThread.
        clickListener.activity.runOnUiThread(new PresetInstalledToast(this));
    }
}
