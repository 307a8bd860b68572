/*
 * Feeds the layout's voice suggestion array, reached through the drop-down listener, into a list
 * of suggestion rows. Each row shows the word with two listeners: tapping the title launches a
 * search for the word, and tapping the refine icon sets the word as the query and starts the
 * layout's search. Colors and icons follow the night mode setting from the webkit plugin. The last
 * row gets a bottom background on the whole row, while every other row gets an item background on
 * its inner layout.
 */
package com.baidu.searchbox.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class SuggestionAdapter extends BaseAdapter {

    SuggestionAdapter(DropDownPopupClickListener dropDown) {
        holder = dropDown;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows.
        return holder.layout.voiceSuggestions != null ? holder.layout.voiceSuggestions.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return holder.layout.voiceSuggestions != null ? holder.layout.voiceSuggestions[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(holder.layout.getContext()).inflate(R.layout.suggestion_item_voice,
                    parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.suggestion_item_title);
        ImageView refine = (ImageView) convertView.findViewById(R.id.suggestion_item_refine);
        ImageView icon = (ImageView) convertView.findViewById(R.id.suggestion_item_icon);

        // Unlike getItem, this reads the array directly, so it relies on the array being non-null
        // for every position the list asks for.
        String word = holder.layout.voiceSuggestions[position];
        title.setText(word);

        View layout = convertView.findViewById(R.id.suggestion_item);
        title.setOnClickListener(new SuggestionClickListener(this, position, word));
        refine.setOnClickListener(new SuggestionRefineClickListener(this, position, word));

        int iconResId = R.drawable.voice_search_list_icon_normal;
        int titleTextColorResId = R.color.search_sug_title_text_color;
        int refineResId = R.drawable.search_sug_add_classic;
        int clickAreaBgResId = R.drawable.suggestion_list_click_area_bg_classic;
        // A resource id of zero clears a background, so whichever of the two backgrounds is not
        // chosen below is removed from a recycled row.
        int layoutBgResId = 0;
        int convertViewBgResId = 0;

        if (WebkitKernelPlugin.isNightMode(holder.layout.mContext)) {
            iconResId = R.drawable.voice_search_list_icon_night;
            titleTextColorResId = R.color.search_sug_title_text_color_nightmode;
            refineResId = R.drawable.search_sug_add_night;
            clickAreaBgResId = R.drawable.suggestion_list_click_area_bg_night;
            // For example, with three suggestions, rows 0 and 1 get the item background on the
            // inner layout and row 2 gets the bottom background on the whole row.
            if (position < getCount() - 1) {
                layoutBgResId = R.drawable.search_sug_item_bg_night;
            } else {
                convertViewBgResId = R.drawable.voice_search_list_bottom_bg_night;
            }
        } else {
            if (position < getCount() - 1) {
                layoutBgResId = R.drawable.search_sug_item_bg_classic;
            } else {
                convertViewBgResId = R.drawable.voice_search_list_bottom_bg_normal;
            }
        }

        icon.setImageResource(iconResId);
        title.setTextColor(holder.layout.mContext.getResources().getColorStateList(titleTextColorResId));
        title.setBackgroundResource(clickAreaBgResId);
        refine.setImageResource(refineResId);
        refine.setBackgroundResource(clickAreaBgResId);
        layout.setBackgroundResource(layoutBgResId);
        convertView.setBackgroundResource(convertViewBgResId);
        return convertView;
    }

    final DropDownPopupClickListener holder;


}
