/*
 * Holds a MainActivity reference and adds no method bodies beyond its constructor.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.ui.FloppyPageView;

class MainActivityFloppyListener implements FloppyPageView.FloppyClickListener {
    final MainActivity activity;

    MainActivityFloppyListener(MainActivity activity) {
        this.activity = activity;
    }
}
