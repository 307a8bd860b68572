/*
 * Process-wide entry point that wires the A/B test components together and forwards public calls
 * to them. The first getInstance call initialises ConfigManager and StorageHelper and builds the
 * default config. It then creates the switch store, the SharedPreferences settings, the statistic
 * poster and the experiment processor, in that order because each later object takes earlier ones.
 * Config JSON goes to ConfigParser, which writes back into the processor, switches and settings
 * through the package-private getters. Event and switch queries are delegated to the processor and
 * the switches.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.upload.EnvironmentHelper;
import com.baidu.abtest.upload.config.ConfigManager;
import com.baidu.abtest.upload.config.StorageHelper;
import com.baidu.abtest.storage.AbTestSettings;
import com.baidu.abtest.storage.SharedPrefsSettings;
import com.baidu.abtest.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AbTestManager {
    private static volatile AbTestManager instance;

    private Context mContext;
    private final ExperimentProcessor processor;
    private final ExperimentSwitches switches;
    private final StatisticPoster statisticPoster;
    private AbTestSettings localStore;
    private AbTestConfig config;

    /**
     * Keeping the application context stops the singleton from holding a shorter-lived context.
     * Both singletons are initialised before initConfig because building the config calls into
     * them.
     */
    private AbTestManager(Context context) {
        this.mContext = context.getApplicationContext();
        // 初始化各个事实类
        ConfigManager.init(this.mContext);
        StorageHelper.init(this.mContext);
        initConfig();
        this.switches = new ExperimentSwitches(this.mContext);
        this.localStore = new SharedPrefsSettings(this.mContext);

        this.statisticPoster = new StatisticPoster(mContext, localStore, config);
        this.processor = new ExperimentProcessor(mContext, config, statisticPoster);
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's context is used; later
     * context arguments are ignored.
     */
    public static AbTestManager getInstance(Context context) {
        if (null == instance) {
            synchronized (AbTestManager.class) {
                if (null == instance) {
                    instance = new AbTestManager(context);
                }
            }
        }
        return instance;
    }

    ExperimentProcessor getProcessor() {
        return processor;
    }

    ExperimentSwitches getSwitches() {
        return switches;
    }

    public AbTestConfig getConfig() {
        return config;
    }

    AbTestSettings getLocalStore() {
        return localStore;
    }

    public String getStoredVersion() {
        String configVersion = localStore.getConfigVersion();
        return configVersion;
    }

    /**
     * Only toggles DebugLog output; the config's debugMode flag and ConfigManager are left as they
     * are.
     */
    public void setDebugMode(boolean debug) {
        DebugLog.setEnabled(debug);
    }

    /**
     * The switch store maps QA to a short exposure interval and every other environment to the
     * normal one.
     */
    public void setEnvironment(Environment environment) {
        EnvironmentHelper.setEnvironment(environment);
        switches.setEnvironment(environment);
    }

    /**
     * A null or empty string throws NullPointerException before parsing. With isNeedLoad true
     * every experiment takes its switches from this config; with false, experiments not marked
     * is_immediate reuse the variant and switch JSON already held.
     */
    public void loadConfig(String configJSon, boolean isNeedLoad) {
        if (TextUtils.isEmpty(configJSon)) {
            throw new NullPointerException("config string is empty!");
        }
        ConfigParser.parseConfigString(mContext, configJSon, isNeedLoad);
    }

    /**
     * Re-parses the config last saved to settings, with isNeedLoad true. Nothing happens when none
     * is stored. The stored version matches, so nothing is written back.
     */
    public void reloadConfig() {
        String configJSon = localStore.getSwitchConfig();
        if (!TextUtils.isEmpty(configJSon)) {
            ConfigParser.parseConfigString(mContext, configJSon, true);
        }
    }

    /**
     * Re-parses the stored config so that only experiments whose components_values share a key
     * with componentsKey, or that are is_immediate, load switches from it.
     */
    public void loadConfigWithComponents(List<String> componentsKey) {
        String configStr = localStore.getSwitchConfig();
        if (!TextUtils.isEmpty(configStr)) {
            ConfigParser.parseComponentConfig(mContext, configStr, componentsKey);
        }
    }

    /**
     * Passes the same values as the Builder defaults, so the result equals a plain build().
     */
    private void initConfig() {
        config = new AbTestConfig.Builder().withDebugMode(false).withEncryptEnabled(true).build();
    }

    public String getClientId() {
        String clientId = localStore.getClientId();
        return clientId;
    }

    // ////////////////////////////////////////
    // experiment statistic API
    // ///////////////////////////////////////

    public void addStatisticEvent(String statisticEvent) {
        // The event counts only if some loaded experiment lists it and that experiment is still
        // valid.
        processor.addStatisticForEvent(statisticEvent);
    }

    /**
     * Returns null, not an empty array, when no experiment is currently valid.
     */
    public String getExperimentsJson() {
        return processor.getExperimentsJson();
    }

    /**
     * Null when no experiments are loaded, and an empty list when some are loaded but none is
     * valid.
     */
    public ArrayList<ExperimentInfo> getExperimentInfos() {
        return processor.getExperimentInfos();
    }

    public boolean isExperimentValid(int experimentId) {
        return processor.isExperimentValid(experimentId);
    }

    /**
     * Flushes at once when the upload interval has passed since the last upload; otherwise it only
     * uploads statistic files already on disk.
     */
    public void scheduleUpload() {
        statisticPoster.scheduleUpload();
    }

    // //////////////////////////////////////////
    // experiment switch API
    // /////////////////////////////////////////

    public boolean getBooleanSwitch(String flagKey, boolean defaultVal) {
        // Reading a switch records a one-time exposure for its experiment the first time its key
        // is found.
        return switches.getBoolean(flagKey, defaultVal);
    }

    public int getIntSwitch(String flagKey, int defaultVal) {
        return switches.getInt(flagKey, defaultVal);
    }

    public String getStringSwitch(String flagKey, String defaultVal) {
        return switches.getString(flagKey, defaultVal);
    }

    public JSONObject getRawSwitches() {
        return switches.getRawSwitches();
    }

}
