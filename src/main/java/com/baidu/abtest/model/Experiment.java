package com.baidu.abtest.model;

/**
 * One experiment of the config: its id, the variant this client is in (0 when none was loaded),
 * when it expires (seconds) and whether its statistics are sent. As an event entry it also names
 * the event it counts.
 */
public class Experiment {
    private final int expId;
    private int variantId;
    private final String event;
    private final long expiredTime;
    private boolean needUpload;

    public Experiment(int expId, long expiredTime, boolean needUpload) {
        this(expId, 0, null, expiredTime, needUpload);
    }

    public Experiment(int expId, int variantId, String event, long expiredTime, boolean needUpload) {
        this.expId = expId;
        this.variantId = variantId;
        this.event = event;
        this.expiredTime = expiredTime;
        this.needUpload = needUpload;
    }

    public int getExpId() {
        return expId;
    }

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public String getEvent() {
        return event;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }
}
