/*
 * Per-row click handler of the black list that asks the adapter to remove the user this listener
 * was built with.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.sociality.data.TaskListResponse;

class BlackListItemClickListener implements View.OnClickListener {

    final BlackListActivity.BlackListAdapter adapter;

    final TaskListResponse.TaskListUser item;

    BlackListItemClickListener(BlackListActivity.BlackListAdapter args0, TaskListResponse.TaskListUser args1) {
        adapter = args0;
        item = args1;
    }

    @Override
    public void onClick(View v) {
        adapter.removeFromBlackList(item);
    }

}
