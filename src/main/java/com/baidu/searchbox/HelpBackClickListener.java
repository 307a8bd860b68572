package com.baidu.searchbox;

import android.view.View;

/**
 * The help page's back button, and its back key: closes the page.
 */
class HelpBackClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpBackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
