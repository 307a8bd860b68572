/*
 * Starts the reader advertisement activity through an explicit intent built from the activity that
 * was passed in at construction.
 */
package com.baidu.searchbox.developer;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.story.ReaderAdvertisementActivity;

/**
 * "打开广告": opens the reader advertisement screen of this app.
 */
class OpenReaderAdActivityClickListener implements View.OnClickListener {
    final AboutSettingsActivity activity;

    OpenReaderAdActivityClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // setComponent below already names the target class inside this app. Setting the package
        // as well limits the intent to this app.
        intent.setPackage(activity.getPackageName());
        intent.setComponent(new ComponentName(activity, ReaderAdvertisementActivity.class));
        activity.startActivity(intent);
    }
}
