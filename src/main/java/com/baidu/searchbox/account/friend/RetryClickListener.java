/*
 * Retries a failed load of the friend list: it shows the empty-state area with its progress bar,
 * hides the list content, then asks the list view to load more data.
 */
package com.baidu.searchbox.account.friend;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyFriendListView listView;

    RetryClickListener(MyFriendListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.emptyViewContent.setVisibility(View.VISIBLE);
        listView.mProgressBar.setVisibility(View.VISIBLE);
        listView.viewContent.setVisibility(View.GONE);
        listView.loadMoreData();
    }
}
