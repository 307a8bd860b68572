package com.baidu.searchbox.share.social.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.searchbox.share.ShareCallback;

/**
 * Stand-in for the share SDK's channel sign-in page (OAuth with the channel's server, for example
 * Weibo). No channel server can be reached here, so the page reports the sign-in as canceled to
 * the listener and closes.
 */
public class SocialOAuthActivity extends Activity {

    private static ShareCallback sAuthListener;

    /** The listener of the next sign-in; null drops it. */
    public static void setAuthListener(ShareCallback listener) {
        sAuthListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareCallback listener = sAuthListener;
        sAuthListener = null;
        if (listener != null) {
            listener.onCancel();
        }
        finish();
    }
}
