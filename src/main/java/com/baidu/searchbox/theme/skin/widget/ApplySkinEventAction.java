/*
 * Bridges an event-bus callback to a grid tile: each delivered object is cast to a skin center
 * category info and passed to the tile's apply-event handler.
 */
package com.baidu.searchbox.theme.skin.widget;

import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;

import rx.functions.Action1;

class ApplySkinEventAction implements Action1 {

    final SkinGridItemView gridItemView;

    ApplySkinEventAction(SkinGridItemView gridItemView) {
        this.gridItemView = gridItemView;
    }

    @Override
    public void call(Object o) {
        onApplyEvent((SkinCenterNewActivity.SkinCenterCategoryInfo)o);
    }

    public void onApplyEvent(SkinCenterNewActivity.SkinCenterCategoryInfo skinInfo) {
        this.gridItemView.onApplySkinEvent(skinInfo);
    }
}
