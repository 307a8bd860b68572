/*
 * Starts the content view's slide animation when the left zone is tapped; taps on views with other
 * ids are ignored.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.View;

import com.baidu.searchbox.R;

class LeftZoneClickListener implements View.OnClickListener {

    final LastPageContentView mView;

    LeftZoneClickListener(LastPageContentView view) {
        mView = view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_zone:
                mView.startAnimation(mView.slideAnimation);
                break;
        }
    }
}
