package com.baidu.searchbox.account.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * List item click listener
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final SelectFriendListActivity activity;


    ListItemClickListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past mData's size are ignored.
        if (activity.mData == null || position >= activity.mData.size()) {
            return;
        }
        activity.hideInput();
        // The input is hidden first. finalData is taken now and acted on when the delayed runnable
        // fires.
        activity.finalData = activity.mAdapter.getItem(position);
        // when click the item on the ListView,delay 200ms to handle the item's hit event
        activity.mListView.postDelayed(new ItemClickRunnable(this), 200);
    }

}
