package com.baidu.android.app.account.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Hears how the portrait of {@link UserHeaderView} loaded; after a failure the next update fetches
 * the account again instead of trusting the cached portrait.
 */
class PortraitLoadedListener extends BaseControllerListener<ImageInfo> {
    final UserHeaderView headerView;

    PortraitLoadedListener(UserHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (AppRuntime.DEBUG) {
            Log.d("UserHeaderView", "portrait load failed: " + throwable);
        }
        headerView.setIsNeedForceRefreshLogin(true);
    }
}
