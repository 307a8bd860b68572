/*
 * Stand-in for the pay SDK's result callback (payment is an outside service).
 */
package com.baidu.android.pay;

/**
 * Hears the result of a remote payment.
 */
public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}
