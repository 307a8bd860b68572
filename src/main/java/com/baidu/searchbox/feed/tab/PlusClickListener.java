/*
 * Handles the tab bar's plus button. It saves the selected tab's id through the feed context's
 * saveState, then reports the pager's tab count.
 */
package com.baidu.searchbox.feed.tab;

import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.model.TabController;

class PlusClickListener implements View.OnClickListener {
    final TabBarView owner;

    PlusClickListener(TabBarView tabBarView) {
        owner = tabBarView;
    }

    @Override
    public void onClick(View view) {
        if (owner.viewPager != null && owner.viewPager.getAdapter() != null) {
            // Uses the position tracked by TabController rather than the pager's current item.
            // Nothing happens when the pager, its adapter or that tab's info is missing.
            int position = TabController.INSTANCE.getCurrentPosition();
            TabInfo tabInfo = ((TabPagerAdapter) owner.viewPager.getAdapter())
                    .getTabInfo(position);
            if (tabInfo != null) {
                // 创建Bundle，并将当前选中的Tab ID传入Bundle进行跳转
                Bundle bundle = new Bundle();
                bundle.putString("currentTabId", tabInfo.mId);
                FeedRuntime.getFeedContext().saveState(bundle);
                owner.ubcEnterManager(((TabPagerAdapter) owner.viewPager.getAdapter()).getTabCount());
            }
        }
    }
}
