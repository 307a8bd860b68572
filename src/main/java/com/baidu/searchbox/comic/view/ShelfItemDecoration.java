package com.baidu.searchbox.comic.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the covers of a shelf grid; the spacing is given in dp.
 */
public class ShelfItemDecoration extends RecyclerView.ItemDecoration {

    private final float mDensity;
    private int mSpacing;

    public ShelfItemDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setSpacing(int spacingDp) {
        mSpacing = Math.round(spacingDp * mDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
