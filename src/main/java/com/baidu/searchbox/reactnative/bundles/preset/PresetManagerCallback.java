/*
 * Links a finished preset install back to PresetManager. It holds the item's id, its version and
 * its RN range with defaults already applied, and on success passes them to updateBundleRecord so
 * the unpacked package info matches preset.json. Failures are ignored.
 */
package com.baidu.searchbox.reactnative.bundles.preset;

class PresetManagerCallback implements PresetBundleTask.TaskCallback {
    final String bundleId;
    final String maxRnVer;
    final String minRnVer;
    final PresetManager manager;
    final String version;

    PresetManagerCallback(PresetManager presetManager, String bundleId, String version, String minRnVer, String maxRnVer) {
        this.manager = presetManager;
        this.bundleId = bundleId;
        this.version = version;
        this.minRnVer = minRnVer;
        this.maxRnVer = maxRnVer;
    }

    @Override
    public void onSuccess() {
        this.manager.updateBundleRecord(this.bundleId, this.version, this.minRnVer, this.maxRnVer);
    }

    @Override
    public void onFail() {
    }
}
