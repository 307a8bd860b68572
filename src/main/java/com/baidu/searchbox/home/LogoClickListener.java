package com.baidu.searchbox.home;

import android.view.View;

/**
 * A tap on the header logo opens search, as a tap on the search box does.
 */
class LogoClickListener implements View.OnClickListener {
    final HomeHeaderLayout layout;

    LogoClickListener(HomeHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.searchBox != null) {
            layout.searchBox.onClick(layout.searchBox.getSeachBox());
        }
    }
}
