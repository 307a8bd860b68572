/*
 * Keeps start and end uptimes for named code sections in a static map keyed by tag. recordStart
 * and recordEnd create the entry on first use. A completed start/end pair removes the entry, so
 * the tag can be measured again from scratch.
 */
package com.baidu.android.readersdk.utils;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 记录开发中所需程序时间的辅助类。
 */
public final class ReaderTimeLogger {
    private static final boolean DEBUG = false;
    private static final String TAG = "ReaderTimeLogger";
    public static final boolean FLAG = false;
    private static final HashMap<String, ReaderTimeInfo> mTags = new HashMap<String, ReaderTimeInfo>();
    /**
     * 不准实例化
     */
    private ReaderTimeLogger(){
    }
    /**
     * @param tag 需要打印时间的关键字
     * @param description 对关键字的描述
     */
    public static void registerTag(String tag, String description) {
        ReaderTimeInfo tagInfo = checkOrAddTag(tag);
        tagInfo.description = description;
    }
    /**
     * @param tag 需要开始打印的程序片段关键字
     */
    public static void recordStart(String tag) {
        ReaderTimeInfo tagInfo = checkOrAddTag(tag);
        // Calling this twice overwrites the earlier start.
        tagInfo.startUptime = SystemClock.uptimeMillis();
    }
    /**
     * @param tag 需要结束打印的程序片段关键字
     */
    public static void recordEnd(String tag) {
        ReaderTimeInfo tagInfo = checkOrAddTag(tag);
        tagInfo.endUptime = SystemClock.uptimeMillis();
        // -1 is the unset value; an end without a start keeps the entry, so its end time stays
        // recorded.
        if (tagInfo.startUptime == -1) {
            // 没有记录起始时间，保留该关键字
            return;
        }
        // The description from registerTag is dropped along with the entry.
        mTags.remove(tag);
    }
    /**
     * 记录关键字
     */
    private static ReaderTimeInfo checkOrAddTag(String tag) {
        ReaderTimeInfo tagInfo = mTags.get(tag);
        if (tagInfo == null) {
            tagInfo = new ReaderTimeInfo(tag);
            mTags.put(tag, tagInfo);
        }
        return tagInfo;
    }
    /**
     * 时间打印信息类
     */
    private static class ReaderTimeInfo {
        private String tag;
        private String description;
        /**
         * Uptime from SystemClock excludes deep sleep. Both stamps start at -1.
         */
        private long startUptime = -1;
        private long endUptime = -1;
        public ReaderTimeInfo(String tag) {
            this.tag = tag;
        }
        /** 获取开始时间到结束时间经历的时间 */
        private long getTimeInterval() {
            return endUptime - startUptime;
        }
    }
}
