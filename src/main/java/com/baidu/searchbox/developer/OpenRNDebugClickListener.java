/*
 * Click handler that opens DebugRNActivity through Utility.startActivitySafely. It builds an
 * explicit intent with setClass and the application context.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class OpenRNDebugClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    OpenRNDebugClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(SearchBoxApp.getAppContext(), DebugRNActivity.class);
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
    }
}
