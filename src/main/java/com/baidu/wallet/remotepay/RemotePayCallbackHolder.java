/*
 * Mutable slot for the PayCallBack that remote pay results reach; it may stay null.
 */
package com.baidu.wallet.remotepay;

import com.baidu.android.pay.PayCallBack;

public class RemotePayCallbackHolder {

    PayCallBack payCallBack;
}
