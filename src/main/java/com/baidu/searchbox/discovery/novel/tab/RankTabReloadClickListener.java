package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

/**
 * Reloads the tab's page when the reload button of its network error view is clicked.
 */
class RankTabReloadClickListener implements View.OnClickListener {
    final NovelRankTab tab;

    RankTabReloadClickListener(NovelRankTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        tab.reload();
    }
}
