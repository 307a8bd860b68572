package com.baidu.searchbox.util.speedflow;

import android.content.Context;

/**
 * 速度流计量端模型
 */
public class FlowSpeedLogger extends BaseSpeedLogger {

    /**
     * Index 1 selects the statistic switch that saveToFile checks.
     */
    public FlowSpeedLogger(Context context, String Id) {
        super(context, Id, 1);
    }

    /** Same as {@link #addPoint(int)}. */
    public void addTimePoint(int pointId) {
        addPoint(pointId);
    }

    /** Sets the context that the report is sent and saved with. */
    public void setContext(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /** The flow is complete: its report goes to the speed monitor, when that is on. */
    public void end() {
        sendToMonitor(mContext);
    }

    /** Same as {@link #saveToFile()}: the report joins the flows that are uploaded. */
    public void upload() {
        saveToFile();
    }
}
