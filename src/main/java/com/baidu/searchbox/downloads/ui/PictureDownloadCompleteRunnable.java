/*
 * Reloads the picture page when the payload is a download-complete intent whose category is
 * pictures. Any other action, or any other category, leaves the page unchanged.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

class PictureDownloadCompleteRunnable implements Runnable {

    final PictureCategoryActivity activity;

    final Object payload;

    PictureDownloadCompleteRunnable(PictureCategoryActivity object, Object intent) {
        this.activity = object;
        this.payload = intent;
    }

    @Override
    public void run() {
        // The payload must be an Intent; any other type makes this cast throw.
        Intent intent = (Intent)payload;
        if (TextUtils.equals(intent.getAction(), "com.baidu.searchbox.download.COMPLETE")) {
            //need reload data by intent action
            if (PictureCategoryActivity.DEBUG) {
                Log.v(PictureCategoryActivity.TAG, "receive download complete action");
            }
            // When the extra is missing, the default 5 is not the picture category, so no reload
            // happens.
            int category = intent.getIntExtra("category_key", 5);
            // 2: picture category
            if (2 == category) {
                activity.initData();
            }
        }
    }

}
