/*
 * Toggles a card's selection when it is tapped. It keeps the item flag and the adapter's bit mask
 * in step, redraws the list, and enables the activity's Add button only while at least one bit
 * remains set; the adapter's context must be a NavigationRecDialogActivity.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.view.View;

/**
 * tab栏推荐浮层单个item的点击事件回调
 */
class NavigationRecItemClickListener implements View.OnClickListener {

    final NavigationRecAdapter.ItemViewHolder holder;
    final NavigationRecAdapter adapter;

    NavigationRecItemClickListener(NavigationRecAdapter.ItemViewHolder holder, NavigationRecAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.items != null) {
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) when the holder is being removed or the
            // data changed before a new layout, so such a click is dropped.
            if (position < 0) {
                return;
            }
            NavigationRecItem item = (NavigationRecItem)adapter.items.get(position);
            // 对应位置的item选中状态取反
            item.selected = !item.selected;

            // 如果是选中的，根据position位数为1，如果是取消选中，则为0
            if (item.selected) {
                adapter.selectionMask = (1 << position) | adapter.selectionMask;
            } else {
                // Clears bit position: with a mask of 0b111 and position 1, ~0b010 & 0b111 =
                // 0b101.
                adapter.selectionMask = ((~(1 << position)) & (adapter.selectionMask));
            }

            // 重新绘制item，以更新UI效果
            adapter.notifyDataSetChanged();

            // 更新按钮
            if (adapter.selectionMask == 0) {
                ((NavigationRecDialogActivity)adapter.mContext).setAddEnabled(false);
            } else {
                ((NavigationRecDialogActivity)adapter.mContext).setAddEnabled(true);
            }
        }
    }
}
