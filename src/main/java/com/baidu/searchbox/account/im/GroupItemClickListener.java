/*
 * Opens a chat window for the tapped group row, passing that group's id and display name to the
 * activity.
 */
package com.baidu.searchbox.account.im;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    
    final GroupListActivity activity;
    
    GroupItemClickListener(GroupListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips taps while the list is null or empty; otherwise the tapped position is used
        // directly as an index into mData.
        if (activity.mData != null && activity.mData.size() > 0) {
            GroupWrapInfo info = activity.mData.get(position);
            activity.launchChatWindow(info.getGroupid(), info.getDisplayName());
        }
    }
    
    
}
