/*
 * Redraws the page dots on each workspace snap, but only when the builder has more than two page
 * rows. That is the same test under which setupPages built the non-null bundle passed in here.
 */
package com.baidu.searchbox.introduction;

import android.os.Bundle;

import com.baidu.searchbox.ui.Workspace;

class SlipSnapListener implements Workspace.OnSnapListener {

    final SlipIntroductionBuilder builder;
    final Bundle bundle;

    SlipSnapListener(SlipIntroductionBuilder introductionBuilder, Bundle bundle1) {
        builder = introductionBuilder;
        bundle = bundle1;
    }

    @Override
    public void onSnap(Workspace workspace, int index) {
        if (builder.pageLayouts.length > 2)
            Workspace.updateDots(builder.dotsLayout, workspace.getChildCount(), index, bundle);
    }
}
