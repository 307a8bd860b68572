/*
 * Rebuilds the growth rule table from the strategy that GrowthManager currently holds. Each event
 * becomes a GrowthRule keyed by its id, and the finished map replaces the rules of the given rule
 * set. A missing strategy or event list still ends in a setRules call with an empty map.
 */
package com.baidu.searchbox.growth.task;

import android.util.Log;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.growth.GrowthEvent;
import com.baidu.searchbox.growth.GrowthManager;
import com.baidu.searchbox.growth.GrowthRule;
import com.baidu.searchbox.growth.GrowthRuleSet;
import com.baidu.searchbox.growth.GrowthStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *用于更新策略列表
 */
public class StrategyInitRunnable implements Runnable{
    private static final boolean DEBUG = SearchBoxConfig.isDebug();
    private GrowthRuleSet strategyManager;

    public StrategyInitRunnable(GrowthRuleSet strategyManager) {
        this.strategyManager = strategyManager;
    }

    @Override
    public void run() {

        if(DEBUG) {
            Log.i("GrowthInitRunnable", "run");
        }
        Map<String, GrowthRule> rulesDatas = new HashMap<>();
        GrowthStrategy growthStrategy = GrowthManager.getStrategy();
        if(growthStrategy != null) {
            List<GrowthEvent> strategyDataItems = growthStrategy.getEvents();
            if(strategyDataItems != null) {
                for (int i = 0; i < strategyDataItems.size(); i++) {
                    try {
                        GrowthEvent strategyDataItem = strategyDataItems.get(i);
                        GrowthRule item = new GrowthRule();
                        item.limit = strategyDataItem.getLimit();
                        // Start and end times are scaled by 1000, so 1700 becomes 1700000. A value
                        // Long.valueOf cannot parse throws, and the catch below drops only that
                        // one event.
                        item.endTime = Long.valueOf(strategyDataItem.getEndTime()) * 1000;
                        item.startTime = Long.valueOf(strategyDataItem.getStartTime()) * 1000;
                        item.num = strategyDataItem.getNum();
                        item.eventId = strategyDataItem.getId();
                        // A later event with the same id overwrites the earlier rule in the map.
                        rulesDatas.put(item.eventId, item);
                    } catch (Exception e) {
                        if(DEBUG) {
                            Log.e("GrowthInitRunnable", "StrategyData itme parse RulesData exception e:" + e);
                        }
                    }

                }
            }
        }
        // With a null rule set the built map is simply discarded.
        if(strategyManager != null) {
            strategyManager.setRules(rulesDatas);
        }
    }
}
