package com.baidu.searchbox.theme.skin.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

/**
 * A click on the skin entry opens the skin center. The entry's new dot is cleared through its
 * preference, which the entry's preference listener turns into a redraw.
 */
class SkinEnterClickListener implements View.OnClickListener {

    final SkinEnterView enterView;

    SkinEnterClickListener(SkinEnterView enterView) {
        this.enterView = enterView;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.setBoolean("home_skin_enter_new_prefer", false);
        Intent intent = new Intent(enterView.getContext(), SkinCenterNewActivity.class);
        Utility.startActivitySafely(enterView.getContext(), intent);
    }
}
