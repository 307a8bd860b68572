/*
 * Links the pull-to-refresh list to the bookshelf fragment. Pulling down calls the fragment's
 * refresh; pulling up is accepted and ignored.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.widget.ListView;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NovelBookShelfFragment fragment;

    PullRefreshListener(NovelBookShelfFragment novelBookShelfFragment) {
        this.fragment = novelBookShelfFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
}
