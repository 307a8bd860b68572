/*
 * Abstract base for plugin component descriptions, holding a name, a type, an internal flag, a
 * JSON config and a persistent flag. The constructor stores these once, and the class has no
 * setters, so they stay fixed for the object's life.
 */
package com.baidu.searchbox.plugins.kernels.info;

import com.baidu.searchbox.AppRuntime;

import org.json.JSONObject;

public abstract class PluginComponent {
    private static final boolean DEBUG = (true & AppRuntime.GLOBAL_DEBUG);
    private JSONObject config;
    private boolean internal;
    private String mName;
    private String mType;
    private boolean persistent;

    protected PluginComponent(String name, boolean internal, String type, JSONObject config, boolean persistent) {
        this.mName = name;
        this.internal = internal;
        this.mType = type;
        this.config = config;
        this.persistent = persistent;
    }

    public String getName() {
        return this.mName;
    }

    public String getType() {
        return this.mType;
    }

    public boolean isPersistent() {
        return this.persistent;
    }
}
