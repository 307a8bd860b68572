package com.baidu.searchbox.discovery.picture;

import android.text.TextUtils;

import com.baidu.searchbox.discovery.picture.utils.PictureItem;

/**
 * One step of auto play: turns to the next page every 3 s. On reaching the related-albums page it
 * starts that page's countdown, which opens the first related album when it runs out; past the
 * last page playback stops.
 */
class AutoPlayRunnable implements Runnable {
    final PictureBrowseActivity activity;

    AutoPlayRunnable(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playState != 2 || activity.viewPager == null || activity.pagerAdapter == null) {
            return;
        }
        int next = activity.viewPager.getCurrentItem() + 1;
        if (next >= activity.pagerAdapter.getCount()) {
            activity.stopAutoPlay(true);
            return;
        }
        activity.viewPager.setCurrentItem(next, true);
        PictureItem item = activity.getPictureInfo(next);
        if (item != null && TextUtils.equals(item.getUrl(), PictureBrowseActivity.PICTURE_RELATIVE_URL)) {
            if (activity.relativeRecommendView != null) {
                activity.relativeRecommendView.setCountdownActive(true);
            }
        } else {
            // Each picture shown by auto play counts once in the play statistics.
            if (item != null) {
                activity.flowStats.put(item.getUrl(), String.valueOf(next));
            }
            activity.autoPlayHandler.postDelayed(this, 3000);
        }
    }
}
