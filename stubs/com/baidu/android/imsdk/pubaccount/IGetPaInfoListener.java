/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

/** Result of looking up a public account. */
public interface IGetPaInfoListener extends IMListener {
    void onGetPaInfoResult(int errno, String errmsg, PaInfo paInfo);
}
