package com.baidu.bainuosdk.local.city;

import com.baidu.pulltorefresh.local.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler: pulling down reruns initData, restarting the location lookup and the
 * list request; the indicator stops when contentListener receives an event. Pulling up does
 * nothing.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<PinHeadListView> {
    final CitySelectFragment fragment;

    RefreshListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinHeadListView> refreshView) {
        fragment.initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinHeadListView> refreshView) {

    }
}
