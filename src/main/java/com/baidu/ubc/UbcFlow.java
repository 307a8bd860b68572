/*
 * Holds one flow row as written to or read from the store, mostly through plain getters and
 * setters. The state starts at "1" and has no setter. The slots are kept as text and parsed only
 * when asked for.
 */
package com.baidu.ubc;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One UBC flow row: state "1" while it runs, "2" once ended.
 */
class UbcFlow {
    private String id;
    private int flowHandle;
    private String state = "1";
    private long beginTime;
    private long endTime;
    private String content;
    private int option;
    private String abtest;
    private String category;
    /**
     * Slot list as JSON text, exactly as given to setSlot.
     */
    private String slot;
    private boolean ctr;

    String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    int getFlowHandle() {
        return flowHandle;
    }

    void setFlowHandle(int flowHandle) {
        this.flowHandle = flowHandle;
    }

    String getState() {
        return state;
    }

    long getBeginTime() {
        return beginTime;
    }

    void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    long getEndTime() {
        return endTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    int getOption() {
        return option;
    }

    void setOption(int option) {
        this.option = option;
    }

    String getAbtest() {
        return abtest;
    }

    void setAbtest(String abtest) {
        this.abtest = abtest;
    }

    String getCategory() {
        return category;
    }

    void setCategory(String category) {
        this.category = category;
    }

    boolean isCtr() {
        return ctr;
    }

    void setCtr(boolean ctr) {
        this.ctr = ctr;
    }

    void setSlot(String slot) {
        this.slot = slot;
    }

    /** The stored slots as JSON, or null when there are none or they do not parse. */
    JSONArray getSlotJson() {
        // An absent slot text and a malformed one both give null, so callers need to test only for
        // null.
        if (slot == null) {
            return null;
        }
        try {
            // A new JSONArray is parsed on every call. For example, "[{\"id\":\"a\"}]" gives an
            // array of one slot.
            return new JSONArray(slot);
        } catch (JSONException e) {
            return null;
        }
    }
}
