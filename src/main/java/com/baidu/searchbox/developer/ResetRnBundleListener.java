package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.reactnative.bundles.db.RNDBControl;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;

class ResetRnBundleListener implements View.OnClickListener {

    final DebugRNActivity activity;

    ResetRnBundleListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves a new record with version, lastVersion and updateVersion all set to 1.0.0.0. Its other
     * fields keep whatever BundleRecord's constructor gives them.
     */
    @Override
    public void onClick(View v) {
        BundleRecord r = new BundleRecord();
        r.bundleId = "";
        r.version = "1.0.0.0";
        r.lastVersion = "1.0.0.0";
        r.updateVersion = "1.0.0.0";
        RNDBControl.getInstance().saveBundle(r);
    }
}
