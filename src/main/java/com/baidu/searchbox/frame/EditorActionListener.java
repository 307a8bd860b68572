package com.baidu.searchbox.frame;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.FloatSearchBoxLayout;

import java.util.HashMap;

/**
 * The keyboard's search key searches the text in the box, with the frame's statistics; a web
 * address, for which the box's button reads Visit, presses that button.
 * Other actions, and an empty box, are left to the default handling.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchFrame searchFrame;

    EditorActionListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        String query = v.getText().toString();
        if (TextUtils.isEmpty(query.trim())) {
            return false;
        }
        FloatSearchBoxLayout box = searchFrame.floatSearchBox;
        if (box != null && box.getSearchboxMode() == FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_VISIT) {
            return box.findViewById(R.id.float_search_or_cancel).performClick();
        }
        HashMap<String, String> statParams = new HashMap<String, String>();
        searchFrame.addStatParams(statParams);
        searchFrame.launchBrowser(query, statParams);
        return true;
    }
}
