/*
 * Handles the preview screen's outcome. Cancel drops the preview fragment and shows the recording
 * fragment again. Save hands a non-empty path back as the activity result and finishes, while an
 * empty or null path finishes with RESULT_CANCELED.
 */
package com.baidu.searchbox.videocapture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

class FragmentResultListener implements VideoPreviewFragment.PreviewCallback {
    final VideoCaptureActivity activity;
    final VideoPreviewFragment fragment;

    FragmentResultListener(VideoCaptureActivity activity, VideoPreviewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // The removal and the show run in one transaction, so both take effect together.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment)
                .show(activity.recordFragment).commit();
    }

    @Override
    public void onSave(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // 通知媒体库扫描
            VideoFileUtils.scanMediaFile(activity, new File(filePath));

            Intent data = new Intent();
            // 保存成功返回该 Uri
            data.setData(Uri.parse(filePath));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // filePath 为空意味着出现问题
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
