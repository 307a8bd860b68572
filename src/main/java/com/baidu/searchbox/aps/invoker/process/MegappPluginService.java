package com.baidu.searchbox.aps.invoker.process;

/**
 * The plugin call service of the plugin (megapp) process, which the host process binds to call
 * plugin code there.
 */
public class MegappPluginService extends PluginService {
}
