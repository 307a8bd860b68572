/*
 * Supplies mic button text for a text-switch animator by mapping a status code to a screen skin
 * and loading the text through the given HomePageMicView.
 */
package com.baidu.voicesearch.middleware.view;

import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

class HomePageSkinResolver implements TextSwitchAnimator.TextProvider {

    final HomePageMicView homePageMicView;

    HomePageSkinResolver(HomePageMicView homePageMicView) {
        this.homePageMicView = homePageMicView;
    }

    @Override
    public String getText(int status) {
        // Status 1 selects the feed skin and 2 the home page skin; any other status gives null.
        if (status == 1) {
            return homePageMicView.loadSkinText("FeedScreenSkin");
        } else if (2 == status) {
            return homePageMicView.loadSkinText("HomePageScreenSkin");
        }
        return null;
    }
}
