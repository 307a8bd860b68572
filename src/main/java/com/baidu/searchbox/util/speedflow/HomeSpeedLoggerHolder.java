/*
 * Lazily creates and keeps one HomeSpeedLogger from SpeedLoggerFactory; unlike the flow holder it
 * does not check the speed monitor switch and offers no release.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;

/**
 * 主体业务流辅助类
 * 统一量端
 *
 */
public class HomeSpeedLoggerHolder {
    private static HomeSpeedLogger instance = null;

    public static HomeSpeedLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (FlowSpeedLoggerHolder.class) {
                if (instance == null) {
                    instance = (HomeSpeedLogger) SpeedLoggerFactory.create(context, "010103");
                }
            }
        }
        return instance;
    }

}
