/*
 * Holds a version string and an interval string as a network response item; both are set once in
 * the constructor and only read back through getters.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.net.NetData;

public class RestoreHomeIntervalData implements NetData.ResponseItem {

    private String mVersion;
    private String mInterval;

    public RestoreHomeIntervalData (String version, String interval) {
        this.mVersion = version;
        this.mInterval = interval;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getInterval() {
        return mInterval;
    }
}
