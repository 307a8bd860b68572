/*
 * Runnable posted by hideInputMethod that hides the soft keyboard for the search box's window and
 * clears the box's focus. The edit text and activity are checked again when it runs, since the
 * fragment can detach between posting and running; any exception is ignored.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final CitySelectFragment fragment;

    HideKeyboardTask(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mEditText != null && fragment.getActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.mEditText.getWindowToken(), 0);
                fragment.mEditText.clearFocus();
            } catch (Exception e) {
            }
        }
    }
}
