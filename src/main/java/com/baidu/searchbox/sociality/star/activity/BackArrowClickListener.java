/*
 * Click listener for the action bar's left zone that closes its activity through onBackClose,
 * which hides the soft keyboard and then finishes.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.view.View;

class BackArrowClickListener implements View.OnClickListener {
    final StarBrowserBaseActivity activity;

    BackArrowClickListener(StarBrowserBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClose();
    }
}
