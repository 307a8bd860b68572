/*
 * Item decoration for the navigation edit list that adds only bottom spacing below each row.
 * Header rows get one dimension and all other rows another; both are read once from resources.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.navigation.newnavigation.NavigationEditAdapter;

public class NavigationSpaceDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private int generalSpace;
    private int lastSpace;

    public NavigationSpaceDecoration(Context context) {
        this.mContext = context;
        generalSpace = (int) mContext.getResources().getDimension(R.dimen.navigation_edit_item_general_space);
        lastSpace = (int) mContext.getResources().getDimension(R.dimen.navigation_edit_item_last_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes the rect, so the left, top and right offsets stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        // The spacing is chosen by view holder type, not by adapter position: header holders take
        // lastSpace.
        if (parent.getChildViewHolder(view) instanceof NavigationEditAdapter.HeaderViewHolder) {
            outRect.bottom = lastSpace;
        } else {
            outRect.bottom = generalSpace;
        }
    }
}
