/*
 * Builds a horizontal row of a single-line field, an empty spacer and a clear button, and keeps
 * the button's visibility in line with the field: it shows only while the field is enabled,
 * focused and non-empty. Watchers added through addTextChangedListener go into the wrapper's list
 * instead of onto the field. The field itself carries one watcher built with this wrapper. The
 * wrapper's own watcher, which updates the button, is the first entry in that list.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a clear button that shows while there is text and empties the field when
 * tapped. Text watchers added here all hear every change.
 */
public class EditTextWrapper extends LinearLayout implements View.OnFocusChangeListener {

    final EditText mEditText;

    private final TextView mClearButton;

    /**
     * Filled in order of addition; the constructor's button watcher is always the first entry.
     */
    final List<TextWatcher> mTextWatchers = new ArrayList<TextWatcher>();

    public EditTextWrapper(Context context) {
        this(context, null);
    }

    public EditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        // Zero width with weight 1 lets the field take all the width the clear button leaves.
        addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // An empty spacer, so that the clear button is the third child, where callers take it.
        addView(new View(context), new LinearLayout.LayoutParams(0, 0));
        mClearButton = new TextView(context);
        mClearButton.setText(R.string.edit_text_wrapper_clear);
        // Eight density-independent pixels of padding, e.g. 16 pixels at density 2, which enlarges
        // the button's touch area.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mClearButton.setPadding(pad, pad, pad, pad);
        // Starts hidden so it takes no room until there is text and focus.
        mClearButton.setVisibility(View.GONE);
        mClearButton.setOnClickListener(new ClearTextClickListener(this));
        addView(mClearButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new EditTextWatcherBroadcaster(this));
        // The wrapper is the field's focus listener; setting another one through getEditText()
        // replaces it, and the button no longer follows focus changes.
        mEditText.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    /** The clear button shows only while the field has the focus. */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearButton();
    }

    private void updateClearButton() {
        // All three checks run on each call, so a text change, a focus change and an enable change
        // all come through here.
        boolean show = mEditText.isEnabled() && mEditText.hasFocus() && !TextUtils.isEmpty(mEditText.getText());
        mClearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setSelection(int index) {
        // The index must lie within the current text length.
        mEditText.setSelection(index);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mTextWatchers.add(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    /** Lets (true) or stops the user editing the text; a disabled field shows no clear button. */
    public void setEditTextViewEnable(boolean enabled) {
        mEditText.setEnabled(enabled);
        updateClearButton();
    }

    public View getClearButton() {
        return mClearButton;
    }

    public EditText getEditText() {
        return mEditText;
    }
}
