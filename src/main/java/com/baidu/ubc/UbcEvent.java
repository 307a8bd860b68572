package com.baidu.ubc;

/**
 * One UBC event as it is stored: a bare event has flow handle -1, an event of a flow carries
 * the flow's handle.
 */
class UbcEvent {
    private String id;
    private int flowHandle = -1;
    private long time;
    private String content;
    private String abtest;
    private String category;
    private boolean ctr;
    /** The flow state an event of a flow needs; "1" is a running flow. */
    private String flowState = "1";

    UbcEvent(String id, String content, int flowHandle) {
        this.id = id;
        this.content = content;
        this.flowHandle = flowHandle;
        this.time = System.currentTimeMillis();
    }

    String getId() {
        return id;
    }

    int getFlowHandle() {
        return flowHandle;
    }

    long getTime() {
        return time;
    }

    String getContent() {
        return content;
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

    String getFlowState() {
        return flowState;
    }
}
