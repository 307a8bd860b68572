package com.baidu.browser.explore;

import android.view.View;

/**
 * A page shown in place of a web page that failed to load. The explore view lays it over the web
 * view and forwards its own life cycle and night mode to it.
 */
public interface ErrorPageView {

    View getView();

    void onPause();

    void onResume();

    void onDestory();

    void updateUIForNight(boolean isNightMode);
}
