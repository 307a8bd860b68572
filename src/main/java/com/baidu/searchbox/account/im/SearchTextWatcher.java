/*
 * Text watcher for the search box. After each edit it reruns the mutual-friend search, removes the
 * current user from the results, and shows the result list only while the box has text. Clearing
 * the box empties the results, hides their list and redraws the main list.
 */
package com.baidu.searchbox.account.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;

/**
 * search text watcher
 */
class SearchTextWatcher implements TextWatcher {

    final SelectFriendListActivity activity;
    SearchTextWatcher(SelectFriendListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (SelectFriendListActivity.DEBUG) {
            Log.d("SelectFriendListActivity", s.toString());
        }

        String input = s.toString();
        if (!TextUtils.isEmpty(input)) {
            // If no database instance is returned, mLikeData keeps its previous results for this
            // edit.
            if (MyFriendListDBControl.getInstance(activity.getApplicationContext()) != null) {
                activity.mLikeData = MyFriendListDBControl.getInstance(activity.getApplicationContext()).searchMutualFriends(input, false);
                // The current user's uk is filtered out so the user does not appear among the
                // search results.
                activity.filterCurrentId(activity.mLikeData, activity.mCurrentuk);
            }
        } else {
            if (activity.mLikeData != null) {
                // The list is cleared in place rather than replaced, so the activity keeps the
                // same list instance.
                activity.mLikeData.clear();
            }
        }


        // Runs for both empty and non-empty input, so after each edit the result adapter matches
        // mLikeData.
        activity.mLikeAdapter.setData(activity.mLikeData);
        if (TextUtils.isEmpty(s.toString())) {
            activity.mLikeListView.setVisibility(View.GONE);
            // Refreshing the main adapter on clear redraws its rows with any selections made from
            // the search results.
            activity.mAdapter.notifyDataSetChanged();
        } else {
            activity.mLikeListView.setVisibility(View.VISIBLE);
        }

    }

}
