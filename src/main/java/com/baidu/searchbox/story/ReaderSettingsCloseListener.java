/*
 * A click listener that closes the settings screen by finishing the ReaderSettingsActivity it was
 * created for.
 */
package com.baidu.searchbox.story;

import android.view.View;

class ReaderSettingsCloseListener implements View.OnClickListener {
    final ReaderSettingsActivity activity;

    ReaderSettingsCloseListener(final ReaderSettingsActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
