/*
 * Forwards a tap to the recommend view's categoryClickListener, passing the HotCategorys object
 * stored as the clicked view's tag. When no listener is set, the tap does nothing.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

class RecommendCategoryClickListener implements View.OnClickListener{
    final RecommendGrouonView recommendView;
    RecommendCategoryClickListener(RecommendGrouonView v_) {
        recommendView = v_;
    }
    @Override
    public void onClick(View v) {
        if (recommendView.categoryClickListener != null) {
            HotCategorys category = (HotCategorys)v.getTag();
            recommendView.categoryClickListener.onCategoryClick(category);
        }
    }
}
