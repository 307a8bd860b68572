/*
 * Base light-browser screen for video pages. It hosts a web view, puts a video JavaScript bridge
 * on it, and passes lifecycle, back-key and activity-result events to that bridge. onCreate and
 * onNewIntent run the same three steps: action bar setup, bridge setup and back-arrow wiring.
 * Subclasses hook in by overriding initActionBar, startFlow and endFlow. onResume calls the page's
 * window.syncCallback and starts a flow, and onPause ends it. The home and search actions are JSON
 * strings read once from remote config, with built-in fallbacks.
 */
package com.baidu.searchbox.video;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.net.RemoteConfigStore;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;

public class VideoFrameBaseActivity extends LightBrowserActivity {

    private static final String SYNC_FAVORITE_STATUS_JS_NAME = "window.syncCallback";
    protected CapiVideoJSInterface mVideoInterface;
    protected LightBrowserWebView mWebView;
    /* (non-Javadoc)
     * @see com.baidu.searchbox.lightbrowser.LightBrowserActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The menu and close-view options are set ahead of super.onCreate, which is the call that
        // builds the light-browser screen.
        setCreateOptionsMenu(false);
        setIsShowCloseView(false);
        super.onCreate(savedInstanceState);
        // The translucent pixel format is applied to the window only after the base screen has
        // been built.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        initActionBar();
        // This must come after super.onCreate because initVideoJs reads the web view from
        // mLightBrowserView.
        initVideoJs();
        setBackArrowIsActivityFinish();
    }

    protected void initActionBar() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity that is reused with a new intent repeats the same setup. A fresh
        // CapiVideoJSInterface is then registered under the same JavaScript name as the previous
        // one.
        initActionBar();
        initVideoJs();
        setBackArrowIsActivityFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If keyDown returns true the key is consumed here; otherwise the base class handles it.
        return keyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the page's window.syncCallback with an empty argument each time the screen returns
        // to the foreground. onJsCallback does nothing while mWebView is null.
        onJsCallback(SYNC_FAVORITE_STATUS_JS_NAME, "");

        // could override by sub classs
        startFlow("1", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // could override by sub classs
        endFlow();
    }

    /**
     * This hook is empty here. onResume and onPause call it, and subclasses override it to track
     * flows.
     */
    protected void startFlow(String from, String videoControlFrom) {

    }

    protected void endFlow() {

    }

    /**
     * The page's selectVideo runs on mVideoInterface, which replaced the web view's own interface,
     * so the picked or recorded video is handed to it here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mVideoInterface != null) {
            mVideoInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoInterface != null) {
            // Closes any plugin dialog the bridge opened before the activity is torn down.
            mVideoInterface.dismissVideoPluginDialogIfNeeded();
        }
        super.onDestroy();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        // VideoPlayUtil gets the first claim on the back key. If it declines, back navigates the
        // web view instead. Either way back is consumed here and never reaches the base onKeyDown.
        // Other keys return false.
        if (VideoPlayUtil.handleKeyBack(keyCode)) {
            // do nothing
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            webviewGoBack();
            return true;
        } else {
            return false;
        }
    }

    public final void onJsCallback(String callback, String arg) {
        if (null != mWebView) {
            // The call is posted to the UI thread, because Android web views must be driven from
            // it. JsCallbackRunnable carries the activity, the callback name and the argument.
            Utility.runOnUiThread(new JsCallbackRunnable(this, callback, arg));
        }
    }

    private void initVideoJs() {
        mWebView = mLightBrowserView.getWebView();
        mVideoInterface = new CapiVideoJSInterface(this, mWebView);
        // Page scripts reach the bridge through the global name Bdbox_android_capi_video.
        mWebView.addJavascriptInterface(mVideoInterface, "Bdbox_android_capi_video");
    }

    @Override
    protected String getHost() {
        return "VideoFrameBaseActivity";
    }

    public final String getHomeAction() {
        return HomeSearchActions.getHomeAction();
    }

    public final String getSearchAction() {
        return HomeSearchActions.getSearchAction();
    }

    /**
     * This holder class makes the two remote-config lookups run once, the first time getHomeAction
     * or getSearchAction touches the class. After that the values stay fixed for the life of the
     * process.
     */
    private static class HomeSearchActions {

        //default values
        private static final String homeAction = RemoteConfigStore.getString(
                "config_preferkey_video_home_button_action", "{"
                + "\"intent\": \"intent:#Intent;S.bdsb_light_start_url=http%3A%2F%2Fvideo.m.baidu.com%2F;"
                + "B.bdsb_append_param=true;i.extra_actionbar_color_id=-13421773;end\","
                + "\"class\": \"com.baidu.searchbox.video.VideoHomeActivity\","
                + "\"min_v\": \"16787968\","
                + "\"mode\": \"0\"}");
        /**
         * The second argument is the fallback given to RemoteConfigStore. It is a JSON object with
         * intent, class, min_v and mode keys.
         */
        private static final String searchAction = RemoteConfigStore.getString(
                "config_preferkey_video_search_button_action",
                "{\"intent\": \"intent:#Intent;S.bdsb_light_start_url=http%3A%2F%2Fvideo.m.baidu.com%2Fplatapi%2Fsearch;"
                + "B.bdsb_append_param=true;i.extra_actionbar_color_id=-13421773;end\","
                + "\"class\": \"com.baidu.searchbox.video.VideoSearchActivity\","
                + "\"min_v\": \"16787968\","
                + "\"mode\": \"0\"}");

        private static String getHomeAction() {
            return homeAction;
        }

        private static String getSearchAction() {
            return searchAction;
        }
    }
}
