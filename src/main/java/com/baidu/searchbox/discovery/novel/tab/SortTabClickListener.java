/*
 * Click handler that switches the bookshelf fragment to the sort tab. It keeps no state beyond
 * that fragment.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

// 分类tab
class SortTabClickListener implements View.OnClickListener {
    final NovelBookShelfFragment fragment;

    SortTabClickListener(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchTab(NovelHomeActivity.NovelTabs.SORT);
    }
}
