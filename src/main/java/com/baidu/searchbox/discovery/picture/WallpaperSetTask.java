/*
 * Sets the crop view's cropped bitmap as the system wallpaper through WallpaperManager and stores
 * the outcome as a single Boolean in the result data, which WallpaperApplyTask reads.
 */
package com.baidu.searchbox.discovery.picture;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.discovery.picture.widget.PictureCropView;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.io.IOException;

class WallpaperSetTask extends Task {
    final PictureWallpaperActivity activity;
    final PictureCropView cropView;

    WallpaperSetTask(PictureWallpaperActivity activity, RunningStatus status, PictureCropView cropView) {
        super(status);
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        Bitmap bmp = cropView.getCroppedImage();
        // Stays false when there is no cropped image or when setBitmap throws IOException.
        boolean ret = false;
        if (bmp != null) {
            try {
                WallpaperManager wm = WallpaperManager.getInstance(activity.getApplicationContext());
                wm.setBitmap(bmp);
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
                // The exception message is logged only when the activity's DEBUG flag is set; the
                // stack trace is printed in either case.
                if (PictureWallpaperActivity.DEBUG) {
                    Log.e("PictureWallpaperActivity", "PictureWallpaperActivity#onSetWallpaper" +
                            "   call WallpaperManager#setBitmap  exception, msg = " + e.getMessage());
                }
            }
        }
        // Always a one-element array, so the reader's index-0 check finds a Boolean.
        result.setResultData(new Object[]{ret});
        return result;
    }
}
