/*
 * Supplies grid cells for one page of recommend words; each item is a JSON string whose "sug"
 * field is shown. The text colour follows the night-mode flag. Each cell's divider line is shown
 * except in the last column, which depends on columns. setData and setNightMode refresh the grid;
 * setColumns does not.
 */
package com.baidu.searchbox.search.enhancement.b;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGuideAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    /**
     * Read on every getView; it starts false, so the black colour applies until
     * setNightMode(true).
     */
    private boolean mNightMode = false;
    private int columns;
    private int whiteColor;
    private int blackColor;
    
    public RecommendGuideAdapter(Context context, List<String> data, int columns) {
        this.columns = columns;
        init(context, data);
    }

    private void init(Context context, List<String> data) {
        mContext = context;
        mData = data;
        
        // Both colours are resolved once here and reused by every getView call.
        Resources res = mContext.getResources();
        whiteColor = res.getColor(R.color.recommend_guide_white);
        blackColor = res.getColor(R.color.recommend_guide_black);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }
    
    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return (mData != null && position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the view's tag so recycled views skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommended_guide_data_items, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mNightMode) {
            holder.textView.setTextColor(whiteColor);
        } else {
            holder.textView.setTextColor(blackColor);
        }
        
        if (mData.get(position) != null) {
            try {
                // The item is parsed again on every bind; invalid JSON or a missing "sug" shows
                // empty text.
                JSONObject object = new JSONObject(mData.get(position));
                holder.textView.setText(object.getString("sug"));
            } catch (JSONException e) {
                e.printStackTrace();
                holder.textView.setText("");
            }
        } else {
            holder.textView.setText("");
        }

        // position % columns is the column index; with 3 columns, position 5 is column 2, the
        // last, so its line is hidden while positions 3 and 4 show theirs.
        int i = position % columns;
        if (i < columns - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView textView;
        public View line;
    }

}
