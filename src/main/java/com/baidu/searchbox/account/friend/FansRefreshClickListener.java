/*
 * Retry click handler that shows the progress bar inside the empty view, hides the list content
 * and starts loading data again.
 */
package com.baidu.searchbox.account.friend;

import android.view.View;

class FansRefreshClickListener implements View.OnClickListener {

    final MyFansListView view;

    FansRefreshClickListener(MyFansListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.emptyViewContent.setVisibility(View.VISIBLE);
        view.mProgressBar.setVisibility(View.VISIBLE);
        view.viewContent.setVisibility(View.GONE);
        view.loadMoreData();
    }
}
