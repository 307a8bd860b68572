/*
 * Opens the in-app browser from the about screen, with the clicked view's tag as the URL, so each
 * view using this listener must carry a String tag.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.browser.BrowserLauncher;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutClickListener(AboutActivity activity) {
        this.aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString("key_url", (String) v.getTag());
        BrowserLauncher.openBrowser(this.aboutActivity, b);
    }
}
