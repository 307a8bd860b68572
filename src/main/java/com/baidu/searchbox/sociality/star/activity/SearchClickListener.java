/*
 * Click listener for the star square's search button. It launches the star search page by running
 * StarConfig.getSearchCommand, which falls back to a built-in command when no valid one is stored.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.view.View;

import com.baidu.searchbox.sociality.star.StarConfig;
import com.baidu.searchbox.util.Utility;

class SearchClickListener implements View.OnClickListener {
    final StarSquareActivity activity;

    SearchClickListener(StarSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.invokeCommand(activity, StarConfig.getSearchCommand());
    }
}
