/*
 * Logs each stage of a text edit (before, during and after) under the TextEndsWithFlagView tag,
 * printing the whole current text each time.
 */
package com.baidu.searchbox.card;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.android.common.logging.Log;

class TextChangeLogger implements TextWatcher {
    final TextEndsWithFlagView flagView;

    TextChangeLogger(TextEndsWithFlagView view) {
        flagView = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("TextEndsWithFlagView", "onTextChanged: " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("TextEndsWithFlagView", "beforeTextChanged: " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("TextEndsWithFlagView", "afterTextChanged: " + s);
    }
}
