/*
 * Loads presets from preset.json on its own thread and posts the completion toast only when
 * parsing succeeded; a failure shows nothing.
 */
package com.baidu.searchbox.developer;

class PresetLoadTask implements Runnable {
    final PresetLoadClickListener clickListener;

    PresetLoadTask(PresetLoadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        boolean result = PresetBundleLoader.getInstance().loadPresetBundles();
        if (result) {
            clickListener.activity.runOnUiThread(new PresetLoadedToast(this));
        }
    }
}
