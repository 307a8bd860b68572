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
}
