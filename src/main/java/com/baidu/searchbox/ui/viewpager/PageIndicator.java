package com.baidu.searchbox.ui.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A page indicator that listens to page changes of a ViewPager.
 * 
 * @see android.support.v4.view.ViewPager
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
