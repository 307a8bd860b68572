package com.baidu.abtest.statistic;

import android.content.Context;

import com.baidu.abtest.AbTestConfig;
import com.baidu.abtest.AbTestManager;
import com.baidu.abtest.StatisticPoster;
import com.baidu.abtest.statistic.event.CompositeEventStore;
import com.baidu.abtest.statistic.event.Event;
import com.baidu.abtest.statistic.event.EventEntry;
import com.baidu.abtest.statistic.event.EventStore;
import com.baidu.abtest.upload.config.StorageHelper;
import com.baidu.abtest.util.DebugLog;
import com.baidu.abtest.util.FileUtils;
import com.baidu.abtest.util.StatisticFiles;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects experiment events in memory and writes them as one statistic file when flushed (at
 * the upload interval, or once the configured number of events is held); the poster then sends
 * the files.
 */
public class StatisticRecorder {
    private static final String TAG = "StatisticRecorder";

    private final Context mContext;
    private final StatisticPoster poster;
    private final AbTestConfig config;
    private final EventStore store = new CompositeEventStore();
    private final StatisticStoreImpl names = new StatisticStoreImpl();

    public StatisticRecorder(Context context, StatisticPoster poster, AbTestConfig config) {
        this.mContext = context;
        this.poster = poster;
        this.config = config;
    }

    /**
     * Records an event of an experiment's variant. With flushNow, or once maxEventCount events
     * are held, the events are written at once.
     */
    public synchronized void addEvent(int expId, int variantId, Event event, boolean flushNow) {
        store.record(expId, variantId, event);
        if (flushNow || store.size() >= config.getMaxEventCount()) {
            flush();
        }
    }

    /** Writes the held events to a new statistic file and asks the poster to send the files. */
    public synchronized void flush() {
        if (store.size() == 0) {
            return;
        }
        JSONArray events = new JSONArray();
        try {
            for (EventEntry entry : store.entries()) {
                JSONObject item = new JSONObject();
                item.put("exp_id", entry.getSiteId());
                item.put("variant_id", entry.getBucketId());
                item.put("event", entry.getEventName());
                item.put("count", entry.getCount());
                item.put("time", entry.getTimestamp());
                events.put(item);
            }
            JSONObject content = new JSONObject();
            content.put("client_id", AbTestManager.getInstance(mContext).getClientId());
            content.put("events", events);
            File dir = StatisticFiles.getStatisticFile(mContext);
            if (FileUtils.makeDirs(dir)) {
                File file = new File(dir, names.newFileName(System.currentTimeMillis()));
                FileUtils.writeFile(file, content.toString(), StorageHelper.getInstance().isEncryptEnabled());
            }
        } catch (JSONException e) {
            DebugLog.errorWithThrowable(TAG, "flush JSONException", e);
        }
        store.recycle();
        poster.triggerUpload();
    }
}
