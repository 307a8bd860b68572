/*
 * Contract for persisting A/B test client state: config and switch strings, client id, app
 * version, last upload time and upload interval, with setters and most with getters.
 */
package com.baidu.abtest.storage;

public interface AbTestSettings {

    void setConfigVersion(String configVersion);

    String getConfigVersion();

    void setClientId(String clientId);

    String getClientId();

    void setSwitchConfig(String switchConfig);

    String getSwitchConfig();

    void setAppVersion(String appVersion);

    String getAppVersion();

    long getLastUploadTime();

    void setLastUploadTime(long currentTimeMillis);

    void setUploadInterval(long uploadInterval);
}
