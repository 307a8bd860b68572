/*
 * Click handler for one cell of the home category grid. It passes the category's schema and h5url
 * to PluginInvoker with "topicon" stat parameters, then reports the click through StatReporter.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class CategoryClickListener implements View.OnClickListener {
    final Category category;
    final int position;
    final CategoryGridAdapter.CategoryGridViewHolder holder;
    CategoryClickListener(CategoryGridAdapter.CategoryGridViewHolder holder_, Category category_,int position) {
        holder = holder_;
        category = category_;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        String cont = category.schema;
        // position is the 1-based slot within the current ten-cell page, because bindCategories
        // passes j+1. It is not an index into the whole category list.
        PluginInvoker.invoke(CategoryGridAdapter.mContext, cont, category.h5url, StatReporter.buildParams("topicon", String.valueOf(
                position), category.category_id));
        StatReporter.getInstance().reportPosition(CategoryGridAdapter.mContext, "Home", "home_topicon_click", position, category.category_id);
    }
}
