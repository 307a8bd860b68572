package com.baidu.searchbox.abtest;

import android.content.Context;

import com.baidu.abtest.AbTestManager;
import com.baidu.abtest.ExperimentInfo;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's view of the A/B test SDK: switch values by key, experiment events, and the stored
 * config applied at start.
 */
public final class ABTestManager {
    private static volatile ABTestManager sInstance;

    private final Context mContext;

    private ABTestManager(Context context) {
        mContext = context;
    }

    public static ABTestManager getInstance() {
        if (sInstance == null) {
            synchronized (ABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new ABTestManager(SearchBoxApp.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public static ABTestManager getABTest() {
        return getInstance();
    }

    private AbTestManager sdk() {
        return AbTestManager.getInstance(mContext);
    }

    /** Applies the config stored by the last config reply; called once at start. */
    public void init() {
        sdk().reloadConfig();
    }

    /** Applies the stored config to the experiments whose components are listed. */
    public void requestSwitches(List<String> componentKeys) {
        sdk().loadConfigWithComponents(componentKeys);
    }

    /** Applies a config that the server sent; experiments not marked immediate wait for init. */
    public void loadConfig(String config) {
        sdk().loadConfig(config, false);
    }

    public String getStoredVersion() {
        return sdk().getStoredVersion();
    }

    public boolean getSwitch(String key, boolean defaultValue) {
        return sdk().getBooleanSwitch(key, defaultValue);
    }

    public int getSwitch(String key, int defaultValue) {
        return sdk().getIntSwitch(key, defaultValue);
    }

    public String getSwitch(String key, String defaultValue) {
        return sdk().getStringSwitch(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSwitch(key, defaultValue);
    }

    public boolean getBooleanSwitch(String key, boolean defaultValue) {
        return getSwitch(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getSwitch(key, defaultValue);
    }

    public int getIntSwitch(String key, int defaultValue) {
        return getSwitch(key, defaultValue);
    }

    /** All switches as a JSON object text; reading them this way counts no exposure. */
    public String getAllSwitchs() {
        return sdk().getRawSwitches().toString();
    }

    public JSONObject getSwitchInfo() {
        return sdk().getRawSwitches();
    }

    /** [[expId, variantId], ...] of the valid experiments, or null when none is. */
    public String getRunningExperiments() {
        return sdk().getExperimentsJson();
    }

    public List<ExperimentInfo> getExpInfoList() {
        List<ExperimentInfo> list = sdk().getExperimentInfos();
        return list == null ? new ArrayList<ExperimentInfo>() : list;
    }

    /** Counts an event for the experiments that watch it. */
    public void addEvent(String event) {
        sdk().addStatisticEvent(event);
    }

    public void recordEvent(String event) {
        addEvent(event);
    }

    public void recordAction(String event) {
        addEvent(event);
    }
}
