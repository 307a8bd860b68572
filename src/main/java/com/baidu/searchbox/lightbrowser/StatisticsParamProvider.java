/*
 * Supplies statistic parameters for toolbar and menu clicks in a LightBrowserActivity. Both
 * overloads ignore the clicked item and build the same three-entry map: slog, session id and click
 * id. Each call returns a new map, so callers can add entries without affecting later calls.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.MenuStatsProvider;
import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.menu.BdMenuItem;
import com.baidu.searchbox.feed.util.SessionManager;

import java.util.HashMap;

class StatisticsParamProvider implements MenuStatsProvider {

    final LightBrowserActivity activity;

    StatisticsParamProvider(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public HashMap<String, String> getStatsParams(CommonToolItem item) {
        HashMap<String, String> value = new HashMap<>();
        // mFlowSlog is read at call time, so a slog that changes during the page's life shows up
        // in later events.
        value.put("slog", this.activity.mFlowSlog);
        value.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        value.put("click_id", SessionManager.getInstance().getSessionToken());
        return value;
    }

    @Override
    public HashMap<String, String> getStatsParams(BdMenuItem menuItem) {
        HashMap<String, String> value = new HashMap<>();
        value.put("slog", this.activity.mFlowSlog);
        value.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        value.put("click_id", SessionManager.getInstance().getSessionToken());
        return value;
    }
}
