/*
 * Groups plugin database records by package name into a holder with one slot per record type.
 * getAllPluginGroup reads every record and builds a map keyed by package name. getPluginGroup
 * reads only one package's records, and getPluginByType picks a single slot from that result. The
 * class keeps no state of its own, so each call queries PluginDatabase again and returns newly
 * built objects.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginGroupManager {
    private static final String TAG = "PluginGroupManager";

    private PluginGroupManager(){

    }

    /**
     * Returns null only when the database returns null; otherwise it returns a map, which may be
     * empty. HashMap accepts a null key, so records without a package name are grouped under null.
     * A record whose type is not 1, 2 or 3 still creates an empty group for its package. If two
     * records of one package share a type, the later one in the list replaces the earlier.
     */
    public static Map<String, PluginGroup> getAllPluginGroup(Context context) {
        List<Plugin> plugins = PluginDatabase.getInstance(context).getAllPlugins();
        if(plugins == null) {
            return null;
        }

        Map<String, PluginGroup> map = new HashMap<>();
        for(Plugin plugin : plugins) {
            if(plugin == null) {
                continue;
            }

            String packageName = plugin.getPackageName();
            PluginGroup pluginGroup;
            if(map.containsKey(packageName)) {
                pluginGroup = map.get(packageName);
            } else {
                pluginGroup = new PluginGroup();
                map.put(packageName, pluginGroup);
            }

            // type: 1 installed, 2 downloaded, 3 update
            if(plugin.type == 1) {
                pluginGroup.installPlugin = plugin;
            } else if(plugin.type == 2) {
                pluginGroup.downloadPlugin = plugin;
            } else if(plugin.type == 3) {
                pluginGroup.updatePlugin = plugin;
            }
        }

        return map;
    }

    /**
     * getPluginGroup never returns null, so no check is needed here. The result is null when type
     * is outside 1 to 3, or when that slot has no record; for example, a package with only a type
     * 2 record returns null for type 1.
     */
    public static Plugin getPluginByType(Context context, String packageName, int type){
        PluginGroup pluginGroup = getPluginGroup(context, packageName);
        if(type == 1){
            return pluginGroup.installPlugin;
        }else if(type == 2){
            return pluginGroup.downloadPlugin;
        }else if(type == 3){
            return pluginGroup.updatePlugin;
        }

        return null;
    }

    /**
     * Unlike getAllPluginGroup, this returns an empty group rather than null when there are no
     * records. Slots are filled by the same rule, with the last record of each type winning.
     */
    public static PluginGroup getPluginGroup(Context context, String packageName) {
        List<Plugin> plugins = PluginDatabase.getInstance(context).getPluginsByPackageName(packageName);

        PluginGroup pluginGroup = new PluginGroup();
        if(plugins == null) {
            return pluginGroup;
        }

        for(Plugin plugin : plugins) {
            if(plugin == null) {
                continue;
            }
            if(plugin.type == 1) {
                pluginGroup.installPlugin = plugin;
            } else if(plugin.type == 2) {
                pluginGroup.downloadPlugin = plugin;
            } else if(plugin.type == 3) {
                pluginGroup.updatePlugin = plugin;
            }
        }
        return pluginGroup;
    }

    /**
     * Plain holder of public fields; any of the three slots may be null when the package has no
     * record of that type.
     */
    public static class PluginGroup {

        /**
         * 已安装的插件
         */
        public Plugin installPlugin;
        /**
         * 已下载的插件
         */
        public Plugin downloadPlugin;
        /**
         * 更新的插件
         */
        public Plugin updatePlugin;

    }
}
