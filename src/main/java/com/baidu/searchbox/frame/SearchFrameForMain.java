package com.baidu.searchbox.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.developer.DebugMainActivity;
import com.baidu.searchbox.feedback.onekey.OnekeyUploadActivity;
import com.baidu.searchbox.ui.FloatSearchBoxLayout;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;

/**
 * The search frame of the main screen (SearchFrameState, SearchFragment): it reads the intent it
 * was handed, runs the search box's commands through SearchBoxActionDispatcher and closes by
 * asking the main page host to leave the search frame.
 */
public class SearchFrameForMain extends SearchFrame {

    private final MainPageHost mMainContext;
    private Intent mIntent;
    private boolean mFinishing = false;

    public SearchFrameForMain(Activity activity, Bundle savedInstanceState, MainPageHost mainContext,
            Intent intent) {
        super(activity, savedInstanceState);
        mMainContext = mainContext;
        mIntent = intent;
    }

    /**
     * The intent handed in (or the latest new intent); without one, the activity's intent.
     */
    @Override
    protected Intent getIntent() {
        return mIntent != null ? mIntent : super.getIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mIntent = intent;
        }
    }

    @Override
    public FloatSearchBoxLayout.CommandListener createCommandListener() {
        return new SearchBoxActionDispatcher(this);
    }

    @Override
    public void finish() {
        mFinishing = true;
        hideInputMethod();
        if (mMainContext != null) {
            mMainContext.finishSearchFrame();
        }
    }

    @Override
    public boolean isFinishing() {
        return mFinishing;
    }

    /**
     * Searches the request's query (the text in the box when the request has none).
     */
    void executeSearch(FloatSearchBoxLayout.SearchRequest request) {
        String query = request.query;
        if (TextUtils.isEmpty(query)) {
            query = getQuery();
        }
        HashMap<String, String> statParams = new HashMap<String, String>();
        addStatParams(statParams);
        launchBrowser(query, statParams);
    }

    /**
     * A query with a direct result is searched like any other; the result page shows it.
     */
    void executeSearchResult(FloatSearchBoxLayout.SearchRequest request) {
        executeSearch(request);
    }

    /**
     * The box holds a web address: it opens in the browser and the frame closes.
     */
    void executeVisitCommand(FloatSearchBoxLayout.SearchRequest request) {
        String query = TextUtils.isEmpty(request.query) ? getQuery() : request.query;
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String url = Utility.fixUrl(query).trim();
        Intent intent = getIntent();
        boolean isNewWindow = intent != null && intent.getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false);
        BrowserLauncher.openUrlWithInput(getContext(), url, query, isNewWindow);
        finish();
    }

    /**
     * "about://settings" (debug builds or with the development setting on) opens the debug
     * settings.
     */
    static void openAboutSettings(SearchFrame owner, FloatSearchBoxLayout.SearchRequest request) {
        owner.startActivity(new Intent(owner.getContext(), DebugMainActivity.class));
    }

    /**
     * "bdbox://bug" opens the one-key log upload.
     */
    static void openOnekeyUpload(SearchFrame owner, FloatSearchBoxLayout.SearchRequest request) {
        owner.startActivity(new Intent(owner.getContext(), OnekeyUploadActivity.class));
    }
}
