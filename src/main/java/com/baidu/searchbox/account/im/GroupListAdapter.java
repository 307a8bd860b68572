/*
 * List adapter that shows one row per group. Each row takes the group's display name as its title
 * and as the letter of a round LetterImageView, whose background colour is picked from the numeric
 * group id. setData replaces the data as a whole, and rows are recycled through a view holder
 * stored as the convert view's tag.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.LetterImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private Context mContext = null;
    /**
     * setData copies into this list instead of swapping it, so the adapter keeps no reference to
     * the caller's list.
     */
    private List<GroupWrapInfo> mData = new ArrayList<GroupWrapInfo>();

    public GroupListAdapter() {
        mContext = SearchBoxApp.getAppContext();
    }

    /**
     * Thread unsafe method, please make sure calling in main thread.
     */
    public void setData(List<GroupWrapInfo> data) {
        mData.clear();
        // A null argument simply empties the adapter.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * getView
     * @param position position
     * @param convertView convertView
     * @param parent ViewGroup
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_list, parent, false);
            holder = new GroupListViewHolder();
            holder.iconView = (LetterImageView) convertView.findViewById(R.id.site_icon);
            // The letter size is set once per inflated view, because recycled views keep it.
            holder.iconView.setTextSize(SearchBoxApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.group_list_letter_size));
            holder.titleView = (TextView) convertView.findViewById(R.id.site_title);

            convertView.setTag(holder);
        } else {
            holder = (GroupListViewHolder) convertView.getTag();
        }

        GroupWrapInfo groupWrapInfo = (GroupWrapInfo) mData.get(position);
        String label = groupWrapInfo.getDisplayName();
        holder.titleView.setText(label);
        holder.iconView.setLetter(label);
        // Group ids must be decimal numeric strings, or Long.parseLong throws
        // NumberFormatException. The parsed value, e.g. "1001" giving 1001, only seeds the icon
        // colour.
        long mark = Long.parseLong(groupWrapInfo.getGroupid());
        holder.iconView.setBackgroundColorMark(Long.valueOf(mark));
        holder.iconView.setOval(true);

        return convertView;
    }

    private static class GroupListViewHolder {
        LetterImageView iconView;
        TextView titleView;
    }
}
