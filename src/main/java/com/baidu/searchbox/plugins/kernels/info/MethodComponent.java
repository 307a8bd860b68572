/*
 * A PluginComponent that also records a class name and a method name. Each is set after
 * construction through its setter and stays null until then; the remaining fields are handled by
 * PluginComponent.
 */
package com.baidu.searchbox.plugins.kernels.info;

import com.baidu.searchbox.AppRuntime;

import org.json.JSONObject;

public class MethodComponent extends PluginComponent {
    private static final boolean DEBUG = (true & AppRuntime.GLOBAL_DEBUG);
    private String className;
    private String mMethod;

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public MethodComponent(String name, boolean internal, String type, JSONObject config, boolean persistent) {
        super(name, internal, type, config, persistent);
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
