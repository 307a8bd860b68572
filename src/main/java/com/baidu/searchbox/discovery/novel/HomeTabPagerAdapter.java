/*
 * Feeds the home ViewPager with pages built from the activity's tab objects. The page count comes
 * from the tab host. Each page view comes from attaching the NovelTab at that position and calling
 * its onCreateView. When a page is destroyed, the superclass removes it and the same tab is
 * detached, so attach and detach pair up per page.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;
import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;

class HomeTabPagerAdapter extends BdPagerAdapter {
    final NovelHomeActivity activity;

    HomeTabPagerAdapter(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from the tab host rather than tabFragments, so any position beyond
        // tabFragments gets a null page.
        return this.activity.tabHost.getTabCount();
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        // An index outside tabFragments, or a null tab at that index, returns null as the page
        // view.
        View page = null;
        if (position >= 0 && position < this.activity.tabFragments.size()) {
            NovelTab tab = (NovelTab) this.activity.tabFragments.get(position);
            if (tab != null) {
                tab.onAttach(this.activity);
                page = tab.onCreateView(LayoutInflater.from(this.activity.getApplicationContext()), container, null);
            }
        }
        return page;
    }

    @Override
    protected void destroyItemView(View page, int position) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Uses the same bounds check as createItemView, so every attach has a matching detach.
        if (position >= 0 && position < this.activity.tabFragments.size()) {
            NovelTab tab = (NovelTab) this.activity.tabFragments.get(position);
            if (tab != null) {
                tab.onDetach();
            }
        }
    }
}
