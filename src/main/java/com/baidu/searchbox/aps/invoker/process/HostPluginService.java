package com.baidu.searchbox.aps.invoker.process;

/**
 * The plugin call service of the host's own process, which the plugin process binds to call host
 * code.
 */
public class HostPluginService extends PluginService {
}
