/*
 * BaseSpeedLogger with no added behavior; switch index 0 is what saveToFile checks before caching
 * its report.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;

/**
 * APP 速度流
 * <p>
 * 记录APP的速度统计信息
 * </p>
 */
public final class AppSpeedLogger extends BaseSpeedLogger {

    public AppSpeedLogger(Context context, String Id) {
        super(context, Id, 0);
    }
}
