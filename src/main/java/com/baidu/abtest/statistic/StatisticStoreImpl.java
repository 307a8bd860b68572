package com.baidu.abtest.statistic;

/**
 * The names of the statistic files: a prefix, the time written, and an extension.
 */
public class StatisticStoreImpl implements FileNameFilter {
    public static final String PREFIX = "abstat_";
    public static final String EXTENSION = ".log";

    /** A new file name for statistics written at the given time. */
    public String newFileName(long time) {
        return PREFIX + time + EXTENSION;
    }

    @Override
    public boolean accept(String fileName) {
        return fileName != null && fileName.startsWith(PREFIX) && fileName.endsWith(EXTENSION);
    }
}
