/*
 * Resets the floating search box when its clear button is tapped. It empties the input, drops an
 * attached image query, hides the clear button, brings back the voice layout if it is enabled, and
 * reopens the keyboard.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class ClearButtonClickListener implements View.OnClickListener {

    ClearButtonClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Clearing the Editable empties the text in place; setText("") is the fallback when no
        // Editable is available.
        if (layout.searchInput.getEditableText() != null)
            layout.searchInput.getEditableText().clear();
        else
            layout.searchInput.setText("");
        if (layout.searchImageIcon.getVisibility() != View.GONE) {
            UbcStatistics.onEvent("85", Utility.generateJsonString(
                    "method", "clearBtn"));
            layout.imageHideListener.onImageHide();
        }
        layout.clearContent.setVisibility(View.INVISIBLE);
        if (layout.isVoiceIconEnabled())
            layout.showVoiceLayout();
        SearchManager.inputStartTime = System.currentTimeMillis();
        Utility.showInputMethod(layout.mContext, layout.searchInput);
    }

    final FloatSearchBoxLayout layout;
}
