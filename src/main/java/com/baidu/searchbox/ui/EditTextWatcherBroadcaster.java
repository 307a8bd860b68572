/*
 * Fans out one text watcher's callbacks to every watcher in the wrapper's list, in iteration
 * order, so several watchers can observe the wrapped edit text through a single registration.
 */
package com.baidu.searchbox.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

class EditTextWatcherBroadcaster implements TextWatcher {
    final EditTextWrapper editTextWrapper;

    EditTextWatcherBroadcaster(EditTextWrapper editTextWrapper) {
        this.editTextWrapper = editTextWrapper;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each callback passes its arguments through unchanged; an empty list makes it a no-op.
        Iterator iterator = this.editTextWrapper.mTextWatchers.iterator();
        while (iterator.hasNext()) {
            ((TextWatcher) iterator.next()).onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Iterator iterator = this.editTextWrapper.mTextWatchers.iterator();
        while (iterator.hasNext()) {
            ((TextWatcher) iterator.next()).beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Iterator iterator = this.editTextWrapper.mTextWatchers.iterator();
        while (iterator.hasNext()) {
            ((TextWatcher) iterator.next()).afterTextChanged(s);
        }
    }
}
