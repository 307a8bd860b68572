package com.baidu.searchbox.growth;

/**
 * One event of the growth strategy as the server sends it: the event id, how many times it
 * counts (num), the daily limit and the time span (start, end, in seconds as text) in which it
 * applies. StrategyInitRunnable turns each into a {@link GrowthRule}.
 */
public class GrowthEvent {

    private String id;
    private int num;
    private int limit;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
