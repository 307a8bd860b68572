/*
 * A fixed three-column grid that shows one section of neighbourhood entries and is filled through
 * setDatas. init installs a private GridAdapter. setDatas hands the list to that adapter, which
 * picks one item height and text size for the whole grid, reads night mode, clears its bitmap
 * cache and notifies the grid. getView then builds or reuses NeighborItemView cells at that height
 * and decodes their icons lazily through the cache. onMeasure passes an AT_MOST height spec with a
 * very large size, so the grid reports the height of all its rows instead of scrolling on its own.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.data.NeighborResManager;
import com.baidu.searchbox.frame.data.NeighborResManager.UIType;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborIconMessage;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周边页面中的grid view
 */
public class NeighborGridView extends GridView {

    public NeighborGridView(Context context) {
        super(context);
        init(context);
    }

    public NeighborGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NeighborGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP and ACTION_CANCEL reset the pressed flag of every attached child. The
        // event is always forwarded to GridView afterwards, so normal click dispatch still runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手动清除所有子元素的pressed状态
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = getChildAt(i);
                    if (v != null) {
                        v.setPressed(false);
                    }
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        // The single divider size p drives both the spacing and the top and bottom padding.
        // Because the grid's own background is the divider colour, the gaps between cells show as
        // lines of width p.
        int p = resources.getDimensionPixelSize(R.dimen.search_divider_size);

        this.setBackgroundColor(NeighborResManager.getResColor(
                context, UIType.GRID_DIVIDER_COLOR));
        this.setNumColumns(3);
        this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.setHorizontalSpacing(p);
        this.setVerticalSpacing(p);
        this.setPadding(0, p, 0, p);
        // A transparent selector hides GridView's built-in highlight. Pressed feedback then comes
        // only from each cell's own background resource.
        this.setSelector(new ColorDrawable(0));

        // Each grid owns its adapter. setDatas casts getAdapter() back to GridAdapter, so
        // installing an adapter of another type would make that cast throw.
        GridAdapter adapter = new GridAdapter(context);
        this.setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits. In AT_MOST mode, GridView adds
        // up the heights of all rows, so the full grid gets laid out inside the enclosing scroll
        // view.
        int m = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, m);
    }

    /**
     * A null list is ignored by GridAdapter.setDatas, so the previous items stay on screen.
     */
    public void setDatas(List<NeighborIconMessage> iconMsgs) {
        ListAdapter adapter = getAdapter();

        if (adapter != null) {
            ((GridAdapter) adapter).setDatas(iconMsgs);
        }
    }

    /**
     * The index must lie between 0 and getCount() - 1, or the list lookup throws. Null is returned
     * only when no adapter is set.
     */
    public NeighborIconMessage getDataAt(int index) {
        Adapter adapter = getAdapter();
        NeighborIconMessage result = null;

        if (adapter != null) {
            result = (NeighborIconMessage) adapter.getItem(index);
        }

        return result;
    }

    /**
     * Holds the entries of one grid and the layout values shared by all of its cells. It also
     * keeps decoded icons keyed by message, so that scrolling and rebinding do not decode the same
     * bytes again.
     */
    static class GridAdapter extends BaseAdapter {
        /** 本地缓存是否是夜间模式 */
        private boolean mIsNightMode = false;
        private ArrayList<NeighborIconMessage> datas
                = new ArrayList<NeighborIconMessage>();
        private Context mContext = null;
        /**
         * Item的高度
         */
        private int mHeight;

        /**
         * A pixel size, applied to cells with COMPLEX_UNIT_PX, chosen together with mHeight.
         */
        private int textSize;

        /** 图标Byte数组解码后的Bitmap缓存 */
        private HashMap<NeighborIconMessage, Bitmap> bitmapCache =
                new HashMap<NeighborIconMessage, Bitmap>();

        public GridAdapter(Context cxt) {
            mContext = cxt;
        }

        /**
         * The old list and cached bitmaps are dropped before the new list is added. Height, text
         * size and night mode are recomputed before notifyDataSetChanged, so the getView calls it
         * triggers already use the new values.
         */
        public void setDatas(List<NeighborIconMessage> datas) {
            if (datas != null) {
                this.datas.clear();
                this.bitmapCache.clear();
                this.datas.addAll(datas);
                updateItemLayout();
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return (datas != null ? datas.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (datas != null ? datas.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position is assumed to lie inside datas. Only getView reads the list without the
            // null check used by getCount.
            NeighborIconMessage iconMsg = datas.get(position);
            View retView = convertView;

            // Height is set when a cell is created. A recycled cell whose height no longer
            // matches the current one is given the current height.
            if (convertView == null) {
                convertView = new NeighborItemView(mContext);
                convertView.setBackgroundResource(NeighborResManager.getResId
                                (mContext, UIType.ITEM_BG)
                );
                retView = convertView;
            }
            // Recycled cells keep their old LayoutParams. For example, a cell built while a
            // section had icons still carries that height after a list with no icons arrives, so
            // it is resized here to the current mHeight.
            if (convertView.getLayoutParams() == null
                    || convertView.getLayoutParams().height != mHeight) {
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
            }

            // The cast holds only because every convertView reaching this adapter was created as a
            // NeighborItemView above.
            NeighborItemView itemView = (NeighborItemView) convertView;
            itemView.bind(iconMsg, mIsNightMode);
            // decodeIcon returns null when an entry has no usable bytes, and setIcon(null) hides
            // any icon view left over from a recycled cell.
            itemView.setIcon(decodeIcon(iconMsg));
            itemView.setTextSize(textSize);

            return retView;
        }

        private void updateItemLayout() {
            // A single entry with icon bytes switches the whole grid to the first pair of
            // dimensions. For example, if one of nine entries has an icon, all nine cells get
            // search_his_tab_item_height and search_neighbor_item_textsize.
            boolean isAnyItemHasIcon = false;

            for (NeighborIconMessage iconMsg : datas) {
                ByteString byteStr = iconMsg.getIconData();
                if (byteStr != null && !byteStr.isEmpty()) {
                    isAnyItemHasIcon = true;
                    break;
                }
            }

            if (isAnyItemHasIcon) {
                mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.search_his_tab_item_height);
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.search_neighbor_item_textsize);
            } else {
                mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.search_his_tab_item_height2);
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.search_neighbor_item_textsize2);
            }

            mIsNightMode = NeighborResManager.isNightMode(mContext);
        }

        /**
         * On a cache hit the stored bitmap is returned. Otherwise the bytes are decoded once and
         * stored. A failed decode is not cached, so the same entry is decoded again on every later
         * getView.
         */
        private Bitmap decodeIcon(NeighborIconMessage iconMsg) {
            Bitmap b = null;

            if (iconMsg != null) {
                if (bitmapCache.containsKey(iconMsg)) {
                    b = bitmapCache.get(iconMsg);
                } else {
                    ByteString byteStr = iconMsg.getIconData();
                    if (byteStr != null) {
                        byte[] data = byteStr.toByteArray();
                        if (data != null && data.length > 0) {
                            b = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (b != null) {
                                bitmapCache.put(iconMsg, b);
                            }
                        }
                    }
                }
            }
            return b;
        }
    }
}
