/*
 * Maps each of three fixed id strings to a new logger of the matching subclass, given that id and
 * the application context; any other id or a null context yields null.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;
import android.text.TextUtils;

/**
 * 速度统计控制函数
 */
public final class SpeedLoggerFactory {

    public static BaseSpeedLogger create(Context context, String Id) {
        BaseSpeedLogger logger = null;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (TextUtils.equals(Id, "010101")) {
                logger = new AppSpeedLogger(appContext, "010101");
            } else if(TextUtils.equals(Id, "010102")) {
                logger = new FlowSpeedLogger(appContext, "010102");
            } else if(TextUtils.equals(Id, "010103")) {
                logger = new HomeSpeedLogger(appContext, "010103");
            }
        }
        return logger;
    }
}
