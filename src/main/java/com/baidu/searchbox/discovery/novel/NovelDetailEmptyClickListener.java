/*
 * Click listener whose onClick has an empty body, so a click on its view triggers nothing in the
 * activity.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class NovelDetailEmptyClickListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailEmptyClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
    }
}
