/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

/** Result of asking whether a public account is subscribed. */
public interface IIsSubscribedListener extends IMListener {
    void onIsSubscribedResult(int errorCode, String errorMsg, long paId, boolean isSubscribed);
}
