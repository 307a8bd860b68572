/*
 * Process-wide holder for the RN module's globals. The debug flag and the application context are
 * read once, when the class loads. The IRNContext stays null until initRNRuntime is called, and
 * getRNContext returns whatever was installed last.
 */
package com.facebook.react;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.SearchBoxConfig;

public class RNRuntime
{

    //在RN模块中获取设置全局开关DEBUG的快捷方法
    public static final boolean GLOBAL_DEBUG = SearchBoxConfig.isDebug();

    //提供ApplicationContext
    private static final Context sAppContext = AppContextHolder.getAppContext();
    /**
     * Plain static field set by initRNRuntime, so the most recent call replaces any earlier
     * context.
     */
    private static IRNContext sRNContext;

    public static Context getAppContext()
    {
        return sAppContext;
    }

    public static IRNContext getRNContext()
    {
        return sRNContext;
    }

    public static void initRNRuntime(IRNContext rnContext)
    {
        sRNContext = rnContext;
    }
}
