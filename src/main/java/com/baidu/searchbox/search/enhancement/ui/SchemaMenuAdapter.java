/*
 * Feeds a list of menu items to an adapter-backed view and shows at most six of them. Each item is
 * drawn by a SchemaMenuItemView, which is reused when the list hands back a recycled view.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.searchbox.search.enhancement.data.MenuItemData;

import java.util.ArrayList;
import java.util.List;

public class SchemaMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuItemData> mItems = new ArrayList<MenuItemData>();

    private final int maxCount = 6;

    public SchemaMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list as given and sends no change notification here.
     */
    public void setData(List<MenuItemData> data) {
        mItems = data;
    }

    @Override
    public int getCount() {
        // Caps the count at six: null or empty gives 0, four items give 4, and nine items give 6,
        // so positions past index 5 are never requested.
        int count = 6;
        if (null == mItems || mItems.isEmpty()) {
            count = 0;
        } else if (!(mItems.size() > 6)) {
            count = mItems.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemData menuItem = mItems.get(position);
        SchemaMenuItemView itemView;
        if (null == convertView) {
            itemView = new SchemaMenuItemView(mContext, null);
        } else {
            // A recycled view is assumed to be one this adapter created, and the cast relies on
            // that.
            itemView = (SchemaMenuItemView)convertView;
        }
        itemView.setData(menuItem);

        return itemView;
    }
}
