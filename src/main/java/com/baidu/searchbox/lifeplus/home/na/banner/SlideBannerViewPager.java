package com.baidu.searchbox.lifeplus.home.na.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the home slide banner: besides the user's swipes, the banner's timer moves it to
 * the next banner, from the last one back to the first.
 */
public class SlideBannerViewPager extends ViewPager {

    public SlideBannerViewPager(Context context) {
        super(context);
    }

    public SlideBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves to the next banner, after the last one to the first; smooth slides there. */
    public void setExternalCurrentItem(boolean smooth) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), smooth);
    }

    /** Shows the banner at the position. */
    public void scrollToItem(int item, boolean smooth) {
        setCurrentItem(item, smooth);
    }
}
