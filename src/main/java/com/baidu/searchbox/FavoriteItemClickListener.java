/*
 * On a click in the favorites list, takes the favorite at that position, resets its update flag,
 * writes it back to the favorites database, and opens its URL, after UrlProcessor processing, in a
 * video browse frame.
 */
package com.baidu.searchbox;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.favorite.VideoFavoriteItem;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final VideoPersonalHomeActivity activity;

    FavoriteItemClickListener(VideoPersonalHomeActivity a) {
        activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoFavoriteItem item = (VideoFavoriteItem) activity.favoriteItems.get(position);
        String url = null;
        if (item != null) {
            url = item.getUrl();
            // The reset flag is saved through updateFavorite so the stored record reflects the
            // change, not just the in-memory item.
            item.setIsUpdate(0);
            VideoFavoriteDBControl.getInstance(AppRuntime.getAppContext()).updateFavorite(item);
        }
        // A null item or an empty URL opens nothing; a non-null item with no URL is still written
        // to the database.
        if (!TextUtils.isEmpty(url)) {
            String mAppendUrl = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
            VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_BROWSE, activity, mAppendUrl);
        }
    }
}
