package com.baidu.searchbox.util;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * This app as the util library's host: hands out the application context.
 */
public class UtilContextImpl implements UtilRuntime.UtilContext {

    @Override
    public Context getAppContext() {
        return AppContextHolder.getAppContext();
    }
}
