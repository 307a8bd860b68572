/*
 * Changes the action bar's opacity with the outer list's scroll position. While the first row is
 * at the top, how far it has moved up is compared with the state's maximum height. The color's
 * alpha byte is then set to fully opaque or fully transparent, and its RGB part is kept. The
 * action bar background must be a ColorDrawable for the casts to work.
 */
package com.baidu.searchbox.personalcenter;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class PersonalCenterScrollListener implements AbsListView.OnScrollListener {
    final PersonalCenterState personalCenterState;

    PersonalCenterScrollListener(PersonalCenterState personalCenterState) {
        this.personalCenterState = personalCenterState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the first row's offset is measured. Once it scrolls out of view, the last alpha
        // that was set stays in place.
        if (firstVisibleItem != 0) {
            return;
        }
        View c = personalCenterState.mPersonalCenterList.getChildAt(firstVisibleItem);
        int top = 0;
        if (c != null) {
            // A child's top is zero or negative as it scrolls up, so negating it gives the
            // distance moved. For example, a top of -120 gives 120.
            top = 0 - c.getTop();
        }
        if (PersonalCenterState.DEBUG) {
            Log.i("PersonalCenterState", "onScroll top y:" + top);
        }
        // A distance equal to the maximum height still counts as transparent; only a larger one
        // turns it opaque.
        if (top > personalCenterState.mMaxHeight) {
            // Opaque action bar once scrolled past the max height
            ColorDrawable mTempDraw = (ColorDrawable) personalCenterState.mActionBar.getBackground();
            // The & binds tighter than the |, so this keeps the low 24 RGB bits and sets the alpha
            // byte to 0xff.
            mTempDraw.setColor(0xff000000 | (mTempDraw.getColor()) & 0x00ffffff);
            personalCenterState.mActionBar.setBackground(mTempDraw);
        } else {
            // Fully transparent, keeping the RGB part of the color
            ColorDrawable mTempDraw = (ColorDrawable) personalCenterState.mActionBar.getBackground();
            // ORing with zero adds nothing, so only the & matters here: the RGB bits stay and the
            // alpha becomes zero.
            mTempDraw.setColor(0x00000000 | (mTempDraw.getColor()) & 0x00ffffff);
            personalCenterState.mActionBar.setBackground(mTempDraw);
        }
    }
}
