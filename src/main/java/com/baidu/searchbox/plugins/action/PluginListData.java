/*
 * Holds a plugin list reply: the version number from the server and the parsed plugin list, which
 * stays null until setPluginList is called.
 */
package com.baidu.searchbox.plugins.action;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.List;

public class PluginListData {
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private List<PluginInfo> mPluginList;
    private int version;

    public PluginListData(int v) {
        this.version = v;
        this.mPluginList = null;
    }

    public List<PluginInfo> getPluginList() {
        return this.mPluginList;
    }

    public void setPluginList(List<PluginInfo> list) {
        this.mPluginList = list;
    }

    /**
     * Builds "version=N;[...];" with each non-null plugin's toString joined without separators; a
     * null list gives "version=N;[];".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("version=" + this.version + ";");
        sb.append("[");
        if (this.mPluginList != null) {
            for (PluginInfo pi : this.mPluginList) {
                if (pi != null) {
                    sb.append(pi.toString());
                }
            }
        }
        sb.append("];");
        return sb.toString();
    }
}
