package com.baidu.ubc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A running UBC flow: a value, events inside it and timed slots, written when it ends. A flow
 * that ended or was cancelled ignores later calls.
 */
public class Flow {
    private final String mId;
    private final int mHandle;
    private final int mOption;
    private final long mStartTime;
    private volatile boolean mFinished;
    private final Map<String, JSONObject> mSlots = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Long> mEventStarts = new HashMap<String, Long>();

    Flow(String id, int handle, int option) {
        mId = id;
        mHandle = handle;
        mOption = option;
        mStartTime = System.currentTimeMillis();
    }

    int getHandle() {
        return mHandle;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /** Replaces the flow's content. */
    public void setValue(final String value) {
        if (mFinished) {
            return;
        }
        UbcStatistics.post(new Runnable() {
            @Override
            public void run() {
                UbcStatistics.getDbAdapter().updateFlowValue(mId, mHandle, value);
            }
        });
    }

    public void setContent(String value) {
        setValue(value);
    }

    /** The map is stored as one JSON object. */
    public void setValue(Map<String, String> values) {
        setValue(values == null ? "" : new JSONObject(values).toString());
    }

    public void setValues(Map<String, String> values) {
        setValue(values);
    }

    public void setParams(Map<String, String> values) {
        setValue(values);
    }

    /** Stores an event of this flow. */
    public void addEvent(String eventId, String value) {
        if (mFinished || TextUtils.isEmpty(eventId)) {
            return;
        }
        synchronized (mEventStarts) {
            mEventStarts.put(eventId, System.currentTimeMillis());
        }
        saveEvent(eventId, value);
    }

    private void saveEvent(String eventId, String value) {
        final UbcEvent event = new UbcEvent(eventId, value, mHandle);
        UbcStatistics.post(new Runnable() {
            @Override
            public void run() {
                UbcStatistics.getDbAdapter().saveEvent(event);
            }
        });
    }

    public void addEvent(String eventId) {
        addEvent(eventId, null);
    }

    /**
     * Closes an event started with addEvent: an event of the same id is stored with the elapsed
     * milliseconds as content.
     */
    public void endEvent(String eventId) {
        Long begin;
        synchronized (mEventStarts) {
            begin = mEventStarts.remove(eventId);
        }
        if (begin != null && !mFinished) {
            saveEvent(eventId, String.valueOf(System.currentTimeMillis() - begin));
        }
    }

    /** Starts a named slot; ending it records its begin and end time with the options. */
    public void beginSlot(String name, JSONObject options) {
        if (mFinished || TextUtils.isEmpty(name)) {
            return;
        }
        JSONObject slot = new JSONObject();
        try {
            slot.put("id", name);
            slot.put("begin", Long.toString(System.currentTimeMillis()));
            if (options != null) {
                slot.put("option", options);
            }
        } catch (JSONException e) {
            return;
        }
        synchronized (mSlots) {
            mSlots.put(name, slot);
        }
    }

    public void startSlot(String name, JSONObject options) {
        beginSlot(name, options);
    }

    public void endSlot(String name) {
        synchronized (mSlots) {
            JSONObject slot = mSlots.get(name);
            if (slot != null && !slot.has("end")) {
                try {
                    slot.put("end", Long.toString(System.currentTimeMillis()));
                } catch (JSONException e) {
                    // keeps the slot open
                }
            }
        }
    }

    /** Ends the flow: it becomes ready to collect, with its ended slots. */
    public void end() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        final long endTime = System.currentTimeMillis();
        final JSONArray slots = new JSONArray();
        synchronized (mSlots) {
            for (JSONObject slot : mSlots.values()) {
                if (slot.has("end")) {
                    slots.put(slot);
                }
            }
        }
        UbcStatistics.post(new Runnable() {
            @Override
            public void run() {
                UbcStatistics.getDbAdapter().endFlow(mId, mHandle, endTime, slots);
            }
        });
    }

    /** Drops the flow and its events. */
    public void cancel() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        UbcStatistics.post(new Runnable() {
            @Override
            public void run() {
                UbcStatistics.getDbAdapter().cancelFlow(mId, mHandle);
            }
        });
    }
}
