/*
 * Reports runtime permission status as -1, 0 or 1, with a fixed SDK-level check in
 * isMarshmallowOrLater.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.voicesearch.middleware.utils.AppLogger;

public class PermissionUtils {

    /**
     * 判断是否是 Android M 或以上，6.x.x
     *
     * @return 是否是 Android M 或以上
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 获取录音权限情况
     *
     * @return context 为 null 或低于 Android M 时为 -1；有权限为 1，否则为 0
     */
    public static int checkRecordAudioPermission(Context context) {
        int result;
        // checkSelfPermission is only called on API 23 and above. Example: on API 22 the result is
        // -1 even when the permission is declared.
        if (context == null || !isMarshmallowOrLater()) {
            result = -1;
        } else {
            boolean checkRecordAudioPermission = (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);
            AppLogger.info("ToolsUtils", "andoir M 以上系统是否有麦克风权限 = " + checkRecordAudioPermission);
            result = checkRecordAudioPermission ? 1 : 0;
        }
        return result;
    }

    /**
     * 获取存储权限情况
     *
     * @return context 为 null 或低于 Android M 时为 -1；有权限为 1，否则为 0
     */
    public static int checkStoragePermission(Context context) {
        int result;
        // Uses the same three-way result as the audio check, with storage write permission queried
        // instead.
        if (context == null || !isMarshmallowOrLater()) {
            result = -1;
        } else {
            boolean checkRecordAudioPermission = (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
            AppLogger.info("ToolsUtils", "andoir M 以上系统是否有文件读取权限 = " + checkRecordAudioPermission);
            result = checkRecordAudioPermission ? 1 : 0;
        }
        return result;
    }
}
