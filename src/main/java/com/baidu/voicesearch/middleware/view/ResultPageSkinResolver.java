package com.baidu.voicesearch.middleware.view;

import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

class ResultPageSkinResolver implements TextSwitchAnimator.TextProvider {

    final ResultPageMicView resultPageMicView;

    ResultPageSkinResolver(ResultPageMicView resultPageMicView) {
        this.resultPageMicView = resultPageMicView;
    }

    /**
     * Status 3 selects the landing page skin and 4 the result page skin; any other status gives
     * null. Each call switches the screen skin.
     */
    @Override
    public String getText(int status) {
        if (status == 3) {
            return resultPageMicView.loadSkinText("LandingPageScreenSkin");
        } else if (4 == status) {
            return resultPageMicView.loadSkinText("ResultPageScreenSkin");
        }
        return null;
    }
}
