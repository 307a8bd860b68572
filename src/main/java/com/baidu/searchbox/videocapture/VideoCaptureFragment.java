/*
 * Camera recording screen that runs an idle, recording, finish cycle around a BaseVideoRecorder
 * and reports the file or a cancel through OnCaptureEventListener. A record tap starts the
 * recorder and a Timer, whose task advances recordedTime and posts to mHandler, which then updates
 * the time text and progress ring. initViews must run before setupRecorder. Pausing or hiding
 * stops recording but keeps the state, so resuming can keep or discard the interrupted take.
 */
package com.baidu.searchbox.videocapture;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import android.support.v4.content.ContextCompat;

import java.util.Timer;

/**
 * Video capture ui frontend.
 */
public class VideoCaptureFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = VideoCaptureFragment.class.getSimpleName();

    /**
     * Both are requested together under request code 1 and checked one by one in checkPermissions.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    static final int STATE_IDLE = 0;
    static final int STATE_RECORDING = 1;
    static final int STATE_FINISH = 2;

    private AutoFitTextureView textureView;
    ImageView cancelIv;
    CircleProgressView progressView;
    private View startRecordLayout;
    private ImageView recordNormalIv, recordPressedIv;
    ImageView switchCameraIv;
    TextView timeTv;
    TextView tipTv;

    BaseVideoRecorder recorder;
    RecordConfig videoParams;
    /**
     * Elapsed milliseconds, reset in startTimer, written by the timer thread and read on the
     * handler's thread and in click handling.
     */
    int recordedTime;

    private Timer mTimer;
    private Toast toast;
    private OrientationListener orientationListener;

    /**
     * Both flags are saved and restored, so a recreated fragment does not repeat tips already
     * shown.
     */
    boolean guideTipFinished;
    boolean orientationTipFinished;
    OnCaptureEventListener listener;
    /**
     * Starts true and is cleared only when the runtime check fails; resumeCapture and pauseCapture
     * start or stop the recorder only while it is true.
     */
    private boolean permissionsGranted = true;

    volatile int state = STATE_IDLE;
    /**
     * While true, onOrientationChanged returns at once; startRecording and pauseCapture set it,
     * and handleTooShort and resumeCapture clear it.
     */
    private boolean isPaused = false;

    /**
     * Message codes: 0 is a progress tick, 1 a delayed tip clear and 2 the orientation toast;
     * cancelTimer removes every pending one.
     */
    Handler mHandler = new Handler(new FragmentMessageCallback(this));

    class OrientationListener extends OrientationEventListener {

        /**
         * Holds a Surface.ROTATION_* value, not degrees, so it compares with the mapped
         * orientation below.
         */
        private int currentOrientation;

        public OrientationListener(Context context) {
            super(context);
            // Seeds the current rotation from the requested orientation: landscape maps to
            // ROTATION_270, and every other value maps to ROTATION_0.
            switch (getActivity().getRequestedOrientation()) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    currentOrientation = Surface.ROTATION_270;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    currentOrientation = Surface.ROTATION_0;
                    break;
                default:
                    currentOrientation = Surface.ROTATION_0;
            }

        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (isPaused || orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // only landscape and portrait orientation supported.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    orientation = Surface.ROTATION_90;
                } else if (orientation > 170 && orientation < 190) {
                    // 倒竖排手机
                    orientation = Surface.ROTATION_180;
                } else if (orientation > 260 && orientation < 280) {
                    orientation = Surface.ROTATION_270;
                } else {
                    return;
                }
            } else {
                orientation = Surface.ROTATION_0;
            }

            // Only ROTATION_270 and ROTATION_0 reach a case; 90 and 180 leave the activity and
            // currentOrientation unchanged. Repeated 270 readings request landscape only once.
            if (currentOrientation != orientation) {
                switch (orientation) {
                    case Surface.ROTATION_270:
                        currentOrientation = orientation;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_0:
                        currentOrientation = orientation;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                }
            }
        }
    }

    public static VideoCaptureFragment newInstance(RecordConfig config) {
        VideoCaptureFragment frag = new VideoCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_params", config);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.video_capture_fragment, null);
        initViews(vg, savedInstanceState);
        setupRecorder();

        orientationListener = new OrientationListener(getContext());
        orientationListener.enable();

        // The runtime check runs only when APIUtils.hasMarshMallow() is true; a missing permission
        // clears permissionsGranted and asks for both permissions with request code 1.
        if (APIUtils.hasMarshMallow() && !checkPermissions()) {
            permissionsGranted = false;
            requestPermissions(requiredPermissions, 1);
        }
        return vg;
    }

    private void initViews(View root, Bundle savedInstanceState) {
        // Saved state takes precedence over arguments, so the camera and mirroring stored through
        // getUpdatedParams carry over after recreation.
        if (savedInstanceState != null) {
            videoParams = (RecordConfig) savedInstanceState.getSerializable("video_params");
            guideTipFinished = savedInstanceState.getBoolean("is_guide_tip_finish");
            orientationTipFinished = savedInstanceState.getBoolean("is_orientation_tip_finish");
        } else {
            videoParams = (RecordConfig) getArguments().getSerializable("video_params");
            guideTipFinished = false;
            orientationTipFinished = false;
        }

        textureView = (AutoFitTextureView) root.findViewById(R.id.texture_view);
        textureView.setAspectRatio(videoParams.getWidth(), videoParams.getHeight());
        cancelIv = (ImageView) root.findViewById(R.id.cancel_iv);
        progressView = (CircleProgressView) root.findViewById(R.id.circle_progress_view);
        startRecordLayout = root.findViewById(R.id.start_record_layout);
        recordNormalIv = (ImageView) root.findViewById(R.id.record_normal_iv);
        recordPressedIv = (ImageView) root.findViewById(R.id.record_pressed_iv);
        switchCameraIv = (ImageView) root.findViewById(R.id.switch_camera_iv);
        timeTv = (TextView) root.findViewById(R.id.time_tv);
        tipTv = (TextView) root.findViewById(R.id.tip_tv);

        textureView.setKeepScreenOn(true);
        textureView.setOnClickListener(this);
        cancelIv.setOnClickListener(this);
        startRecordLayout.setOnClickListener(this);
        switchCameraIv.setOnClickListener(this);

        // Tips show only in portrait; the guide tip states the minimum in whole seconds, so 3000
        // ms gives 3.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (!guideTipFinished) {
                showTip(getString(R.string.video_capture_guide_tip, videoParams.getMinDuration() / 1000), 5000);
            }
            if (!orientationTipFinished) {
                scheduleOrientationTip();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.texture_view:
                recorder.resumeRecord();
                break;

            case R.id.cancel_iv:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.start_record_layout:
                handleRecordClick();
                break;
            case R.id.switch_camera_iv:
                recorder.switchCamera();
                break;
            default:
                break;
        }
    }

    private void handleRecordClick() {
        // In recording state, a tap before the minimum duration discards the take instead of
        // finishing it: with a 3000 ms minimum, a tap at 2000 ms resets to idle.
        switch (state) {
            case STATE_IDLE:
                startRecording();
                break;

            case STATE_RECORDING:
                if (recordedTime < videoParams.getMinDuration()) {
                    handleTooShort();
                    break;
                }
                finishRecording();
                break;

            case STATE_FINISH:
                // nothing
                break;
        }
    }

    private void startRecording() {
        // startTimer resets recordedTime to 0; setting isPaused makes the orientation listener
        // ignore rotation while recording.
        showRecordingUi();
        recorder.startRecord();
        startTimer();
        isPaused = true;
        state = STATE_RECORDING;
    }

    private void handleTooShort() {
        // Discards the take: deletes the partial file, restarts the preview, re-enables rotation
        // and returns to idle.
        showIdleUi();
        stopRecording();
        String tip = getString(R.string.video_capture_record_time_too_short, videoParams.getMinDuration() / 1000);
        // In portrait the message uses the tip line for 3000 ms; otherwise it appears as a
        // centered toast.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            showTip(tip, 3000);
        } else {
            showToast(tip);
        }
        VideoFileUtils.deleteFile(recorder.getFileName());
        recorder.startPreview();
        isPaused = false;
        state = STATE_IDLE;
    }

    private void finishRecording() {
        // The listener gets the file name before state becomes finish; without a listener the take
        // simply ends.
        stopRecording();
        if (listener != null) {
            listener.onRecordFinished(recorder.getFileName());
        }
        state = STATE_FINISH;
    }

    private void showRecordingUi() {
        // Fades the controls out and swaps the idle record icon for the pressed one, showing the
        // progress ring and an empty time label.
        animateControls(false);

        recordNormalIv.setVisibility(View.GONE);
        recordPressedIv.setVisibility(View.VISIBLE);

        recordPressedIv.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.GONE);

        timeTv.setText(null);
        timeTv.setVisibility(View.VISIBLE);
    }

    private void showIdleUi() {
        // Reverse of showRecordingUi; the progress ring is reset to 0 so the next take starts
        // empty.
        animateControls(true);

        recordNormalIv.setVisibility(View.VISIBLE);
        recordPressedIv.setVisibility(View.GONE);

        recordPressedIv.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        progressView.setProgressNotInUiThread(0);

        timeTv.setText(null);
        timeTv.setVisibility(View.GONE);
    }

    private void setupRecorder() {
        recorder = CameraFactory.create();
        recorder.setConfig(videoParams);
        recorder.setPreview(textureView);
        recorder.setRecordListener(new RecorderCallbackAdapter(this));
        if (!recorder.hasFrontCamera()) {
            switchCameraIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry shows the dialog and leaves permissionsGranted false; other request
        // codes go to the base class.
        if (requestCode == 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDenied();
                    return;
                }
            }

            permissionsGranted = true;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions() {
        // Returns false at the first permission not granted, and true when both are granted.
        for (String perm : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void showPermissionDenied() {
        // Both buttons dismiss the dialog, and the dismiss listener then reports onCancel, so
        // closing it by either button ends capture.
        new AlertDialogView.AlertDialogBuilder(getContext())
                .setTitle(R.string.video_capture_dialog_tip).setMessage(R.string.video_capture_no_permission)
                .setPositiveButton(R.string.ok, new DismissDialogClickListener(this))
                .setNegativeButton(R.string.video_capture_go_settings, new GoToSettingsClickListener(this))
                .setOnDismissListener(new PermissionDialogDismissListener(this))
                .show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding is treated like onPause and showing like onResume, so both paths share
        // pauseCapture and resumeCapture.
        if (hidden) {
            pauseCapture();
        } else {
            resumeCapture();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCapture();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCapture();
    }

    private void resumeCapture() {
        // Still being in recording state here means pauseCapture interrupted the take, with
        // recordedTime frozen at that point. With a 3000 ms minimum, 5000 ms is reported as
        // finished and 2000 ms is deleted.
        if (state == STATE_RECORDING) {
            if (SearchBoxApp.DEBUG) {
                Log.e(TAG, "检测到上次因为退出到后台而中断的视频，录制时长：" + recordedTime);
            }
            if (recordedTime >= videoParams.getMinDuration()) {
                state = STATE_FINISH;
                if (listener != null) {
                    listener.onRecordFinished(recorder.getFileName());
                }
                return;
            }

            VideoFileUtils.deleteFile(recorder.getFileName());
        }
        // Preview starts only when permissions are granted; the idle UI and rotation handling are
        // restored either way.
        state = STATE_IDLE;
        if (permissionsGranted) {
            recorder.startPreview();
        }
        showIdleUi();
        isPaused = false;
    }

    private void pauseCapture() {
        // State is not changed here, which is what lets resumeCapture detect an interrupted
        // recording.
        if (permissionsGranted) {
            stopRecording();
        }
        isPaused = true;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    final void stopRecording() {
        // The timer is cancelled first, which also drops every pending Handler message, including
        // delayed tip clears and the orientation toast.
        cancelTimer();
        recorder.pauseRecord();
    }

    private void startTimer() {
        // Keeps at most one timer; ticks start at once and repeat every 100 ms, the step
        // RecordProgressTask adds, so progress runs in milliseconds up to maxDuration.
        cancelTimer();

        recordedTime = 0;
        int duration = videoParams.getMaxDuration();
        progressView.setMaxProgress(duration);
        mTimer = new Timer();
        mTimer.schedule(new RecordProgressTask(this, duration), 0, 100);
    }

    final void showToast(final String string) {
        toast = Toast.makeText(getActivity(), string, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final void cancelTimer() {
        // Passing null removes every pending message and callback on mHandler; this also runs on
        // the timer thread when RecordProgressTask reaches the maximum.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        orientationListener.disable();
        recorder.release();
    }

    private void scheduleOrientationTip() {
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * When showing, cancelIv starts at alpha 0 and switchCameraIv at 1; when hiding, the reverse.
     * cancelIv, and switchCameraIv when there is a front camera, are made visible before the
     * 300 ms animation starts.
     */
    private void animateControls(boolean show) {
        float from = 0f, to = 1f;
        if (!show) {
            from = 1f;
            to = 0f;
        }
        cancelIv.setAlpha(from);
        switchCameraIv.setAlpha(to);
        cancelIv.setVisibility(View.VISIBLE);
        switchCameraIv.setVisibility(recorder.hasFrontCamera() ? View.VISIBLE : View.GONE);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        // Per-frame alpha updates are left to OverlayFadeListener, which is given the show flag.
        valueAnimator.addUpdateListener(new OverlayFadeListener(this, show));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public RecordConfig getUpdatedParams() {
        // Writes the recorder's current mirroring and camera choice into videoParams itself and
        // returns that same object.
        videoParams.setMirrored(recorder.isMirrored());
        videoParams.setFrontCamera(recorder.isFrontCamera());
        return videoParams;
    }

    public void showTip(String tipStr, long duration) {
        // Message code 1 carries the text, so the clear after duration ms skips a newer tip shown
        // in the meantime.
        tipTv.setText(tipStr);
        tipTv.setVisibility(View.VISIBLE);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = tipStr;
        mHandler.sendMessageDelayed(msg, duration);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("video_params", getUpdatedParams());
        outState.putBoolean("is_guide_tip_finish", guideTipFinished);
        outState.putBoolean("is_orientation_tip_finish", orientationTipFinished);
    }

    public void setListener(OnCaptureEventListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the recorder's file name when a take finishes, or a cancel from the cancel button
     * or the permission dialog.
     */
    public interface OnCaptureEventListener {
        void onRecordFinished(String fileName);

        void onCancel();
    }
}
