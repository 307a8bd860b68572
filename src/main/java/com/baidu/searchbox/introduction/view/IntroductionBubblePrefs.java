/*
 * Keeps the introduction bubble's need-to-show flag in QuickConfig under a fixed key, and the flag
 * reads true until it is set.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;

import com.baidu.searchbox.config.QuickConfig;

/**
 * 引导气泡是否需要展示的存储
 */
public final class IntroductionBubblePrefs {
    public static void setNeedShow(Context context, boolean newSetValue) {
        if (context != null) {
            QuickConfig.getInstance().putBoolean("introduction_bubble_need_show", newSetValue);
        }
    }

    public static boolean isNeedShow(Context context) {
        // The context is not used here; setNeedShow only checks it for null.
        return QuickConfig.getInstance()
                .getBoolean("introduction_bubble_need_show", true);
    }
}
