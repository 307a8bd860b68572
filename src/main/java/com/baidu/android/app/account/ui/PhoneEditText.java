/*
 * Phone number field that regroups the digits with spaces on every edit. PhoneTextWatcher strips
 * other characters, splits the digits 3 / 4 / rest, and writes the result back with itself
 * detached. getPhoneNum removes the spaces again, and each handled change reports that value to
 * the OnPhoneChangedListener.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号输入框，输入时按 3-4-4 的格式插入空格
 */
public class PhoneEditText extends AccountEditText {
    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (leftIconNormal == null) {
            leftIconFocused = getResources().getDrawable(R.drawable.sbaccount_login_phone_edittext_img_focus);
            leftIconNormal = getResources().getDrawable(R.drawable.sbaccount_login_phone_edittext_img);
            leftIconView.setImageDrawable(leftIconNormal);
        }
        init();
    }

    private void init() {
        // The input type is set as a raw numeric constant.
        editText.setInputType(195);
        addTextWatcher(new PhoneTextWatcher());
    }

    public String getPhoneNum () {
        String phoneStr = getText();
        if (!TextUtils.isEmpty(phoneStr)) {
            // Null or empty text is returned as it is.
            phoneStr = phoneStr.replace(" ", "");
        }
        return phoneStr;
    }

    @Override
    public void setText(String text) {
        // Writes straight to the inner editText, so the attached watcher formats the new text.
        editText.setText(text);
    }

    public class PhoneTextWatcher extends AccountTextWatcher {
        /**
         * When set, the next change is left as typed and the flag is cleared. Listeners are still
         * notified.
         */
        boolean skipNextChange;

        public PhoneTextWatcher() {
            super();
            // The key listener is handed this watcher and the view.
            editText.setOnKeyListener(new DeleteKeyListener(this, PhoneEditText.this));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            try {
                if (skipNextChange) {
                    skipNextChange = false;
                    if (phoneChangedListener != null) {
                        phoneChangedListener.onPhoneChanged(getPhoneNum());
                    }
                } else {
                    String phone = editable.toString();
                    // Keeps digits and whitespace; for example "13a8 1" becomes "138 1". The
                    // spaces are removed in the next step.
                    String numberStrs = stripNonDigits(phone);
                    String first = "";
                    String middle = "";
                    String tailor = "";
                    if (numberStrs != null && numberStrs.length() > 0) {
                        numberStrs = numberStrs.replace(" ", "");
                        // Example: "13812345678" splits into "138", "1234" and "5678". The tail
                        // takes every digit after the seventh, with no cap here.
                        if (numberStrs.length() >= 3) {
                            first = numberStrs.substring(0, 3);
                        } else if (numberStrs.length() < 3) {
                            first = numberStrs.substring(0, numberStrs.length());
                        }
                        if (numberStrs.length() >= 7) {
                            middle = numberStrs.substring(3, 7);
                            tailor = numberStrs.substring(7, numberStrs.length());
                        } else if (numberStrs.length() > 3 && numberStrs.length() < 7) {
                            middle = numberStrs.substring(3, numberStrs.length());
                        }
                        StringBuffer sb = new StringBuffer();
                        if (first != null && first.length() > 0) {
                            sb.append(first);
                            // A full group gets a trailing space even with nothing after it, so
                            // "138" becomes "138 " and "1381234" becomes "138 1234 ".
                            if (first.length() == 3) {
                                sb.append(" ");
                            }
                        }
                        if (middle != null && middle.length() > 0) {
                            sb.append(middle);
                            if (middle.length() == 4) {
                                sb.append(" ");
                            }
                        }
                        if (tailor != null && tailor.length() > 0) {
                            sb.append(tailor);
                        }
                        //设置文本时先移除监听，避免递归触发
                        editText.removeTextChangedListener(this);
                        editText.setText(sb.toString());
                        // The caret always moves to the end, including after an edit in the
                        // middle.
                        editText.setSelection(editText.getText().toString().length());
                        editText.addTextChangedListener(this);
                    } else {
                        // Input with no digits, such as letters only, clears the field, again with
                        // the watcher detached.
                        editText.removeTextChangedListener(this);
                        editText.setText("");
                        editText.addTextChangedListener(this);
                    }
                    if (phoneChangedListener != null) {
                        phoneChangedListener.onPhoneChanged(getPhoneNum());
                    }
                }
            } catch (Exception e) {
                // Any exception while formatting is printed and swallowed, leaving the text as it
                // was.
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        public String stripNonDigits(String text) {
            // The pattern is compiled on every call.
            Pattern pattern = Pattern.compile("[^0-9\\s]");
            Matcher matcher = pattern.matcher(text);
            return matcher.replaceAll("");
        }
    }

    public void setOnPhoneChangedListener(OnPhoneChangedListener listener) {
        phoneChangedListener = listener;
    }
    /**
     * Optional; null means changes are not reported.
     */
    protected OnPhoneChangedListener phoneChangedListener;

    public interface OnPhoneChangedListener {
        void onPhoneChanged(String phoneNum);
    }
}
