/*
 * Sends the user to the system app-details settings page for this app. It first hides the empty
 * view, progress bar and content, and logs UBC event "349" with the from, type and page
 * parameters.
 */
package com.baidu.searchbox.account.friendselect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class SettingsClickListener implements View.OnClickListener {

    final DataListView listView;

    SettingsClickListener(DataListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        this.listView.emptyViewContent.setVisibility(View.GONE);
        this.listView.mProgressBar.setVisibility(View.GONE);
        this.listView.contentView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap();
        params.put("from", "social");
        params.put("type", "setclk");
        params.put("page", "address");
        UbcStatistics.onEvent("349", params);
        // The "package:" URI names this app so the settings screen opens on its own details.
        Uri packageURI = Uri.parse("package:" + this.listView.getContext().getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        this.listView.getContext().startActivity(intent);
    }
}
