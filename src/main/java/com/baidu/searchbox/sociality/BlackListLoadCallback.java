/*
 * Handles one page of black-list results for BlackListActivity. It hides the loading view, ends
 * the pull-up state, appends the returned users to the adapter and enables further pulls only when
 * hasMore is 1. The activity's userId is shared between calls: while it is empty, failures also
 * turn off loading more and show the network error view, and after a non-empty page it holds the
 * last user's time.
 */
package com.baidu.searchbox.sociality;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.sociality.data.TaskListResponse;

class BlackListLoadCallback implements AccountBlackListApi.BlackListCallback {

    final BlackListActivity activity;

    BlackListLoadCallback(BlackListActivity args0) {
        activity = args0;
    }

    @Override
    public void onBlackListLoaded(int arg0, TaskListResponse arg1) {
        activity.hideLoadingView();
        // This check runs before userId is updated below, so it depends only on what earlier pages
        // set.
        if(TextUtils.isEmpty(activity.userId)){
           activity.showEmptyView();
        }
        activity.pullRefreshListView.onPullUpRefreshComplete();
        if (arg0 == 0) {
            if (arg1 != null && arg1.items != null) {
                activity.adapter.getEntries().addAll(arg1.items);
                activity.adapter.notifyDataSetChanged();
                int hasMore = arg1.hasMore;
                activity.pullRefreshListView.setHasMoreData(hasMore == 1);
                activity.pullRefreshListView.setPullLoadEnabled(hasMore == 1);
                if(arg1.items.size() > 0){
                    TaskListResponse.TaskListUser taskListUser = arg1.items.get(arg1.items.size() - 1);
                    if(taskListUser !=null){
                        // Stores the last user's time in userId, which the empty checks read on
                        // the next callback.
                        activity.userId = taskListUser.time;
                    }
                }
            } else {
                if(TextUtils.isEmpty(activity.userId)){
                   activity.pullRefreshListView.setHasMoreData(false);
                   activity.pullRefreshListView.setPullLoadEnabled(false);
                }
            }
        } else {
            if(TextUtils.isEmpty(activity.userId)){
               activity.pullRefreshListView.setHasMoreData(false);
               activity.pullRefreshListView.setPullLoadEnabled(false);
               activity.showNetworkErrorView();      
            }
            // Code 1 shows the no-network text; every other failure code shows the generic
            // black-list failure text.
            Toast.makeText(activity.getApplicationContext(), arg0 == 1 ? R.string.user_info_save_no_network : R.string.account_get_black_list_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
