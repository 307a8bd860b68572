/*
 * Rule lookup used by event tasks: it maps an event id to its GrowthRule. Both queries return 0
 * when no rules are set or the id is unknown.
 */
package com.baidu.searchbox.growth;

import android.util.Log;

import com.baidu.searchbox.config.SearchBoxConfig;

import java.util.Map;

public class GrowthRuleSet {
    private static final boolean DEBUG = SearchBoxConfig.isDebug();
    /**
     * Null until setRules is first called. After that it holds the caller's map itself, not a
     * copy.
     */
    private Map<String, GrowthRule> rulesMap;

    /**
     * 根据时间获取需要上传的数据
     */
    public int getUploadNum(String eventId, long time) {
        if (DEBUG) {
            Log.i("GrowthRules", "getUploadNum eventId:" + eventId + " ,mRulesMap:" + rulesMap);
        }
        if (rulesMap != null) {
            GrowthRule data = rulesMap.get(eventId);
            // Both ends are inclusive. Example: with start 100 and end 200, times 100 and 200 give
            // num, while 99 and 201 give 0.
            if (data != null && time >= data.startTime && time <= data.endTime) {
                if (DEBUG) {
                    Log.i("GrowthRules", "getUploadNum eventId:" + eventId + " ,data.num:" + data.num);
                }
                return data.num;
            }
        }
        return 0;
    }

    /**
     * 根据事件ID获取上报的限额
     */
    public int getLimit(String eventId) {

        if (DEBUG) {
            Log.i("GrowthRules", "getLimit eventId:" + eventId + " ,mRulesMap:" + rulesMap);
        }
        if (rulesMap != null) {
            // Unlike getUploadNum, the limit does not depend on the rule's time window.
            GrowthRule data = rulesMap.get(eventId);
            if (data != null) {
                if (DEBUG) {
                    Log.i("GrowthRules", "getLimit eventId:" + eventId + " ,data.limit:"+ data.limit);
                }
                return data.limit;
            }
        }
        return 0;
    }

    public void setRules(Map<String, GrowthRule> rules) {
        if (DEBUG) {
            Log.i("GrowthRules", "setRulesData:" + rules);
        }
        // Replaces the whole rule map at once; nothing is merged with earlier rules.
        rulesMap = rules;
    }


}
