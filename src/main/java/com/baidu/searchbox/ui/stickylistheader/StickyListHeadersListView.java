package com.baidu.searchbox.ui.stickylistheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

/**
 * A pull-to-refresh list whose sections keep their header pinned at the top (the adapter is a
 * {@link StickyHeaderAdapter}) and that can show a section index. The list methods go to the
 * wrapped list.
 */
public class StickyListHeadersListView extends PullToRefreshListView {

    /** Told when the pinned header is tapped. */
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new WrapperViewList(context);
    }

    /** The list inside, with its section index. */
    public WrapperViewList getWrappedList() {
        return (WrapperViewList) getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getWrappedList().setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        getWrappedList().setDivider(divider);
    }

    public void setDividerHeight(int height) {
        getWrappedList().setDividerHeight(height);
    }

    public void setSelector(Drawable selector) {
        getWrappedList().setSelector(selector);
    }

    public void addHeaderView(View view) {
        getWrappedList().addHeaderView(view);
    }

    public void addFooterView(View view) {
        getWrappedList().addFooterView(view);
    }

    /**
     * Ends a load of the list's data: the footer stays the last row (added if it is not there
     * yet) and the fast-scroll sections are rebuilt from the new data.
     */
    public void onLoadFinished(View footer) {
        WrapperViewList list = getWrappedList();
        if (footer != null) {
            list.removeFooterView(footer);
            list.addFooterView(footer);
        }
        list.refreshSections();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getWrappedList().setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        getWrappedList().setSelection(position);
    }

    public void setSelectionFromTop(int position, int y) {
        getWrappedList().setSelectionFromTop(position, y);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        getWrappedList().mHeaderClickListener = listener;
    }
}
