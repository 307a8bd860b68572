package com.baidu.searchbox.discovery.picture;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.picture.utils.PictureItem;

/**
 * Follows the pager: updates the page, counts the slide and, when the related-albums page comes
 * into view, reports the recommended albums.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureBrowseActivity activity;

    PageChangeListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
        activity.sendPicSlideEvent(position);
        PictureItem item = activity.getPictureInfo(position);
        if (item != null && TextUtils.equals(item.getUrl(), PictureBrowseActivity.PICTURE_RELATIVE_URL)) {
            activity.sendRecommendEvent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
