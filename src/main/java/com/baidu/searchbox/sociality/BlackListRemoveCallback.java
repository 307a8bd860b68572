/*
 * Handles the result of removing one user from the black list. It hides the loading view first,
 * then on code 0 drops that user from the activity adapter's entries and redraws the list; any
 * other code shows a toast chosen by the code.
 */
package com.baidu.searchbox.sociality;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.sociality.data.TaskListResponse;

class BlackListRemoveCallback implements AccountBlackListApi.RemoveBlackListCallback {

    final BlackListActivity.BlackListAdapter adapter;

    final TaskListResponse.TaskListUser item;

    BlackListRemoveCallback(BlackListActivity.BlackListAdapter args0, TaskListResponse.TaskListUser args1) {
        adapter = args0;
        item = args1;
    }

    @Override
    public void onRemoveResult(int arg0, String arg1) {
        adapter.activity.hideLoadingView();
        if (arg0 == 0) {
            // The list is touched only when entries exists, and the removed element is the item
            // this callback was built with.
            if(adapter.activity.adapter.entries != null){
                adapter.activity.adapter.entries.remove(item);
                adapter.activity.adapter.notifyDataSetChanged();
            }
        }else if(arg0 == 1){
            Toast.makeText(adapter.activity.getApplicationContext(), R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        } else if(arg0 == 2){
            Toast.makeText(adapter.activity.getApplicationContext(), R.string.remove_black_list_fail, Toast.LENGTH_SHORT).show();
        }else{
            if (!TextUtils.isEmpty(arg1)){
                Toast.makeText(adapter.activity.getApplicationContext(), arg1, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(adapter.activity.getApplicationContext(), R.string.remove_black_list_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
