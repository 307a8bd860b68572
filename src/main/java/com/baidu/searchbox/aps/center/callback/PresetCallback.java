package com.baidu.searchbox.aps.center.callback;

import org.json.JSONObject;

/**
 * What the host does when the plugin centre sets up its plugins (named by the manifest's
 * "aps.plugin.callback.preset" meta-data).
 */
public abstract class PresetCallback {

    /** The host's part of a preset plugin's description, as the preset file holds it. */
    public abstract void handleParsePresetInHost(String packageName, JSONObject jsonObject);

    /** Hands the plugins the host already has over to the plugin centre, once. */
    public abstract void exportDataInHost();
}
