/*
 * Consumes every long click on a chosen-tab view by returning true, marking it handled without
 * doing any work.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

class ChosenTabLongClickListener implements View.OnLongClickListener {
    final NovelChoosenTab this$;

    ChosenTabLongClickListener(NovelChoosenTab novelChoosenTab) {
        this.this$ = novelChoosenTab;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
