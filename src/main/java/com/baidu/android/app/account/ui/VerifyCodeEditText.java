/*
 * EditText for a verification code that reports, after each text change, whether the text has
 * reached maxLength. maxLength defaults to 6 and is replaced at construction by the limit of a
 * LengthFilter found among the view's filters, so a maxLength set in the layout drives the check.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 输入验证码输入框控件
 *
 */
public class VerifyCodeEditText extends EditText {
    private InputCompleteListener textChangeListener; // 输入完成监听器
    protected int maxLength = 6; // 限制的最大长度

    public VerifyCodeEditText(Context context) {
        super(context);
        initMaxLength();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMaxLength();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxLength();
    }

    public void setTextChangeListener(InputCompleteListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check also covers calls made while the superclass constructor runs, before any
        // listener can be set.
        if (textChangeListener != null ) {
            // Only an exact length match reports true, so the listener may hear false many times
            // in a row while the user types or deletes.
            if ( !TextUtils.isEmpty(getText()) && getText().length() == maxLength ) {
                textChangeListener.onCompleteStateChanged(true); // 验证码收入完成
            } else {
                textChangeListener.onCompleteStateChanged(false); // 验证码未完成
            }
        }
    }

    /**
     * 获得限制的最大长度
     */
    protected void initMaxLength() {
        InputFilter[] filters = getFilters();

        if (filters != null && filters.length > 0) {
            // With several LengthFilters, the last one's limit wins.
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    try {
                        // LengthFilter's private mMax field is read by reflection; on any failure
                        // the stack trace is printed and maxLength keeps its previous value.
                        Field mMax = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                        mMax.setAccessible(true);
                        maxLength = (Integer) mMax.get(filter);
                    } catch (NoSuchFieldException e ) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
