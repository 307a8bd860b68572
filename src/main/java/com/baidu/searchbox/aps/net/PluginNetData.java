package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.base.Plugin;

/**
 * A plugin record as the server sends it: the record itself, plus the versions the server turns
 * off ("disable", a list such as "3,5"), the lowest version that may run ("minVersion") and
 * whether the offered version must be installed ("force").
 */
public class PluginNetData extends Plugin {
    public String disable;
    public long minVersion = -1;
    public boolean force;

    public PluginNetData(String packageName) {
        super(packageName);
    }
}
