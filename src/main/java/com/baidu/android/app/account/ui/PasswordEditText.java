/*
 * Password field whose right-side eye icon toggles between hidden and plain text. The constructor
 * fills in default left and right icons only where the parent left them null. It then starts
 * hidden and hands eye clicks to PasswordEyeClickListener. setPasswordVisible switches the input
 * type and the icon's selected state together.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * 密码输入框 /sbaccount_password_eye_selector.xml
 * 设置密码右侧的密码隐藏和密码可见图标
 */
public class PasswordEditText extends AccountEditText {
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //图标设置
        if (leftIconNormal == null) {
            // Defaults apply only when the parent has no left icon, so an icon set there is kept.
            leftIconView.setVisibility(View.VISIBLE);
            leftIconFocused = getResources().getDrawable(R.drawable.sbaccount_login_secret_edittext_img_focus);
            leftIconNormal = getResources().getDrawable(R.drawable.sbaccount_login_secret_edittext_img);
            leftIconView.setImageDrawable(leftIconNormal);
        }
        if (rightIconDrawable == null) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconDrawable = getResources().getDrawable(R.drawable.sbaccount_password_eye_selector);
            rightIconView.setImageDrawable(rightIconDrawable);
        }
        // Runs after the icons exist, because setPasswordVisible changes rightIconView's selected
        // state.
        init();
    }

    private void init() {
        setPasswordVisible(false);//初始状态设置为密码隐藏
        setOnRightIconClickListener(new PasswordEyeClickListener(this));
    }

    /**
     * 判断密码是否在输入框，明文可见
     */
    public boolean isPasswordVisible() {
        // Returns true for any input type other than exactly text plus password. For example, the
        // visible-password variant set by setPasswordVisible(true) returns true.
        return editText.getInputType() != (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 操作密码是否在输入框，明文可见
     */
    public void setPasswordVisible(boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // After the input type changes, the caret is placed at the end of the text.
            editText.setSelection(editText.getText().length());
            // The eye icon is selected exactly while the text is shown.
            rightIconView.setSelected(true);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setSelection(editText.getText().length());
            rightIconView.setSelected(false);
        }
    }
}
