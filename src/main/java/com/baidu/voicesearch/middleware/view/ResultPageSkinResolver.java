package com.baidu.voicesearch.middleware.view;

import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

class ResultPageSkinResolver implements TextSwitchAnimator.TextProvider {

    final ResultPageMicView resultPageMicView;

    ResultPageSkinResolver(ResultPageMicView resultPageMicView) {
        this.resultPageMicView = resultPageMicView;
    }

    /**
     * Only status 4 yields text, after switching to the landing page skin. Status 3 and every
     * other status return null.
     */
    @Override
    public String getText(int status) {
        if (status == 3) {
            return null;
        } else if (4 == status) {
            return resultPageMicView.loadSkinText("LandingPageScreenSkin");
        }
        return null;
    }
}
