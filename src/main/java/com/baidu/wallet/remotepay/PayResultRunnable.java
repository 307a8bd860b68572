/*
 * Carries one pay result to the holder's PayCallBack; RemotePayCallbackStub posts it to the main
 * looper so it runs there.
 */
package com.baidu.wallet.remotepay;

class PayResultRunnable implements Runnable {

    final RemotePayCallbackStub callbackOwner;
    final int payResult;
    final String payDesc;

    PayResultRunnable( final RemotePayCallbackStub callbackOwner, final int payResult, final String payDesc ) {
        this.callbackOwner = callbackOwner;
        this.payResult = payResult;
        this.payDesc = payDesc;
    }

    @Override
    public void run() {
        // Checked at run time, not at post time, so a callback set or cleared in between is
        // honored.
        if (callbackOwner.holder.payCallBack != null) {
            callbackOwner.holder.payCallBack.onPayResult(payResult, payDesc);
        }
    }
}
