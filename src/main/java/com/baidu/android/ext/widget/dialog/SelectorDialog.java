package com.baidu.android.ext.widget.dialog;

/**
 * Holds the choices of a selector list: each {@link Item} has its shown text and the value that
 * the caller reads back when it is picked.
 */
public class SelectorDialog {

    /** One choice: a text and its value. */
    public static class Item {

        private final CharSequence mText;

        private final int mValue;

        public Item(CharSequence text, int value) {
            mText = text;
            mValue = value;
        }

        public CharSequence getText() {
            return mText;
        }
    }
}
