/*
 * Handles the search button. With an image attached, it logs a statistics event and starts an
 * image-text search with the typed text. Otherwise it builds a request from the box's mode,
 * extension and text and hands it to the command listener.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class SearchButtonClickListener implements View.OnClickListener {

    SearchButtonClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.searchImageIcon.getVisibility() != View.GONE) {
            UbcStatistics.onEvent("86", Utility.generateJsonString(
                    "method", "searchBtn"));
            layout.startImageTextSearch(layout.searchInput.getText().toString());
        }
        else {
            if (null != layout.commandListener) {
                FloatSearchBoxLayout.SearchRequest request = new FloatSearchBoxLayout.SearchRequest();
                request.mode = layout.searchboxMode;
                request.queryExtend = layout.queryExtend;
                request.query = layout.searchInput.getText().toString();
                layout.commandListener.onCommand(request);
                // The button is disabled once a request is sent, so a second tap cannot send it
                // again; nothing here re-enables it.
                v.setEnabled(false);
            }
        }
    }

    final FloatSearchBoxLayout layout;
}
