/*
 * Retries a failed load: it shows the empty-view area with its progress bar, hides the content
 * view and asks the list view to reload.
 */
package com.baidu.searchbox.account.friendselect;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DataListView listView;

    RetryClickListener(DataListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        this.listView.emptyViewContent.setVisibility(View.VISIBLE);
        this.listView.mProgressBar.setVisibility(View.VISIBLE);
        this.listView.contentView.setVisibility(View.GONE);
        this.listView.reloadData();
    }
}
