package com.baidu.searchbox.lightbrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a text view by its text in a view tree, as a user finds a button by its label. */
final class DialogButtons {
    private DialogButtons() {
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
