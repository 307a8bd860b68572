/*
 * Click handler for a grid thumbnail: a tile whose image failed to load retries the load, a tile
 * marked NOTAPPLY starts applying its skin, and APPLYING or APPLIED tiles ignore the click.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.view.View;

import com.baidu.searchbox.theme.skin.utils.SkinDataItem;

/**
 * 皮肤中心Icon点击事件监听
 */

class SkinGridItemClickListener implements View.OnClickListener {

    final SkinGridItemView gridItemView;

    SkinGridItemClickListener(SkinGridItemView gridItemView) {
        this.gridItemView = gridItemView;
    }

    @Override
    public void onClick(View v) {
        if (gridItemView.loadFailed) {
            gridItemView.reloadImage();
        } else if (gridItemView.item.getApplyStatus() == SkinDataItem.ApplyStatus.NOTAPPLY) {
            gridItemView.applySkin();
        }

    }
}
