package com.baidu.searchbox.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/**
 * Test support: finds a text view by its text in a view tree, as a user finds a button or a row by
 * its label. Each finds the first such view, depth first, or null.
 */
public final class TextViews {

    private TextViews() {
    }

    /** The text view whose text is exactly the given one. */
    public static TextView find(View view, String text) {
        return first(view, v -> text.equals(v.getText().toString()));
    }

    /** The text view on screen (it and its parents visible) whose text is exactly the given one. */
    public static TextView findShown(View view, String text) {
        return first(view, v -> v.isShown() && text.equals(v.getText().toString()));
    }

    /** The text view on screen with a width and a height whose text is exactly the given one. */
    public static TextView findOnScreen(View view, String text) {
        return first(view, v -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && text.equals(v.getText().toString()));
    }

    /** The text view whose text contains the given one. */
    public static TextView findContaining(View view, String text) {
        return first(view, v -> v.getText().toString().contains(text));
    }

    private static TextView first(View view, Predicate<TextView> match) {
        if (view instanceof TextView && match.test((TextView) view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
