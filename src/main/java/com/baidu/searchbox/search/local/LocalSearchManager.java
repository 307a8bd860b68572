package com.baidu.searchbox.search.local;

/**
 * Settings of the local results in the suggestion panel: how a "more" row opens and how many
 * rows it shows at a time.
 */
public final class LocalSearchManager {
    /** 0 opens the full local list; any other mode expands the rows in place. */
    private static final int EXPAND_MODE = 1;
    private static final int EXPAND_LIMIT = 5;

    private LocalSearchManager() {
    }

    public static int getExpandMode() {
        return EXPAND_MODE;
    }

    public static int getExpandLimit() {
        return EXPAND_LIMIT;
    }
}
