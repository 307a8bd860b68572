/*
 * Reload handler for the category error view: hides the error view, then has the owner's context,
 * which must be a SkinCenterNewActivity, fetch the skin data again.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.view.View;

import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;

class CategoryReloadClickListener implements View.OnClickListener {
    final SkinCenterCategorySkinView owner;

    CategoryReloadClickListener(SkinCenterCategorySkinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.errorView.setVisibility(View.GONE);
        ((SkinCenterNewActivity) owner.mContext).refreshSkinData();
    }
}
