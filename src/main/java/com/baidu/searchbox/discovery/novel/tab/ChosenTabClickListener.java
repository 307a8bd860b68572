/*
 * Reloads the chosen tab on click, but only while Utility reports a network connection. Offline
 * clicks do nothing.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class ChosenTabClickListener implements View.OnClickListener {
    final NovelChoosenTab this$;

    ChosenTabClickListener(NovelChoosenTab novelChoosenTab) {
        this.this$ = novelChoosenTab;
    }

    @Override
    public void onClick(View v) {
        if (Utility.isNetworkConnected(this$.mContext)) {
            this$.reload();
        }
    }

}
