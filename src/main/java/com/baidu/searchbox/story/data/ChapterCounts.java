/*
 * Exposes total, read and cached chapter counts through getters only; all three fields default to
 * 0.
 */
package com.baidu.searchbox.story.data;

public class ChapterCounts {
    private int totalCount;
    private int readCount;
    private int cachedCount;

    public int getCachedCount() {
        return cachedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getReadCount() {
        return readCount;
    }
}
