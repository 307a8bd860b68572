/*
 * Passes the widget's refresh gesture to PagedController.refresh, which requests page 0; only the
 * pull-to-refresh constructor registers it.
 */
package com.baidu.bainuosdk.local.app;

import android.widget.ListView;

import com.baidu.pulltorefresh.local.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PagedController controller;

    RefreshListener(PagedController controller) {
        super();
        this.controller = controller;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.controller.refresh();
    }

}
