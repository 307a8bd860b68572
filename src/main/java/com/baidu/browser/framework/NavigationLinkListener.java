/*
 * Intercepts navigation bar item taps. The item is parsed into an intent, and when that intent's
 * data is an http or https URI, the URL is loaded in the current window and the tap is reported as
 * handled.
 */
package com.baidu.browser.framework;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.Browser;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.nbdsearch.ui.navi.NBSearchNavigationBar;

import org.json.JSONArray;
import org.json.JSONObject;

class NavigationLinkListener implements NBSearchNavigationBar.ItemInterceptListener {

    final BdFrameView frameView;

    NavigationLinkListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public boolean onItemIntercept(int position, JSONObject item, JSONArray channels) {
        if (item != null) {
            Intent intent = CommandParser.parseCommand(frameView.getContext(), item, 1, channels);
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // TextUtils.equals is case sensitive, so only the exact lowercase schemes
                    // match.
                    if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                        String url = uri.toString();
                        frameView.loadUrl(new Browser.LoadUrlParams(url, Browser.UrlLoadType.LOAD_IN_CURRENT_WINDOW));
                        return true;
                    }
                }
            }
        }

        // A null item, a missing intent or data, or any other scheme returns false, leaving the
        // tap to the bar's own handling.
        return false;
    }
}
