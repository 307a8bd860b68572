/*
 * Base light-browser activity for the star pages. It turns off the options menu and close view,
 * finishes when the start URL fails Utility.isPartofBaidu, and exposes a StarJavaInterface to page
 * script as "Bdbox_android_star". Subclasses supply a star-info callback through
 * getOnGetStarInfoListener, which initBaseStar reads during onCreate. They may also call
 * setBackArrowFinish so that the back arrow closes the activity instead of stepping back in web
 * history.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

public class StarBrowserBaseActivity extends LightBrowserActivity {

    private static final String TAG = "StarBrowserBaseActivity";
    private static final boolean DEBUG = AppRuntime.DEBUG;

    protected LightBrowserWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCreateOptionsMenu(false);
        setIsShowCloseView(false);
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Log.i(TAG, "onCreate");
        }
        initBaseStar();
    }

    @Override
    protected String getHost() {
        return TAG;
    }

    /**
     * Checks the "bdsb_light_start_url" extra, then wires the script bridge. A null intent skips
     * the check. A URL that fails the check, or any exception while reading it, finishes the
     * activity and returns before the bridge is added.
     */
    protected final void initBaseStar() {
        try{
            Intent intent = getIntent();
            if (intent != null) {
                String startUrl = intent.getStringExtra("bdsb_light_start_url");
                if (DEBUG) {
                    Log.i(TAG, "initBaseStar START_BROWSER_URL:" + startUrl);
                }
                if (!Utility.isPartofBaidu(startUrl)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, "getIntent url exception:" + e);
            }
            finish();
            return;
        }
        mWebView = mLightBrowserView.getWebView();
        // The bridge receives the app context, the subclass callback (null in this base class) and
        // the web view itself, and overscroll glow is turned off.
        if (mWebView != null) {
            StarJavaInterface javaInterface = new StarJavaInterface(AppRuntime.getAppContext(), getOnGetStarInfoListener(), mWebView);
            mWebView.addJavascriptInterface(javaInterface, "Bdbox_android_star");
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyDown is tried first. Only events it leaves unhandled reach the framework's onKeyDown;
        // otherwise the method reports true.
        boolean result = true;
        if (!keyDown(keyCode, event)) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The default is no star-info callback; StarHomePageActivity overrides this to receive page
     * data.
     */
    protected StarJavaInterface.StarInfoCallback getOnGetStarInfoListener() {
        return null;
    }

    /**
     * setWebviewGoBack(false) stops the back arrow from navigating web history, and the new
     * listener makes a tap call onBackClose.
     */
    protected void setBackArrowFinish() {
        setWebviewGoBack(false);
        final BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            actionBar.setLeftZoneOnClickListener(new BackArrowClickListener(this));
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token before finishing, so the
     * keyboard does not outlive the page.
     */
    protected void onBackClose() {
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), getWindow().getDecorView().getWindowToken());
        finish();
    }
}
