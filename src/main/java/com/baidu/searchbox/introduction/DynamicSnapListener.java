/*
 * Redraws the page dots after the workspace snaps to a page, highlighting the snapped index among
 * all current children. It reuses the bundle built in setupPages, which is null when only one page
 * exists.
 */
package com.baidu.searchbox.introduction;

import android.os.Bundle;

import com.baidu.searchbox.ui.Workspace;

class DynamicSnapListener implements Workspace.OnSnapListener {

    final DynamicIntroductionBuilder builder;
    final Bundle bundle;

    DynamicSnapListener(DynamicIntroductionBuilder dynamicIntroductionBuilder, Bundle dotsParam) {
        builder = dynamicIntroductionBuilder;
        bundle = dotsParam;
    }

    @Override
    public void onSnap(Workspace workspace, int index) {
        Workspace.updateDots(builder.dotsLayout, workspace.getChildCount(), index, bundle);
    }
}
