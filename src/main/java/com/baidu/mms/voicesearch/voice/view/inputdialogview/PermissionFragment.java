/*
 * Runs the Android runtime request for the record-audio permission and forwards its result, plus
 * multi-window mode changes, to listeners the caller sets. The caller sets a request code and
 * callback, then calls requestRecordPermission. When the system answers,
 * onRequestPermissionsResult reports granted or denied to the callback if the returned code
 * matches the stored one. onMultiWindowModeChanged hands its flag to the optional multi-window
 * listener.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.baidu.voicesearch.middleware.utils.AppLogger;

public class PermissionFragment extends Fragment {

    /**
     * The code a result must carry to reach permissionCallback; it is 0 until
     * setPermissionCallback runs.
     */
    private int requestCode;
    private PermissionResultListener permissionCallback;
    private MultiWindowListener multiWindowListener;

    public void setPermissionCallback(int requestCode, PermissionResultListener callback) {
        this.requestCode=requestCode;
        this.permissionCallback= callback;
    }

    public void setMultiWindowListener(MultiWindowListener multiWindowListener) {
        this.multiWindowListener = multiWindowListener;
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限列表
     * @param grantResults 申请结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLogger.info("PermissionFragment", "onRequestPermissionsResult-->back");
        // Results with any other code go to the superclass, and the callback is skipped when it is
        // null.
        if(requestCode == this.requestCode) {
            //如果匹配上相同的请求码，则根据回调获取的结果
            if (permissionCallback != null) {
                // Only the first grant result decides; a null or empty result array counts as a
                // denial.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //回调赋予权限
                    AppLogger.info("PermissionFragment", "onRequestPermissionsResult-->允许");
                    permissionCallback.onPermissionGranted(requestCode);
                } else {
                    //回调未赋予权限
                    AppLogger.info("PermissionFragment", "onRequestPermissionsResult-->拒绝");
                    permissionCallback.onPermissionDenied(requestCode);
                }
            }
        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * API 23 以上动态权限申请，判断是否有录音权限，若无权限则去申请，回调的function为onRequestPermissionsResult
     * @return 是否弹出了权限申请弹窗
     */
    @TargetApi(23)
    public boolean requestRecordPermission() {
        boolean mustInRequest = false;
        // getActivity() must be non-null, so call this only while the fragment is attached. The
        // method returns true when a request was issued and false when the permission was already
        // held.
        if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            mustInRequest = true;
            // The request always uses code 1001, so onRequestPermissionsResult reaches the
            // callback only if setPermissionCallback was given 1001.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }
        return mustInRequest;
    }

    //在多屏情况想用
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        AppLogger.info("PermissionFragment", "devuser--isInMultiWindowMode:"+isInMultiWindowMode);
        // The listener gets the flag as is: true when the activity has entered multi-window mode,
        // false when it left it.
        if (multiWindowListener != null) {
            multiWindowListener.onMultiWindowChanged(isInMultiWindowMode);
        }
    }

    /**
     * API 23 权限申请代理监听结果
     */
    public interface PermissionResultListener {
        /**
         * 允许申请
         *
         * @param requestCode 请求码
         */
        void onPermissionGranted(int requestCode);

        /**
         * 拒绝申请
         *
         * @param requestCode 请求码
         */
        void onPermissionDenied(int requestCode);
    }

    public interface MultiWindowListener {
        void onMultiWindowChanged(boolean isMultiWindowMode);
    }
}
