/*
 * Consumes every long click on a sort-tab view by returning true, so nothing else handles it.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

class SortTabLongClickListener implements View.OnLongClickListener {
    final NovelSortTab this$;

    SortTabLongClickListener(NovelSortTab novelSortTab) {
        this.this$ = novelSortTab;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
