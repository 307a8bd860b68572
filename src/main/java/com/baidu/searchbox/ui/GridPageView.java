package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * One page of a {@link SlideableGridView}: a grid of the page's items, with the columns that the
 * grid's adapter gives as the span. Each item view is made and filled by that adapter.
 */
public class GridPageView extends GridView {

    /** Gets a tap on an item, with the page it is on. */
    public interface OnPageItemClickListener {
        void onItemClick(int page, int position, View view);
    }

    private SlideableGridView.GridItemAdapter mGridItemAdapter;

    int mPage;

    private int mSpan = 1;

    OnPageItemClickListener mItemClickListener;

    private final PageAdapter mPageAdapter = new PageAdapter();

    public GridPageView(Context context) {
        super(context);
        setAdapter(mPageAdapter);
        setOnItemClickListener(new GridPageItemClickListener(this));
    }

    public void setGridItemAdapter(SlideableGridView.GridItemAdapter adapter) {
        mGridItemAdapter = adapter;
        mPageAdapter.notifyDataSetChanged();
    }

    /** Shows the items of the page in span columns. */
    public void bindPage(int span, int page) {
        mSpan = Math.max(1, span);
        mPage = page;
        setNumColumns(mSpan);
        mPageAdapter.notifyDataSetChanged();
    }

    /** The page's items: rows times columns. */
    private final class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGridItemAdapter == null ? 0 : mGridItemAdapter.getItemRows(mPage) * mSpan;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mGridItemAdapter.createView(mPage, position, convertView, parent);
            mGridItemAdapter.bindView(mPage, position, view);
            return view;
        }
    }
}
