package com.baidu.searchbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on a permission row of the SSO screen ticks or unticks it; permissions that the caller
 * requires stay ticked.
 */
class SsoPermissionItemClickListener implements AdapterView.OnItemClickListener {
    final HandleSSOActivity activity;

    SsoPermissionItemClickListener(HandleSSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mPermissionList == null || position < 0
                || position >= activity.mPermissionList.size()) {
            return;
        }
        HandleSSOActivity.PermissionItem item = activity.mPermissionList.get(position);
        if (item != null && item.permission != null && item.permission.ismOptional()) {
            item.selected = !item.selected;
            if (parent.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
