package com.baidu.bainuosdk.local.city;

import com.baidu.pulltorefresh.local.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.d<PinHeadListView> {
    final CitySelectFragment fragment;

    RefreshListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(PullToRefreshBase<PinHeadListView> refreshView) {
        fragment.initData();
    }

    @Override
    public void c(PullToRefreshBase<PinHeadListView> refreshView) {

    }
}
