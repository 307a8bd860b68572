/*
 * Starts a novel search with the frame's current input text when the keyboard's search action
 * fires, passing false because the text was typed and not picked from the suggestions.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final NovelSearchFrame searchFrame;

    EditorActionListener(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKey = searchFrame.searchInput.getText().toString();
            searchFrame.startResultActivity(searchKey, false);
            handled = true;
        }
        // Returning false for any other action leaves it to the widget's default handling.
        return handled;
    }
}
