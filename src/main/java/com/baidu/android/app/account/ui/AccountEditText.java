/*
 * Compound input widget: a text field flanked by a left icon that swaps between normal and focused
 * drawables, an optional right icon, and a clear icon. The constructor reads styled attributes
 * first and then inflates and wires the views, so only values known by then reach the views; later
 * setters for hint, icons and fast clear just store fields. AccountTextWatcher keeps the clear and
 * left icons in step with the text and forwards it to a linked AccountAutoSuggestView. That view
 * in turn marks the right icon selected while its list is showing.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.searchbox.R;

public class AccountEditText extends RelativeLayout {

    protected EditText editText;
    protected ImageView leftIconView;
    protected ImageView rightIconView;
    protected ImageView clearIconView;

    protected String placeholder;
    protected String hint;
    protected Drawable leftIconNormal;
    protected Drawable leftIconFocused;
    protected Drawable rightIconDrawable;

    protected OnRightIconClickListener onRightIconClickListener;
    protected OnClearTextListener onClearTextListener;

    /**
     * Set through setAutoSuggestContainer; null means text changes are not forwarded.
     */
    protected AccountAutoSuggestView autoSuggestView;

    protected boolean fastClear;

    public AccountEditText(Context context) {
        this(context, null);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Attributes are read by index into the styleable array: 0 normal left icon, 1 focused
            // left icon, 2 right icon, 3 placeholder, 4 fast clear, 5 hint; changing that array's
            // order changes these meanings.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.BoxAccountEditText);
            leftIconNormal = a.getDrawable(0);
            leftIconFocused = a.getDrawable(1);
            if (this.placeholder == null) {
                this.placeholder = a.getString(3);
            }
            if (this.rightIconDrawable == null) {
                this.rightIconDrawable = a.getDrawable(2);
            }
            if (this.hint == null) {
                this.hint = a.getString(5);
            }
            this.fastClear = a.getBoolean(4, false);
            // Recycling returns the shared TypedArray; it must not be read afterwards.
            a.recycle();
        }
        // Runs after the attributes are read, so hint, right icon and fast clear already hold
        // their styled values.
        init();
    }

    private void init() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        // Attached to this layout, so v is this view and the lookups search the inflated children.
        View v = factory.inflate(R.layout.sbaccount_account_widget_edittext, this, true);
        leftIconView = (ImageView) v.findViewById(R.id.account_edittext_left_icon);
        rightIconView = (ImageView) v.findViewById(R.id.account_edittext_right_icon);
        clearIconView = (ImageView) v.findViewById(R.id.account_edittext_clear_icon);
        editText = (EditText) v.findViewById(R.id.account_edittext_text_input);
        if (null != editText) {
            editText.setHint(hint);
        }
        leftIconView.setVisibility(View.VISIBLE);
        setLeftIconFocus(false);
        // Without a drawable the right icon keeps whatever visibility the layout gives it.
        if (rightIconDrawable != null) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageDrawable(rightIconDrawable);
        }
        // Shown only when fast clear is on and the layout's field already has text.
        if (fastClear && !TextUtils.isEmpty(editText.getText().toString())) {
            clearIconView.setVisibility(View.VISIBLE);
        } else {
            clearIconView.setVisibility(View.GONE);
        }

        rightIconView.setOnClickListener(new EditTextClickListener(this));
        clearIconView.setOnClickListener(new ClearTextClickListener(this));
        editText.addTextChangedListener(new EditTextHelper(this));
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
    }

    public void setAutoSuggestContainer(AccountAutoSuggestView autoSuggestView) {
        this.autoSuggestView = autoSuggestView;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditTextEnabled(boolean enabled) {
        Resources res = getResources();
        ColorStateList enabledColors = res.getColorStateList(R.color.sbaccount_edittext_enabled_color);
        ColorStateList disEnabledColors = res.getColorStateList(R.color.sbaccount_edittext_disenabled_color);
        if (!enabled) {
            editText.setTextColor(disEnabledColors);
            editText.setEnabled(false);
            // Making a view unfocusable also clears focus in touch mode, which is why the enabled
            // branch restores it explicitly.
            editText.setFocusable(false);
            clearIconView.setVisibility(View.GONE);
            setLeftIconFocus(false);
        } else {
            editText.setTextColor(enabledColors);
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Enabling shows the clear icon and the focused left icon whether or not there is
            // text.
            clearIconView.setVisibility(View.VISIBLE);
            setLeftIconFocus(true);
        }
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void setLeftIconFocus(boolean isfocus) {
        if (isfocus) {
            // A missing drawable leaves the current image unchanged.
            if (leftIconFocused != null)
                leftIconView.setImageDrawable(leftIconFocused);
        } else {
            if (leftIconNormal != null)
                leftIconView.setImageDrawable(leftIconNormal);
        }
    }

    public void hideClearIcon() {
        clearIconView.setVisibility(View.GONE);
    }

    /**
     * AccountTextWatcher is an inner class, so the watcher must be built from an AccountEditText
     * instance to reach its icons.
     */
    public void addTextWatcher(AccountTextWatcher accountTextWatcher) {
        editText.addTextChangedListener(accountTextWatcher);
    }

    public void setOnClearTextListener(OnClearTextListener onClearTextListener) {
        this.onClearTextListener = onClearTextListener;
    }

    public void hideRightIcon() {
        rightIconView.setVisibility(View.GONE);
    }

    public void showRightIcon() {
        rightIconView.setVisibility(View.VISIBLE);
    }

    public void setRightIconSelected(boolean selected) {
        rightIconView.setSelected(selected);
    }

    public void setOnRightIconClickListener(OnRightIconClickListener onRightIconClickListener) {
        this.onRightIconClickListener = onRightIconClickListener;
    }

    /**
     * The caret moves to the end only for non-empty text; the resource overload does not move it.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    public void setText(int resid) {
        editText.setText(resid);
    }

    public String getText() {
        // A String snapshot; later edits do not change it.
        return editText.getText().toString();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setPlaceholder(int resid) {
        this.placeholder = getResources().getString(resid);
    }

    /**
     * Stores the value only; the field's hint was set in init and is not updated by this call.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLeftIcon(Drawable leftIcon) {
        this.leftIconNormal = leftIcon;
    }

    public void setLeftIcon(int resid) {
        this.leftIconNormal = getResources().getDrawable(resid);
    }

    public void setRightIcon(Drawable rightIcon) {
        this.rightIconDrawable = rightIcon;
    }

    public void setRightIcon(int resid) {
        this.rightIconDrawable = getResources().getDrawable(resid);
    }

    /**
     * Read only by init, so this does not change the clear icon by itself.
     */
    public void setFastClear(boolean fastClear) {
        this.fastClear = fastClear;
    }

    public interface OnClearTextListener {
        void onClearText();
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(ImageView rightIcon);
    }

    /**
     * Subclasses that override afterTextChanged must call super to keep the icons and suggestions
     * updated.
     */
    public abstract class AccountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the clear icon and the focused left icon regardless of
            // fastClear; empty text reverts both.
            if (!TextUtils.isEmpty(s.toString())) {
                clearIconView.setVisibility(View.VISIBLE);
                setLeftIconFocus(true);
            } else {
                clearIconView.setVisibility(View.GONE);
                setLeftIconFocus(false);
            }
            if (null != autoSuggestView) {
                // Forwards after the icons are updated; e.g. typing "tom@g" refreshes the list
                // with that filter.
                autoSuggestView.onFilterTextChanged(s.toString());
            }
        }
    }

}
