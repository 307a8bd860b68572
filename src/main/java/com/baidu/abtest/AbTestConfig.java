/*
 * Holds the SDK's runtime settings: the debug and encryption flags, upload interval, event count
 * cap, log size limit and grit interval. They are built once through the nested Builder and later
 * changed by setters. The two flag setters also push their value into the ConfigManager and
 * StorageHelper singletons, so both must be initialised before a config is built. Interval values
 * are in milliseconds.
 */
package com.baidu.abtest;

import com.baidu.abtest.upload.config.ConfigManager;
import com.baidu.abtest.upload.config.StorageHelper;

public class AbTestConfig {
    private boolean debugMode;

    private boolean encryptEnabled;
    /**
     * StatisticPoster adds this to the stored last upload time to work out when the next flush is
     * due.
     */
    private long uploadIntervalMs;
    
    private int maxEventCount;
    private int logSizeLimit;
    private long gritIntervalMs;

    private AbTestConfig() {
    }

    /**
     * Flags go through their setters rather than plain assignment, so ConfigManager and
     * StorageHelper receive them as soon as the config is built.
     */
    private AbTestConfig(Builder builder) {
        this.uploadIntervalMs = builder.uploadIntervalMs;
        this.maxEventCount = builder.maxEventCount;
        this.logSizeLimit = builder.logSizeLimit;
        setDebugMode(builder.debugMode);
        this.gritIntervalMs = builder.gritIntervalMs;
        setEncryptEnabled(builder.encryptEnabled);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public long getUploadIntervalMs() {
        return uploadIntervalMs;
    }

    /**
     * Takes milliseconds; ConfigParser multiplies the config's upload_interval seconds by 1000
     * before calling it.
     */
    public void setUploadIntervalMs(long uploadTime) {
        this.uploadIntervalMs = uploadTime;
    }

    public int getMaxEventCount() {
        return maxEventCount;
    }

    public int getLogSizeLimit() {
        return logSizeLimit;
    }

    public void setLogSizeLimit(int logSizeLimit) {
        this.logSizeLimit = logSizeLimit;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        ConfigManager.getInstance().setDebugMode(debugMode);
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
        StorageHelper.getInstance().setEncryptEnabled(this.encryptEnabled);
    }

    public long getGritIntervalMs() {
        return gritIntervalMs;
    }

    public void setGritIntervalMs(long gritIntervalMs) {
        this.gritIntervalMs = gritIntervalMs;
    }

    /**
     * Defaults are debug off, encryption on, 1800000 ms (30 minutes) upload interval, 10 events,
     * 51200 log size and 60000 ms grit interval. Only the two flags can be changed before build().
     */
    public static class Builder {
        private boolean debugMode = false;
        private boolean encryptEnabled = true;
        private long uploadIntervalMs = 1800000L;

        private int maxEventCount = 10;
        private int logSizeLimit = 51200;
        private long gritIntervalMs = 60000L;

        public Builder withDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Builder withEncryptEnabled(boolean encrypt) {
            encryptEnabled = encrypt;
            return this;
        }

        public AbTestConfig build() {
            return new AbTestConfig(this);
        }
    }
}
