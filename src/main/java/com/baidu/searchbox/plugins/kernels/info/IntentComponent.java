/*
 * A PluginComponent that also carries an Android Intent. The constructor leaves it null, so
 * getIntent returns null until setIntent runs, and afterwards it returns the same object that was
 * passed in.
 */
package com.baidu.searchbox.plugins.kernels.info;

import android.content.Intent;

import com.baidu.searchbox.AppRuntime;

import org.json.JSONObject;

public class IntentComponent extends PluginComponent {
    private static final boolean DEBUG = (true & AppRuntime.GLOBAL_DEBUG);
    private Intent mIntent;

    public IntentComponent(String name, boolean internal, String type, JSONObject config, boolean persistent) {
        super(name, internal, type, config, persistent);
    }

    public Intent getIntent() {
        return this.mIntent;
    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }
}
