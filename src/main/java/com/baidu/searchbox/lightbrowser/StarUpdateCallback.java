/*
 * Forwards each new num text to the activity's updateStarUI.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.home.feed.TextChangeListener;

class StarUpdateCallback implements TextChangeListener {
    final LightBrowserActivity activity;

    StarUpdateCallback(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String num) {
        activity.updateStarUI(num);
    }
}
