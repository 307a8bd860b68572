/*
 * Starts a search for the word stored as the clicked view's tag, treated as typed and not as
 * coming from a suggestion.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final NovelSearchFrame searchFrame;

    TagClickListener(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onClick(View v) {
        String word = (String) v.getTag();
        searchFrame.startResultActivity(word, false);
    }
}
