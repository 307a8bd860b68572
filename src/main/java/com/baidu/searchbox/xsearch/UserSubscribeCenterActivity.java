/*
 * Light-browser activity for a subscription-center page. init reads intent extras to show optional
 * search and launch buttons, takes the nid from a context JSON extra, registers JavaScript
 * interfaces and loads the URL. Each resume, each later page finish on a new URL and each
 * back/forward step calls window.syncCallback in the page. isFirstLoad makes the first such page
 * event after the initial load do nothing. Resume starts UBC flow "65" and records a
 * HomeFlowStatistics value; pause ends that flow and clears the value. goToSubSearchPage and jump
 * open further instances of this activity on other URLs.
 */
package com.baidu.searchbox.xsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.util.FeedDetailCommonJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSubscribeCenterActivity extends LightBrowserActivity {
    /**
     * Intent extra holding the URL to load. The URL is passed through UrlProcessor.processUrl
     * before loading.
     */
    public static final String USER_SUB_CENTER_LOAD_URL = "user_sub_center_load_url";
    /**
     * Boolean extra. When it is true, the action bar shows a search icon whose listener is a
     * SearchIconClickListener.
     */
    public static final String USER_SUB_CENTER_SEARCH_ENABLE = "user_sub_center_search_enable";
    /**
     * Boolean extra. When it is true, a text button appears whose listener is a
     * LaunchCenterClickListener.
     */
    public static final String GO_TO_SUBSCRIBE_CENTER = "launch_center";
    public static final String PAGE_TYPE = "thirdSide";
    private static final String SYNC_NA_STATUS_JS_NAME = "window.syncCallback";
    private static final String PAGE_KEY = "page";
    private static final String KEY_NID = "nid";
    private static final String KEY_CONTEXT = "context";

    private Context mContext;
    private String mLoadUrl;
    private String mCurrentUrl;
    /**
     * Set to true right after the initial loadUrl, so the first page-finished or back/forward
     * callback only clears it and does not call reload.
     */
    private boolean isFirstLoad = false;
    private CommonLogBuilder.LogContextOwner mReuseContext;
    private Flow mFlow;
    /**
     * Raw JSON from the context extra, which stays empty when the extra is absent. It is reported
     * unchanged in the UBC content.
     */
    private String mContextJsonStr = "";
    /**
     * Stays "-1" when the context extra is missing, is empty, is not valid JSON or lacks nid. For
     * example, {"nid":"123"} gives "123".
     */
    private String mContextNid = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stages "1" to "3" bracket super.onCreate and init, so the statistics can separate their
        // costs.
        HomeFlowStatistics.markStage("1");
        super.onCreate(savedInstanceState);
        HomeFlowStatistics.markStage("2");
        mContext = this.getBaseContext();
        init();
        HomeFlowStatistics.markStage("3");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面续命
        reload();
        HomeFlowStatistics.setValue(HomeFlowStatistics.buildFlowValue("landing_page", "aggre_page", mContextNid, HomeFlowStatistics.buildPageInfo(this,getUrl(),mFlowSlog)));
        // A new flow begins on each resume and ends in onPause, so one flow covers one visible
        // period.
        mFlow = UbcStatistics.beginFlow("65");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check and the reset to null ensure each flow is ended at most once, even across
        // repeated pauses.
        if (mFlow != null) {
            mFlow.setContent(getUBCContentString());
            mFlow.end();
            mFlow = null;
        }
        HomeFlowStatistics.clearValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard through the decor view's window token after the base class has been
        // destroyed.
        Utility.forceHiddenSoftInput(mContext, getWindow().getDecorView().getWindowToken());
    }

    @Override
    protected int getToolBarStyle() {
        return 3;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 2;
    }

    @Override
    protected String getHost() {
        return "UserSubscribeCenterActivity";
    }

    private void init() {
        // All setup, including loading the page, happens only when an intent is present.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(USER_SUB_CENTER_SEARCH_ENABLE, false)) {
                getBdActionBar().setRightImgZone1Visibility(View.VISIBLE);
                getBdActionBar().setRightImgZone1ImageSrc(mContext.getResources().getDrawable(R.drawable.sub_center_search_icon));
                getBdActionBar().setRightImgZone1OnClickListener(new SearchIconClickListener(this));
            }

            if (getIntent().getBooleanExtra(GO_TO_SUBSCRIBE_CENTER, false)) {
                getBdActionBar().setRightTxtZone1Text(R.string.from_feed_action_bar_right_button_text);
                getBdActionBar().setRightTxtZone1Visibility(View.VISIBLE);
                getBdActionBar().setRightTxtZone1OnClickListener(new LaunchCenterClickListener(this));
            }
            if (getIntent().hasExtra(KEY_CONTEXT)) {
                mContextJsonStr = getIntent().getStringExtra(KEY_CONTEXT);
                if (!TextUtils.isEmpty(mContextJsonStr)) {
                    try {
                        JSONObject ubsJson = new JSONObject(mContextJsonStr);
                        // getString throws when nid is missing, and the catch leaves mContextNid
                        // at "-1".
                        mContextNid = ubsJson.getString(KEY_NID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            mLoadUrl = getIntent().getStringExtra(USER_SUB_CENTER_LOAD_URL);
            initUserSubscribeCenterJS();
        }
    }

    private void initUserSubscribeCenterJS() {
        // Without a live web view nothing is registered or loaded, and isFirstLoad stays false.
        if (!isValid() || mLightBrowserView.getWebView() == null) {
            return;
        }

        UtilsJavaScriptInterface utilsJavaScriptInterface = mLightBrowserView.getWebView().getUtilsJavaScriptInterface();
        if (utilsJavaScriptInterface != null) {
            // The UserNameSpan instance is kept in mReuseContext and given to the utils interface
            // as its reusable log context.
            mReuseContext = new UserNameSpan(this);
            utilsJavaScriptInterface.setReuseLogContext(mReuseContext);
            utilsJavaScriptInterface.setForceShareLight(true);
            utilsJavaScriptInterface.setSource("light_");
        }

        UserSubscribeJavaScriptInterface userSubscribeJavaScriptInterface = new UserSubscribeJavaScriptInterface(mContext, mLightBrowserView.getWebView());
        FeedDetailCommonJavaScriptInterface commonJavaScriptInterface = new FeedDetailCommonJavaScriptInterface(this, mLightBrowserView.getWebView());
        // The subscribe interface is exposed as Bdbox_android_feed and the common interface as
        // Bdbox_android_net.
        addJavascriptInterface(userSubscribeJavaScriptInterface, UserSubscribeJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        addJavascriptInterface(commonJavaScriptInterface, "Bdbox_android_net");
        // isFirstLoad becomes true only when the load is actually issued.
        if (isValid()) {
            mLightBrowserView.loadUrl(UrlProcessor.getInstance(mContext).processUrl(mLoadUrl));
            isFirstLoad = true;
        }
    }

    /**
     * Opens another instance of this activity on the search URL with the search icon disabled,
     * then logs event "112".
     */
    final void goToSubSearchPage() {
        Intent intent = new Intent();
        intent.setClass(mContext, UserSubscribeCenterActivity.class);
        intent.putExtra("create_menu_key", false);
        intent.putExtra(USER_SUB_CENTER_SEARCH_ENABLE, false);
        intent.putExtra(USER_SUB_CENTER_LOAD_URL, SearchBoxConfig.getSiteCollectionSearchUrl());
        Utility.startActivitySafely(mContext, intent);
        UbcStatistics.onEvent("112");
    }

    /**
     * Opens another instance on the site-collection URL, with the search icon enabled. The URL
     * comes from NetConfigStore, falling back to SearchBoxConfig. The method then logs event "90"
     * with value "feed" in feed mode and "card" otherwise, for example {"value":"card"}.
     */
    final void jump() {
        Intent intent = new Intent();
        intent.setClass(mContext, UserSubscribeCenterActivity.class);
        intent.putExtra("create_menu_key", false);
        intent.putExtra(USER_SUB_CENTER_SEARCH_ENABLE, true);
        String lightAppStoreUrl = NetConfigStore.getString(mContext, "key_webapp_lightapp_store_url", SearchBoxConfig.getSiteCollectionUrl());
        if (DEBUG) {
            Log.i("LightBrowserActivity", "site collection url = " + lightAppStoreUrl);
        }
        intent.putExtra(USER_SUB_CENTER_LOAD_URL, lightAppStoreUrl);
        Utility.startActivitySafely(mContext, intent);
        JSONObject jsonObject = new JSONObject();
        String value = "feed";
        if (!MainTabManager.isFeedMode()) {
            value = "card";
        }
        try {
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("90", jsonObject.toString());
    }


    @Override
    protected void onLightBrowserPageStarted(BdSailorWebView webView, String url) {
        super.onLightBrowserPageStarted(webView, url);
    }

    @Override
    protected void onLightBrowserPageFinished(BdSailorWebView webView, String url) {
        super.onLightBrowserPageFinished(webView, url);
        // The first page finish after the initial load only clears the flag.
        if (isFirstLoad) {
            isFirstLoad = false;
            return;
        }

        // Later finishes call reload only for a non-empty URL that differs from the last one seen.
        // Because mCurrentUrl starts null, a first finish on "a" reloads, while a second finish on
        // "a" does not.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(mCurrentUrl, url)) {
            mCurrentUrl = url;
            reload();
        }
    }

    @Override
    protected void onLightBrowserPageBackOrForwardExt(BdSailorWebView webView, int steps) {
        super.onLightBrowserPageBackOrForwardExt(webView, steps);
        // This method shares isFirstLoad with the page-finish callback, so whichever of the two
        // events comes first after the initial load is skipped.
        if (isFirstLoad) {
            isFirstLoad = false;
            return;
        }
        // Each back or forward step calls reload, even when the URL has not changed.
        reload();
    }

    private void reload() {
        if (isValid()) {
            // Calls the page's window.syncCallback with a single space as its argument. Nothing
            // runs once the web view is gone or destroyed.
            Utility.loadJavaScript(SYNC_NA_STATUS_JS_NAME, " ", mLightBrowserView.getWebView());
        }
    }

    private boolean isValid() {
        // Returns true only when the browser view, its web view and the web view's extension all
        // exist and the web view is not destroyed.
        return mLightBrowserView != null && mLightBrowserView.getWebView() != null && mLightBrowserView.getWebView().getWebViewExt() != null && !mLightBrowserView.getWebView().getWebViewExt().isDestroyedExt();
    }

    private String getUBCContentString() {
        JSONObject ubcJson = new JSONObject();
        try {
            ubcJson.put(PAGE_KEY,PAGE_TYPE);
            ubcJson.put(KEY_CONTEXT,mContextJsonStr);
            // The session timestamp and token are read at pause time, when the flow content is
            // built.
            ubcJson.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            ubcJson.put("click_id", SessionManager.getInstance().getSessionToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ubcJson.toString();
    }
}
