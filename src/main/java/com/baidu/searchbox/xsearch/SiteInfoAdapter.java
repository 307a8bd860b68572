/*
 * Backs the service list with a replaceable list of site infos; each row is a platform
 * multiple-choice CheckedTextView whose check mark mirrors the site's message flag.
 */
package com.baidu.searchbox.xsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.baidu.searchbox.subscribes.AbstractSiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribed sites and service accounts, one checked row each: checked while the site's
 * messages are received.
 */
class SiteInfoAdapter extends BaseAdapter {
    private List<AbstractSiteInfo> data = new ArrayList<>();

    void setData(List<AbstractSiteInfo> sites) {
        // A null list becomes an empty one, so getCount never dereferences null; a given list is
        // kept as is rather than copied, so later changes to it show after the next
        // notifyDataSetChanged.
        data = sites == null ? new ArrayList<AbstractSiteInfo>() : sites;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AbstractSiteInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false));
        AbstractSiteInfo site = getItem(position);
        row.setText(site.getTitle());
        row.setChecked(site.isMessageEnabled());
        return row;
    }
}
