package com.baidu.searchbox.discovery.novel;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final NovelExploreActivity activity;

    CloseClickListener2(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the explore screen.
        this.activity.finish();
    }
}
