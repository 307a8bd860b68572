/*
 * Handles a tap on an edit-grid item: an item of view type 1 (the main area) is moved to the
 * secondary list, and any other item is added to the main list.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final NavigationEditAdapter.ItemViewHolder holder;
    final NavigationEditAdapter adapter;

    ItemClickListener(NavigationEditAdapter.ItemViewHolder holder, NavigationEditAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v){
        int position = holder.getAdapterPosition();
        // getAdapterPosition gives -1 while the holder has no current position, for example during
        // a pending layout, so such taps are ignored.
        if(position >= 0){
            if(holder.getItemViewType() == 1)
                adapter.removeItemToSub(position);
            else
                adapter.addItemToMain(position);
        }
    }
}
