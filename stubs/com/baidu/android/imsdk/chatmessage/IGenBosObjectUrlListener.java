/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.IMListener;

import java.util.Map;

/** Result of signing an upload URL. */
public interface IGenBosObjectUrlListener extends IMListener {
    void onGenBosObjectUrlListener(int errNo, String bucketName, String objectKey, String bcsUrl, Map<String, String> headers);
}
