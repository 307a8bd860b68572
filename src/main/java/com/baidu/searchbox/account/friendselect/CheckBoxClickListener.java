/*
 * Handles a tap on a friend row: it flips the row's check box, then asks the adapter's selection
 * manager to add or remove the item.
 */
package com.baidu.searchbox.account.friendselect;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {

    final FriendSelectAdapter adapter;

    final FriendItem item;

    CheckBoxClickListener(FriendSelectAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is the row's root view, and its tag is the ViewHolder that getView
        // stored.
        FriendSelectAdapter.ViewHolder holder = (FriendSelectAdapter.ViewHolder) v.getTag();
        holder.checkBox.toggle();
        if (holder.checkBox.isChecked()) {
            boolean result = adapter.selectionManager.select(item);
            // When the add is refused, the box is flipped back so it matches the selection list.
            if (!result) {
                holder.checkBox.toggle();
            }
        } else {
            adapter.selectionManager.deselect(item);
        }
    }
}
