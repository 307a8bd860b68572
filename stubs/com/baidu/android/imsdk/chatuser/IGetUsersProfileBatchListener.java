/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatuser;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;

/** Result of fetching several users' profiles. */
public interface IGetUsersProfileBatchListener extends IMListener {
    void onGetUsersProfileBatchResult(int errNo, String errMsg, ArrayList<Long> uks, ArrayList<ChatUser> users);
}
