/*
 * Holds a guide recommendation's start time, end time, timeout and interval values plus a JSON
 * payload, and reports a fixed RECOMMEND_GUIDE priority.
 */
package com.baidu.searchbox.search.enhancement.data;

import org.json.JSONObject;

public class GuideRecommendData extends IEnhancementData{
    private long startTime, timeout,endTime, interval;
    private JSONObject payload;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeout() {
        return timeout;
    }


    public void setTimeout(long mTimeout) {
        this.timeout = mTimeout;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Returns ordinal 1 whatever the time fields hold, so it ranks above NO_RECOMMEND (0) and
     * below SUBSCRIBE_RECOMMEND (2).
     */
    @Override
    public int getPriority() {
        return RecommedPriority.RECOMMEND_GUIDE.ordinal();
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
