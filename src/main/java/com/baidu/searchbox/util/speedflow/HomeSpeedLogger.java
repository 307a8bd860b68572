package com.baidu.searchbox.util.speedflow;

import android.content.Context;

/**
 * Home业务流计量端模型
 */
public class HomeSpeedLogger extends BaseSpeedLogger {

    /**
     * Index 2 selects the statistic switch that saveToFile checks.
     */
    public HomeSpeedLogger(Context context, String Id) {
        super(context, Id, 2);
    }

    /** Same as {@link #clear()}: starts a new flow. */
    public void reset() {
        clear();
    }

    /** Same as {@link #addPoint(int)}: the flow reached the given stage now. */
    public void setStage(int stage) {
        addPoint(stage);
    }

    /** Same as {@link #addPoint(int)}. */
    public void markStage(int stage) {
        addPoint(stage);
    }

    /** Same as {@link #buildReport()}. */
    public String getLogData() {
        return buildReport();
    }

    /** Same as {@link #buildReport()}. */
    public String getLogContent() {
        return buildReport();
    }
}
