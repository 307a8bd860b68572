/*
 * Checks SlidingTabLayout against a ViewPager that holds three blank pages titled by a small
 * adapter. The strip gets one TextView per title. Tapping a tab moves the pager and reports the
 * index to the tab listener. After the tab click listeners are cleared, taps change nothing until
 * the listeners are restored.
 */
package com.baidu.searchbox.comic.slidingtab;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The comic home's tabs carry the pages' titles, select their page when tapped, and ignore taps
 * while the shelf is being edited.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    /**
     * The length of this array sets both the page count and the tab count.
     */
    private static final String[] TITLES = {"Shelf", "Recommend", "Hot"};

    @Test
    public void tabsSelectTheirPageUnlessTapsAreSwitchedOff() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new TitledAdapter());
        SlidingTabLayout tabs = new SlidingTabLayout(context);
        final List<Integer> clicked = new ArrayList<Integer>();
        tabs.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                clicked.add(index);
            }
        });
        // The listener and the pager's adapter are both in place before this call; the assertions
        // below require the strip to be built by the time it returns.
        tabs.setViewPager(pager);

        // The layout's first child is the strip, with one child per page in page order.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Hot", ((TextView) strip.getChildAt(2)).getText().toString());

        // Tapping tab 2, "Hot", selects page 2 and reports one click.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, clicked.size());

        // While the listeners are cleared, a tap on tab 0 neither moves the pager off page 2 nor
        // reaches the listener.
        tabs.clearTabClickListeners();
        strip.getChildAt(0).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, clicked.size());

        // Once restored, tab 0 selects page 0 again.
        tabs.restoreTabClickListeners();
        strip.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Each page is a plain View added to its container and returned as its key, so
     * isViewFromObject compares by identity.
     */
    private static class TitledAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
