/*
 * Scale-change listener that calls onPlayPauseClick on the hosting PictureBrowseActivity once the
 * browse view has loaded its image. The scale and focus values are ignored.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.app.Activity;
import android.content.Context;

import com.baidu.fresco.photo.OnScaleChangeListener;
import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;

class PhotoDismissListener implements OnScaleChangeListener {
    final PictureBrowseView browseView;
    final Context context;

    PhotoDismissListener(PictureBrowseView browseView, Context context) {
        this.browseView = browseView;
        this.context = context;
    }

    @Override
    public void onScaleChange(float x, float y, float scale) {
        if (browseView.loadSucceeded) {
            // The context must be an Activity, because this cast runs before the instanceof check.
            Activity activity = (Activity) context;
            if (activity instanceof PictureBrowseActivity) {
                ((PictureBrowseActivity) activity).onPlayPauseClick();
            }
        }
    }
}
