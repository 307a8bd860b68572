/*
 * Holds the experiments loaded from config and turns matching events into statistic records.
 * ConfigParser replaces both the id-keyed map and the per-event list wholesale. Events then find
 * their experiment by name, or by id for exposures. An event is recorded only while its experiment
 * is marked for upload and has not expired, after which StatisticPoster is asked to check the
 * upload schedule. The public getters expose only experiments that pass the same test.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.model.Experiment;
import com.baidu.abtest.statistic.StatisticRecorder;
import com.baidu.abtest.statistic.event.Event;
import com.baidu.abtest.util.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ExperimentProcessor {
    /**
     * experiment entries, one per event name
     */
    private List<Experiment> experimentEvents;
    /**
     * Keyed by experiment id and replaced as a whole by setExperiments.
     */
    private ConcurrentHashMap<Integer, Experiment> experimentMap;
    private StatisticPoster poster;
    private StatisticRecorder recorder;

    /**
     * Both collections start empty, so every query returns null or false until a config is parsed.
     */
    ExperimentProcessor(Context context, AbTestConfig config, StatisticPoster poster) {
        this.poster = poster;
        experimentMap = new ConcurrentHashMap<Integer, Experiment>();
        experimentEvents = new ArrayList<Experiment>();
        recorder = new StatisticRecorder(context, this.poster, config);
    }

    /**
     * set experiment map from response json data
     * 
     * @param map
     */
    synchronized void setExperiments(HashMap<Integer, Experiment> map) {
        // Clear and copy happen under the lock, so synchronized readers never see a half-filled
        // map.
        experimentMap.clear();
        experimentMap.putAll(map);
        DebugLog.debug("ExperimentStatisticProcessor", "set experiment Map, experiment count = "
                + experimentMap.size());
    }

    /**
     * set experiment event info list from response json data
     * 
     * @param list
     */
    synchronized void setExperimentEvents(List<Experiment> list) {
        experimentEvents.clear();
        experimentEvents.addAll(list);
        DebugLog.debug("ExperimentStatisticProcessor", "set experiment event info list, experiment count = "
                + experimentEvents.size());
    }

    /**
     * Returns the first entry with this event name, so when several experiments list one event
     * only the earliest in config order is counted. Its only caller already holds the lock.
     */
    private Experiment findEventExperiment(String eventType) {
        Experiment info = null;
        if (!TextUtils.isEmpty(eventType)) {
            for (Experiment item : experimentEvents) {
                String event = item.getEvent();
                if (!TextUtils.isEmpty(event)) {
                    if (eventType.equals(event)) {
                        info = item;
                        break;
                    }
                }
            }
        }
        return info;
    }

    /**
     * add one statistic event to experiment statistic manager
     * 
     * @param event the event name
     */
    synchronized void addStatisticForEvent(String event) {
        // An unknown event, or an expired or non-uploadable experiment, is dropped without error.
        Experiment info = findEventExperiment(event);
        DebugLog.debug("ExperimentStatisticProcessor", "add experiment statistic experiment ,  event = "
                + event);
        if (info != null) {
            boolean isNeedAdd = shouldRecord(info);
            DebugLog.debug("ExperimentStatisticProcessor", " isNeedAdd: " + isNeedAdd);
            if (isNeedAdd) {
                final Event newEvent = new Event(event);
                // Uses the variant captured in the event entry when the config was parsed.
                recorder.addEvent(info.getExpId(), info.getVariantId(), newEvent, false);
                poster.scheduleUploadCheck();
            }
        }
    }

    /**
     * Looks up by id instead of by event name. ExperimentSwitches calls this with "exposure" the
     * first time a switch of the experiment is read.
     */
    synchronized void addStatisticForExpId(int expId, String eventType) {
        Experiment info = experimentMap.get(expId);
        DebugLog.debug("ExperimentStatisticProcessor", "add experiment statistic experiment ,  expId = "
                + expId + ", event = " + eventType);
        if (info != null) {
            boolean isNeedAdd = shouldRecord(info);
            DebugLog.debug("ExperimentStatisticProcessor", " isNeedAdd: " + isNeedAdd);
            if (isNeedAdd) {
                final Event newEvent = new Event(eventType);
                recorder.addEvent(expId, info.getVariantId(), newEvent, false);
                poster.scheduleUploadCheck();
            }
        }
    }

    /**
     * get experiment info by experiment id
     * 
     * @param expId experiment id
     */
    synchronized Experiment getExperiment(int expId) {
        Experiment info = experimentMap.get(expId);
        return info;
    }

    /**
     * The check is inclusive and in seconds. With expiredTime 1000, a call at 1000999 ms (1000 s)
     * passes and one at 1001000 ms fails.
     */
    private boolean shouldRecord(Experiment info) {
        boolean result = false;
        if (info != null) {
            long timeInS = System.currentTimeMillis() / 1000L;
            if (info.isNeedUpload() && timeInS <= info.getExpiredTime()) {
                result = true;
            } else {
                DebugLog.debug("ExperimentStatisticProcessor", " isNeedAddStatistic, curr time = "
                        + timeInS + ", expire time = " + info.getExpiredTime() + ", is need upload = "
                        + info.isNeedUpload());

            }
        }
        return result;
    }

    /**
     * Delegates to the recorder; StatisticPoster calls this when it handles message 602.
     */
    void flushStatistics() {
        recorder.flush();
    }

    /**
     * 获取所有有效实验的实验id和变量值，以Json数组格式返回，如 [["12341","2123"],["723423","0"]]
     * 
     * @return exps json string, null if there is no valid experiment
     */

    synchronized String getExperimentsJson() {
        // Each valid experiment becomes a string pair, e.g. id 12 with variant 3 becomes
        // ["12","3"]. The result is null when none passes shouldRecord.
        JSONArray exps = new JSONArray();
        ArrayList<JSONArray> elements = buildExperimentArrays(this.experimentMap.values());
        String result = null;
        if (elements != null && elements.size() > 0) {
            for (JSONArray element : elements) {
                exps.put(element);
            }
            result = exps.toString();
        }
        return result;
    }

    synchronized ArrayList<ExperimentInfo> getExperimentInfos() {
        // Null when no experiments are loaded, and possibly empty when none is valid.
        ArrayList<ExperimentInfo> result = null;
        Collection<Experiment> items = this.experimentMap.values();
        if (items != null && items.size() > 0) {
            result = new ArrayList<ExperimentInfo>(items.size());
            for (Experiment item : items) {
                if (shouldRecord(item)) {
                    result.add(new ExperimentInfo(item.getExpId(), item.getVariantId()));
                }
            }
        }
        return result;
    }

    synchronized boolean isExperimentValid(int experimentId) {
        boolean result = false;
        Experiment experiment = this.experimentMap.get(experimentId);
        if (experiment != null) {
            result = shouldRecord(experiment);
        }
        return result;
    }

    /**
     * Null for an empty collection, otherwise a list of the valid entries. The order follows the
     * map, not the config.
     */
    private ArrayList<JSONArray> buildExperimentArrays(Collection<Experiment> experiments) {
        ArrayList<JSONArray> expIds = null;
        if (experiments != null && experiments.size() > 0) {
            expIds = new ArrayList<JSONArray>(experiments.size());
            for (Experiment iter : experiments) {
                if (shouldRecord(iter)) {
                    JSONArray exp = new JSONArray();
                    exp.put(String.valueOf(iter.getExpId()));
                    exp.put(String.valueOf(iter.getVariantId()));
                    expIds.add(exp);
                }
            }
        }
        return expIds;
    }
}
