/*
 * Lists rows of text with an icon from a caller-supplied Item list. It uses the view-holder
 * pattern: each row is inflated once, its two children are looked up once and cached in the row's
 * tag, and recycled rows only get new content.
 */
package com.baidu.android.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.List;

public class PortraitSettingListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private List<Item> items;
    private Context mContext;
    private LayoutInflater mInflater;

    public class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
    }

    /**
     * Immutable pair of row text and drawable resource id.
     */
    public static class Item {
        private int iconRes;
        private String text;

        public Item(String text, int resId) {
            this.text = text;
            this.iconRes = resId;
        }

        public String getText() {
            return this.text;
        }

        public int getIconRes() {
            return this.iconRes;
        }
    }

    public PortraitSettingListAdapter(Context context, List<Item> items) {
        this.items = items;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so getView never indexes into it.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? Integer.valueOf(position) : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // With a null parent, the row's root layout parameters from the XML are not applied.
            convertView = this.mInflater.inflate(R.layout.sbaccount_head_portrait_setting_list_view, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.listImage);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
            view = convertView;
        } else {
            view = convertView;
            // Recycled rows are expected to come from this adapter and carry a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // Content is set on every call, for new and recycled rows alike, so no row shows another
        // position's data.
        holder.imageView.setImageResource(this.items.get(position).getIconRes());
        holder.titleView.setText(this.items.get(position).getText());
        return view;
    }
}
