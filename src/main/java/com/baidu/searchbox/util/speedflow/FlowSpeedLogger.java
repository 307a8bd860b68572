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
}
