/*
 * Logs a statistics event under id 436 when a comic home tab is clicked, skipping clicks on the
 * tab already shown.
 */
package com.baidu.searchbox.comic;

import com.baidu.searchbox.comic.slidingtab.SlidingTabLayout;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class TabClickTrackListener implements SlidingTabLayout.OnTabClickListener {

    final ComicHomeActivity activity;

    TabClickTrackListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int index) {
        // currentTab is kept by HomePageChangeListener, so clicking the tab already shown sends
        // nothing.
        if (activity.currentTab == index) {
            return;
        }
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("type", "click");
        values.put("from", "comic");
        // Indexes 0 to 3 map to shelf, recommend, hot and category; any other index still sends
        // the event, but without a value entry.
        switch (index) {
            case 0:
                values.put("value", "shelf");
                break;
            case 1:
                values.put("value", "recommend");
                break;
            case 2:
                values.put("value", "hot");
                break;
            case 3:
                values.put("value", "category");
                break;
            default:
                break;
        }
        UbcStatistics.onEvent("436", values);
    }
}
