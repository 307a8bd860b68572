package com.baidu.abtest.upload.config;

import android.content.Context;

import com.baidu.abtest.Environment;

/**
 * Where and how the SDK sends its statistics. The upload URL follows the environment and can be
 * set outright (tests point it at a local server).
 */
public final class ConfigManager {
    static final String ONLINE_UPLOAD_URL = "https://absdk.portal.example/abtest/upload";
    static final String QA_UPLOAD_URL = "http://absdk-qa.portal.example/abtest/upload";

    private static volatile ConfigManager instance;

    private final Context mContext;
    private boolean debugMode;
    private Environment environment = Environment.ONLINE;
    private String uploadUrl;

    private ConfigManager(Context context) {
        mContext = context;
    }

    /** Called once by AbTestManager before anything else. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ConfigManager.init was not called");
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /** Overrides the environment's upload URL; null goes back to it. */
    public void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public String getUploadUrl() {
        if (uploadUrl != null) {
            return uploadUrl;
        }
        return environment == Environment.QA ? QA_UPLOAD_URL : ONLINE_UPLOAD_URL;
    }
}
