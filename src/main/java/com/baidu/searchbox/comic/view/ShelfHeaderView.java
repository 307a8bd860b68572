/*
 * Builds a comic shelf list's header in code: a row of two equally wide tabs and, under it, a text
 * that starts hidden. The constructor's type argument decides which tab is drawn as selected. Taps
 * on either tab or on the hidden text go to one TabSelectionListener, set through
 * setOnItemClickListener; while none is set, they are dropped. Callers get the text through
 * getEmptyView to change its visibility.
 */
package com.baidu.searchbox.comic.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Header row of a comic shelf list: the favourites and history tabs, and an empty-state text
 * that the adapter shows when the list is empty. Type 1 is the favourites list's header (its
 * tab is selected), type 2 the history list's.
 */
public class ShelfHeaderView extends LinearLayout {

    /** Tab and empty-state taps. */
    public interface TabSelectionListener {
        void onFavorTabSelected();

        void onHistoryTabSelected();

        void onEmptyStateClick();
    }

    /**
     * A type other than these two leaves both tabs unselected, since each tab compares the type
     * with its own constant.
     */
    public static final int TYPE_FAVOR = 1;
    public static final int TYPE_HISTORY = 2;

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final TextView mEmptyView;
    /**
     * May stay null; each click handler reads it at tap time, so a listener set after construction
     * still gets the taps.
     */
    private TabSelectionListener mListener;

    public ShelfHeaderView(Context context, int type) {
        super(context);
        setOrientation(VERTICAL);
        // getDimension gives pixels as a float, and the cast drops the fraction. The header, the
        // tab row and each tab all use this one height.
        int height = (int) context.getResources().getDimension(R.dimen.comic_shelf_header_height);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        // A width of 0 with weight 1 gives each of the two tabs half of the row's width.
        tabs.addView(createTab(context, R.string.comic_shelf_tab_favor, type == TYPE_FAVOR, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFavorTabSelected();
                }
            }
        }), new LayoutParams(0, height, 1f));
        tabs.addView(createTab(context, R.string.comic_shelf_tab_history, type == TYPE_HISTORY, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHistoryTabSelected();
                }
            }
        }), new LayoutParams(0, height, 1f));
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Starts GONE, so an unchanged header shows only the tabs.
        mEmptyView = new TextView(context);
        mEmptyView.setText(R.string.comic_shelf_empty);
        mEmptyView.setTextColor(COLOR_NORMAL);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmptyStateClick();
                }
            }
        });
        addView(mEmptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * A selected tab gets both the darker text color and the view's selected state, so state-based
     * drawables also see it.
     */
    private static TextView createTab(Context context, int textId, boolean selected, OnClickListener listener) {
        TextView tab = new TextView(context);
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        tab.setSelected(selected);
        tab.setOnClickListener(listener);
        return tab;
    }

    /**
     * Only one listener is held; a second call replaces the first, and null stops forwarding.
     */
    public void setOnItemClickListener(TabSelectionListener listener) {
        mListener = listener;
    }

    /** The text shown instead of the list while it is empty. */
    public View getEmptyView() {
        return mEmptyView;
    }
}
