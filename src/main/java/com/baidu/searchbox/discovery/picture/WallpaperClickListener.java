/*
 * Routes clicks from the wallpaper screen to the activity: the cancel view acts as Back, the pick
 * view calls setWallpaper, and any other id is ignored.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

import com.baidu.searchbox.R;

class WallpaperClickListener implements View.OnClickListener{
    final PictureWallpaperActivity activity;

    WallpaperClickListener(PictureWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picture_wallpaper_cancel:
                activity.onBackPressed();
                break;
            case R.id.picture_wallpaper_pick:
                activity.setWallpaper();
                break;
            default:
                break;
        }
    }
}
