/*
 * Wraps a StickyHeaderAdapter in a SectionAdapter, which puts a section's header view above each
 * row where a new header id begins. After each draw, updateHeader finds the first visible data
 * row, with the list's own header views skipped, and builds and lays out a header view for its
 * section only when the section id changes. dispatchDraw then paints that view at the top, pushed
 * up as the next section's first row reaches it. A tap that starts and ends inside the pinned
 * header goes to the header click listener. An IndexScroller, made the first time fast scroll is
 * turned on, is drawn over everything and gets touches inside its area before the rows do.
 */
package com.baidu.searchbox.ui.stickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.baidu.searchbox.ui.common.IndexScroller;

/**
 * The list inside a {@link StickyListHeadersListView}: each section's header stands above the
 * section's first row, the header of the first visible row's section is drawn pinned at the top,
 * and with fast scroll on, a section index shows at the right edge.
 */
public class WrapperViewList extends ListView {

    /**
     * Made on the first enable and kept afterwards; turning fast scroll off only hides it.
     */
    private IndexScroller mScroller;

    private boolean mIndexEnabled;

    private View mHeader;

    /**
     * Long.MIN_VALUE means no section yet, so any real id differs and the next updateHeader
     * rebuilds the header view.
     */
    private long mHeaderId = Long.MIN_VALUE;

    /**
     * Adapter position of the first visible data row, with list header views not counted, or -1
     * when no header is pinned.
     */
    private int mHeaderPosition = -1;

    /**
     * Y of the last ACTION_DOWN, so an ACTION_UP can tell a tap on the pinned header from a drag.
     */
    private float mDownY;

    StickyListHeadersListView.OnHeaderClickListener mHeaderClickListener;

    public WrapperViewList(Context context) {
        super(context);
    }

    /** Turns the app's section index on the right edge on or off. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        if (enabled) {
            if (mScroller == null) {
                mScroller = new IndexScroller(this);
                sizeScroller();
            }
            mScroller.show();
        } else if (mScroller != null) {
            mScroller.hide();
        }
        invalidate();
    }

    /** Reads the sections again after the adapter's data changed. */
    public void refreshSections() {
        if (mScroller != null) {
            mScroller.setAdapter(getAdapter());
            sizeScroller();
        }
        // New data may give a different header view for the same section id, so the id is cleared
        // to force a rebuild on the next draw.
        mHeaderId = Long.MIN_VALUE;
        invalidate();
    }

    /** The plain look of the app's lists: no divider, selector or cache color. */
    public void applyDefaultStyle() {
        setDivider(null);
        setDividerHeight(0);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
    }

    /** A sticky adapter's rows are shown each under its section's header where a section starts. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is shown unchanged, and stickyAdapter then returns null, so no header
        // is pinned.
        super.setAdapter(adapter instanceof StickyHeaderAdapter
                ? new SectionAdapter((StickyHeaderAdapter) adapter) : adapter);
        // Drops the old adapter's header view so it is not reused as convertView for the new
        // adapter.
        mHeader = null;
        mHeaderId = Long.MIN_VALUE;
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
            sizeScroller();
        }
    }

    /** Places the index strip for the current size, once the sections are known. */
    private void sizeScroller() {
        // Before the first layout the width is 0; onSizeChanged sizes the scroller once the view
        // has a size.
        if (getWidth() > 0) {
            mScroller.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    private StickyHeaderAdapter stickyAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, so that wrapper is removed to find the SectionAdapter.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionAdapter ? ((SectionAdapter) adapter).adapter : null;
    }

    /** Makes the pinned header of the section of the first visible row, or none above the rows. */
    private void updateHeader() {
        StickyHeaderAdapter adapter = stickyAdapter();
        // With 2 list header views and first visible position 1, this gives -1, so nothing is
        // pinned while the list's own headers are showing.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount() || getChildCount() == 0) {
            mHeader = null;
            mHeaderPosition = -1;
            return;
        }
        long id = adapter.getHeaderId(position);
        // The current header view is reused while the section stays the same and is measured only
        // when the id changes; it is also passed back as convertView.
        if (mHeader == null || id != mHeaderId) {
            mHeader = adapter.getHeaderView(position, mHeader, this);
            mHeaderId = id;
            if (mHeader.getLayoutParams() == null) {
                mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The header is not a child of the list, so it gets no layout pass of its own: its
            // width is fixed to the list's width and its height is what it asks for.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeader.measure(widthSpec, heightSpec);
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        }
        mHeaderPosition = position;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateHeader();
        if (mHeader != null) {
            // The next section's first row pushes the pinned header up as it arrives.
            int offset = 0;
            StickyHeaderAdapter adapter = stickyAdapter();
            // Child 1 is the row just below the first visible one, at adapter position
            // mHeaderPosition + 1.
            View second = getChildAt(1);
            int nextPosition = mHeaderPosition + 1;
            if (second != null && adapter != null && nextPosition < adapter.getCount()
                    && adapter.getHeaderId(nextPosition) != mHeaderId) {
                // With a header 40 high and the next section's row at top 25, offset is -15 and
                // the header is drawn 15 px higher; at top 60, min(0, 20) leaves it in place.
                offset = Math.min(0, second.getTop() - mHeader.getHeight());
            }
            canvas.save();
            canvas.translate(0, offset);
            mHeader.draw(canvas);
            canvas.restore();
        }
        // Drawn last so the index lies over both the rows and the pinned header.
        if (mIndexEnabled && mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the header makes updateHeader measure it again at the new width.
        mHeader = null;
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the whole gesture keeps a touch on the index strip from reaching the rows under
        // it.
        if (mIndexEnabled && mScroller != null && mScroller.contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recorded before the scroller can consume the event, so the header tap check always has
        // the down position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        if (mIndexEnabled && mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        // Counts as a header click only when both down and up fall within the header's height and
        // the finger moved less than the touch slop.
        if (ev.getAction() == MotionEvent.ACTION_UP && mHeader != null && mHeaderClickListener != null
                && ev.getY() <= mHeader.getHeight() && mDownY <= mHeader.getHeight()
                && Math.abs(ev.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mHeaderClickListener.onHeaderClick();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScroller != null) {
            mScroller.onDetachedFromWindow();
        }
    }

    /** A row of the list: the section's header above the adapter's row when the section starts there. */
    private static final class SectionRow extends LinearLayout {
        View header;
        View row;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    /**
     * Hands out the sticky adapter's rows, each in a {@link SectionRow}, and passes everything else
     * (items, view types, sections, changes) to that adapter.
     */
    private static final class SectionAdapter extends BaseAdapter implements StickyHeaderAdapter, SectionIndexer {
        final StickyHeaderAdapter adapter;

        SectionAdapter(StickyHeaderAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, but whether a row shows a header depends on its position, so the
            // old children are removed and added again each time.
            SectionRow section = convertView instanceof SectionRow ? (SectionRow) convertView
                    : new SectionRow(parent.getContext());
            section.removeAllViews();
            // A section starts at row 0 and wherever the header id differs from the previous
            // row's; with ids 1, 1, 2, rows 0 and 2 get a header.
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                // The previous header and row are kept on the SectionRow and passed back to the
                // sticky adapter as convertViews.
                section.header = adapter.getHeaderView(position, section.header, section);
                section.addView(section.header);
            }
            section.row = adapter.getView(position, section.row, section);
            section.addView(section.row);
            return section;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return adapter.getHeaderView(position, convertView, parent);
        }

        @Override
        public long getHeaderId(int position) {
            return adapter.getHeaderId(position);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the sticky adapter itself, so its change notices reach
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public Object[] getSections() {
            // Sections come only from a sticky adapter that is also a SectionIndexer; otherwise
            // this returns null, and the two lookups below return 0.
            return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
        }

        @Override
        public int getPositionForSection(int section) {
            return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getPositionForSection(section) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSectionForPosition(position) : 0;
        }
    }
}
