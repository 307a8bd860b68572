/*
 * Hosts the search screen: onCreate builds a DefaultSearchFrame, adds its view to the root layout,
 * and later lifecycle callbacks (stop, resume, new intent, destroy, window focus) are passed on to
 * it. Before the base onCreate runs, it decides whether this launch is a fast search, from the
 * isFastSearch extra or an ACTION_ASSIST intent, and stores that in FastSearchUtils.
 * FastSearchUtils also keeps an active flag, which onCreate and onResume set during a fast search
 * and onPause and onStop clear. When IntentUtils says to skip the activity, or LaunchChecker
 * aborts, no frame is built and searchFrame stays null, so every forwarding call checks for null
 * first.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.common.LaunchChecker;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.frame.DefaultSearchFrame;
import com.baidu.searchbox.frame.SearchFrame;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SearchActivityView;
import com.baidu.searchbox.util.FastSearchUtils;

public class SearchActivity extends BaseActivity {

    private SearchFrame searchFrame = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (IntentUtils.shouldSkipActivity(this)) {
            super.onCreate(savedInstanceState);
        } else {
            FileLogger.log("SearchActivity", null);

            /**
             * 判断是否支持快速搜索
             */
            FastSearchUtils.setFastSearch(getIntent().getBooleanExtra("isFastSearch", false)
                    || TextUtils.equals(Intent.ACTION_ASSIST, getIntent().getAction()));


            if (FastSearchUtils.isFastSearch()) {
                Intent intent = getIntent();
                final String source = intent.getStringExtra("search_source");
                // An empty source defaults to app_mainbox_fast_txt, but the report and the
                // input-text check below use the original value, so a defaulted launch is neither
                // reported nor marked as from input text.
                if (TextUtils.isEmpty(source)) {
                    intent.putExtra("search_source", "app_mainbox_fast_txt");
                } else {
                    intent.putExtra("search_source", source);
                }
                reportInputSource(source);
                if (TextUtils.equals(source, "app_input_txt")) {
                    FastSearchUtils.setFromInputTxt(true);
                }
                FastSearchUtils.setFastSearchActive(true);
                setPendingTransition(R.anim.hold, R.anim.hold, 0, 0);
            }
            super.onCreate(savedInstanceState);

            // On abort no layout is set and searchFrame stays null.
            if (!LaunchChecker.shouldAbort(this)) {
                setContentView(R.layout.search_activity_root);
                ViewGroup root = (ViewGroup) findViewById(R.id.search_activity_root);

                // 创建SearchFrame
                searchFrame = new DefaultSearchFrame(this,
                        savedInstanceState);

                // 获取SearchFrame的View
                View searchFrameView = searchFrame.onCreateView(
                        LayoutInflater.from(this), root, savedInstanceState);

                // Only a SearchActivityView receives a reference back to the frame; a null view is
                // not added to the root.
                if (searchFrameView instanceof SearchActivityView) {
                    ((SearchActivityView) searchFrameView).setSearchFrame(searchFrame);
                }

                if (searchFrameView != null) {
                    root.addView(searchFrameView);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        FastSearchUtils.setFastSearchActive(false);
        super.onStop();

        if (null != searchFrame)
            searchFrame.onStop();
    }

    @Override
    protected void onResume() {
        Intent intent = getIntent();
        // An assist launch turns fast search on again at every resume, because the flag lives in
        // FastSearchUtils, not in this activity.
        if (intent != null && "android.intent.action.ASSIST".equals(intent.getAction())) {
            FastSearchUtils.setFastSearch(true);
        }
        if (FastSearchUtils.isFastSearch()) {
            FastSearchUtils.setFastSearchActive(true);
        }
        super.onResume();
        if (null != searchFrame)
            searchFrame.onResume();
    }
 
    @Override 
    protected void onPause() { 
        FastSearchUtils.setFastSearchActive(false);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents IntentUtils flags are dropped before either the base class or the frame sees
        // them.
        if (IntentUtils.shouldSkipIntent(intent)) {
            return;
        }
        super.onNewIntent(intent);

        if (null != searchFrame)
            searchFrame.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != searchFrame)
            searchFrame.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (null != searchFrame)
            searchFrame.onWindowFocusChanged(hasFocus);
    }

    private void reportInputSource(String source) {
        // Only the app_input_txt source is logged, under event 017801.
        if (TextUtils.equals(source, "app_input_txt")) {
            StatisticsHelper.recordEventValue(SearchBoxApp.getAppContext(), "017801", source);
        }
    }
}
