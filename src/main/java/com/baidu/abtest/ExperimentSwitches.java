/*
 * Stores the switch values of the loaded experiments and returns them by key. The first read of an
 * experiment's switch counts an exposure. ConfigParser replaces the switch list and the
 * per-experiment JSON map after each parse; the map lets a later parse reuse an experiment's
 * previous values. Exposure state lives in a DailyExposureSaver and is cleared when the config
 * version changes. A read of an unexposed experiment sends an "exposure" statistic through the
 * manager's processor.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.model.ExperimentSwitch;
import com.baidu.abtest.storage.DailyExposureSaver;
import com.baidu.abtest.storage.ExposureSaver;
import com.baidu.abtest.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验开关，存储开关列表；检查实验开关是否已曝光，没有曝光则记录曝光统计
 */
public class ExperimentSwitches {

    private Context mContext;
    /**
     * Holds the components_values object for each experiment id, which ConfigParser reads back for
     * experiments it does not reload.
     */
    private ConcurrentHashMap<Integer, JSONObject> jsonSwitchMap;
    private List<ExperimentSwitch> switchList;
    private ExposureSaver exposureStore;

    ExperimentSwitches(Context context) {
        this.mContext = context;
        this.jsonSwitchMap = new ConcurrentHashMap<Integer, JSONObject>();
        exposureStore = new DailyExposureSaver(mContext);
        this.switchList = new ArrayList<ExperimentSwitch>();
    }

    synchronized void setSwitchJsonMap(HashMap<Integer, JSONObject> switchJsonMap) {
        jsonSwitchMap.clear();
        jsonSwitchMap.putAll(switchJsonMap);

        /************** DEBUG CODE *****************/
        DebugLog.debug("ExperimentSwitches", "setSwitchJSonMap, experiment count = "
                + jsonSwitchMap.size());
        /************** DEBUG CODE *****************/
    }

    synchronized void setSwitches(List<ExperimentSwitch> switches) {
        this.switchList.clear();
        this.switchList.addAll(switches);
    }

    /**
     * The first key match wins, so when two experiments define the same key the one earlier in
     * config order supplies the value and gets the exposure.
     */
    private ExperimentSwitch findSwitch(String flagKey) {
        ExperimentSwitch result = null;
        if (!TextUtils.isEmpty(flagKey)) {
            for (ExperimentSwitch item : this.switchList) {
                String key = item.getKey();
                if (!TextUtils.isEmpty(key)) {
                    if (flagKey.equals(key)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * An unknown key records nothing and returns null, so the typed getters return their default.
     */
    private synchronized Object getSwitchValue(String key) {
        Object value = null;
        ExperimentSwitch item = findSwitch(key);
        if (item != null) {
            // 是否曝光
            recordExposure(item.getExpId());
            value = item.getValue();
        }
        return value;
    }

    boolean getBoolean(String flagKey, boolean defaultValue) {
        boolean result = defaultValue;
        Object value = getSwitchValue(flagKey);
        if (value != null) {
            result = (Boolean) value;
        }
        return result;
    }

    int getInt(String flagKey, int defaultValue) {
        int result = defaultValue;
        Object value = getSwitchValue(flagKey);
        if (value != null) {
            result = (Integer) value;
        }
        return result;
    }

    String getString(String flagKey, String defaultValue) {
        String result = defaultValue;
        Object value = getSwitchValue(flagKey);
        if (value != null) {
            // String.valueOf accepts any JSON value here, e.g. 5 becomes "5".
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * Builds the object without recording exposure. A repeated key is overwritten by later
     * entries, unlike findSwitch, where the first one wins.
     */
    synchronized JSONObject getRawSwitches() {
        JSONObject result = new JSONObject();
        try {
            for (ExperimentSwitch item : this.switchList) {
                String key = item.getKey();
                Object value = item.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    result.put(key, value);
                }
            }
        } catch (JSONException ex) {
            DebugLog.errorWithThrowable("ExperimentSwitches", " getRawFlags JSONException", ex);
        }

        return result;
    }

    /**
     * Reads the concurrent map without the lock. Returns null when the experiment had no switch
     * JSON in the last parse.
     */
    JSONObject getSwitchJson(int expId) {
        JSONObject result = jsonSwitchMap.get(expId);
        return result;
    }

    /**
     * 重置曝光，在收到新的配置后调用
     */
    synchronized void resetExposure() {
        exposureStore.clear();
    }

    void setEnvironment(Environment environment) {
        switch (environment) {
            case QA:
                exposureStore.setShortInterval(true);
                break;
            default:
                exposureStore.setShortInterval(false);
                break;
        }
    }

    /**
     * 检查曝光状态，没有曝光时记录曝光并添加曝光统计
     */
    private void recordExposure(int expId) {
        // 如果已经曝光不曝光
        boolean isExposure = exposureStore.isExposed(expId);
        DebugLog.debug("ExperimentSwitches", " exposure is already record : " + isExposure);
        // The experiment is marked exposed before the statistic is sent, so repeat reads within
        // the stored interval add nothing. This runs inside getSwitchValue's lock, and
        // addStatisticForExpId then takes the processor's lock.
        if (!isExposure) {
            exposureStore.recordExposure(expId);
            AbTestManager.getInstance(mContext).getProcessor()
                    .addStatisticForExpId(expId, "exposure");
        }
    }
}
