/*
 * Adds and paints a thin colored gap below feed rows in a RecyclerView that uses a
 * LinearLayoutManager. getItemOffsets reserves the gap and onDraw paints the same rectangle, and
 * both walk the same decision. Rows in the POLYMERIZE or SLIDE layout get nothing. A row attached
 * for play gets the gap. Any other row gets it only when the next adapter item has a bar. The next
 * item is read through the owning FeedPageView's adapter, so both passes depend on that adapter's
 * contents at layout time.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.template.FeedItemView;

/**
 * Feed间间隔
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Its adapter supplies the item after each child. It is set once in the constructor.
     */
    private FeedPageView pageView;
    private ColorDrawable dividerDrawable;
    /**
     * Gap height in pixels, read once from a dimension resource. Offsets and drawing both use it,
     * so the reserved space and the painted height match.
     */
    private int dividerHeight = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_1_1);

    public FeedItemDecoration(FeedPageView pageView) {
        this.pageView = pageView;
        // The color is resolved once, and this one drawable is reused for every gap with only its
        // bounds changing.
        dividerDrawable = new ColorDrawable(ContextCompat.getColor(FeedRuntime.getAppContext(), FeedResources.Color.feed_template_1_1_color));
    }

    /**
     * Reserves space below a child: a full-screen item always gets a divider gap. Otherwise the
     * child gets a gap only when the next item carries a bar. Items whose layout is
     * POLYMERIZE or SLIDE, and items just before them, get no gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int totalItemCount = state.getItemCount() - 1;
        int position = parent.getChildLayoutPosition(view);
        // A child without a layout position keeps the empty rect that the base implementation set.
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }
        int viewType = layoutManager.getItemViewType(view);
        if (layoutManager instanceof LinearLayoutManager) {
            // Reset first so that every early return below leaves a zero offset rather than a
            // stale value in the reused Rect.
            outRect.set(0, 0, 0, 0);
            boolean isFullScreen = false;
            // 100、101、-1 以外的类型都是 FeedItemView
            if (viewType != 100 && viewType != 101 && viewType != -1) {
                // The cast relies on every view type other than 100, 101 and -1 being a
                // FeedItemView. Any other view here would throw ClassCastException.
                FeedItemView itemView = (FeedItemView) view;
                String channel = itemView.getFeedModel().channel;
                if (TextUtils.equals(channel, FeedLayout.POLYMERIZE.getName())
                        || TextUtils.equals(channel, FeedLayout.SLIDE.getName())) {
                    return;
                }
                // A row attached for play returns right after this, so its next item's bar is
                // never checked.
                isFullScreen = itemView.isAttachedForPlay();
                if (isFullScreen) {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            }
            if (isFullScreen) {
                return;
            }
            // Example: for row 4, if item 5 has a non-null bar, row 4 gets a bottom offset of
            // dividerHeight. If item 5 is a SLIDE row, or the adapter returns null, the offset
            // stays zero.
            FeedItem nextModel = pageView.getAdapter().getItem(position + 1);
            if (nextModel != null) {
                String nextChannel = nextModel.channel;
                if (TextUtils.equals(nextChannel, FeedLayout.POLYMERIZE.getName())
                        || TextUtils.equals(nextChannel, FeedLayout.SLIDE.getName())) {
                    return;
                }
                FeedItemData data = nextModel.itemData;
                // Any non-null next item must have non-null itemData, since bar is read without a
                // check.
                if (data.bar != null) {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            }
        }
    }

    /**
     * Paints each attached child's gap across the width inside the parent's left and right
     * padding. It repeats the checks getItemOffsets uses, so paint lands only in space that was
     * reserved.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);

            if (child == null) {
                continue;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int viewType = layoutManager.getItemViewType(child);
            if (layoutManager instanceof LinearLayoutManager) {

                boolean isFullScreen = false;
                // 100、101、-1 以外的类型都是 FeedItemView
                if (viewType != 100 && viewType != 101 && viewType != -1) {
                    FeedItemView itemView = (FeedItemView) child;
                    String channel = itemView.getFeedModel().channel;
                    if (TextUtils.equals(channel, FeedLayout.POLYMERIZE.getName())
                            || TextUtils.equals(channel, FeedLayout.SLIDE.getName())) {
                        continue;
                    }
                    isFullScreen = itemView.isAttachedForPlay();
                    if (isFullScreen) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // The gap starts below the child's bottom margin. Example: child bottom
                        // 500, margin 0 and dividerHeight 3 give bounds from 500 to 503.
                        final int top = child.getBottom() + layoutParams.bottomMargin;
                        final int bottom = top + dividerHeight;
                        dividerDrawable.setBounds(left, top, right, bottom);
                        dividerDrawable.draw(canvas);
                    }
                }
                if (isFullScreen) {
                    continue;
                }
                FeedItem nextModel = pageView.getAdapter().getItem(position + 1);
                if (nextModel != null) {
                    String nextChannel = nextModel.channel;
                    if (TextUtils.equals(nextChannel, FeedLayout.POLYMERIZE.getName())
                            || TextUtils.equals(nextChannel, FeedLayout.SLIDE.getName())) {
                        continue;
                    }
                    FeedItemData data = nextModel.itemData;
                    if (data.bar != null) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                        final int top = child.getBottom() + layoutParams.bottomMargin;
                        final int bottom = top + dividerHeight;
                        dividerDrawable.setBounds(left, top, right, bottom);
                        dividerDrawable.draw(canvas);
                    } else {
                        // When the next item has no bar, no gap is drawn, and a FeedItemView child
                        // gets setNightMode(false) on every draw pass.
                        if (child instanceof FeedItemView) {
                            FeedItemView holder = (FeedItemView) child;
                            holder.setNightMode(false);
                        }
                    }
                }
            }
        }
    }


}
