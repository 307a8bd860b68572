/*
 * Statistics hook for bottom bar and menu clicks: both overloads ignore the item and return a new
 * map holding only the slog entry.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.browser.MenuStatsProvider;
import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.menu.BdMenuItem;

import java.util.HashMap;

/**
 * Adds the page's slog to the statistics of bottom bar and menu clicks.
 */
class ToolbarExtHandler implements MenuStatsProvider {
    final PictureBrowseActivity activity;

    ToolbarExtHandler(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public HashMap<String, String> getStatsParams(BdMenuItem item) {
        HashMap<String, String> value = new HashMap<>();
        // mFlowSlog is read at each call, so a later change on the activity shows up in the next
        // click's statistics.
        value.put("slog", activity.mFlowSlog);
        return value;
    }

    @Override
    public HashMap<String, String> getStatsParams(CommonToolItem item) {
        HashMap<String, String> value = new HashMap<>();
        value.put("slog", activity.mFlowSlog);
        return value;
    }
}
