/*
 * Hosts a site-collection web page inside an action-bar state. onCreate initialises the browser
 * kernel synchronously and reads launch flags. onCreateView inflates the layout once, and init
 * creates a CachedWebViewPage on first use, adds its web view to the layout and adjusts the user
 * agent. Each onResume builds a new status listener, registers two JavaScript interfaces and a
 * light-app client, posts a delayed load task and sets a chrome client that copies page titles
 * into the action bar. onDestroy hides the soft keyboard before the base teardown.
 */
package com.baidu.searchbox.xsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.HomeFeedJavaScriptInterface;
import com.baidu.searchbox.lib.BdLightappExAppClient;
import com.baidu.searchbox.lib.DefaultSiteStatusListener;
import com.baidu.searchbox.lib.widget.CachedWebViewPage;
import com.baidu.searchbox.ui.ActionBarBaseState;
import com.baidu.searchbox.util.UrlProcessor;

public class SiteCollectionState extends ActionBarBaseState {

    private static final String TAG = "SiteCollectionState";

    /**
     * Combining with true leaves the value equal to GLOBAL_DEBUG.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private View mSiteCenterView;
    private DefaultSiteStatusListener mSiteStatusListener;
    CachedWebViewPage mCachedPage = null;
    /**
     * Set from the isBackToLauncher intent extra, which defaults to false.
     */
    boolean mBack2Launcher = false;
    /**
     * Set only from savedInstanceState, so on a first creation with a null bundle it stays false
     * and page titles replace the action-bar title.
     */
    boolean isFromFeed = false;

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The kernel must be ready before init creates the CachedWebViewPage in onCreateView.
        SearchBoxInitHelper.getInstance(getContext()).initBWebkitSync();
        Intent intent = getIntent();
        if (intent != null) {
            mBack2Launcher = intent.getBooleanExtra("isBackToLauncher", false);
        }
        if (savedInstanceState != null) {
            isFromFeed= savedInstanceState.getBoolean("HOME_FEED_FLOAT_VIEW_MY_FOCUS");
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once, and later calls reuse the cached instance.
        if (mSiteCenterView == null) {
            mSiteCenterView = inflater.inflate(R.layout.xsearch_site_collection, container, false);
            ViewGroup parent = (ViewGroup) mSiteCenterView.getParent();
            if (parent != null) {
                parent.removeView(mSiteCenterView);
            }
        }
        // A fixed title is set first, and onReceivedTitle may replace it once the page reports its
        // own title.
        setActionBarTitle(R.string.xsearch_site_collection_from_feed);
        init();
        return mSiteCenterView;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) mSiteCenterView.findViewById(R.id.content);
        // Creating the page only when it is null stops repeated init calls from adding a second
        // web view to the layout.
        if (mCachedPage == null) {
            mCachedPage = new CachedWebViewPage(getContext(), layout);
            layout.addView(this.mCachedPage.getWebView(), new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        BdSailorWebSettings settings = mCachedPage.getWebView().getSettings();
        String oldUA = settings.getUserAgentString();
        UrlProcessor processor = UrlProcessor.getInstance(getContext());
        String newUA = processor.processUserAgent(oldUA, BrowserType.MAIN);
        // setUserAgentString and the log run only when processUserAgent returns a string different
        // from the current user agent.
        if (!TextUtils.equals(oldUA, newUA)) {
            settings.setUserAgentString(newUA);
            if (SearchBoxApp.DEBUG) {
                Log.i(TAG, "set ua:" + newUA);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is created on each resume and handed to the BdLightappExAppClient below.
        mSiteStatusListener = new SiteCollectionStatusListener(this,getContext(),"site");
        mCachedPage.getWebView().getWebViewExt().setFixWebViewSecurityHolesExt(false);
        UtilsJavaScriptInterface utilsJavaScriptInterface = new UtilsJavaScriptInterface(getContext(), mCachedPage.getWebView(), null);
        utilsJavaScriptInterface.setSource("light_");
        utilsJavaScriptInterface.setForceShareLight(true);
        HomeFeedJavaScriptInterface feedJavaScriptInterface = new HomeFeedJavaScriptInterface(getContext(), mCachedPage.getWebView());
        // The page's script reaches these objects under the names Bdbox_android_utils and
        // Bdbox_android_feed. They are registered again on every resume.
        mCachedPage.getWebView().addJavascriptInterface(utilsJavaScriptInterface, "Bdbox_android_utils");
        mCachedPage.getWebView().addJavascriptInterface(feedJavaScriptInterface, "Bdbox_android_feed");

        mCachedPage.getWebView().getWebViewExt().setLightappActionClientExt(
                new BdLightappExAppClient(mSiteStatusListener));

        // The PostDelayedLoadTask runs 300 ms later on the current web view, after the interfaces
        // above are registered.
        mCachedPage.getWebView().getCurrentWebView().postDelayed(new PostDelayedLoadTask(this), 300);

        // A new chrome client replaces the previous one on each resume.
        mCachedPage.getWebView().setWebChromeClient(new BdSailorWebChromeClient() {

            @Override
            public void onReceivedTitle(BdSailorWebView view, String title) {
                super.onReceivedTitle(view, title);
                // When the state was opened from the feed, the fixed title set in onCreateView
                // stays.
                if (!isFromFeed) {
                    if (DEBUG) {
                        Log.d(TAG, "title" +title);
                    }
                    setActionBarTitle(title);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden using the cached root view's window token before super.onDestroy
        // tears the state down.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mSiteCenterView.getWindowToken(), 0);
        }
        super.onDestroy();
    }
}
