/*
 * Pairs a path string with an integer status in two public mutable fields.
 */
package com.baidu.searchbox.home.feed;

public class PathStatus {
    public String mPath;
    public int mStatus;

    public PathStatus(String path, int state) {
        mPath = path;
        mStatus = state;
    }
}
