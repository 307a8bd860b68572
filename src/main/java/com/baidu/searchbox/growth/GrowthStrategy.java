/*
 * Parsed growth strategy. The version is -1 and the events list is null until the setters run;
 * GrowthManager sets both whenever parsing succeeds.
 */
package com.baidu.searchbox.growth;

import java.util.List;

/**
 * 成长体系-策略
 */
public class GrowthStrategy {
    /**
     * 版本
     */
    private long version = -1;
    /**
     * 事件
     */
    private List<GrowthEvent> events;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<GrowthEvent> getEvents() {
        return events;
    }

    public void setEvents(List<GrowthEvent> events) {
        this.events = events;
    }
}
