/*
 * A text field that lets its owner catch the Back key before the soft keyboard handles it, so one
 * press can close the surrounding comment UI instead of only hiding the keyboard; the owner
 * registers through setBackListener.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 扩展类，实现捕获返回键事件。
 *
 * 用来实现点击返回键关闭键盘效果
 */
public class BDCommentEditText extends EditText {
    private BackKeyListener backListener;

    public BDCommentEditText(Context context) {
        super(context);
    }

    public BDCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDCommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackListener(BackKeyListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-down of Back is taken; key-up and other keys fall through to the default
        // pre-IME handling, and with no listener set Back behaves as in a plain EditText.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                backListener.onBackKey(this);
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * 回调，实现了该接口的对象，将收到点击返回键的通知。
     */
    public static interface BackKeyListener {
        public void onBackKey(EditText editText);
    }
}
