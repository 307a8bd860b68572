package com.baidu.searchbox.comic.fragment;

import android.view.View;

/**
 * The error view's reload button: loads the fragment's page again.
 */
class RetryClickListener implements View.OnClickListener {

    final ComicWebFragment fragment;

    RetryClickListener(ComicWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadContent();
    }
}
