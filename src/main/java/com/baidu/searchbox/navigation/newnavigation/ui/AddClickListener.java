/*
 * Handles a click on the add view: it opens the navigation edit screen, then logs a click event
 * whose payload marks the "add" action and whether the new-tip view was showing.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.navigation.newnavigation.NSNavigationEditActivity;
import com.baidu.ubc.UbcStatistics;

class AddClickListener implements View.OnClickListener {
    final NavigationAddView addView;

    AddClickListener(NavigationAddView navigationAddView) {
        this.addView = navigationAddView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.addView.getContext(), NSNavigationEditActivity.class);
        this.addView.getContext().startActivity(intent);
        // Visibility 0 is View.VISIBLE, so the flag is true only while the tip view is on screen.
        boolean hasNewTip = this.addView.newTipView.getVisibility() == 0;
        // The -1 is passed where an item position would go, since the add button is not an item.
        UbcStatistics.onEvent("80", this.addView.buildClickJson("add", -1, hasNewTip));
    }
}
