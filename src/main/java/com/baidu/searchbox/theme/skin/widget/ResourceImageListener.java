package com.baidu.searchbox.theme.skin.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Fresco controller listener for bundled-resource thumbnails: a failed load switches the tile into
 * its reload state and a final image switches it to the loaded state, while submit and release
 * events are ignored.
 */
class ResourceImageListener extends BaseControllerListener {
    final SkinGridItemView gridItemView;

    ResourceImageListener(SkinGridItemView gridItemView) {
        this.gridItemView = gridItemView;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        this.gridItemView.showLoadFailed();
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo,
                                Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        this.gridItemView.onLoadSuccess();
    }
}
