/*
 * Supplies list rows for the voice suggestion popup from the voiceSuggestions string array on the
 * popup's layout; a null array gives zero rows. Each row shows the text and gets two click
 * listeners that carry its position and text: one on the title, which searches immediately, and
 * one on the refine button. Rows are styled for night or classic mode, and the last row gets a
 * bottom background in place of the item background.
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

class VoiceSuggestionAdapter extends BaseAdapter {
    final VoiceSuggestionsPopup voicePopup;

    VoiceSuggestionAdapter(VoiceSuggestionsPopup voicePopup) {
        this.voicePopup = voicePopup;
    }

    public int getCount() {
        return this.voicePopup.layout.voiceSuggestions != null ? this.voicePopup.layout.voiceSuggestions.length : 0;
    }

    public Object getItem(int position) {
        return this.voicePopup.layout.voiceSuggestions != null ? this.voicePopup.layout.voiceSuggestions[position] : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View detail;
        // A given convertView is reused, and every listener and background is set again below, so
        // a recycled row keeps nothing from its earlier position.
        if (convertView == null) {
            detail = LayoutInflater.from(this.voicePopup.layout.getContext()).inflate(R.layout.suggestion_item_voice, parent, false);
        } else {
            detail = convertView;
        }
        TextView title = (TextView) detail.findViewById(R.id.suggestion_item_title);
        ImageView refine = (ImageView) detail.findViewById(R.id.suggestion_item_refine);
        ImageView icon = (ImageView) detail.findViewById(R.id.suggestion_item_icon);
        // Indexes the array directly, so this must only run while the array is non-null and holds
        // this position.
        String text = this.voicePopup.layout.voiceSuggestions[position];
        title.setText(text);
        // Only one of bg1 and bg2 is set for each row; the other stays 0, and
        // setBackgroundResource(0) removes that background.
        int bg1 = 0;
        int bg2 = 0;
        View suggestionItem = detail.findViewById(R.id.suggestion_item);
        int titleColor = 0;
        int clickAreaBg = 0;
        int refineIcon = 0;
        title.setOnClickListener(new VoiceSuggestionClickListener(this, position, text));
        refine.setOnClickListener(new VoiceSuggestionRefineListener(this, position, text));
        if (WebkitKernelPlugin.isNightMode(this.voicePopup.layout.mContext)) {
            icon.setImageResource(R.drawable.voice_search_list_icon_night);
            titleColor = R.color.search_sug_title_text_color_nightmode;
            refineIcon = R.drawable.search_sug_add_night;
            clickAreaBg = R.drawable.suggestion_list_click_area_bg_night;
            // With 3 suggestions, positions 0 and 1 get the item background on the inner view, and
            // position 2 gets the bottom background on the whole row.
            if (position < getCount() - 1) {
                bg1 = R.drawable.search_sug_item_bg_night;
            } else {
                bg2 = R.drawable.voice_search_list_bottom_bg_night;
            }
        } else {
            icon.setImageResource(R.drawable.voice_search_list_icon_normal);
            titleColor = R.color.search_sug_title_text_color;
            refineIcon = R.drawable.search_sug_add_classic;
            clickAreaBg = R.drawable.suggestion_list_click_area_bg_classic;
            if (position < getCount() - 1) {
                bg1 = R.drawable.search_sug_item_bg_classic;
            } else {
                bg2 = R.drawable.voice_search_list_bottom_bg_normal;
            }
        }
        title.setTextColor(this.voicePopup.layout.mContext.getResources().getColorStateList(titleColor));
        title.setBackgroundResource(clickAreaBg);
        refine.setImageResource(refineIcon);
        refine.setBackgroundResource(clickAreaBg);
        suggestionItem.setBackgroundResource(bg1);
        detail.setBackgroundResource(bg2);
        return detail;
    }
}
