/*
 * One new-tip entry; the key is its name in the server's tips body, and the start and end times
 * are 0 when the server leaves them out.
 */
package com.baidu.searchbox.personalcenter.itemdata;

/**
 * new tip数据，包含key, text, type, start_time, end_time
 * 
 */
public class PersonalTipItem {

    private String mKey;
    private String mType;
    private String mText;
    private long mStartTime;
    private long endTime;
    
    public void setKey(String key) {
        this.mKey = key;
    }
    public String getKey() {
        return mKey;
    }
    public void setType(String type) {
        this.mType = type;
    }
    public String getType() {
        return mType;
    }
    public void setText(String text) {
        this.mText = text;
    }
    public String getText() {
        return mText;
    }
    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }
    public long getStartTime() {
        return mStartTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public long getEndTime() {
        return endTime;
    }
    
}
