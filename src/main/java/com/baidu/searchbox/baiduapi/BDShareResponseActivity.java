/*
 * Short-lived activity that receives a share result, passes the intent's extras to
 * ShareResponseHandler and then finishes. It handles both a fresh launch and a new delivery to an
 * already running instance, dispatching once for each intent it handles.
 */
package com.baidu.searchbox.baiduapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.share.social.share.handler.ShareResponseHandler;

public class BDShareResponseActivity extends Activity{
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private Bundle mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intents that shouldIgnoreIntent flags are not dispatched.
        if (!IntentUtils.shouldIgnoreIntent(this)) {
            mData = getIntent().getExtras();
            dispatchShareResponse();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest delivery instead of the launch
        // intent.
        setIntent(intent);
        mData = intent.getExtras();
        dispatchShareResponse();
    }

    private void dispatchShareResponse() {
        // mData can be null when the intent carries no extras; it is passed to the handler
        // unchanged.
        ShareResponseHandler.handleResponse(mData);
        finish();
    }
}
