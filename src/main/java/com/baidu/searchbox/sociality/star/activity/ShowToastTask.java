/*
 * Runnable that shows a short toast with fixed text over the star home page. showToast posts it to
 * the UI thread, so results can be reported from any thread.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final StarHomePageActivity activity;
    final String content;

    ShowToastTask(StarHomePageActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        Toast.makeText(activity, this.content, Toast.LENGTH_SHORT).show();
    }
}
