/*
 * Adds pixel gaps around the rows of the tab grid, using three sizes read once from dimension
 * resources and truncated to int. Every header gets the header gap below it. Only a header past
 * row 0, the candidate header, also gets the second-header gap above it, and every other row gets
 * only the item gap below.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.searchbox.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private int itemSpacing;
    private int headerSpacing;
    private int secondHeaderSpacing;

    public SpacingItemDecoration(Context context) {
        mContext = context;
        itemSpacing = ((int) (mContext.getResources().getDimension(R.dimen.feed_multi_tab_manager_item_span)));
        headerSpacing = ((int) (mContext.getResources().getDimension(R.dimen.feed_multi_tab_manager_header_span)));
        secondHeaderSpacing = ((int) (mContext.getResources().getDimension(R.dimen.feed_multi_tab_manager_second_header_span)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof MultiTabAdapter.HeaderViewHolder) {
            outRect.bottom = headerSpacing;
            // The added header at row 0 gets no top gap, so the grid starts flush with the top of
            // the list.
            outRect.top = holder.getAdapterPosition() > 0 ? secondHeaderSpacing : 0;
        } else {
            outRect.bottom = itemSpacing;
        }
    }
}
