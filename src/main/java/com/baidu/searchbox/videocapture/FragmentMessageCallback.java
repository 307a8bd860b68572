/*
 * Runs on the fragment's Handler and turns its three message codes into UI changes: progress ticks
 * posted by the recording timer, the delayed clearing of a tip, and a delayed orientation toast.
 */
package com.baidu.searchbox.videocapture;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.searchbox.R;

class FragmentMessageCallback implements Handler.Callback {
    final VideoCaptureFragment fragment;

    FragmentMessageCallback(VideoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 0: update record progress
                if (fragment.recordedTime >= 1000 && fragment.recordedTime <= fragment.videoParams.getMaxDuration()) {
                    // Integer division shows whole seconds, so 2500 ms displays 2; ticks below
                    // 1000 ms leave the earlier text in place.
                    fragment.timeTv.setText(fragment.getString(R.string.video_capture_second, fragment.recordedTime / 1000));
                    fragment.progressView.setProgress(fragment.recordedTime);
                }
                break;

            case 1:
                // 1: clear the tip if it still shows the text of this message
                if (fragment.tipTv != null && TextUtils.equals(fragment.tipTv.getText().toString(), msg.obj + "")) {
                    fragment.tipTv.setText(null);
                }
                fragment.guideTipFinished = true;
                break;

            case 2:
                // 2: show toast for vertical orientation tip message
                fragment.showToast(fragment.getString(R.string.video_capture_v_orientation_tip));
                fragment.orientationTipFinished = true;
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing on this
        // plain Handler.
        return false;
    }
}
