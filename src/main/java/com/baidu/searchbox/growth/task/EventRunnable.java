/*
 * Reports one growth event off the main thread. It asks the rule set how many stored occurrences
 * an upload needs, then checks the event's limit through a per-user tracker. Once enough records
 * exist, it sends them as a JSON array of time and sign pairs. A successful reply carrying a
 * notice shows a rich toast, and the stored records for the event are then cleared. All inputs are
 * fixed at construction, and each run is a single pass.
 */
package com.baidu.searchbox.growth.task;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.growth.GrowthResult;
import com.baidu.searchbox.growth.GrowthRuleSet;
import com.baidu.searchbox.growth.GrowthTracker;
import com.baidu.searchbox.growth.GrowthUploader;
import com.baidu.searchbox.growth.db.EventStore;
import com.baidu.searchbox.richtoast.RichToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报线程，负责一个事件上报
 */
public class EventRunnable implements Runnable {
    private static final boolean DEBUG = SearchBoxConfig.isDebug();
    private Context mContext;
    private String eventId;
    private long mTime;
    private String mUid;
    private GrowthRuleSet strategyManager;
    private long pushType;

    public EventRunnable(String eventId, long mTime, String mUid,
                            GrowthRuleSet strategyManager, long pushType, Context mContext) {
        this.eventId = eventId;
        this.mTime = mTime;
        this.mUid = mUid;
        this.mContext = mContext;
        this.strategyManager = strategyManager;
        this.pushType = pushType;
    }


    @Override
    public void run() {
        if(DEBUG) {
            Log.i("GROWTH_" + "EventRunnable", "run start" +
                " eventId:" + eventId +
                ",time:" + mTime +
                ", uid:" + mUid);
        }

        //判断是否需要上传
        int needUploadNum = strategyManager.getUploadNum(eventId, mTime);
        // A count of zero or less means no upload is wanted for this event at this time, so the
        // tracker is never touched.
        if(needUploadNum > 0) {
            int limit = strategyManager.getLimit(eventId);
            GrowthTracker tracker = new GrowthTracker(mUid);
            //判断是否达到上限，达到上限则不处理
            boolean isUnderLimit = tracker.recordIfUnderLimit(eventId, limit, mTime);
            // When the tracker reports the limit as reached, the run ends here: nothing is
            // queried, uploaded or checked for the day.
            if(isUnderLimit) {
               //查询上报记录
                List<EventStore.EventRecord> events = tracker.queryEvents(eventId, mTime);
                //达到上传次数则上报
                if(events != null && events.size() >= needUploadNum) {
                    JSONArray eventsJson = new JSONArray();
                    for(int i = 0; i < events.size(); i++) {
                        EventStore.EventRecord eventRecord = events.get(i);
                        JSONObject eventJson = null;
                        // Null records, and records whose JSON build throws, are left out of the
                        // array, yet the count passed to the uploader is still events.size().
                        if(eventRecord != null) {
                            try {
                                eventJson = new JSONObject();
                                eventJson.put("time", eventRecord.time);
                                eventJson.put("sign", eventRecord.sign);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(eventJson != null) {
                            eventsJson.put(eventJson);
                        }
                    }

                    GrowthResult result = GrowthUploader.uploadGrowth(
                            mContext, eventId, eventsJson.toString(), null, mUid, events.size());

                    // Only a non-null result with errno 0 counts as success; in every other case
                    // clearEvents is skipped and the records stay stored.
                    if(result != null && result.getErrno() == 0) {
                        if(result.getReward() != null && result.getReward().getNotice() != null) {
                            RichToast.RichToastInfo info = new RichToast.RichToastInfo();
                            info.text = result.getReward().getNotice().getText();
                            info.buttonText = result.getReward().getNotice().getButton();
                            info.command = result.getReward().getNotice().getCommand();
                            // The event id doubles as the toast's page value.
                            info.page = eventId;
                            RichToast.show(mContext, info, pushType);
                        }

                        //清空上传的数据
                        tracker.clearEvents(eventId);

                    }

                }

                // Called whenever the limit check passes, whether or not an upload happened; its
                // return value is ignored.
                tracker.hasEventsOnDay(mTime);

            }

        }

    }
}
