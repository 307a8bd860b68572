package com.baidu.searchbox.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.baidu.searchbox.util.Utility;

/**
 * The action button of the input method banner: with the input method installed it opens the
 * system's input method settings, else the app store page of its package.
 */
class ImeSettingsClickListener implements View.OnClickListener {
    final SearchFrame searchFrame;
    final boolean installed;
    final Context context;

    ImeSettingsClickListener(SearchFrame searchFrame, boolean installed, Context context) {
        this.searchFrame = searchFrame;
        this.installed = installed;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        searchFrame.dismissImeBanner();
        Intent intent;
        if (installed) {
            intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.input"));
        }
        Utility.startActivitySafely(context, intent, true);
    }
}
