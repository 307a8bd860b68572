package com.baidu.searchbox.feed.report;

import org.json.JSONObject;

/**
 * 事件
 * <p>
 * 对象一般用于某个功能模块的事件流
 * <p>
 * 例如，一个序列的事件可能有开始、事件、结束3部分，EventFlow就像
 * 一个事件串结构，可以记录此3部分数据
 * <p>
 */
public abstract class EventFlow {

    /**
     * @param name 事件名称
     */
    public EventFlow(String name) {

    }

    /**
     * 添加出错信息
     */
    public abstract void addError(String msg);

    /**
     * 添加统计信息，将最终上报到ext字段
     */
    public abstract void addStats(JSONObject stats);

    /**
     * 添加事件记录，将最终形成一串事件
     */
    public abstract void addEvent(String eventId, String eventType);

    /**
     * 事件结束，上报数据
     */
    public abstract void end();

    /**
     * 取消上报
     */
    public abstract void cancel();

}
