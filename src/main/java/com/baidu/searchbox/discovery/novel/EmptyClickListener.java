/*
 * A click listener whose onClick does nothing; the comment adapter uses it so rows and
 * non-praisable containers ignore taps.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final NovelCommentAdapter adapter;

    EmptyClickListener(NovelCommentAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
    }
}
