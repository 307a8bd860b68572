/*
 * Supplies TabInfo lists from a local and a remote source, each given a Context, and accepts
 * single TabInfo registrations.
 */
package com.baidu.searchbox.feed.tab.channel;

import android.content.Context;

import java.util.List;

public interface TabProvider {
    List<TabInfo> getLocalTabs(Context context);

    List<TabInfo> getRemoteTabs(Context context);

    void registerTab(TabInfo tabInfo);
}
