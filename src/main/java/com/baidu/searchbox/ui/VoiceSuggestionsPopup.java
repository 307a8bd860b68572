package com.baidu.searchbox.ui;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

/**
 * The dropdown of a search box's voice suggestions: a list of the recognized alternatives under
 * the box. Picking one searches it; the refine arrow puts it into the box.
 */
class VoiceSuggestionsPopup {

    final SimpleFloatSearchBoxLayout layout;

    VoiceSuggestionsPopup(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    /** Shows the list under the box, replacing a popup that is still open. */
    void show() {
        if (layout.popupWindow != null && layout.popupWindow.isShowing()) {
            layout.popupWindow.dismiss();
        }
        ListView list = new ListView(layout.mContext);
        list.setCacheColorHint(Color.WHITE);
        list.setDivider(null);
        list.setAdapter(new VoiceSuggestionAdapter(this));
        layout.popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        layout.popupWindow.setBackgroundDrawable(layout.getResources().getDrawable(
                WebkitKernelPlugin.isNightMode(layout.mContext) ? R.drawable.search_bg_night_color
                        : R.drawable.search_bg_normal_color));
        layout.popupWindow.showAsDropDown(layout.searchPanel);
    }
}
