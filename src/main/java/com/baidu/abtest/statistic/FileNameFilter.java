package com.baidu.abtest.statistic;

/**
 * Picks the files of a directory that a store owns, by name.
 */
public interface FileNameFilter {
    boolean accept(String fileName);
}
