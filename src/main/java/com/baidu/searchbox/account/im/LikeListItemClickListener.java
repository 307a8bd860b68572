/*
 * Click handler for the search result list. It stores the tapped result as the activity's
 * finalData and acts on it 200 ms later through LikeItemClickRunnable.
 */
package com.baidu.searchbox.account.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * search result item click listener
 */
class LikeListItemClickListener implements AdapterView.OnItemClickListener {

    final SelectFriendListActivity activity;

    LikeListItemClickListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // Clicks are ignored when there is no result list or the position is past its end.
        if (activity.mLikeData == null || position >= activity.mLikeData.size()) {
            return;
        }

        activity.finalData = activity.mLikeAdapter.getItem(position);
        activity.mListView.postDelayed(new LikeItemClickRunnable(this), 200);
    }
}
