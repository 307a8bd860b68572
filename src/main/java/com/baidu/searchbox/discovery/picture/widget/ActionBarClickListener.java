/*
 * Routes clicks from the picture action bar's views to the bar's button listener by turning each
 * view id into a ButtonType. The dislike button gives TYPE_DISLIKE and the like layout gives
 * TYPE_LIKE. The avatar, name and source views all give TYPE_BJH, and any other id is ignored.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

import com.baidu.searchbox.R;

/**
 * 事件代理类，代理actionbar的点击事件
 * 
 */
class ActionBarClickListener implements View.OnClickListener {
    final PictureActionBar mActionBar;

    ActionBarClickListener(PictureActionBar pictureActionBar) {
        mActionBar = pictureActionBar;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on every click, so one set or cleared later takes effect at once;
        // while it is null, clicks are dropped.
        if (mActionBar.buttonClickListener != null) {
            switch (v.getId()) {
            case R.id.picture_dislike_button:
                mActionBar.buttonClickListener.onButtonClick(PictureActionBar.ButtonType.TYPE_DISLIKE);
                break;
            case R.id.picture_like_layout:
                mActionBar.buttonClickListener.onButtonClick(PictureActionBar.ButtonType.TYPE_LIKE);
                break;
            case R.id.picture_avatar:
            case R.id.picture_name:
            case R.id.picture_source:
                mActionBar.buttonClickListener.onButtonClick(PictureActionBar.ButtonType.TYPE_BJH);
                break;
            default:
                break;
            }
        }
    }
}
