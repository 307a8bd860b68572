/*
 * Runnable that reports a chosen category to the selection listener, together with the bounds of
 * the group of four items that contains it.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.widget.AdapterView;

import com.baidu.searchbox.ui.viewpager.TabItem;

class CategoryItemSelectRunnable implements Runnable {
    final PictureCategoryView categoryView;
    final AdapterView adapterView;
    final int index;

    CategoryItemSelectRunnable(PictureCategoryView categoryView, AdapterView adapterView, int index) {
        this.categoryView = categoryView;
        this.adapterView = adapterView;
        this.index = index;
    }

    @Override
    public void run() {
        if (categoryView.selectionListener != null) {
            int count = adapterView.getAdapter().getCount();
            TabItem item = (TabItem) (adapterView.getAdapter().getItem(index));

            // Rounds the index down to a multiple of four. For index 6 with count 5, start is 4
            // and end is min(8, 5) = 5, so the last group can be short. The end bound is what the
            // listener receives as its count argument.
            int startIndex = Math.max(index / 4 * 4, 0);
            int endIndex = Math.min(startIndex + 4, count);

            categoryView.selectionListener.onCategorySelected(item, startIndex, endIndex, index);
        }
    }
}
