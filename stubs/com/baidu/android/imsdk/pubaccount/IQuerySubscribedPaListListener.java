/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

import java.util.List;

/** Result of listing the subscribed public accounts. */
public interface IQuerySubscribedPaListListener extends IMListener {
    void onQuerySubscribedPaResult(int errorCode, String errorMsg, List<PaInfo> paInfoList);
}
