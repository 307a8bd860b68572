package com.baidu.searchbox.search.manager;

import com.baidu.searchbox.search.source.SearchSourceManager;

/**
 * The search box's process-wide state, dropped when the main activity finishes so that the
 * next start reads the local sources afresh.
 */
public final class SearchBoxManager {
    private SearchBoxManager() {
    }

    public static void release() {
        SearchSourceManager.release();
    }
}
