/*
 * Hosts a novel search screen. The enter animation comes from the "enter_anim_starting" extra,
 * defaulting to a slide in from the right. The view of a NovelSearchFrame becomes the whole
 * content view. An optional "word" extra, once trimmed, is shown as the initial query. onResume is
 * forwarded to the frame.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.discovery.novel.frame.NovelSearchFrame;

/**
 * 小说搜索Activity
 *
 */
public class DiscoveryNovelSearchActivity extends BaseActivity {

    private static final boolean DEBUG  = AppRuntime.GLOBAL_DEBUG;
    private NovelSearchFrame searchFrame;
    private View mSearchFrameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        Intent intent = getIntent();
        int startAnim = R.anim.slide_in_from_right;
        if (intent != null) {
            // Keeps the slide-in default when there is no intent or it lacks the extra.
            startAnim = intent.getIntExtra("enter_anim_starting", R.anim.slide_in_from_right);
        }

        setPendingTransition(startAnim,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);

        searchFrame = new NovelSearchFrame(this,savedInstanceState);
        // Passes a null container and null saved state to onCreateView; the saved state goes to
        // the frame's constructor instead.
        mSearchFrameView = searchFrame.onCreateView(LayoutInflater.from(this),null,null);

        setContentView(mSearchFrameView);
        // The first check guards trim against null, and the second drops whitespace-only input: "
        // " trims to "" and shows no query.
        String word = getIntent().getStringExtra("word");
        if (!TextUtils.isEmpty(word)) {
            word = word.trim();
        }
        if (!TextUtils.isEmpty(word)) {
            searchFrame.showQuery(word);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The frame exists after onCreate; the check only guards a resume that comes without it.
        if (searchFrame != null) {
            searchFrame.onResume();
        }
    }
}
