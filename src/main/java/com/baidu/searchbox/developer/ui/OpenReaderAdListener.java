/*
 * Opens ReaderAdvertisementActivity through an intent that names both the app's own package and
 * the explicit component. The activity is started from the tab's stored context.
 */
package com.baidu.searchbox.developer.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.story.ReaderAdvertisementActivity;

class OpenReaderAdListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    OpenReaderAdListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setPackage(this.tab.mContext.getPackageName());
        intent.setComponent(new ComponentName(this.tab.mContext, ReaderAdvertisementActivity.class));
        this.tab.mContext.startActivity(intent);
    }
}
