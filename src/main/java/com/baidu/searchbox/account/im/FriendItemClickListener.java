/*
 * Row click handler for the selectable friend list. It flips the row's checkbox, then asks the
 * activity to add or remove that friend, and flips the box back when the add is refused. When the
 * adapter type is 1 it also clears the search, and a successful add first moves the list to that
 * friend's uk.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

/**
 * Friend Item click Listener
 */
class FriendItemClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;
    final int position;

    FriendItemClickListener(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The tag is the FriendViewHolder set in FriendListAdapter.getView, so the clicked view
        // must have been bound by that adapter.
        FriendListAdapter.FriendViewHolder holder = (FriendListAdapter.FriendViewHolder) view.getTag();

        holder.checkBox.toggle();

        if (holder.checkBox.isChecked()) {
            if (!adapter.activity.addPerson(adapter.mData.get(position))) {
                holder.checkBox.toggle();
            } else {
                if (adapter.mType == 1) {
                    adapter.activity.setSelctionByUk(adapter.mData.get(position).getUk());
                    adapter.activity.clearSearch();
                }
            }
        } else {
            adapter.activity.deletePerson(adapter.mData.get(position));
            if (adapter.mType == 1) {
                adapter.activity.clearSearch();
            }
        }
    }
}
