package com.baidu.searchbox.aps.base;

/**
 * One record of a plugin in the plugin centre's database (PluginDatabase): what the server said
 * about a version of the plugin and what the host knows of it. A package has at most one record
 * of each type: 1 installed, 2 downloaded, 3 update (see PluginGroupManager).
 */
public class Plugin {
    /** The record types. */
    public static final int TYPE_INSTALLED = 1;
    public static final int TYPE_DOWNLOADED = 2;
    public static final int TYPE_UPDATE = 3;

    private final String packageName;

    public String name;
    public String description;
    /** The newest version the server offers; -1 when unknown. */
    public long updateVersion = -1;
    public String iconUrl;
    public String downloadUrl;
    public boolean removable;
    public boolean visible;
    /** The version of this record; -1 when unknown. */
    public long version = -1;
    public String signature;
    public String installTip;
    public String behavior;
    /** 1 installed, 2 downloaded, 3 update. */
    public int type;
    public boolean accessable;
    public boolean enable = true;
    /** The plugin methods that may be called before the plugin is installed. */
    public String invokeMethods;
    /** The plugins this one needs, as JSON. */
    public String dependence;
    public int maxCache = 10;
    public String fullApkMd5;
    public String patchUrl;
    public String patchMd5;
    public String apkSize;
    public boolean realtimeUpload;
    /** Set when the installed files are incomplete. */
    public boolean broken;
    public boolean needRemove;
    /** The plugin's commands (see PluginComponentParser). */
    public String cmdList;

    public Plugin(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Plugin{" + packageName + ", type=" + type + ", version=" + version
                + ", updateVersion=" + updateVersion + ", enable=" + enable + ", broken=" + broken + "}";
    }
}
