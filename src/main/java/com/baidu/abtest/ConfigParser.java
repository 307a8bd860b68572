/*
 * Parses the A/B test config JSON and loads it into the manager's settings, experiment processor
 * and switch store. Each entry point turns the string into a JSONObject, applies the top-level
 * version and interval fields, then rebuilds the experiment map, per-event list and switch list
 * from the exps array. Parse errors are logged and not thrown. The processor and switches are
 * replaced only after the whole array is read, so a failing entry leaves the earlier experiments
 * in place. Whether an experiment's switches come from the new config or from the previous ones
 * depends on isNeedLoad, component matching and is_immediate.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.model.Experiment;
import com.baidu.abtest.model.ExperimentSwitch;
import com.baidu.abtest.storage.AbTestSettings;
import com.baidu.abtest.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    static final String TAG = "ConfigParseUtil";

    /**
     * Settings run first so a new version is saved and exposures are cleared before experiments
     * are rebuilt. componentsKey is null here, so component matching never applies on this path.
     */
    static void parseConfig(Context context, JSONObject config, boolean isNeedLoad) {
        final AbTestManager manager = AbTestManager.getInstance(context);
        DebugLog.debug(TAG, "start parse config, isNeedLoad now: " + isNeedLoad + " configue: "
                + config.toString());
        final long beginTime = System.currentTimeMillis();
        parseVersionAndSettings(manager, config);
        parseExperiments(manager, config, null, isNeedLoad);
        final long consumedTime = System.currentTimeMillis() - beginTime;
        DebugLog.debug(TAG, "parseExperimentConfig consume Time : " + consumedTime);

    }

    /**
     * A null or empty string is ignored silently, and malformed JSON is only logged.
     */
    static void parseConfigString(Context context, String strConfig, boolean isNeedLoad) {

        if (!TextUtils.isEmpty(strConfig)) {
            try {
                JSONObject config = new JSONObject(strConfig);

                parseConfig(context, config, isNeedLoad);
            } catch (JSONException ex) {
                DebugLog.errorWithThrowable(TAG, "parse config JSONException!", ex);
            }
        }
    }

    static void parseComponentConfig(Context context, String strConfig, List<String> componentsKey) {
        if (!TextUtils.isEmpty(strConfig)) {
            try {
                JSONObject config = new JSONObject(strConfig);
                parseComponentConfigObject(context, config, componentsKey);
            } catch (JSONException ex) {
                DebugLog.errorWithThrowable(TAG, "parse config JSONException!", ex);
            }
        }
    }

    /**
     * Same steps as parseConfig but with isNeedLoad false. Matching experiments load new switches,
     * while the others keep their previous variant.
     */
    private static void parseComponentConfigObject(Context context, JSONObject config,
            List<String> componentsKey) {
        final AbTestManager manager = AbTestManager.getInstance(context);
        final long beginTime = System.currentTimeMillis();
        parseVersionAndSettings(manager, config);
        parseExperiments(manager, config, componentsKey, false);
        final long consumedTime = System.currentTimeMillis() - beginTime;
        DebugLog.debug(TAG, "parseExperimentConfig consume Time : " + consumedTime);

    }

    /**
     * version, upload_interval, grit_intval, log_size and client_id are required, and a missing
     * one throws before any value is applied. Intervals arrive in seconds and are stored in
     * milliseconds, e.g. upload_interval 1800 becomes 1800000.
     */
    private static void parseVersionAndSettings(AbTestManager manager, JSONObject config) {
        try {
            // parse version
            String version = String.valueOf(config.get("version"));
            long uploadInterval = config.getLong("upload_interval");
            long gritInterval = config.getLong("grit_intval");
            int logsize = config.getInt("log_size");
            String clientId = config.getString("client_id");
            String appVersion = config.optString("app_version");

            // The interval and log size update the in-memory config on every parse, even when the
            // version is unchanged.
            manager.getConfig().setUploadIntervalMs(uploadInterval * 1000);
            manager.getConfig().setGritIntervalMs(gritInterval * 1000);
            manager.getConfig().setLogSizeLimit(logsize);
            String oldVersion = manager.getStoredVersion();
            DebugLog.debug(TAG, "parse config old version  = " + oldVersion
                    + ", curr version = " + version);
            // 版本号变化时，保存新的配置并重置曝光记录
            if (!oldVersion.equals(version)) {
                AbTestSettings settings = manager.getLocalStore();
                settings.setConfigVersion(version);
                settings.setClientId(clientId);
                settings.setSwitchConfig(config.toString());
                settings.setUploadInterval(uploadInterval * 1000);
                settings.setAppVersion(appVersion);
                manager.getSwitches().resetExposure();
            }

        } catch (JSONException ex) {
            DebugLog.errorWithThrowable(TAG, "parse config JSONException!", ex);
        } catch (Exception ex) {
            DebugLog.errorWithThrowable(TAG, "parse config Exception!", ex);
        }
    }

    /**
     * Builds new collections and hands them to the processor and switches only after every entry
     * is read. A JSONException on any entry, or a missing exps key, leaves the previous
     * experiments and switches unchanged. An empty array also changes nothing.
     */
    private static void parseExperiments(AbTestManager manager, JSONObject config,
            List<String> componentsKey, boolean isNeedLoad) {

        boolean inGray = false;
        // parse experiments
        try {
            JSONArray experimentsArray = config.getJSONArray("exps");
            if (experimentsArray != null && experimentsArray.length() > 0) {
                HashMap<Integer, Experiment> experimentMap = new HashMap<Integer, Experiment>();
                HashMap<Integer, JSONObject> switchJsonMap = new HashMap<Integer, JSONObject>();
                ArrayList<ExperimentSwitch> switchList = new ArrayList<ExperimentSwitch>();
                ArrayList<Experiment> eventInfoList = new ArrayList<Experiment>();

                final int length = experimentsArray.length();
                // if componentsKey has element, ,we should check if we should
                // use it .

                if (componentsKey != null && componentsKey.size() > 0) {
                    // inGray is turned on only when component keys are supplied, which only
                    // parseComponentConfig does.
                    inGray = true;
                }
                // parse each experiment
                for (int counter = 0; counter < length; counter++) {
                    JSONObject tmp = experimentsArray.getJSONObject(counter);
                    if (tmp != null) {
                        // exp_id, expired_time, is_upload and events are required in every entry;
                        // is_immediate defaults to false.
                        final int expId = tmp.getInt("exp_id");
                        final long expiredTime = tmp.getLong("expired_time");
                        final boolean isUpload = tmp.getBoolean("is_upload");
                        boolean isImmediate = tmp.optBoolean("is_immediate", false);
                        // components_values is read here only when inGray is true, because &&
                        // short-circuits.
                        final boolean matched = inGray && hasComponentMatch(componentsKey,
                                tmp.getJSONObject("components_values"));

                        final JSONArray events = tmp.getJSONArray("events");

                        final Experiment expInfo = new Experiment(expId, expiredTime, isUpload);

                        // parse switches
                        if (isNeedLoad || matched || isImmediate) {
                            expInfo.setVariantId(tmp.getInt("components_key"));
                            final JSONObject componentsJson = tmp
                                    .getJSONObject("components_values");
                            switchJsonMap.put(expId, componentsJson);
                            addSwitches(switchList, expId, componentsJson);
                        } else {
                            // Otherwise the variant is kept from the experiment with this id
                            // already in the processor. If there is none, or its variant is 0,
                            // this entry gets needUpload false, so shouldRecord rejects it.
                            // Switches then come only from the JSON remembered for this id.
                            Experiment key = manager.getProcessor().getExperiment(expId);
                            int compareUrl = 0;
                            if (key != null) {
                                compareUrl = key.getVariantId();

                            }

                            if (compareUrl == 0) {
                                expInfo.setNeedUpload(false);
                            } else {
                                expInfo.setVariantId(compareUrl);
                            }

                            JSONObject componentsValue = manager.getSwitches()
                                    .getSwitchJson(expId);
                            if (componentsValue != null) {
                                switchJsonMap.put(expId, componentsValue);
                                addSwitches(switchList, expId, componentsValue);
                            }

                        }
                        // A duplicate exp_id overwrites the earlier map entry, but the events of
                        // both entries are still appended.
                        experimentMap.put(expId, expInfo);
                        // Called after the variant and upload flag are settled, so every event
                        // copy carries the final values.
                        addExperimentEvents(eventInfoList, events, expInfo);
                    }
                }
                manager.getProcessor().setExperiments(experimentMap);
                manager.getProcessor().setExperimentEvents(eventInfoList);
                manager.getSwitches().setSwitchJsonMap(switchJsonMap);
                manager.getSwitches().setSwitches(switchList);
            }
        } catch (JSONException ex) {
            DebugLog.errorWithThrowable(TAG, "parse config JSONException!", ex);
        } catch (Exception ex) {
            DebugLog.errorWithThrowable(TAG, "parse config Exception!", ex);
        }
    }

    /**
     * add switches to list
     */
    private static void addSwitches(List<ExperimentSwitch> list, int expId,
            JSONObject switchesJsonObj) {
        // Adds one switch per key of the object, in the object's key order. A null object or list
        // adds nothing, and a JSONException keeps only the keys read before it.
        if (switchesJsonObj != null && list != null) {

            Iterator<String> iterator = switchesJsonObj.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = switchesJsonObj.get(key);

                    ExperimentSwitch switchItem = new ExperimentSwitch(expId, key, value);
                    list.add(switchItem);
                }
            } catch (JSONException e) {
                DebugLog.errorWithThrowable(TAG, "parse config JSONException!", e);
            }

        }

    }

    /**
     * add experiment event info to experiment event info list
     */
    private static void addExperimentEvents(List<Experiment> list, JSONArray eventsArray,
            Experiment expInfo) {
        // One Experiment copy per event name lets the processor find an experiment by event. An
        // exception keeps only the events added before it.
        if (eventsArray != null && expInfo != null && list != null) {
            try {
                for (int i = 0, len = eventsArray.length(); i < len; i++) {
                    String eventName = eventsArray.getString(i);
                    Experiment info = new Experiment(expInfo.getExpId(), expInfo.getVariantId(), eventName,
                            expInfo.getExpiredTime(), expInfo.isNeedUpload());
                    list.add(info);
                }
            } catch (JSONException e) {
                DebugLog.errorWithThrowable(TAG, "parse config JSONException!", e);
            }
        }
    }

    /**
     * Whether u in components , then u can use patch
     * 
     * @param componentsKey user components
     * @param patch components in patch
     */
    private static boolean hasComponentMatch(List<String> componentsKey, JSONObject patch) {
        // True when any key of patch is in componentsKey, e.g. keys {a, b} against [b] match. A
        // null on either side means no match.
        if (componentsKey != null && patch != null) {
            Iterator<String> iterator = patch.keys();
            while (iterator.hasNext()) {
                // 只要有一条匹配，便算匹配
                if (componentsKey.contains(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

}
