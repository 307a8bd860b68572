/*
 * Process-wide coordinator that runs all growth work on one background thread. It owns the shared
 * GrowthRuleSet and hands it to each task. StrategyInitRunnable fills it from the stored strategy,
 * and EventRunnable uses it for each recorded event. Because the executor has a single thread and
 * runs tasks in submission order, a rule reload and the events around it never run concurrently,
 * and an event sees the rules from the last reload queued before it.
 */
package com.baidu.searchbox.growth;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.growth.task.EventRunnable;
import com.baidu.searchbox.growth.task.StrategyInitRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GrowthProcessor {
    private static final boolean DEBUG = SearchBoxConfig.isDebug();
    private volatile static GrowthProcessor instance;
    private GrowthRuleSet ruleSet;
    private ExecutorService executor;

    public static GrowthProcessor getInstance() {
        if (instance == null) {
            synchronized (GrowthEventReporter.class) {
                if (instance == null) {
                    instance = new GrowthProcessor();
                }
            }
        }
        return instance;
    }

    private GrowthProcessor() {
        ruleSet = new GrowthRuleSet();
        // A single worker serializes every read and write of ruleSet.
        executor = Executors.newSingleThreadExecutor();
        StrategyInitRunnable initRunnable = new StrategyInitRunnable(ruleSet);
        // The first load is queued before any event can be submitted, so events run only after
        // rules have been loaded once.
        executor.execute(initRunnable);
    }

    public void recordEvent(String eventId, long time, String uid,long delay,Context context) {
        // Returns at once. The delay and the work itself are handled inside EventRunnable on the
        // worker thread.
        EventRunnable task = new EventRunnable(eventId, time, uid, ruleSet,delay,context);
        executor.execute(task);
    }

    void updateRules(){
        if (DEBUG) {
            Log.i("GrowthProcessor", "updateRules");
        }
        // Events queued before this call still run against the previous rules.
        executor.execute(new StrategyInitRunnable(ruleSet));
    }
}
