/*
 * Click handler that switches the bookshelf fragment to the female tab. It keeps no state of its
 * own beyond that fragment.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

// 女生tab
class FemaleTabClickListener implements View.OnClickListener {
    final NovelBookShelfFragment fragment;

    FemaleTabClickListener(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchTab(NovelHomeActivity.NovelTabs.FEMALE);
    }
}
