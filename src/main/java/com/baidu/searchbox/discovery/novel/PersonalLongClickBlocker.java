/*
 * Long-click listener for the personal activity that returns true, consuming every long click so
 * no default long-press action runs.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class PersonalLongClickBlocker implements View.OnLongClickListener {
    final DiscoveryNovelPersonalActivity activity;

    PersonalLongClickBlocker(DiscoveryNovelPersonalActivity that) {
        this.activity = that;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
