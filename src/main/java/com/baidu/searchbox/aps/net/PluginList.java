package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.base.Plugin;

import java.util.List;

/**
 * The plugins of one answer of the server's plugin list.
 */
public class PluginList {
    private List<Plugin> mPluginList;

    public List<Plugin> getPluginList() {
        return mPluginList;
    }

    public void setPluginList(List<Plugin> pluginList) {
        mPluginList = pluginList;
    }
}
