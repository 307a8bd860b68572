/*
 * Adds the given spacing to the left of every item except the first, so gaps appear only between
 * cards.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NavigationRecItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    public NavigationRecItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder != null) {
            // A holder being removed reports position -1, which is not 0, so it still gets the
            // spacing.
            outRect.left = holder.getAdapterPosition() == 0 ? 0 : spacing;
        }
    }

}
