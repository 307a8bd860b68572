/*
 * Keeps one checked flag and shows it two ways. setChecked swaps the image resource and then
 * refreshes the drawable state, which makes onCreateDrawableState add the checked state, so
 * state-list drawables and the image stay in step.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.baidu.searchbox.R;

/**
 * The selection box of download and bookmark lists in edit mode: an image that shows the checked
 * or the unchecked mark.
 */
public class DownloadCheckBox extends ImageView implements Checkable {

    private boolean mChecked;

    public DownloadCheckBox(Context context) {
        this(context, null);
    }

    public DownloadCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Shows the unchecked image from creation on, since the flag starts false.
        updateImage();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so there is no extra image load or state
        // refresh.
        if (mChecked != checked) {
            mChecked = checked;
            updateImage();
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void updateImage() {
        setImageResource(mChecked ? R.drawable.download_checkbox_checked : R.drawable.download_checkbox_unchecked);
    }

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot, which mergeDrawableStates fills with the checked state when the
        // box is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
