/*
 * On each click, builds a new suggestion popup and shows it below the layout's searchPanel. The
 * popup's content is a ListView with no divider, backed by a SuggestionAdapter. The popup is
 * stored in layout.voicePopup, replacing any earlier reference held there. Its background is the
 * night or normal drawable, and a DropDownDismissListener is attached before it is shown.
 */
package com.baidu.searchbox.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class DropDownPopupClickListener implements View.OnClickListener {

    final FloatSearchBoxLayout layout;
    
    DropDownPopupClickListener(final FloatSearchBoxLayout outer) {
        this.layout = outer;
    }
    
    @Override
    public void onClick(final View v) {
        final ListView suggestionListView = new ListView(layout.mContext);
        final RelativeLayout.LayoutParams param = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        suggestionListView.setLayoutParams(param);
        suggestionListView.setCacheColorHint(Color.WHITE);
        suggestionListView.setDivider(null);
        final BaseAdapter adapter = createAdapter();
        suggestionListView.setAdapter(adapter);

        layout.voicePopup = new PopupWindow(suggestionListView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // The background follows the night-mode setting as it stands at the moment of the click.
        if (WebkitKernelPlugin.isNightMode(layout.mContext)) {
            layout.voicePopup
                    .setBackgroundDrawable(layout.getResources()
                            .getDrawable(R.drawable.search_bg_night_color));
        } else {
            layout.voicePopup
                    .setBackgroundDrawable(layout.getResources()
                            .getDrawable(R.drawable.search_bg_normal_color));
        }
        layout.voicePopup.setOnDismissListener(new DropDownDismissListener(this));
        // Shown last, so the background and dismiss listener are already in place.
        layout.voicePopup.showAsDropDown(layout.searchPanel);
    }

    private BaseAdapter createAdapter() {
        // Each popup gets a fresh adapter, which receives this listener.
        BaseAdapter adapter = new SuggestionAdapter(this);
        return adapter;
    }
}
