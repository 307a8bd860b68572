package com.baidu.android.ext.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.baidu.searchbox.database.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The frequent search tags: a button per suggestion with its text. Each tag's button is made once
 * and kept, so the grid and the theme code see the same views.
 */
public class FrequentTagAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<Suggestion> mData = new ArrayList<Suggestion>();

    private final List<View> mViews = new ArrayList<View>();

    public FrequentTagAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the tags; null clears them. */
    public void setData(List<Suggestion> data) {
        mData.clear();
        mViews.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setData(null);
    }

    public void removeItem(int index) {
        if (index >= 0 && index < mData.size()) {
            mData.remove(index);
            if (index < mViews.size()) {
                mViews.remove(index);
            }
            notifyDataSetChanged();
        }
    }

    public Suggestion getSuggestion(int index) {
        return (index >= 0 && index < mData.size()) ? mData.get(index) : null;
    }

    /** The kept view of the tag, or null before the grid asked for it. */
    public View getViewAt(int index) {
        return (index >= 0 && index < mViews.size()) ? mViews.get(index) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /** The kept view of the position, which the grid hands back as the view to reuse. */
    @Override
    public Object getItem(int position) {
        return getViewAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button = convertView instanceof Button ? (Button) convertView : new Button(mContext);
        Suggestion suggestion = mData.get(position);
        button.setText(suggestion.getText1());
        button.setSingleLine(true);
        while (mViews.size() <= position) {
            mViews.add(null);
        }
        mViews.set(position, button);
        return button;
    }
}
