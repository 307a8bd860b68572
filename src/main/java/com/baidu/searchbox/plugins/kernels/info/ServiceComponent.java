/*
 * A PluginComponent that also records a service name and a service action. Both are set through
 * setters after construction and stay null until then; everything else comes from the
 * PluginComponent constructor.
 */
package com.baidu.searchbox.plugins.kernels.info;

import com.baidu.searchbox.AppRuntime;

import org.json.JSONObject;

public class ServiceComponent extends PluginComponent {
    private static final boolean DEBUG = (true & AppRuntime.GLOBAL_DEBUG);
    private String serviceAction;
    private String serviceName;

    public ServiceComponent(String name, boolean internal, String type, JSONObject config, boolean persistent) {
        super(name, internal, type, config, persistent);
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceAction(String serviceAction) {
        this.serviceAction = serviceAction;
    }
}
