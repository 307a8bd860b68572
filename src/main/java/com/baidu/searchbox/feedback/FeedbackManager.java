/*
 * Lazy, synchronised singleton whose init starts plugin initialisation followed by the
 * last-send-time check, a chain that ends in FeedbackInvokeCallback.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Feedback管理类
 *
 */
public final class FeedbackManager {
    private InvokeCallback callback = new FeedbackInvokeCallback(this);
    private static FeedbackManager sInstance;

    private FeedbackManager() {
        super();
    }

    /**
     * 获取实例
     */
    public static synchronized FeedbackManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackManager();
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init() {
        FeedbackPlugin.ensurePluginWithCallback(callback);
    }

    private void release() {
        callback = null;
    }

    /**
     * 释放实例
     */
    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }
}
