/*
 * Turns a click on the subscribe view into a click on its follow button, but only when the button
 * is visible and not yet followed; otherwise the click does nothing.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

class PolymerizeSubscribeClickListener implements View.OnClickListener {
    final PolymerizeSubscribeView subscribeView;

    PolymerizeSubscribeClickListener(PolymerizeSubscribeView subscribeView) {
        this.subscribeView = subscribeView;
    }

    @Override
    public void onClick(View view) {
        if (!subscribeView.followButton.isFollowed()) {
            if (subscribeView.followButton.getVisibility() == View.VISIBLE) {
                subscribeView.followButton.triggerClick();
            }
        }
    }
}
