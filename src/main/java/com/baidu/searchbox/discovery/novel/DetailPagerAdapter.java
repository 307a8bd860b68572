/*
 * ViewPager adapter for the novel detail screen whose pages are the activity's prebuilt menu
 * views, one per tab of its tab host. Pages are added to and removed from the container directly,
 * and each page's key object is the view itself.
 */
package com.baidu.searchbox.discovery.novel;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class DetailPagerAdapter extends PagerAdapter {
    final DiscoveryNovelDetailActivity activity;
    
    DetailPagerAdapter(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        if (DiscoveryNovelDetailActivity.DEBUG)
            Log.d("DiscoveryNovelDetailActivity", "isViewFromObject() return " + (view == obj));
        // An identity check is enough here because instantiateItem returns the page view itself as
        // its key.
        return view == obj;
    }
    
    @Override
    public int getCount() {
        if (DiscoveryNovelDetailActivity.DEBUG)
            Log.d("DiscoveryNovelDetailActivity", "getCount() return " + this.activity.pagerTabHost.getTabCount());
        // The page count follows the tab host, so menuViews must hold an entry for every tab
        // position.
        return this.activity.pagerTabHost.getTabCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.activity.menuViews.size() > 0) {
            if (DiscoveryNovelDetailActivity.DEBUG)
                Log.d("DiscoveryNovelDetailActivity", "instantiateItem() return " + this.activity.menuViews.get(position).toString());
            container.addView(this.activity.menuViews.get(position));
            return this.activity.menuViews.get(position);
        } else {
            return super.instantiateItem(container, position);
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null container has nothing to remove from, so the method returns early.
        if (container == null)
            return;
        
        if (DiscoveryNovelDetailActivity.DEBUG)
            Log.d("DiscoveryNovelDetailActivity", "destroyItem()");
        
        container.removeView(this.activity.menuViews.get(position));
    }
}
