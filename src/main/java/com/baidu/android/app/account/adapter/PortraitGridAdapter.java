/*
 * Supplies a grid of PortraitItem entries, each drawn by a PortraitGridImageView. selectedPosition
 * marks the one cell drawn pressed. addItems appends only items not already held and then
 * refreshes the grid.
 */
package com.baidu.android.app.account.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.app.account.b.PortraitDataManager.PortraitItem;
import com.baidu.android.app.account.ui.PortraitGridImageView;
import com.baidu.searchbox.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class PortraitGridAdapter extends BaseAdapter {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private Context mContext;
    private ArrayList<PortraitItem> mItems;
    /**
     * -1 matches no position, so no cell is pressed until a caller sets it; the value is read when
     * cells are next drawn.
     */
    public int selectedPosition = -1;

    public PortraitGridAdapter(Context context) {
        this.mContext = context;
        this.mItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.mItems == null ? 0 : this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems == null ? Integer.valueOf(position) : this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (this.mItems != null) {
            PortraitItem item = this.mItems.get(position);
            Context context = this.mContext;
            PortraitGridImageView portrait = null;
            // A new view is built for a null convertView. A recycled view of another type is
            // returned unchanged, with no data and no pressed state applied.
            if (view == null) {
                PortraitGridImageView portrait2 = new PortraitGridImageView(context);
                portrait2.setData(item);
                view = portrait2;
                portrait = portrait2;
            } else if (view instanceof PortraitGridImageView) {
                portrait = (PortraitGridImageView) view;
                portrait.setData(item);
            }
            // The pressed state is set in both directions because a recycled cell keeps whatever
            // state it last had.
            if (position == this.selectedPosition) {
                if (portrait != null) {
                    portrait.setViewPressed(true);
                }
            } else if (portrait != null) {
                portrait.setViewPressed(false);
            }
        } else if (DEBUG) {
            Log.e("PortraitSettingGridAdapter", "PortraitSettingGridAdapter getView but the mItems is null!");
        }
        return view;
    }

    public void addItems(List<PortraitItem> list) {
        if (list != null && list.size() > 0) {
            for (PortraitItem item : list) {
                // contains relies on PortraitItem equality, so duplicates inside the incoming list
                // are dropped as well. For example, adding [A, B, A] to [B] gives [B, A].
                if (!this.mItems.contains(item)) {
                    this.mItems.add(item);
                }
            }
            // The grid refreshes only when a non-empty list was passed.
            notifyDataSetChanged();
        }
    }
}
