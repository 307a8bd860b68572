package com.baidu.android.app.account.ui;

/**
 * 获取验证码控件输入完成监听器
 *
 */
public interface InputCompleteListener {

    /**
     * 验证码输入是否完成
     */
    public void onCompleteStateChanged(boolean isComplete);
}
