/*
 * Chooses the recorder at runtime from the device. Lollipop and later get the Camera2-based
 * recorder, except one exact manufacturer and model pair, which falls back to the legacy Camera
 * recorder like older releases. The checks compare Build fields for exact, case-sensitive
 * equality.
 */
package com.baidu.searchbox.videocapture;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.util.APIUtils;

public class CameraFactory {
  public static BaseVideoRecorder create() {
    if (APIUtils.hasLollipop() && !isSamsungG9200()) {//尝试使用Camera2，三星部分机型不能使用Camera2
      return new Camera2Recorder();
    } else {
      return new CameraRecorder();
    }
  }

  public static boolean isSamsungG9200() {//三星SM-G9200不能用Camera2进行录制
    return TextUtils.equals("samsung", Build.MANUFACTURER)
      && TextUtils.equals("SM-G9200", Build.MODEL);
  }

  public static boolean isSmartisan() {//锤子手机
    return TextUtils.equals("smartisan", Build.MANUFACTURER);
  }
}
