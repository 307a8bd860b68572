package com.baidu.ubc;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gathers the records read for one upload: their JSON, the event ids and flow handles they
 * came from, the time range they cover and whether any carries an A/B test mark.
 */
class RecordCollector {
    private final JSONArray records = new JSONArray();
    private final List<String> eventIds = new ArrayList<String>();
    private final SparseIntArray flowHandles = new SparseIntArray();
    private long beginTime = Long.MAX_VALUE;
    private long endTime = 0;
    private String abtestFlag = "0";

    void addRecord(JSONObject record) {
        records.put(record);
    }

    JSONArray getRecords() {
        return records;
    }

    void addEventId(String eventId) {
        eventIds.add(eventId);
    }

    List<String> getEventIds() {
        return eventIds;
    }

    /** Remembers which flow id a handle belongs to. */
    void putFlowHandle(int flowHandle, int flowId) {
        flowHandles.put(flowHandle, flowId);
    }

    SparseIntArray getFlowHandles() {
        return flowHandles;
    }

    /** Widens the range to cover [begin, end]; the defaults of an empty read change nothing. */
    void updateTimeRange(long begin, long end) {
        if (begin < beginTime) {
            beginTime = begin;
        }
        if (end > endTime) {
            endTime = end;
        }
    }

    long getBeginTime() {
        return beginTime;
    }

    long getEndTime() {
        return endTime;
    }

    void setAbtestFlag(String flag) {
        abtestFlag = flag;
    }

    String getAbtestFlag() {
        return abtestFlag;
    }
}
