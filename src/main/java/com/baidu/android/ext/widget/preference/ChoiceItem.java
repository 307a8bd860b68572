package com.baidu.android.ext.widget.preference;

/**
 * One choice of a {@link SingleChoiceView}: its position, text, whether it starts selected, and
 * the listener told when it is selected or another one is.
 */
public class ChoiceItem {

    private final int mIndex;

    private final String mText;

    private final boolean mSelected;

    private final ChoiceListener mListener;

    public ChoiceItem(int index, String text, boolean selected, ChoiceListener listener) {
        mIndex = index;
        mText = text;
        mSelected = selected;
        mListener = listener;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getText() {
        return mText;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public ChoiceListener getListener() {
        return mListener;
    }
}
