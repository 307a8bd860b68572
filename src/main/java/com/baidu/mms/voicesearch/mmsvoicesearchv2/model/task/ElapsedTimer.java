/*
 * Measures per-thread elapsed wall-clock milliseconds since the last markStart on that thread.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

/**
 * 为了测量任务执行时间专门用的
 */

public class ElapsedTimer {

    private static final ThreadLocal<Long> startTime = new StartTimeHolder();

    /**
     * 标记开始事件
     */
    public static final void markStart() {
        startTime.set(System.currentTimeMillis());
    }

    /**
     * 测量时间
     *
     * @return 上次调用markStart()到现在的耗时，单位是毫秒。
     */
    public static final long elapsedSinceMark() {
        // Without a prior markStart on this thread, the holder seeds the current time, so the
        // result is about zero.
        return System.currentTimeMillis() - startTime.get();
    }

}
