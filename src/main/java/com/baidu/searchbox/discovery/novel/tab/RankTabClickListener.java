/*
 * Click handler that switches the bookshelf fragment to the rank tab. It keeps no state beyond
 * that fragment.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

// 排行tab
class RankTabClickListener implements View.OnClickListener {
    final NovelBookShelfFragment fragment;

    RankTabClickListener(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchTab(NovelHomeActivity.NovelTabs.RANK);
    }
}
