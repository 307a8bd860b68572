package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.NetResponseItem;

import java.util.List;

/**
 * Hears an answer with a plugin list: the list as a whole, then the server data of each plugin
 * in it (one call with null when it holds none).
 */
public abstract class PluginListCallback implements IResponseHandler.ResponseCallback<PluginList> {

    @Override
    public void handleResponse(int statusCode, List<NetResponseItem<String>> headers, PluginList content) {
        onPluginList(statusCode, headers, content);
        List<Plugin> plugins = content != null ? content.getPluginList() : null;
        boolean any = false;
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof PluginNetData) {
                    any = true;
                    onNetData(plugin.getPackageName(), (PluginNetData) plugin);
                }
            }
        }
        if (!any) {
            onNetData(null, null);
        }
    }

    protected abstract void onPluginList(int statusCode, List<NetResponseItem<String>> headers, PluginList pluginList);

    protected abstract void onNetData(String packageName, PluginNetData pluginNetData);
}
