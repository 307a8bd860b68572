/*
 * Robolectric tests for a tab host that pairs a tab bar with a view pager over a three-page text
 * adapter. showTabs builds the host in a plain activity, adds and lays out the tabs before the
 * host is shown, then sets the adapter at page 0 and idles the looper. Tabs are clicked by running
 * an ItemClickRunnable for a tab view, and a drag is fed to the indicator under the bar. Each test
 * then reads the current page, the tabs' selected flags or what its listener recorded, and the
 * adapter's destroyed list records each destroyItemView call.
 */
package com.baidu.searchbox.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Tabs over pages: tapping a tab turns the pager and a turned page selects its tab and is reported. */
@RunWith(RobolectricTestRunner.class)
public class BdPagerTabHostTest {

    /** Pages that are plain text views named after their position. */
    private static class TextPagerAdapter extends BdPagerAdapter {
        /**
         * Positions in the order destroyItemView got them; the last entry is the latest page
         * dropped.
         */
        final List<Integer> destroyed = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        protected View createItemView(ViewGroup container, int position) {
            // The page starts blank; bindItemView sets its text, and the second test expects
            // instantiateItem to return it already bound.
            return new TextView(container.getContext());
        }

        @Override
        protected void bindItemView(View itemView, int position) {
            ((TextView) itemView).setText("page " + position);
        }

        @Override
        protected void destroyItemView(View itemView, int position) {
            // Recorded before the base call, so the position is kept even if the base call throws.
            destroyed.add(position);
            // The second test expects the page to have no parent after this base call.
            super.destroyItemView(itemView, position);
        }
    }

    /** Shows a tab host with the given tabs over the adapter's pages, the first one selected. */
    private static BdPagerTabHost showTabs(TextPagerAdapter adapter, String... titles) {
        // setupActivity gives a plain resumed activity to hold the host.
        Activity activity = Robolectric.setupActivity(Activity.class);
        BdPagerTabHost host = new BdPagerTabHost(activity);
        for (String title : titles) {
            host.addTab(new TabItem().setTitle(title));
        }
        // The tabs are laid out after every addTab and before the host is shown.
        host.layoutTabs();
        activity.setContentView(host);
        // The adapter is set with page 0 as the starting item.
        host.setPagerAdapter(adapter, 0);
        // Runs posted layout and selection work, so the first tab reads as selected.
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void tabTapTurnsPagerAndSelectionIsReported() {
        BdPagerTabHost host = showTabs(new TextPagerAdapter(), "A", "B", "C");
        final List<Integer> selected = new ArrayList<Integer>();
        host.setTabChangeListener(new BdPagerTabHost.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The bar's first child is the layout holding one view per tab, in the order they were
        // added.
        AdapterLinearLayout tabs = (AdapterLinearLayout) host.getPagerTabBar().getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("B", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        // A tap on tab C goes through the tab bar's click listener to the pager.
        new ItemClickRunnable(tabs, 2, tabs.getChildAt(2)).run();
        // Idling lets the pager settle on page 2 before the current item and the tabs' selection
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // Only the last report is checked, and it must be page 2.
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
    }

    @Test
    public void tapOnSelectedTabIsNotReportedAndDroppedPageLeavesPager() {
        TextPagerAdapter adapter = new TextPagerAdapter();
        BdPagerTabHost host = showTabs(adapter, "A", "B");
        final List<Integer> taps = new ArrayList<Integer>();
        host.getPagerTabBar().setOnTabSelectedListener(new BdPagerTabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(BdPagerTabBar tabBar, int position) {
                taps.add(position);
            }
        });
        AdapterLinearLayout tabs = (AdapterLinearLayout) host.getPagerTabBar().getChildAt(0);
        // Clicking tab A, which is already selected, must not reach the tab-selected listener.
        new ItemClickRunnable(tabs, 0, tabs.getChildAt(0)).run();
        assertTrue(taps.isEmpty());
        // Clicking B, a different tab, reaches the listener once.
        new ItemClickRunnable(tabs, 1, tabs.getChildAt(1)).run();
        assertEquals(1, taps.size());

        // Page 2 is created straight on the host's pager, apart from the pager's own flow, to test
        // the adapter's create, bind and destroy steps.
        View page = (View) adapter.instantiateItem(host.viewPager, 2);
        assertEquals("page 2", ((TextView) page).getText().toString());
        // Destroying removes the page from the pager and hands it to destroyItemView with its
        // position.
        adapter.destroyItem(host.viewPager, 2, page);
        assertEquals(null, page.getParent());
        assertEquals(Integer.valueOf(2), adapter.destroyed.get(adapter.destroyed.size() - 1));
    }

    @Test
    public void dragOnIndicatorTurnsPager() {
        BdPagerTabHost host = showTabs(new TextPagerAdapter(), "A", "B", "C");

        // A finger drags along the indicator under the tabs from right to left, as over a page.
        View indicator = ((ViewGroup) host.getPagerTabBar().getParent()).getChildAt(1);
        // Positions are fractions of the indicator's width, so the drag scales with whatever width
        // layout gave it.
        float width = indicator.getWidth();
        float y = indicator.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down at 90 % of the width, halfway down the indicator.
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // Ten moves 10 ms apart, 8 % each, bring the finger from 90 % to 10 %; step 5, for
        // example, is at 50 %.
        for (int i = 1; i <= 10; i++) {
            indicator.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.08f * i), y, 0));
        }
        // Up at 10 %, 120 ms after down: a drag of 80 % of the width from right to left.
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // One second of looper time lets the pager finish settling on its new page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One drag turns one page, from 0 to 1.
        assertEquals(1, host.getCurrentItem());
    }
}
