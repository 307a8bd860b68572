/*
 * Lays out frequent-search tags as a wrapping grid capped at mMaxRows rows, and turns taps and
 * long presses on them into selection and deletion. Child views are rebuilt from a
 * FrequentTagAdapter by updateViews whenever the adapter or its data changes. onMeasure and
 * onLayout then flow the children left to right, starting a new row when the next child, margins
 * included, would pass the width inside the padding. A long press stores the child index in mIndex
 * and shows a one-item context menu, whose click deletes that index. The owning
 * FrequentTagWrapperView is set from outside, so deleting the last tag can hide it and rebuilt
 * tags can be themed.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SuggestionItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class FrequentTagGridView extends ViewGroup
        implements  View.OnClickListener, View.OnLongClickListener, ContextMenuItem.MenuItemClickListener{

    private FrequentTagAdapter              mAdapter;
    private FrequentTagWrapperView    mTagWrapperView;

    /**
     * Rows past this count are neither measured into the height nor laid out; with 2, any child
     * that would start a third row ends both passes.
     */
    private int                                     mMaxRows = 2;
    /**
     * Index of the long-pressed child, held until the context menu reports its click; it is -1
     * until the first long press.
     */
    private int                                     mIndex = -1;
    private SuggestionItemActionListener    mSuggestionClickListener;

    private ItemContextMenu         mContextMenu;

    public FrequentTagGridView(Context context) {
        super(context);
        init();
    }

    public FrequentTagGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FrequentTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The menu has a single item with id 1, so onMenuItemClick does not check which item
        // fired.
        mContextMenu = new ItemContextMenu(this);
        mContextMenu.addItem(1, R.string.frequent_menu_delete, R.drawable.frequent_delete_item);
        mContextMenu.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // updateViews adds children in adapter order, so the child index is also the adapter
        // position.
        final int index = this.indexOfChild(view);
        Suggestion item = mAdapter.getSuggestion(index);
        // Nothing happens if no listener is set or the adapter has no suggestion at that position.
        if (mSuggestionClickListener != null && item != null) {
            mSuggestionClickListener.onItemSelected(item, index);
        }
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        // Deletes the tag recorded by the last onLongClick, so it relies on that call having run
        // first.
        deleteTag(mIndex);
    }

    @Override
    public boolean onLongClick(View view) {
        mIndex = this.indexOfChild(view);
        if (mContextMenu != null) {
            mContextMenu.show();
        }
        // Returning true consumes the long press, so the tag's click listener does not also fire
        // when the finger lifts.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        // With any child this starts at one row, so the first wrap makes two; with none the loop
        // is skipped and the size is just the padding or the exact spec.
        int rowCount = getChildCount() > 0 ? 1 : 0;

        // Measure each child since a child's height is not fixed.
        for (int i = 0, N = getChildCount(); i < N; i++) {
            View child = getChildAt(i);

            // Measure the child.
            measureChildWithMargins(child, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);

            // Get child's layout parameters
            final MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            // Compute child's final width and height.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example with 300 px inside the padding and tags 120 px wide with margins: tags 1 and
            // 2 fill 240, tag 3 would reach 360 and starts row 2, tag 4 joins it, and tag 5 would
            // start row 3, which passes mMaxRows of 2 and stops the loop.
            if (rowWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) { // Wrap to next row
                // The finished row's width and height are committed before the wrapping child
                // starts the new row.
                width = width > rowWidth ? width : rowWidth;
                height += rowHeight;
                rowWidth = childWidth;
                rowHeight = childHeight;
                rowCount++;
                // The break comes after the finished row was added to height, so the height covers
                // exactly the first mMaxRows rows and the flush below is skipped.
                if (rowCount > mMaxRows) {
                    break;
                }
            } else { // Keep in the same row
                rowHeight = rowHeight > childHeight ? rowHeight : childHeight;
                rowWidth += childWidth;
            }

            // A wrap never closes the last row, so its width and height are added here.
            if (i == getChildCount() - 1) { // Flush the last row.
                width = width > rowWidth ? width : rowWidth;
                height += rowHeight;
            }
        }

        // An EXACTLY spec wins; for AT_MOST or UNSPECIFIED the content size plus padding is used,
        // without clamping it to the spec's size.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize :
                                 (width + getPaddingLeft() + getPaddingRight());
        height = heightMode == MeasureSpec.EXACTLY ? heightSize :
                                (height + getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Wrapping is judged against the laid-out width, using the same margin-inclusive test as
        // onMeasure, so rows break at the same children when the two widths match.
        int gridWidth = getWidth();
        //base value for each view
        int curLeft = 0, curTop = 0;
        int lineMaxHeight = 0;
        int rowCount = childCount > 0 ? 1 : 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childViewWidth = childView.getMeasuredWidth() + lp.leftMargin;
            childViewWidth += lp.rightMargin;
            int childViewHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap test and row cap as onMeasure; once the cap is reached, this child and
            // every later one get no new bounds from this pass.
            if (curLeft + childViewWidth > gridWidth - getPaddingLeft() - getPaddingRight()) { // go to next line
                rowCount++;
                if (rowCount > mMaxRows) {
                    break;
                }
                // The new row starts below the tallest child of the previous row, and the wrapping
                // child goes at the left padding.
                curTop += lineMaxHeight;
                int[] margins = computeBounds(getPaddingLeft() + 0, getPaddingTop() + curTop, childView, lp);
                childView.layout(margins[0], margins[1], margins[2], margins[3]);
                curLeft = 0;
                curLeft += childViewWidth;
                // Resetting and then taking the max makes the new row's height start as this
                // child's height.
                lineMaxHeight = 0;
                lineMaxHeight = lineMaxHeight > childViewHeight ? lineMaxHeight : childViewHeight;
            } else {
                int[] margins = computeBounds(getPaddingLeft() + curLeft, getPaddingTop() + curTop, childView, lp);
                childView.layout(margins[0], margins[1], margins[2], margins[3]);
                curLeft += childViewWidth;
                lineMaxHeight = lineMaxHeight > childViewHeight ? lineMaxHeight : childViewHeight;
            }
        }
    }

    /**
     * Turns a slot's top-left corner into the child's left, top, right and bottom by adding the
     * leading margins and the measured size; slot (16, 8) with margins of 4 and a 100x40 child
     * gives 20, 12, 120, 52.
     */
    private int[] computeBounds(int left, int top, View child,
                                         MarginLayoutParams lp) {
        int[] ints = new int[4];

        ints[0] = left + lp.leftMargin;
        ints[1] = top + lp.topMargin;
        ints[2] = ints[0] + child.getMeasuredWidth();
        ints[3] = ints[1] + child.getMeasuredHeight();

        return ints;
    }

    public void setSuggestionClickListener(SuggestionItemActionListener l) {
        mSuggestionClickListener = l;
    }

    /**
     * Ignored until setAdapter has been called; otherwise all child views are rebuilt from the new
     * data.
     */
    public void setTags(ArrayList<Suggestion> data) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(data);
        updateViews();
    }

    public boolean hasTags() {
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    public void clearTags() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        updateViews();
    }

    /**
     * Removes the tag at index, rebuilds the children, then sends a statistics event with the
     * login state as "1" or "0" and the deleted index.
     */
    public void deleteTag(int index) {
        if (mAdapter == null) {
            return;
        }
        // For the last tag the whole wrapper is hidden, which also clears this grid, and the
        // frequent_all_clear_tip toast is shown; this relies on setTagWrapperView having been
        // called.
        if (mAdapter.getCount() == 1) {
            this.mAdapter.removeItem(index);
            mTagWrapperView.hide();
            Toast.makeText(getContext(), R.string.frequent_all_clear_tip, Toast.LENGTH_SHORT).show();
        } else {
            this.mAdapter.removeItem(index);
        }
        updateViews();
        final boolean isLogin = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin();
        List<String> value = new ArrayList<String>();
        value.add(isLogin ? "1" : "0");
        value.add(String.valueOf(index));
        StatisticsHelper.onEvent(getContext(), "010717", value);
    }

    /**
     * Replacing the adapter rebuilds all children at once; a null adapter leaves the grid empty.
     */
    public void setAdapter(FrequentTagAdapter adapter) {
        this.mAdapter = adapter;
        updateViews();
    }

    public FrequentTagAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Drops every child and makes one per adapter position, so a change to the adapter's data
     * shows only after a call here.
     */
    private void updateViews() {
        this.removeAllViews();
        if (this.mAdapter != null) {
            for (int i = 0; i < this.mAdapter.getCount(); i++) {
                // The adapter's item, cast to View, is passed as the view to reuse, so the
                // adapter's items must be views.
                View view = mAdapter.getView(i, (View) this.mAdapter.getItem(i), this);
                // Each tag gets this grid as its click and long-click listener, which is how
                // onClick and onLongClick learn which child was touched.
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                this.addView(view);
            }
        }

        if (mTagWrapperView != null) {
            // New children get their colours only through the wrapper's setUITheme, so the theme
            // is reapplied after every rebuild.
            mTagWrapperView.setUITheme(SearchFrameThemeModeManager.getThemeMode(false));
        }
    }

    /**
     * Tags are measured and placed with their margins, so every child gets MarginLayoutParams,
     * whether it is added with none, with plain ones or from XML.
     */
    @Override
    public LayoutParams generateLayoutParams(android.util.AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when a child is added, which keeps the casts in
        // onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    public void setTagWrapperView(FrequentTagWrapperView wrapperView) {
        this.mTagWrapperView = wrapperView;
    }
}
