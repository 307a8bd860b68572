/*
 * Bridge callback that StarHomePageActivity hands to StarJavaInterface. Each star-info report from
 * the page is forwarded to handleStarInfo, which ignores null info.
 */
package com.baidu.searchbox.sociality.star.activity;

import com.baidu.searchbox.sociality.star.model.StarInfo;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;

class StarInfoListener implements StarJavaInterface.StarInfoCallback {
    final StarHomePageActivity activity;

    StarInfoListener(StarHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarInfo(StarInfo starInfo) {
        activity.handleStarInfo(starInfo);
    }
}
