/*
 * Keeps one lazily created FlowSpeedLogger for the process, built by SpeedLoggerFactory with the
 * flow id. While the speed monitor config is off, getInstance returns null and hasInstance returns
 * false without touching the stored logger. releaseInstance drops the logger so the next
 * getInstance builds a fresh one.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;

/**
 * 速度流辅助类
 * 统一量端
 *
 */
public final class FlowSpeedLoggerHolder {

    private static FlowSpeedLogger instance = null;

    private FlowSpeedLoggerHolder () {
    }

    public static FlowSpeedLogger getInstance(Context context) {
        if (!BaseSpeedLogger.isEnable()) {
            return null;
        }
        if (instance == null) {
            synchronized (FlowSpeedLoggerHolder.class) {
                if (instance == null) {
                    instance = (FlowSpeedLogger) SpeedLoggerFactory.create(context, "010102");
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public static boolean hasInstance() {
        return BaseSpeedLogger.isEnable() && instance != null;
    }
}
