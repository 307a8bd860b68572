package com.baidu.searchbox.home.feed;

import android.os.Bundle;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;

/**
 * A third party's article opened from the feed: a light browser page that closes with a swipe
 * to the right.
 */
public class ThirdPartDetailActivity extends LightBrowserActivity {

    private SlidingPaneHelper mSlideHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlideHelper = new SlidingPaneHelper();
        mSlideHelper.wrapView(this, findViewById(android.R.id.content));
        mSlideHelper.setFadeColor(0);
        mSlideHelper.setPanelListener(new ThirdPartPanelListener(this));
    }
}
