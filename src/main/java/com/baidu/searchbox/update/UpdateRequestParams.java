/*
 * A plain holder that buildAndSendRequest fills from the package info and preferences, then reads
 * to build the request's parameter list; it does no checks of its own.
 */
package com.baidu.searchbox.update;

/**
 * The values one update check sends: the installed version, the version the user ignores, and
 * whether the check runs by itself.
 */
class UpdateRequestParams {
    /**
     * Stays 0, and versionName stays null, when the package lookup fails, because the caller
     * catches that error and skips the setters.
     */
    private int versionCode;
    private String versionName;
    /**
     * Sent as "ignore"; the caller raises it to versionCode whenever the stored value is lower.
     */
    private long ignoreVersion;
    /**
     * Sent as "auto": false only for checkUpdateNormal.
     */
    private boolean autoCheck;
    private UpdateCallback callback;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getIgnoreVersion() {
        return ignoreVersion;
    }

    public void setIgnoreVersion(long ignoreVersion) {
        this.ignoreVersion = ignoreVersion;
    }

    public boolean isAutoCheck() {
        return autoCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public UpdateCallback getCallback() {
        return callback;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }
}
