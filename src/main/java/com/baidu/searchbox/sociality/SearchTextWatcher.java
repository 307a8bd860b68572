package com.baidu.searchbox.sociality;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.searchbox.R;

/**
 * Keeps the search bar controls in step with the input text.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchBaiduUserActivity activity;

    SearchTextWatcher(SearchBaiduUserActivity ref) {
        activity = ref;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the clear button and makes cancel read "go". Empty text reverses
        // both.
        if (s.length() > 0) {
            activity.clearView.setVisibility(View.VISIBLE);
            activity.cancelView.setText(R.string.search_go);
        } else {
            activity.clearView.setVisibility(View.INVISIBLE);
            activity.cancelView.setText(R.string.search_cancel);
        }
        // Any edit hides earlier progress and results, so matches from old text are not shown.
        activity.searchProgressBar.setVisibility(View.GONE);
        activity.matchView.setVisibility(View.GONE);
        activity.noMatchLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // When the text is cleared, focus returns to the input and the keyboard reopens.
        if (s.length() == 0) {
            activity.searchInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.searchInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.searchInput, 0);
        }
    }

}
