/*
 * Runs a PresetLoadTask on a new background thread for each click, since loading reads files and
 * installs bundles.
 */
package com.baidu.searchbox.developer;

import android.view.View;

class PresetLoadClickListener implements View.OnClickListener {
    final DebugRNActivity activity;

    PresetLoadClickListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Runnable loadRunnable = new PresetLoadTask(this);
        new Thread(loadRunnable).start();
    }
}
