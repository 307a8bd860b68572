/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

/** Result of subscribing or unsubscribing a public account. */
public interface ISubscribePaListener extends IMListener {
    void onSubsribePaResult(int errorCode, String errorMsg, long paId);
    void onUnsubsribePaResult(int errorCode, String errorMsg, long paId);
}
