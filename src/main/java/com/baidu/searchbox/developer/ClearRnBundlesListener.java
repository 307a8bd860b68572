package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.reactnative.bundles.preset.PresetManager;

class ClearRnBundlesListener implements View.OnClickListener {

    final DebugRNActivity activity;

    ClearRnBundlesListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click runs PresetManager.installPresets() directly on the UI thread. Nothing is pushed
     * to a worker.
     */
    @Override
    public void onClick(View v) {
        PresetManager.getInstance().installPresets();
    }
}
