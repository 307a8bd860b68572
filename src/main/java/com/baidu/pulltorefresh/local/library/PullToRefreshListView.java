/*
 * Wraps a plain ListView in the local pull-to-refresh and decides when a pull may begin. A pull
 * from the start needs the list fully scrolled to its first row, and a pull from the end needs it
 * fully scrolled to its last row. The edge checks live in ListEdges so the pinned-header list can
 * share them.
 */
package com.baidu.pulltorefresh.local.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** Pull-to-refresh around a list, for the local-services pages. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so XML attributes never reach the inner list.
        return new ListView(context);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return ListEdges.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return ListEdges.isAtEnd(getRefreshableView());
    }

    /** Tells whether a list is scrolled to its first or its last row. */
    static final class ListEdges {
        private ListEdges() {
        }

        static boolean isAtStart(ListView list) {
            // A list with no adapter or an empty adapter counts as being at both edges, so it can
            // always be pulled.
            if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
                return true;
            }
            View first = list.getChildAt(0);
            // The first row must be position 0 with its top not above the top padding; for example
            // a top of -5 with padding 0 means the row is partly scrolled off.
            return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
        }

        static boolean isAtEnd(ListView list) {
            if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // Mirrors isAtStart: the last adapter row must be visible and its bottom must lie
            // within the bottom padding.
            return list.getLastVisiblePosition() >= list.getAdapter().getCount() - 1
                    && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
    }
}
