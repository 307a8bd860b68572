package com.baidu.searchbox.growth;

/**
 * 成长体系-规则
 */
public class GrowthRule {
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 限制，一天冒泡的最大量
     */
    public int limit;
    /**
     * 数量
     */
    public int num;
    /**
     * 事件id
     */
    public String eventId;
}
