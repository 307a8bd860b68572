package com.baidu.alarmtask.bean;

import android.content.Context;

/**
 * A task that runs once at its start time. Tasks are stored as JSON with their class name and
 * made again by reflection, so a subclass needs a public no-argument constructor.
 */
public abstract class BaseAlarmTask {
    private int id;
    private String className;
    private long createTime;
    private long startTime;
    private long expireTime;
    private String title;
    private String content;
    private String data;

    /** Does the task's work; called once, at or after the start time. */
    public abstract void run(Context context);

    /** True once the expire time (if set, that is above 0) has passed. */
    public boolean isExpire() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    /** True when the start time has come. */
    public boolean canExecuteNow() {
        return startTime <= System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
