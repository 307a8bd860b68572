/*
 * Links the black list's pull-to-refresh control to BlackListActivity: pulling down does nothing,
 * and pulling up calls loadBlackList to request more entries.
 */
package com.baidu.searchbox.sociality;

import android.widget.ListView;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

class BlackListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final BlackListActivity activity;

    BlackListPullRefreshListener(BlackListActivity args0) {
        activity = args0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullRefreshBase) {
        activity.loadBlackList();
    }

}
