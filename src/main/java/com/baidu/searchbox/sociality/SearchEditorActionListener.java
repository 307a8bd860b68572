package com.baidu.searchbox.sociality;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.ImageUtils;

/**
 * Runs the search when the keyboard's search action fires.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchBaiduUserActivity activity;

    SearchEditorActionListener(SearchBaiduUserActivity ref) {
        activity = ref;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.searchInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Trimmed, so whitespace-only input counts as empty and shows a toast instead of
            // searching.
            String keyword = v.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                activity.search(keyword);
            } else {
                ImageUtils.postToast(activity.getString(R.string.sociality_search_content_not_null), false);
            }
        }
        // Returns true for every action, including non-search ones, so the editor's default
        // handling never runs.
        return true;
    }
}
