/*
 * Tests the banner pager with a three-banner adapter that counts how many views it creates and
 * tags each view with its bound position. The first test steps auto play from the first banner to
 * the next, then from the last banner back to the first. The second test takes a page down and
 * checks that the next page instantiated reuses that same view instance, re-bound and placed back
 * in the container.
 */
package com.baidu.searchbox.lifeplus.home.na.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home banner pager: auto play wraps around, and taken-down pages are reused. */
@RunWith(RobolectricTestRunner.class)
public class SlideBannerViewPagerTest {

    /** Three banners whose pages are plain image views. */
    private static class Adapter extends RecycledBannerPagerAdapter {
        /**
         * Counts createItemView calls; the reuse test expects just one.
         */
        int created;

        @Override
        protected View createItemView(ViewGroup container, int position) {
            created++;
            return new RecycledImageView(container.getContext());
        }

        @Override
        protected void bindItemView(View view, int position) {
            // The tag records the last bound position, so a reused view shows whether it was bound
            // again.
            view.setTag(position);
        }

        @Override
        public int getRealCount() {
            // With three banners the indices are 0 to 2, so the step after index 2 wraps to 0.
            return 3;
        }
    }

    @Test
    public void autoPlayMovesToNextBannerAndWrapsFromLastToFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SlideBannerViewPager pager = new SlideBannerViewPager(context);
        pager.setAdapter(new Adapter());

        // Starting from the first banner, one auto-play step moves to index 1.
        pager.setExternalCurrentItem(false);
        assertEquals(1, pager.getCurrentItem());
        // Jumps to the last banner, index 2, so that the next step has to wrap around.
        pager.scrollToItem(2, false);
        pager.setExternalCurrentItem(false);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pageTakenDownIsReusedForTheNextBanner() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();

        View first = (View) adapter.instantiateItem(container, 0);
        adapter.destroyItem(container, 0, first);
        View next = (View) adapter.instantiateItem(container, 2);

        // The view taken down at position 0 comes back for position 2 instead of a new one being
        // created.
        assertSame(first, next);
        assertEquals(1, adapter.created);
        assertEquals(2, next.getTag());
        // The view was removed on destroy and added again on reuse, so the container holds one
        // child.
        assertEquals(1, container.getChildCount());
    }
}
