/*
 * Opens DebugRNActivity with an explicit intent through Utility.startActivitySafely, using the
 * tab's context both to build the intent and to start the activity.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.developer.DebugRNActivity;
import com.baidu.searchbox.util.Utility;

class OpenRnDebugListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    OpenRnDebugListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.tab.getContext(), DebugRNActivity.class);
        Utility.startActivitySafely(this.tab.getContext(), intent);
    }
}
