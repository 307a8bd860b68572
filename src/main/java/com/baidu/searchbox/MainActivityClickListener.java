/*
 * Any click on the view posts a MainActivityClickTask through activity.post, which starts the main
 * flow.
 */
package com.baidu.searchbox;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.post(new MainActivityClickTask(this));
    }
}
