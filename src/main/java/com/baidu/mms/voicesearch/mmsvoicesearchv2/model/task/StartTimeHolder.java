/*
 * Gives each thread a start time equal to when it first reads the value without a prior set.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

/**
 * 用于绑定开始时间对应的每个线程
 *
 */
final class StartTimeHolder extends ThreadLocal<Long> {
    @Override
    protected Long initialValue() {
        return createStartTime();
    }

    protected Long createStartTime() {
        return System.currentTimeMillis();
    }
}
