/*
 * Item click handler for the category list. It dismisses the category view first, then passes the
 * tapped list and position to selectItem.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final PictureCategoryView categoryView;

    CategoryItemClickListener(PictureCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        categoryView.dismiss();
        categoryView.selectItem(parent, position);
    }
}
