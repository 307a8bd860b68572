/*
 * Runs a camera face liveness check and reports the outcome through a registered callback and the
 * activity result. Preview frames go from previewCallback to FaceRecognitionTask, which converts
 * each frame and runs FaceTracker off the main thread, leaving the latest faces and error code in
 * fields. A repeating TimeCount reads those fields every 200 ms on the main thread and advances
 * ProcessState.stateFlag: place the face, scan, prompt a blink or mouth opening, then capture the
 * face image and digest. Timeouts open dialogs that restart, switch to a short recorded video for
 * upload, or finish, while StatService gathers timings and step codes.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.idl.facesdk.FaceVerifyData;
import com.baidu.sapi2.biometrics.base.dynamicupdate.LocalConfigOptions;
import com.baidu.sapi2.biometrics.base.dynamicupdate.SoManager;
import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.base.utils.SapiBioDisplayUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBioFileUtils;
import com.baidu.sapi2.biometrics.base.utils.SapiBioNetworkUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.liveness.R;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessHttpService;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessRecogManager;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.camera.CameraInterface;
import com.baidu.sapi2.biometrics.liveness.camera.CameraInterface.CameraSize;
import com.baidu.sapi2.biometrics.liveness.camera.CameraSurfaceView;
import com.baidu.sapi2.biometrics.liveness.camera.YUVImg;
import com.baidu.sapi2.biometrics.liveness.jni.LivenessRecogJni;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.SapiStatService;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessSerializableMap;
import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;
import com.baidu.sapi2.biometrics.liveness.view.ConstrastLoadingView;
import com.baidu.sapi2.biometrics.liveness.view.LoadingDialog;
import com.baidu.sapi2.biometrics.liveness.view.XfordView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handler.Callback is implemented so uiHandler can be built with this activity; handleMessage
 * returns false, and uiHandler is used here to post and remove recogTimeCountRunnable.
 */
public class LivenessRecogActivity extends Activity implements Handler.Callback {

    private static final String TAG = LivenessRecogActivity.class.getSimpleName();

    /**
     * Request code for the camera-only permission request; onRequestPermissionsResult uses it to
     * tell this request apart from the camera-plus-audio request below.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 2002;
    private static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 2003;

    /**
     * Intent extra key whose value setupViews stores in actionType.
     */
    public static final String EXTRA_UPLOAD_ACTION_TYPE = "action_type";
    public static final int REQUEST_CODE_LIVENESS_RECOG_ACTIVITY = 1001;

    /**
     * Compared with firstLivenessRcogType: 1 selects blink tracking in getHeadMode and onTick, and
     * 2 or any other value selects mouth-open tracking.
     */
    private static final int LIVENESS_RECOG_TYPE_BLINK = 1;
    private static final int LIVENESS_RECOG_TYPE_OPEN_MOUTH = 2;
    /**
     * Minimum face size in pixels for FaceTracker; faceRecognize doubles it to 200 for frames
     * larger than 640x480 and restores 100 otherwise.
     */
    private static final int FACE_VERIFICATION_MIN_FACE_SIZE = 100;
    /**
     * The countdown ticks every 200 ms for MILLISINFUTURE = 20000 / 2 = 10000 ms, so one TimeCount
     * cycle has about 50 ticks; onFinish restarts it, and the 20-second whole-process limit is
     * checked inside onTick rather than by the timer length.
     */
    private static final int COUNTDOWNINTERVAL = 200;
    private static final int MILLISINFUTURE = ProcessState.DEFAULT_WHOLE_PROCESS_TIME_OUT / 2;
    /**
     * Fallback in seconds used when the online first-recognition time is missing, unparsable, zero
     * or negative.
     */
    private static final int DEFAULT_FIRST_LIVENESS_RECOG_TIME = 6;
    /**
     * Passed to setBrightness, where 255 / 255 gives a window brightness of 1.0.
     */
    private static final int SCREEN_MAX_BRIGHTNESS = 255;

    /**
     * Warning kinds for startPoseWarningAnim; IS_LOSE_FACE_FROM_CAMREA has no branch of its own
     * there and falls to the put-face-in-circle text and sound.
     */
    private static final int IS_TOO_NEAR_FROM_CAMERA = 0;
    private static final int IS_TOO_FAR_FROM_CAMREA = 1;
    private static final int IS_BRIGHTNESS_TOO_DARK = 2;
    private static final int IS_LOSE_FACE_FROM_CAMREA = 3;
    private static final int IS_FACE_OUT_OR_RANGE = 4;

    private static final int HEAD_POSE_STATE_OPEN = 1;/* 张嘴 */
    /**
     * Head modes double as indexes into headPoses, so that array must hold at least six entries;
     * getHeadMode only yields HEAD_EYES_BLINK or HEAD_MOUTH_OPEN, while liveNessDetect's switch
     * also maps the other poses to FaceInfo flags.
     */
    private static final int HEAD_EYES_BLINK = 0;/* 眨眼 */
    private static final int HEAD_DOWN = 1;/* 向下 */
    private static final int HEAD_UP = 2;/* 向上 */
    private static final int HEAD_TURN_LEFT = 3;/* 向左 */
    private static final int HEAD_TURN_RIGHT = 4;/* 向右 */
    private static final int HEAD_MOUTH_OPEN = 5; /* 张嘴 */

    public static final int UPLOAD_IMAGE_MAX_SIZE = 1024 * 512;  // 512 KB
    /**
     * Action passed to face_verification for every processed frame.
     */
    private static final FaceTracker.ActionType action = FaceTracker.ActionType.RECOGNIZE;
    /**
     * Written by faceRecognize on the AsyncTask background thread after each frame and read by
     * TimeCount.onTick on the main thread; it stays null until the first frame has been tracked.
     */
    private FaceTracker.ErrCode errorCode;

    /**
     * Root of the inflated layout; setupViews inserts the camera surface at index 0 so every
     * overlay view draws above the preview.
     */
    private ViewGroup viewGroup;
    // 活体识别回调
    LivenessRecogCallback callback;
    // 活体识别动作（0-眨眼 5-张嘴）
    int headMode;
    /**
     * Replaced on every init; init first removes recogTimeCountRunnable from the old handler,
     * since a runnable still queued there would otherwise fire after the restart.
     */
    private Handler uiHandler;
    /**
     * processState, animState and statService are rebuilt by init and set to null by reset, so
     * reset must be followed by init before any click, tick or animation callback reads them.
     */
    ProcessState processState;
    AnimState animState;
    StatService statService;
    /**
     * Created once in setupViews and kept across reset and init, unlike the state holders above.
     */
    CameraInterface cameraInterface;
    private CameraSurfaceView surfaceView;
    private FaceTracker faceTracker;
    /**
     * Latest tracked faces, replaced by faceRecognize for every processed frame; onTick copies the
     * reference once per tick so all checks in one tick see the same array.
     */
    private FaceInfo[] faceInfos;
    /**
     * Created lazily on the first processed frame with the YUV width and height swapped; its
     * pixels are never set, and it is handed to SapiBiometricUtil together with the landmarks as
     * the frame reference.
     */
    private Bitmap canvasBitmap;
    FaceRecognitionTask faceRecognitionTask;
    /**
     * Shared ARGB buffer sized width * height of the first preview frame, e.g. 640 * 480 = 307200
     * ints; every FaceRecognitionTask writes into it, and onDestroy sets it to null so pending
     * frames return early.
     */
    int[] argbData = null;
    /**
     * Set only in onDestroy; the preview callback, TimeCount.onFinish, the video countdown and the
     * capture step check it so no new work starts after teardown.
     */
    private boolean isActivityFinished = false;
    /**
     * Tip strings indexed by headMode in updatePoseTip.
     */
    private String[] headPoses;
    /**
     * Time mark for isStateKeepMills; set when the face is first found and again when the scan
     * animation starts.
     */
    private long lastCurMills;
    /**
     * Current prompt player; the completion and error listeners in playSound release it and reset
     * this field to null, which lets the next prompt play.
     */
    MediaPlayer mediaPlayer;
    /**
     * Toggled by the voice button; when false, playSound still starts new prompts but at volume 0,
     * and a prompt already playing keeps its volume.
     */
    boolean soundSwitch = true;

    // 正在处理的帧数
    int frameStack = 0;
    /**
     * 缓存人脸图片
     */
    private Map<Integer, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<Integer, SoftReference<Bitmap>>();


    /**
     * Read from the extras only for the BDUSS recognition type; bduss and stoken go to the video
     * upload and uid to the stat map, staying null for other types.
     */
    String bduss;
    String uid;
    String stoken;

    /**
     * Chooses in setupViews which credentials are read from the extras; productID and uuid feed
     * SoManager.load, the video upload and the stat map.
     */
    int livenessType;
    String productID;
    String uuid;
    /**
     * The permission, camera and record dialogs are built on first use and then reused, so each is
     * configured once per activity instance.
     */
    BioAlertDialog permissionAlertDialog;
    BioAlertDialog openCameraDialog;
    private RelativeLayout videoTipLl;
    ImageView videoCountDownIv;
    TextView videoTipTv;
    private LinearLayout timeCountLl;
    ImageView timeCountPointIv;
    TextView timeCountTv;
    ImageView switchVoiceBtn;
    FrameLayout poseTipFl;
    TextView poseTipTv;
    private ImageView poseTipIv;
    FrameLayout poseTipWarningFl;
    ImageView poseTipWarningIv;
    ConstrastLoadingView constrastLoadingView;
    private ImageView swipingFaceIv01;
    private ImageView swipingFaceIv02;
    private ImageView swipingFaceIv03;
    ImageView faceStateIv;
    ImageView faceRecognizingIv;
    private ImageView imageCanvasView;
    private TextView poseTipWarningTv;
    BioAlertDialog videoPermissionDialog;
    BioAlertDialog recordVideoDialog;
    String authToken;
    /**
     * Three-frame looping scan animation built in setupViews and started when the face has been
     * held in place.
     */
    AnimationDrawable scanAnim;
    /**
     * Rebuilt by each init; initData and the dialogs start it, while onPause, the capture step and
     * activityFinish cancel it.
     */
    private TimeCount timerCount;
    private XfordView xfordView;
    /**
     * First-recognition limit in seconds, overwritten by initOnlineConfig; onTick turns it into
     * the delay for recogTimeCountRunnable.
     */
    private int firstLivenessRecogTime = 6;
    /**
     * Online recognition type: 1 means blink and any other value mouth opening; read by
     * getHeadMode and onTick.
     */
    long firstLivenessRcogType = 1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setupViews reads the extras and builds the views that init and the camera
        // use, init loads the native module and FaceTracker, and getCamerPermission starts the
        // flow once the camera may be used.
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewGroup = (ViewGroup) View.inflate(this, R.layout.layout_sapi_liveness_recognize, null);
        setContentView(viewGroup);
        setupViews();
        init();
        // getCamerPermission sets permissionFlag, so the onResume that follows creation skips its
        // own restart and only clears the flag.
        getCamerPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning during a recording: onPause already stopped it, so the camera is reopened and
        // the user is asked to record again.
        if (processState.stateFlag == ProcessState.STATE_RECORD_VIDEO) {
            openCamera();
            recordVideoInterruptDialog();
        } else {
            // A false flag means an ordinary return from the background or a just-granted
            // permission, and the whole flow is rebuilt from scratch; a true flag means onCreate
            // or a permission dialog already arranged the start.
            if (!processState.permissionFlag) {
                reset();
                init();
                initData();
                openCamera();
            }
            // Cleared so the next ordinary resume takes the restart path.
            processState.permissionFlag = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticks so no state changes while the camera is closed; initData restarts the timer
        // on resume.
        timerCount.cancel();
        if (processState.stateFlag == ProcessState.STATE_RECORD_VIDEO) {
            // Recording is abandoned rather than paused: the recorder stops, the blinking dot
            // stops and the per-second countdown is removed, and onResume then offers a new
            // recording.
            cameraInterface.stopRecord();
            timeCountPointIv.clearAnimation();
            videoTimeCountHandler.removeCallbacks(videoTimeCountRunnable);
        } else {
            // Outside recording the camera is released; onResume reopens it through the restart
            // path.
            cameraInterface.doStopCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set first so frames, timer restarts and the video countdown that arrive during teardown
        // do nothing.
        isActivityFinished = true;
        argbData = null;
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        // The teardown steps share one try so an exception from any of them is caught and
        // onDestroy still returns normally.
        try {
            clearBitmapCache();
            viewGroup.removeView(surfaceView);
            surfaceView = null;
            unbindDrawables(viewGroup);
            viewGroup.removeCallbacks(null);
            viewGroup = null;
            // Drops recogTimeCountRunnable and anything else still posted on uiHandler so no
            // dialog opens after destruction.
            uiHandler.removeCallbacksAndMessages(null);
            System.gc();
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Walks the view tree depth first, detaching background callbacks and image bitmaps, then
     * removing the children, so drawables no longer hold references to the destroyed views.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackgroundResource(0);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        }
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();

            view.setBackgroundResource(0);
        }
    }

    /**
     * Recycles every cached bitmap that its soft reference still holds; cleared references are
     * skipped and the map entries are left in place.
     */
    private void clearBitmapCache() {
        Iterator<SoftReference<Bitmap>> iterator = bitmapCache.values().iterator();
        Bitmap bitmap;
        while (iterator.hasNext()) {
            bitmap = iterator.next().get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Sends result code -204 with a cancel message to the callback; the back button and back key
     * call it only when showGuidePage is false.
     */
    final void userCancel() {
        if (callback != null) {
            LivenessRecogResult result = new LivenessRecogResult();
            result.setResultMsg("用户取消操作");
            result.setResultCode(-204);
            callback.onFailure(result);
        }
    }

    /**
     * Restores the failed-face indicator and drops the per-run state holders; both callers follow
     * it with init, which rebuilds processState, animState and statService.
     */
    private void reset() {
        if (faceRecognizingIv != null) {
            faceRecognizingIv.clearAnimation();
        }
        if (faceStateIv != null) {
            final Bitmap bm = getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed);
            faceStateIv.setImageBitmap(bm);
        }
        processState = null;
        animState = null;
        statService = null;
        faceInfos = null;
    }

    private void setupViews() {
        SapiBioDisplayUtil.enableNavigationBarTint(this, getResources().getColor(android.R.color.transparent));
        // Missing extras become an empty bundle, so videoFlag and showGuidePage default to true
        // and livenessType to 0.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        videoFlag = bundle.getBoolean("extra_video_flag", true);
        showGuidePage = bundle.getBoolean("extra_show_guide_page", true);
        actionType = bundle.getString(EXTRA_UPLOAD_ACTION_TYPE);
        livenessType = bundle.getInt("extra_liveness_type");
        productID = bundle.getString("extra_pass_product_id");
        uuid = bundle.getString("extra_uuid");
        // Only one credential group is read, chosen by livenessType; the other fields stay null.
        if (livenessType == LivenessRecogType.RECOG_TYPE_BDUSS.getRecogTypeNum()) {
            bduss = bundle.getString("extra_bduss");
            uid = bundle.getString("extra_uid");
            stoken = bundle.getString("extra_stoken");
        } else if (livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO.getRecogTypeNum()) {
            realName = bundle.getString("extra_realname");
            idCardNum = bundle.getString("extra_idcard_num");
        } else if (livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN.getRecogTypeNum()) {
            authToken = bundle.getString("extra_authstoken");
        }
        backBtn = (ImageView) findViewById(R.id.btn_cancel);
        // Back button: ends any recording, records where the user cancelled, stops the prompt and
        // finishes.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 录制视频时退出
                 */
                if (processState.stateFlag == ProcessState.STATE_RECORD_VIDEO) {
                    cameraInterface.stopRecord();// 取消视频录制，释放资源
                    timeCountPointIv.clearAnimation();
                    videoTimeCountHandler.removeCallbacks(videoTimeCountRunnable);
                    statService.resetVideoData();
                    // Slides the face-placement tip back in; its end listener changes state only
                    // from STATE_OPEN_APP, so here it only resets the tip text and sound.
                    startPoseTipAnim(0, 0);
                }
                // Without a guide page the callback hears about the cancel directly and
                // activityFinish below also sends the stat event; with a guide page neither
                // happens here.
                if (!showGuidePage) {
                    userCancel();
                }
                // Cancel step 1 means cancelled before the timeout dialog and 2 after it, because
                // showVerifyTimeoutDialog sets alertGuide to 1.
                if (statService.alertGuide == 0) {
                    statService.statLivenessCancelStep = 1;
                } else {
                    statService.statLivenessCancelStep = 2;
                }
                statService.statErrorCode = -204;
                // The result is set before finishing so its extras carry the cancel step and the
                // stat map.
                setActivityResult(RESULT_CANCELED);
                timerCount.cancel();
                try {
                    // 正在播放的要停止播放语音。
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // A playing prompt is stopped and released so its audio does not outlive
                        // the activity.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                    L.e(e);
                }
                activityFinish(!showGuidePage);
                timerCount.cancel();
            }
        });
        switchVoiceBtn = (ImageView) findViewById(R.id.btn_switch_voice);
        switchVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag and the icon change here; playSound applies the flag to the next
                // prompt.
                if (soundSwitch) {
                    soundSwitch = false;
                    switchVoiceBtn.setImageResource(R.drawable.sound_off);
                } else {
                    soundSwitch = true;
                    switchVoiceBtn.setImageResource(R.drawable.sound_on);
                }
            }
        });
        poseTipFl = (FrameLayout) findViewById(R.id.layout_pose_tip);
        poseTipTv = (TextView) findViewById(R.id.tv_pose_tip);
        poseTipIv = (ImageView) findViewById(R.id.iv_pose_bg);
        poseTipWarningFl = (FrameLayout) findViewById(R.id.layout_pose_warning);
        poseTipWarningIv = (ImageView) findViewById(R.id.iv_pose_warning_tip);
        poseTipWarningTv = (TextView) findViewById(R.id.tv_pose_warning_tip);
        swipingFaceIv01 = (ImageView) findViewById(R.id.iv_swiping_face_1);
        swipingFaceIv02 = (ImageView) findViewById(R.id.iv_swiping_face_2);
        swipingFaceIv03 = (ImageView) findViewById(R.id.iv_swiping_face_3);
        constrastLoadingView = (ConstrastLoadingView) findViewById(R.id.constrastLoadingView);
        videoTipLl = (RelativeLayout) findViewById(R.id.ll_video_tip);
        videoCountDownIv = (ImageView) findViewById(R.id.iv_video_count_down);
        videoTipTv = (TextView) findViewById(R.id.tv_video_tip);
        timeCountLl = (LinearLayout) findViewById(R.id.ll_time_count);
        timeCountPointIv = (ImageView) findViewById(R.id.iv_time_count_point);
        timeCountTv = (TextView) findViewById(R.id.tv_time_count);
        faceStateIv = (ImageView) findViewById(R.id.img_face_recognized_state);
        faceStateIv.setImageBitmap(getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed));
        faceRecognizingIv = (ImageView) findViewById(R.id.img_face_recognizing_anim);
        // Needs faceRecognizingIv from the line above, because setScanAnim installs the animation
        // as that view's drawable.
        setScanAnim();
        imageCanvasView = (ImageView) findViewById(R.id.img_canvas_view);
        // The preview view is created in code and inserted at index 0, below the overlays, and
        // stays invisible until openCamera has sized it.
        surfaceView = new CameraSurfaceView(this, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(surfaceView, 0, params);
        // One CameraInterface is shared by the surface view and this activity, which opens,
        // records with and stops the camera through it.
        cameraInterface = new CameraInterface();
        surfaceView.setCameraInterface(cameraInterface);
        surfaceView.setVisibility(View.INVISIBLE);
        xfordView = (XfordView) findViewById(R.id.xfordview);
    }

    /**
     * Maps the online type to a head mode: 1 gives HEAD_EYES_BLINK (0) and anything else
     * HEAD_MOUTH_OPEN (5), also storing it in the field. For example type 2 gives 5, so the tip
     * shows headPoses[5].
     */
    final int getHeadMode() {
        if (firstLivenessRcogType == 1) {
            headMode = HEAD_EYES_BLINK;
        } else {
            headMode = HEAD_MOUTH_OPEN;
        }
        return headMode;
    }

    private void initOnlineConfig() {
        // Module id 4 is the same one init passes to SoManager.load.
        LocalConfigOptions.SoModle soModle = LocalConfigOptions.getModle(4);
        LocalConfigOptions config = LocalConfigOptions.getInstance(this);

        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a missing
        // value also lands on 0 and then on the default; "8" gives 8 seconds while "0", "-3" or
        // "abc" give 6.
        try {
            firstLivenessRecogTime = Integer.parseInt(config.getFirstRecogTime(this, soModle.name));
        } catch (NumberFormatException e) {
            firstLivenessRecogTime = 0;
        }
        if (firstLivenessRecogTime <= 0) {
            firstLivenessRecogTime = DEFAULT_FIRST_LIVENESS_RECOG_TIME;
        }
        // An unparsable type falls back to blink; any parsed number other than 1, including 0,
        // later selects mouth opening.
        try {
            firstLivenessRcogType = Integer.parseInt(config.getFirstRecogType(this, soModle.name));
        } catch (NumberFormatException e) {
            firstLivenessRcogType = LIVENESS_RECOG_TYPE_BLINK;
        }
    }

    private void init() {
        // Config is read first because getHeadMode and the tick logic depend on the parsed type
        // and time.
        initOnlineConfig();
        headMode = getHeadMode();
        headPoses = getResources().getStringArray(R.array.sapi_liveness_head_pose);
        if (uiHandler != null) {
            uiHandler.removeCallbacks(recogTimeCountRunnable);
        }
        // Bound to the main looper, so runnables posted by onTick run on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper(), this);
        processState = new ProcessState();
        animState = new AnimState();
        statService = new StatService();
        // Length 10000 ms with a 200 ms interval; it is built here but started by initData.
        timerCount = new TimeCount(MILLISINFUTURE, COUNTDOWNINTERVAL);
        // Marks the start for the camera-ready duration, and resetPhotoData restarts the
        // find-face, blink and mouth-open clocks.
        statService.statOpenAppTime = System.currentTimeMillis();
        statService.resetPhotoData();
        processState.wholeProcessStartTime = System.currentTimeMillis();
        // The callback comes from the manager singleton, so it must be registered before this
        // activity starts; the error paths below call it when showGuidePage is false.
        SapiLivenessRecogManager sapiLivenessRecogManager = SapiLivenessRecogManager.getInstance();
        callback = sapiLivenessRecogManager.getLivenessRecogCallback();
        tpl = sapiLivenessRecogManager.getConfiguration().tpl;
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("tpl", tpl);
        bundle.putString("productId", productID);
        // Loads native module 4 with the session ids; on failure the activity reports -303, sets a
        // cancelled result and finishes before the native token is read.
        boolean soStatus = SoManager.load(this, 4, bundle);
        if (!soStatus) {
            if (!showGuidePage) {
                LivenessRecogResult result = new LivenessRecogResult();
                result.setResultCode(-303);
                callback.onFailure(result);
            }
            statService.statErrorCode = -303;
            setActivityResult(RESULT_CANCELED);
            activityFinish(!showGuidePage);
            return;
        }
        // The token is read only after a successful load; an empty token or an empty API key is
        // treated like a load failure.
        String suid = LivenessRecogJni.getToken();
        String faceSDKApiKey = sapiLivenessRecogManager.getConfiguration().faceSDKApiKey;
        if (TextUtils.isEmpty(suid) || TextUtils.isEmpty(faceSDKApiKey)) {
            if (!showGuidePage) {
                LivenessRecogResult result = new LivenessRecogResult();
                result.setResultCode(-303);
                callback.onFailure(result);
            }
            statService.statErrorCode = -303;
            setActivityResult(RESULT_CANCELED);
            activityFinish(showGuidePage ? false : true);
            return;
        }
        try {
            // Any exception while building or configuring FaceTracker reports -303 and finishes,
            // like the checks above.
            faceTracker = new FaceTracker(getAssets(), this, faceSDKApiKey, suid, FaceSDK.AlignMethodType.SDM_7PTS, FaceSDK.ParsMethodType.NOT_USE);
            faceTracker.set_isFineAlign(false);
            // 活体检测开关
            faceTracker.set_isVerifyLive(true);
            // 脸部最小检测阈值
            faceTracker.set_min_face_size(FACE_VERIFICATION_MIN_FACE_SIZE);
            // The tracker is set to keep 3 registration images; onTick later reads the entry at
            // index 2 of get_FaceVerifyData(0).
            faceTracker.set_max_reg_img_num(3);
            // The value 15 is the same bound that isPitchOutOfRange applies to the head-pose
            // values.
            faceTracker.set_eulur_angle_thr(15);
            faceTracker.set_illum_thr(100.0F);
            faceTracker.set_intervalTime(100L);
        } catch (Exception e) {
            if (!showGuidePage) {
                LivenessRecogResult result = new LivenessRecogResult();
                result.setResultCode(-303);
                callback.onFailure(result);
            }
            statService.statErrorCode = -303;
            setActivityResult(RESULT_CANCELED);
            activityFinish(showGuidePage ? false : true);
        }
        // Raises this window to full brightness; this runs whether or not the tracker setup
        // succeeded.
        setBrightness(this, SCREEN_MAX_BRIGHTNESS);
    }

    private void openCamera() {
        // On failure the open-camera dialog takes over and the activity ends when it is dismissed;
        // nothing else is set up.
        boolean ret = cameraInterface.doOpenCamera(this, 3);
        if (!ret) {
            showOpenCameraDialog();
            return;
        }
        // Hidden while its layout is changed to the preview proportions, then shown once preview
        // starts.
        surfaceView.setVisibility(View.INVISIBLE);
        CameraSize previewSize = cameraInterface.getPreviewSize();
        bindSurfaceView(previewSize);
        // Camera-ready time; the stat map reports it minus statOpenAppTime.
        statService.statCameraReadyTime = System.currentTimeMillis();
        // The frame callback is attached before preview starts so the first frames already reach
        // the face pipeline.
        cameraInterface.setPreviewCallback(previewCallback);
        surfaceView.startPreview();
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the surface an explicit size only when getSurfaceViewSize changed the preview size; a
     * null preview size or a close ratio falls back to wrap-content width and full height.
     */
    private void bindSurfaceView(CameraSize previewSize) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        CameraSize resizeSize = getSurfaceViewSize(previewSize);
        if (resizeSize != null && (resizeSize.width != previewSize.width || resizeSize.height != previewSize.height)) {
            params.width = resizeSize.width;
            params.height = resizeSize.height;
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(params);
    }

    final void resetViews() {
        poseTipWarningFl.setVisibility(View.INVISIBLE);
        // Setting -1 makes the next warning, of whatever kind, replay its text and sound.
        lastWaringType = -1;
        poseTipTv.setText(R.string.sapi_liveness_put_face_round);
        if (faceStateIv != null) {
            final Bitmap bm = getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed);
            faceStateIv.setImageBitmap(bm);
        }
    }

    private void initData() {
        // Restarting the clock gives each attempt a fresh 20-second limit, and a non-zero value
        // re-arms the timeout check that onTick disables by writing 0.
        processState.wholeProcessStartTime = System.currentTimeMillis();
        // The tip slides in with the placement sound; if it ends while still in STATE_OPEN_APP the
        // state moves to STATE_START_RECOGNIZE and face finding begins.
        startPoseTipAnim(AnimState.POSE_BOTTOM_TO_MIDDLE, AnimState.POSE_STATE_PUSH_FACE_ROUND);
        timerCount.start();
    }

    final void startVideo() {
        // Entry type 2 marks the video path in the stats; the default 1 is the automatic photo
        // path.
        statService.statLivenessEnter = 2;
        // STATE_RECORD_VIDEO is excluded from onTick's timeout and face logic, so the photo flow
        // stands still while the countdown and recording run.
        processState.stateFlag = ProcessState.STATE_RECORD_VIDEO;
        startVideoCountDownAnim();
    }

    String idCardNum;
    String realName;
    boolean videoFlag = true;

    private String tpl;

    /**
     * Scales the preview so it fills the display without distortion: previewRatio is the landscape
     * preview's width over height, compared with the display's height over width, and within 0.02
     * the preview size is kept. Integer division truncates the results.
     */
    private CameraSize getSurfaceViewSize(CameraSize previewSize) {
        if (previewSize == null) {
            return null;
        }
        CameraSize surfaceViewSize = null;
        CameraSize displaySize = getDisplaySize();
        surfaceViewSize = new CameraSize(previewSize.width, previewSize.height);

        float previewRatio = (float) previewSize.width / previewSize.height;
        float viewRatio = (float) displaySize.height / displaySize.width;

        if (Math.abs(previewRatio - viewRatio) <= 0.02) {
            //similar, not resize
            return surfaceViewSize;
        }

        // Display taller than the preview: height fills the display and width widens, e.g. preview
        // 1280x720 (1.778) on 1080x2340 (2.167) gives 2340 * 720 / 1280 = 1316 by 2340, wider than
        // the screen.
        if (previewRatio < viewRatio) {
            surfaceViewSize.width = displaySize.height * previewSize.height / previewSize.width;
            surfaceViewSize.height = displaySize.height;
        } else {
            // Otherwise width fills the display, e.g. preview 1280x960 (1.333) on 1080x1350 (1.25)
            // gives 1080 by 1080 * 1280 / 960 = 1440.
            surfaceViewSize.width = displaySize.width;
            surfaceViewSize.height = displaySize.width * previewSize.width / previewSize.height;
        }
        return surfaceViewSize;
    }

    private CameraSize getDisplaySize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The height adds the navigation bar height from SapiBioDisplayUtil, so ratios use the
        // full screen height.
        return new CameraSize(display.getWidth(), display.getHeight() + SapiBioDisplayUtil.getNavigationBarHeight(this));
    }

    private void getCamerPermission() {
        // Set before anything else so the onResume right after onCreate skips its restart; a grant
        // clears it in onRequestPermissionsResult, letting the following resume start the flow.
        processState.permissionFlag = true;
        // Runtime permissions apply from API 23; on lower API levels the camera was granted at
        // install time and the flow starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                initData();
                openCamera();
            } else {
                //申请相机权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
            }
        } else {
            initData();
            openCamera();
        }
    }

    final void showRecognizedFailedDialog(boolean faceAndPersonCheckType) {
        // STAET_VIDEO_UNRECOGNIZED is excluded from onTick's timeout and face logic, so nothing
        // advances while the dialog is open, and the pending recognition timeout is removed.
        processState.stateFlag = ProcessState.STAET_VIDEO_UNRECOGNIZED;
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        // Counts how often this dialog has appeared; the timeout dialog's cancel uses a non-zero
        // count to record cancel step 3.
        statService.alertVideo++;
        final BioAlertDialog recordFailedDialog = new BioAlertDialog(LivenessRecogActivity.this);
        String titleMsg;
        String cancelMsg;
        recordFailedDialog.setRecognizedFailVisible(View.VISIBLE);
        // true shows the identity-mismatch texts with a plain cancel; false is a recognition
        // timeout and adds to the timeout counter.
        if (faceAndPersonCheckType) {
            titleMsg = getString(R.string.sapi_liveness_dialog_contrast_fail_title);
            cancelMsg = getString(R.string.sapi_biometric_cancel);
            recordFailedDialog.setRecognizedFailMsg1(getString(R.string.sapi_liveness_dialog_contrast_fail_msg1));
        } else {
            statService.statRecogTimeout++;
            titleMsg = getString(R.string.sapi_liveness_dialog_recognized_fail_title);
            cancelMsg = getString(R.string.sapi_liveness_dialog_recognized_fail_cancel);
        }
        recordFailedDialog.setTitleMsg(titleMsg);
        recordFailedDialog.setNegativeBtn(cancelMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mismatch: the callback gets -205 and the activity finishes with RESULT_OK when a
                // guide page exists and RESULT_CANCELED otherwise; without a callback only the
                // dialog closes.
                if (faceAndPersonCheckType) {
                    if (callback != null) {
                        LivenessRecogResult result = new LivenessRecogResult();
                        result.setResultMsg("输入身份信息与录制视频不一致");
                        result.setResultCode(-205);
                        callback.onFailure(result);
                        if (showGuidePage) {
                            setActivityResult(RESULT_OK);
                        } else {
                            setActivityResult(RESULT_CANCELED);
                        }
                        activityFinish(!showGuidePage);
                    }
                    recordFailedDialog.dismiss();
                } else {
                    // Timeout: the same full restart as an ordinary resume, with the state set
                    // back to STATE_OPEN_APP and the photo stats cleared.
                    recordFailedDialog.dismiss();
                    processState.permissionFlag = false;
                    processState.stateFlag = ProcessState.STATE_OPEN_APP;
                    reset();
                    init();
                    initData();
                    openCamera();
                    statService.resetPhotoData();
                }
            }
        });
        // Retry by video: the tip and the whole-process clock reset, recording starts after its
        // countdown and the video stats are cleared.
        recordFailedDialog.setPositiveBtn(getString(R.string.sapi_liveness_dialog_recognized_fail_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordFailedDialog.dismiss();
                processState.permissionFlag = false;
                startPoseTipAnim(0, 0);
                initData();
                startVideo();
                statService.resetVideoData();
            }
        });
        // Guards against showing a dialog on a finishing activity or showing it twice.
        if (!isFinishing() && !recordFailedDialog.isShowing()) {
            recordFailedDialog.show();
        }
    }

    private void showVerifyTimeoutDialog() {
        // Shown on the first whole-process timeout; STATE_VIDEO_TIME_OUT halts onTick, and
        // alertGuide 1 makes later cancels and successes count as after the timeout dialog.
        processState.stateFlag = ProcessState.STATE_VIDEO_TIME_OUT;
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        statService.alertGuide = 1;
        statService.statRecogTimeout++;
        final BioAlertDialog recordFailedDialog = new BioAlertDialog(LivenessRecogActivity.this);
        recordFailedDialog.setTitleMsg(getString(R.string.sapi_liveness_dialog_recognized_time_out_title));
        recordFailedDialog.setTimeOutVisible(View.VISIBLE);
        recordFailedDialog.setMessageText(getString(R.string.sapi_liveness_dialog_recognized_time_out_msg));
        // The positive button ends the session: cancel step 2 if no recognized-failed dialog has
        // appeared yet, otherwise 3, and the stat event is sent.
        recordFailedDialog.setPositiveBtn(getString(R.string.sapi_liveness_dialog_recognized_fail_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*
                         *点击取消退出该界面
                         */
                        recordFailedDialog.dismiss();
                        statService.userCancel = true;
                        if (statService.alertVideo == 0) {
                            statService.statLivenessCancelStep = 2;
                        } else {
                            statService.statLivenessCancelStep = 3;
                        }
                        activityFinish(true);
                    }
                });
        // The negative button switches to the video path: blink tip, restarted timer, then
        // startVideo.
        recordFailedDialog.setNegativeBtn(getString(R.string.sapi_biometric_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordFailedDialog.dismiss();
                        processState.permissionFlag = false;
                        // 开启录制视频界面
                        startPoseTipAnim(0, AnimState.POSE_STATE_BLINK);
                        // Restarting ticks leaves the photo flow idle, because STATE_RECORD_VIDEO
                        // is excluded from onTick's logic.
                        timerCount.start();
                        startVideo();
                    }
                });
        if (!isFinishing() && !recordFailedDialog.isShowing()) {
            recordFailedDialog.show();
        }
    }

    /**
     * Shown when the recording countdown reaches zero: upload sends the saved video, while trying
     * again starts a new countdown with cleared video stats.
     */
    public void showVideoDoneDialog() {
        final BioAlertDialog recordFailedDialog = new BioAlertDialog(LivenessRecogActivity.this);
        recordFailedDialog.setTitleMsg(getString(R.string.sapi_liveness_dialog_video_done_title));
        recordFailedDialog.setDialogMsg(getString(R.string.sapi_liveness_dialog_video_done_msg));
        recordFailedDialog.setPositiveBtn(getString(R.string.sapi_liveness_dialog_video_upload),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordFailedDialog.dismiss();
                        uploadVideo();
                    }
                });
        recordFailedDialog.setNegativeBtn(getString(R.string.sapi_liveness_dialog_video_try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordFailedDialog.dismiss();
                        processState.permissionFlag = false;
                        startVideo();
                        statService.resetVideoData();
                    }
                });
        if (!isFinishing() && !recordFailedDialog.isShowing()) {
            recordFailedDialog.show();
        }
    }

    // 录制过程中activity进入后台然后再进入前台，提示用户重新录制
    private void recordVideoInterruptDialog() {
        // Positive restarts the recording countdown; negative records cancel step 10, sets
        // RESULT_OK with a guide page or RESULT_CANCELED without, and finishes with stats.
        final BioAlertDialog recordFailedDialog = new BioAlertDialog(LivenessRecogActivity.this);
        recordFailedDialog.setTitleMsg(getString(R.string.sapi_liveness_record_video_fail_dialog_title));
        recordFailedDialog.setPositiveBtn(getString(R.string.sapi_liveness_upload_video_fail_dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVideo();
                        recordFailedDialog.dismiss();
                        statService.resetVideoData();
                    }
                });
        recordFailedDialog.setNegativeBtn(getString(R.string.sapi_liveness_upload_video_fail_dialog_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消退出改界
                        recordFailedDialog.dismiss();
                        processState.permissionFlag = false;
                        statService.userCancel = true;
                        if (showGuidePage) {
                            setActivityResult(RESULT_OK);
                        } else {
                            setActivityResult(RESULT_CANCELED);
                        }
                        statService.statLivenessCancelStep = 10;
                        activityFinish(true);
                    }
                });
        if (!isFinishing() && !recordFailedDialog.isShowing()) {
            recordFailedDialog.show();
        }
    }

    /**
     * Retry rereads the video and uploads again; cancel finishes with stats, with RESULT_OK when a
     * guide page exists.
     */
    final void showUploadVideoFailDialog() {
        final BioAlertDialog recordFailedDialog = new BioAlertDialog(LivenessRecogActivity.this);
        recordFailedDialog.setDialogMsg(getString(R.string.sapi_liveness_upload_video_fail_dialog_msg));
        recordFailedDialog.setPositiveBtn(getString(R.string.sapi_liveness_upload_video_fail_dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadVideo();
                        recordFailedDialog.dismiss();
                    }
                });
        recordFailedDialog.setNegativeBtn(getString(R.string.sapi_liveness_upload_video_fail_dialog_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消退出改界
                        recordFailedDialog.dismiss();
                        processState.permissionFlag = false;
                        if (showGuidePage) {
                            setActivityResult(RESULT_OK);
                        } else {
                            setActivityResult(RESULT_CANCELED);
                        }
                        activityFinish(true);
                    }
                });
        if (!isFinishing() && !recordFailedDialog.isShowing()) {
            recordFailedDialog.show();
        }
    }

    private void showChangeDeviceDialog() {
        // 活体识别不通过
        processState.stateFlag = ProcessState.STATE_VIDEO_TIME_OUT;
        // Shown instead of the recognized-failed dialog when videoFlag is false; its single button
        // finishes with RESULT_CANCELED and sends stats.
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        statService.statRecogTimeout++;
        final BioAlertDialog changeDeviceDialog = new BioAlertDialog(LivenessRecogActivity.this);
        changeDeviceDialog.setDialogMsg(getString(R.string.sapi_liveness_recog_fail_dialog_msg));
        changeDeviceDialog.setDialogMsgColor(getResources().getColor(R.color.sapi_dialog_title_text_color));
        changeDeviceDialog.setBtnCount(1);
        changeDeviceDialog.setNeutralBtn(getString(R.string.sapi_alert_dialog_btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeDeviceDialog.dismiss();
                        setActivityResult(RESULT_CANCELED);
                        activityFinish(true);
                    }
                });
        if (!isFinishing() && !changeDeviceDialog.isShowing()) {
            changeDeviceDialog.show();
        }
    }

    String actionType;
    ImageView backBtn;
    private Bundle bundle;

    boolean showGuidePage = true;

    /**
     * 若未给相机权限，弹出该Dialog
     */
    private void showPermissionDialog() {
        // Keeping permissionFlag true stops the next onResume from opening the camera while
        // permission is still missing; OK asks again on API 23 and later.
        processState.permissionFlag = true;
        if (permissionAlertDialog == null) {
            permissionAlertDialog = new BioAlertDialog(LivenessRecogActivity.this);
            permissionAlertDialog.setTitleMsg(getString(R.string.sapi_permission_request));
            permissionAlertDialog.setTitleVisible(true);
            String message = String.format(getString(R.string.sapi_liveness_permission_camera), SapiBiometricUtil.getAppName(this));
            permissionAlertDialog.setDialogMsg(message);
            permissionAlertDialog.setBtnCount(1);
            permissionAlertDialog.setNeutralBtn(getString(R.string.sapi_alert_dialog_btn_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= 23)
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
                            permissionAlertDialog.dismiss();
                        }
                    });
        }
        if (!isFinishing() && !permissionAlertDialog.isShowing()) {
            permissionAlertDialog.show();
        }
    }

    /*
     * 如果打开相机失败，提示打开相机失败
     */
    private void showOpenCameraDialog() {
        // STATE_NO_CAMERA_PERMISSION halts onTick; the single button records error -211, sets
        // showGuidePage to false and finishes with stats.
        processState.stateFlag = ProcessState.STATE_NO_CAMERA_PERMISSION;
        if (openCameraDialog == null) {
            openCameraDialog = new BioAlertDialog(LivenessRecogActivity.this);
            openCameraDialog.setTitleVisible(true);
            openCameraDialog.setDialogMsg(getString(R.string.sapi_liveness_open_camera_no_permission));
            openCameraDialog.setBtnCount(1);
            openCameraDialog.setNeutralBtn(getString(R.string.sapi_alert_dialog_btn_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCameraDialog.dismiss();
                            showGuidePage = false;
                            setActivityResult(RESULT_CANCELED);
                            statService.statErrorCode = -211;
                            activityFinish(true);
                        }
                    });
        }
        if (!isFinishing() && !openCameraDialog.isShowing()) {
            openCameraDialog.show();
        }
    }

    /**
     * 若未给录音权限，弹出该Dialog
     */
    private void showVideoPermissionDialog() {
        // Asks for camera and audio together under PERMISSION_REQUEST_CODE_RECORD_AUDIO;
        // onRequestPermissionsResult starts the video when the answer comes back.
        processState.stateFlag = ProcessState.STATE_NO_CAMERA_PERMISSION;
        if (videoPermissionDialog == null) {
            videoPermissionDialog = new BioAlertDialog(LivenessRecogActivity.this);
            videoPermissionDialog.setTitleMsg(getString(R.string.sapi_permission_request));
            videoPermissionDialog.setTitleVisible(true);
            String message = String.format(getString(R.string.sapi_liveness_permission_camera_record_audio), SapiBiometricUtil.getAppName(this));
            videoPermissionDialog.setDialogMsg(message);
            videoPermissionDialog.setBtnCount(1);
            videoPermissionDialog.setNeutralBtn(getString(R.string.sapi_alert_dialog_btn_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (Build.VERSION.SDK_INT >= 23)
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE_RECORD_AUDIO);
                            videoPermissionDialog.dismiss();
                        }
                    });
        }
        if (!isFinishing() && !videoPermissionDialog.isShowing()) {
            videoPermissionDialog.show();
        }
    }

    /**
     * Shown when the recorder cannot start; its button records error -209 and finishes with stats.
     */
    private void showRecordVideoDialog() {
        if (recordVideoDialog == null) {
            recordVideoDialog = new BioAlertDialog(LivenessRecogActivity.this);
            recordVideoDialog.setTitleVisible(true);
            recordVideoDialog.setDialogMsg(getString(R.string.sapi_liveness_video_record_failed));
            recordVideoDialog.setBtnCount(1);
            recordVideoDialog.setNeutralBtn(getString(R.string.sapi_alert_dialog_btn_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击取消退出该界面
                            showGuidePage = false;
                            setActivityResult(RESULT_CANCELED);
                            statService.statErrorCode = -209;
                            activityFinish(true);
                            recordVideoDialog.dismiss();
                        }
                    });
        }
        if (!isFinishing() && !recordVideoDialog.isShowing()) {
            recordVideoDialog.show();
        }

    }

    private boolean initMediaRecord() {
        // The state is set before starting, so onTick ignores the photo flow even when the start
        // fails and the record dialog ends the session.
        processState.stateFlag = ProcessState.STATE_RECORD_VIDEO;
        if (!cameraInterface.startRecord(this)) {
            // 录制视频失败时，显示提示信息
            showRecordVideoDialog();
            return false;
        }
        return true;
    }

    /**
     * Runs on the AsyncTask background thread for one frame: converts YUV to ARGB, runs face
     * verification and stores the tracked faces and error code for onTick, recording per-step
     * timings.
     */
    private void faceRecognize(YUVImg yuvImg) {
        // Returns without work when the frame has no data or after onDestroy has cleared the
        // shared buffer.
        if (yuvImg.data == null || argbData == null) {
            return;
        }

        try {
            /*获取argb格式数据*/
            long getArgbStartTime = System.currentTimeMillis();
            // Converts into the shared argbData, applying the frame's orientation angle and flip
            // value.
            FaceSDK.getARGBFromYUVimg(yuvImg.data, argbData, yuvImg.width, yuvImg.height, yuvImg.angle, yuvImg.flip);
            long getArgbEndTime = System.currentTimeMillis();
            if (canvasBitmap == null) {
                canvasBitmap = Bitmap.createBitmap(yuvImg.height, yuvImg.width, Bitmap.Config.ARGB_8888);
            }

            // Both sides must exceed the limit: 1280x720 uses 200, while 640x480 or 1280x480 uses
            // 100.
            if (yuvImg.width > 640 && yuvImg.height > 480) {
                faceTracker.set_min_face_size(FACE_VERIFICATION_MIN_FACE_SIZE * 2);
            } else {
                faceTracker.set_min_face_size(FACE_VERIFICATION_MIN_FACE_SIZE);
            }

            /*人脸追踪*/
            long trackingMethodStartTime = System.currentTimeMillis();
            // The result code is kept in a field so onTick can show the lighting and angle
            // warnings and gate the capture step.
            errorCode = faceTracker.face_verification(argbData, yuvImg.width, yuvImg.height, FaceSDK.ImgType.ARGB, action, "", "", "");
            long trackingMethodEndTime = System.currentTimeMillis();

            faceInfos = faceTracker.get_TrackedFaceInfo();
            long trackMethodEndTime = System.currentTimeMillis();

            // trackIntervalTime covers the whole frame, from the start of conversion to after
            // get_TrackedFaceInfo.
            TrackState trackState = new TrackState();
            trackState.trackIntervalTime = System.currentTimeMillis() - getArgbStartTime;

            // Timings are kept only while finding the face or tracking a blink, e.g. a 30 ms frame
            // in STATE_START_RECOGNIZE adds 30 to findFaceIntervalTimeList; mouth-open tracking
            // adds nothing.
            if (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE) {
                statService.getArgbTimeList.add(getArgbEndTime - getArgbStartTime);
                statService.trackingMethodTimeList.add(trackingMethodEndTime - trackingMethodStartTime);
                statService.trackMethodTimeList.add(trackMethodEndTime - trackingMethodEndTime);
                statService.findFaceIntervalTimeList.add(trackState.trackIntervalTime);
            } else if (processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK) {
                statService.getArgbTimeList.add(getArgbEndTime - getArgbStartTime);
                statService.trackingMethodTimeList.add(trackingMethodEndTime - trackingMethodStartTime);
                statService.trackMethodTimeList.add(trackMethodEndTime - trackingMethodEndTime);
                statService.trackIntervalTimeList.add(trackState.trackIntervalTime);
            }
        } catch (Throwable throwable) {
            // Any failure ends only this frame; faceInfos and errorCode keep whatever the steps
            // before the failure wrote.
            L.e(throwable);
        }
    }

    /**
     * Nothing is handled here; returning false leaves messages to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Three frames of 80 ms each loop every 240 ms until the view's animation is cleared.
     */
    private void setScanAnim() {
        scanAnim = new AnimationDrawable();
        BitmapDrawable faceRecognizingAnim1 = new BitmapDrawable(getScaleBitmap(R.drawable.sapi_liveness_face_recognizing_anim1));
        BitmapDrawable faceRecognizingAnim2 = new BitmapDrawable(getScaleBitmap(R.drawable.sapi_liveness_face_recognizing_anim2));
        BitmapDrawable faceRecognizingAnim3 = new BitmapDrawable(getScaleBitmap(R.drawable.sapi_liveness_face_recognizing_anim3));
        scanAnim.addFrame(faceRecognizingAnim1, 80);
        scanAnim.addFrame(faceRecognizingAnim2, 80);
        scanAnim.addFrame(faceRecognizingAnim3, 80);
        scanAnim.setOneShot(false);
        faceRecognizingIv.setImageDrawable(scanAnim);
    }

    /**
     * Decodes a drawable scaled toward the face-round size and caches it per resource id behind a
     * SoftReference. The first decode reads only the bounds,
     * SapiBiometricUtil.calculateInSampleSize picks a sample size from them and the target width
     * and height, and the second decode builds the bitmap.
     */
    final Bitmap getScaleBitmap(int id) {
        Bitmap bitmap;
        // A hit needs both the map entry and a live referent; a reference cleared by the collector
        // falls through to a fresh decode that replaces the entry.
        if (bitmapCache.containsKey(id) && bitmapCache.get(id) != null) {
            bitmap = bitmapCache.get(id).get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        int height = getResources().getDimensionPixelSize(R.dimen.sapi_liveness_face_round_height);
        int width = getResources().getDimensionPixelSize(R.dimen.sapi_liveness_face_round_width);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, opts);
        opts.inSampleSize = SapiBiometricUtil.calculateInSampleSize(opts, width, height);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(getResources(), id, opts);
        bitmapCache.put(id, new SoftReference<Bitmap>(bitmap));
        return bitmap;
    }

    /**
     * Checks only the first face and only while tracking a blink or mouth opening. headMode picks
     * the FaceInfo flag; when it is set the done time is stored, the state becomes STATE_LIVE_NESS
     * and the success step is 1 before any timeout dialog or 2 after.
     */
    private void liveNessDetect(FaceInfo[] faceInfos) {
        boolean status = false;
        if (faceInfos != null && faceInfos.length > 0) {
            if ((processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN)) {
                if (processState.stateFlag != ProcessState.STATE_LIVE_NESS) {
                    switch (headMode) {
                        case HEAD_EYES_BLINK:
                            status = faceInfos[0].is_live();
                            break;
                        case HEAD_DOWN:
                            status = faceInfos[0].is_live_head_down();
                            break;
                        case HEAD_UP:
                            status = faceInfos[0].is_live_head_up();
                            break;
                        case HEAD_TURN_LEFT:
                            status = faceInfos[0].is_live_head_turn_left();
                            break;
                        case HEAD_TURN_RIGHT:
                            status = faceInfos[0].is_live_head_turn_right();
                            break;
                        case HEAD_MOUTH_OPEN:
                            status = faceInfos[0].is_live_mouth();
                            break;
                        default:
                            break;
                    }

                    if (status) {
                        if (headMode == HEAD_EYES_BLINK) {
                            statService.statBlinkDoneTime = System.currentTimeMillis();
                        } else if (headMode == HEAD_MOUTH_OPEN) {
                            statService.statOpenMouthDoneTime = System.currentTimeMillis();
                        }
                        processState.stateFlag = ProcessState.STATE_LIVE_NESS;
                        if (statService.alertGuide == 0) {
                            statService.statLivenessSuccessStep = 1;
                        } else if (statService.alertGuide >= 1) {
                            statService.statLivenessSuccessStep = 2;
                        }

                    }
                }
            }
        }
    }

    /**
     * Gate before tracking starts: false with no face, or when the first face is too near or too
     * far for canvasBitmap's frame size.
     */
    private boolean meetStartTrackRequirement(FaceInfo[] faceInfos) {
        if (faceInfos == null || faceInfos.length == 0) {
            return false;
        }
        if (faceInfos == null || faceInfos.length <= 0) {
            return true;
        }
        if (SapiBiometricUtil.isTooNearFromCamera(faceInfos[0].landmarks, canvasBitmap)
                || SapiBiometricUtil.isTooFarFromCamera(faceInfos[0].landmarks, canvasBitmap)) {
            // 人脸距离太近或太远
            return false;
        }
        return true;
    }

    private boolean isFaceAvailable(FaceInfo[] faceInfos) {
        return !(faceInfos == null || faceInfos.length <= 0);

    }

    /**
     * True when the first face's centre point lies inside the standard face rectangle computed for
     * srcBitmap; it reads the faceInfos field, not a parameter.
     */
    private boolean isRightFacePlace(Bitmap srcBitmap) {
        Rect maxStandardFaceRect = SapiBiometricUtil.getMaxStanardFaceRect(srcBitmap);
        if (faceInfos != null && maxStandardFaceRect.contains(faceInfos[0].mCenter_x, faceInfos[0].mCenter_y)) {
            /*若人脸中心点在中间区域内，则认为人脸放置正确*/
            return true;
        }
        return false;
    }

    private boolean isFaceInsideRound(FaceInfo[] faceInfos) {
        // Needs at least one face; the circle test uses the first face's landmarks against
        // canvasBitmap.
        return faceInfos != null && faceInfos.length > 0 && SapiBiometricUtil.isFaceInsideRound(faceInfos[0].landmarks, canvasBitmap);
    }

    /**
     * Builds the frame record from the camera's current preview size and the orientation of the
     * front or back camera, whichever cameraInterface reports in use.
     */
    final YUVImg getYUVImg(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int type = 1;

        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraInterface.isFrontCamera()) {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        } else {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        }

        return new YUVImg(data, width, height, info.orientation, type);
    }

    private boolean shouldPhotograph(FaceInfo faceInfo, FaceTracker.ErrCode errorCode) {
        // True only when a face is given and the errorCode field from the last processed frame is
        // OK.
        return faceInfo != null && this.errorCode == FaceTracker.ErrCode.OK;
    }

    /**
     * -1 means no warning shown; startPoseWarningAnim changes text and sound only when the kind
     * differs from this value.
     */
    private int lastWaringType = -1;

    /**
     * animState 0 (POSE_BOTTOM_TO_MIDDLE) slides the tip in, plays the sound for poseState and
     * advances the state when the slide ends; any other value slides it out and fades the
     * background. The parameter shadows the animState field.
     */
    final void startPoseTipAnim(final int animState, final int poseState) {
        poseTipIv.clearAnimation();
        poseTipFl.clearAnimation();
        // The text is updated before either animation, so even a slide-out shows the new pose
        // text.
        updatePoseTip(poseState);
        if (animState == AnimState.POSE_BOTTOM_TO_MIDDLE) {
            if (poseState == AnimState.POSE_STATE_PUSH_FACE_ROUND) {
                playSound(SoundTag.SOUND_TAG_PUT_FACE_ROUND);
            } else if (poseState == AnimState.POSE_STATE_BLINK) {
                playSound(SoundTag.SOUND_TAG_BLINK);
            } else if (poseState == AnimState.POSE_STATE_NOD_HEAD) {
                playSound(SoundTag.SOUND_TAG_NOD);
            } else if (poseState == AnimState.POSE_STATE_MOUTH_OPEN) {
                playSound(SoundTag.SOUND_TAG_OPEN_MOUTH);
            }
            Animation slideBottomToMiddle = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_tip_slide_bottom_to_midd);
            slideBottomToMiddle.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Each transition fires only if the state still expects it, e.g. POSE_STATE_BLINK
                // moves STATE_BEFORE_TRACK_BLINK to STATE_START_TRACK_BLICK, but does nothing if a
                // dialog changed the state during the slide.
                @Override
                public void onAnimationEnd(Animation animation) {
                    // 提示动画结束后进入对应的识别状态
                    if (poseState == AnimState.POSE_STATE_PUSH_FACE_ROUND
                            && processState.stateFlag == ProcessState.STATE_OPEN_APP) {
                        processState.stateFlag = ProcessState.STATE_START_RECOGNIZE;
                    } else if (poseState == AnimState.POSE_STATE_BLINK
                            && processState.stateFlag == ProcessState.STATE_BEFORE_TRACK_BLINK) {
                        processState.stateFlag = ProcessState.STATE_START_TRACK_BLICK;
                    } else if (poseState == AnimState.POSE_STATE_MOUTH_OPEN
                            && processState.stateFlag == ProcessState.STATE_BEFORE_TRACK_MOUTH_OPEN) {
                        processState.stateFlag = ProcessState.STATE_START_TRACK_MOUTH_OPEN;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            poseTipFl.startAnimation(slideBottomToMiddle);
        } else {
            Animation slideMiddleToTop = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_tip_slide_midd_to_top);
            poseTipFl.startAnimation(slideMiddleToTop);
            slideMiddleToTop.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            Animation alpahMiddleToTop = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_tip_alpha_midd_to_top);
            poseTipIv.startAnimation(alpahMiddleToTop);
        }
    }

    /**
     * For the blink, nod and mouth states the text comes from headPoses[headMode], so it follows
     * the configured head mode rather than poseState.
     */
    private void updatePoseTip(int poseState) {
        if (poseState == AnimState.POSE_STATE_PUSH_FACE_ROUND) {
            poseTipTv.setText(R.string.sapi_liveness_put_face_round);
        } else if (poseState == AnimState.POSE_STATE_BLINK) {
            poseTipTv.setText(headPoses[headMode]);
        } else if (poseState == AnimState.POSE_STATE_NOD_HEAD) {
            poseTipTv.setText(headPoses[headMode]);
        } else if (poseState == AnimState.POSE_STATE_MOUTH_OPEN) {
            poseTipTv.setText(headPoses[headMode]);
        }
    }

    private void startPoseWarningAnim(int warningType) {
        // The warning stays visible on every call; only a change of kind rewrites the text and may
        // play a sound, so a warning lasting many ticks does not repeat its prompt. The darkness
        // and head-angle warnings are silent.
        poseTipWarningFl.setVisibility(View.VISIBLE);
        if (lastWaringType != warningType) {
            if (warningType == IS_TOO_FAR_FROM_CAMREA) {
                poseTipWarningTv.setText(getString(R.string.sapi_liveness_tofar_from_camera));
                playSound(SoundTag.SOUND_TAG_TOO_FAR);
            } else if (warningType == IS_TOO_NEAR_FROM_CAMERA) {
                poseTipWarningTv.setText(getString(R.string.sapi_liveness_tonear_from_camera));
                playSound(SoundTag.SOUND_TAG_TOO_NEAR);
            } else if (warningType == IS_BRIGHTNESS_TOO_DARK) {
                poseTipWarningTv.setText(getString(R.string.sapi_liveness_brightness_too_dark));
            } else if (warningType == IS_FACE_OUT_OR_RANGE) {
                poseTipWarningTv.setText(getString(R.string.sapi_liveness_face_to_screen));
            } else {
                playSound(SoundTag.SOUND_TAG_PUT_FACE_ROUND);
                poseTipWarningTv.setText(getString(R.string.sapi_liveness_put_face_round));
            }
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_tip_warning);
            mAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // When the warning animation ends it restarts itself on the same view, so the
                // warning icon animates continuously.
                @Override
                public void onAnimationEnd(Animation animation) {
                    animState.startWarningFlag = true;
                    poseTipWarningIv.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // startWarningFlag keeps the loop from starting twice; it is reset only when init
            // builds a new AnimState, so later warnings reuse the running loop.
            if (!animState.startWarningFlag) {
                poseTipWarningIv.startAnimation(mAnimation);
                animState.startWarningFlag = true;
            }

        }
        lastWaringType = warningType;
    }

    /**
     * STAET_FIND_FACE_SPECIAL_ANIM_START gives onTick nothing to do; after 1200 ms a new
     * main-looper handler sets STAET_FIND_FACE_SPECIAL_ANIM_DONE, and the next tick checks the
     * face again before tracking.
     */
    private void startRecognizingAnim() {
        processState.stateFlag = ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_START;
        faceRecognizingIv.setVisibility(View.VISIBLE);
        playSound(SoundTag.SOUND_TAG_SPECIAL_RECG);
        scanAnim.start();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processState.stateFlag = ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE;
            }
        }, 1200L);
    }

    private void startSwipingAnim() {
        // swipFaceFlag lets the sweep and its sound play once per AnimState.
        if (!animState.swipFaceFlag) {
            playSound(SoundTag.SOUND_TAG_PHOTO_DONE);
            animState.swipFaceFlag = true;
            swipingFaceIv01.setVisibility(View.VISIBLE);
            swipingFaceIv02.setVisibility(View.VISIBLE);
            swipingFaceIv03.setVisibility(View.VISIBLE);
            Animation swipingFaceAnim01 = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_swiping_face_top_2_bottom);
            Animation swipingFaceAnim02 = AnimationUtils.loadAnimation(this, R.anim.sapi_liveness_swiping_face_middle_2_top);
            swipingFaceIv01.startAnimation(swipingFaceAnim01);
            swipingFaceIv02.startAnimation(swipingFaceAnim02);
            swipingFaceAnim02.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // The second animation's end hides all three sweep views; the third view is made
                // visible but given no animation.
                @Override
                public void onAnimationEnd(Animation animation) {
                    stopSwipingAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Clears both sweep animations and hides all three views; runs when the middle-to-top sweep
     * ends.
     */
    final void stopSwipingAnim() {
        swipingFaceIv01.clearAnimation();
        swipingFaceIv02.clearAnimation();
        swipingFaceIv01.setVisibility(View.GONE);
        swipingFaceIv02.setVisibility(View.GONE);
        swipingFaceIv03.setVisibility(View.GONE);
    }

    private void startVideoCountDownAnim() {
        animState.countDownFlag = 0;
        // VIDEO_TIME 7 gives "00:07"; the fixed "00:0" prefix only fits single-digit counts, so
        // VIDEO_TIME has to stay below 10.
        timeCountTv.setText("00:0" + AnimState.VIDEO_TIME);
        videoTipLl.setVisibility(View.VISIBLE);
        videoTipTv.setVisibility(View.VISIBLE);
        videoCountDownIv.setImageResource(R.drawable.sapi_liveness_video_count_down_3);
        Animation videoCountAnim = AnimationUtils.loadAnimation(this, R.anim.spai_liveness_video_scale_count_down);
        videoCountAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTimeCountAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // When the scale countdown ends, startTimeCountAnim starts the recorder.
        videoCountDownIv.startAnimation(videoCountAnim);
    }

    final void startTimeCountAnim() {
        // Everything below runs only if the recorder started; on failure initMediaRecord has
        // already shown the dialog that ends the session.
        boolean ret = initMediaRecord();
        if (ret) {
            animState.videoCountFlag = AnimState.VIDEO_TIME;
            timeCountLl.setVisibility(View.VISIBLE);
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // After 2 s the blink tip slides in and the timer restarts, while ticks do no photo
            // work during recording.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPoseTipAnim(0, AnimState.POSE_STATE_BLINK);
                    timerCount.start();
                }
            }, 2000);
            // The first step runs after 1 s; with VIDEO_TIME 7 the text goes from 00:06 down to
            // 00:01, and the seventh run, about 7 s in, stops the recorder.
            videoTimeCountHandler.postDelayed(videoTimeCountRunnable, 1000);
        }
    }

    Handler videoTimeCountHandler = new Handler(Looper.getMainLooper());
    Runnable videoTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops by itself once the activity is destroyed or the state leaves
            // STATE_RECORD_VIDEO, e.g. after the back button or onPause.
            if (!isActivityFinished && processState.stateFlag == ProcessState.STATE_RECORD_VIDEO) {
                animState.videoCountFlag--;
                if (animState.videoCountFlag > 0) {
                    timeCountTv.setText("00:0" + animState.videoCountFlag);
                    videoTimeCountHandler.postDelayed(this, 1000);
                } else {
                    // 录制结束
                    cameraInterface.stopRecord();
                    // At zero the recorder has stopped and the done dialog offers upload or
                    // another try.
                    timeCountPointIv.clearAnimation();
                    showVideoDoneDialog();
                }
            }
        }
    };

    /**
     * 判断人脸角度是否超出范围
     */
    private boolean isPitchOutOfRange(FaceInfo faceInfo, FaceTracker.ErrCode errorCode) {
        // True when the tracker reports yaw or pitch out of range, or reports OK with three
        // head-pose values whose first or second magnitude is at least 15; {-16, 3, 0} is out of
        // range while {14, -14, 40} is not. With OK, faceInfo must be non-null.
        return errorCode == FaceTracker.ErrCode.YAW_OUT_OF_RANGE
                || errorCode == FaceTracker.ErrCode.PITCH_OUT_OF_RANGE
                || (errorCode == FaceTracker.ErrCode.OK && faceInfo.headPose.length == 3
                && (Math.abs(faceInfo.headPose[0]) >= 15 || Math.abs(faceInfo.headPose[1]) >= 15));
    }

    private void setPoseTipText(int poseIndex) {
        poseTipTv.setText(headPoses[poseIndex]);
    }

    /**
     * UI animation flags for one run; init replaces the instance, which re-enables every one-shot
     * animation.
     */
    class AnimState {
        /**
         * Minimum time in milliseconds the face must stay found before the scan animation starts,
         * checked through isStateKeepMills.
         */
        static final long FACE_KEEP_TIME = 300;
        static final long RECOGNIZING_FACE_KEEP_TIME = 1000;
        static final int POSE_STATE_PUSH_FACE_ROUND = 0;
        static final int POSE_STATE_BLINK = 1;
        static final int POSE_STATE_NOD_HEAD = 2;
        static final int POSE_STATE_MOUTH_OPEN = 3;
        /**
         * Recording length in seconds, shown and counted down by videoTimeCountRunnable.
         */
        static final int VIDEO_TIME = 7;
        boolean startWarningFlag = false;
        boolean startBlinkAnimFlag = false;
        boolean startMouthOpenAnimFlag = false;
        boolean swipFaceFlag = false;
        int countDownFlag = 0;
        int videoCountFlag = VIDEO_TIME;
        int poseState = POSE_STATE_PUSH_FACE_ROUND;
        private static final int POSE_BOTTOM_TO_MIDDLE = 0;
        private static final int POSE_MIDDLE_TO_TOP = 1;

    }

    /**
     * stateFlag is the one state shared by onTick, the tip listeners, the delayed scan runnable
     * and the dialogs. The photo path runs 0 to 1 when the tip lands, 2 with the face in the
     * circle, 3 after 300 ms, 4 after 1200 ms, 5 or 7 at a good distance, 6 or 8 when the action
     * tip lands, 9 on liveness and 10 on capture; states 12 to 15 belong to dialogs and recording,
     * where onTick stands still.
     */
    class ProcessState {
        // ProcessState 状态机
        static final int STATE_OPEN_APP = 0;
        static final int STATE_START_RECOGNIZE = 1;
        static final int STATE_FIND_FACE = 2;
        static final int STAET_FIND_FACE_SPECIAL_ANIM_START = 3;
        static final int STAET_FIND_FACE_SPECIAL_ANIM_DONE = 4;
        static final int STATE_BEFORE_TRACK_BLINK = 5;
        static final int STATE_START_TRACK_BLICK = 6;
        static final int STATE_BEFORE_TRACK_MOUTH_OPEN = 7;
        static final int STATE_START_TRACK_MOUTH_OPEN = 8;
        static final int STATE_LIVE_NESS = 9;
        static final int STATE_PHOTOGRAPH_DONE = 10;
        static final int STATE_LOST_FACE = 11;
        static final int STATE_RECORD_VIDEO = 12;
        static final int STATE_VIDEO_TIME_OUT = 13;
        static final int STAET_VIDEO_UNRECOGNIZED = 14;
        static final int STATE_NO_CAMERA_PERMISSION = 15;
        static final int LIVENESS_RECOG_MIN_TIME = 5000;
        /**
         * Whole-process limit in milliseconds; MILLISINFUTURE is half of it.
         */
        static final int DEFAULT_WHOLE_PROCESS_TIME_OUT = 20000;
        /**
         * Zero disables the timeout check; onTick writes 0 when the limit fires so it fires once
         * per initData.
         */
        long wholeProcessStartTime;
        int stateFlag = STATE_OPEN_APP;
        /**
         * Lets the found-face indicator update once per find; cleared whenever the face leaves the
         * circle.
         */
        boolean firstFindFaceFlag = false;
        boolean blickFindFaceFlag = false;
        long wholeProcessTimeOut = DEFAULT_WHOLE_PROCESS_TIME_OUT;
        /**
         * Chooses the dialog on timeout: false shows the timeout dialog and becomes true, and a
         * later timeout in the same run shows the recognized-failed or change-device dialog. Only
         * a full restart, which builds a new ProcessState, clears it.
         */
        boolean timeOutFlag = false;
        /**
         * True while creation or a permission dialog owns the start, so onResume skips its
         * restart.
         */
        boolean permissionFlag = false;
    }

    /**
     * Countdown whose onFinish restarts it, so onTick runs every 200 ms until cancelled or the
     * activity is destroyed.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {//参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!isActivityFinished) {
                timerCount.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick runs the timeout check, then the warnings, then one pass of the state
            // machine over a snapshot of the tracked faces.
            FaceInfo[] faceInfos = LivenessRecogActivity.this.faceInfos;
            // 超出活体识别流程最大超时时间
            if (System.currentTimeMillis() - processState.wholeProcessStartTime > processState.wholeProcessTimeOut
                    && processState.wholeProcessStartTime > 0 && processState.stateFlag != ProcessState.STATE_PHOTOGRAPH_DONE
                    && processState.stateFlag != ProcessState.STATE_VIDEO_TIME_OUT
                    && processState.stateFlag != ProcessState.STATE_NO_CAMERA_PERMISSION
                    && processState.stateFlag != ProcessState.STAET_VIDEO_UNRECOGNIZED
                    && processState.stateFlag != ProcessState.STATE_RECORD_VIDEO) {
                // Example: started at T, the first tick after T + 20000 fires, and writing 0 stops
                // further firing until initData sets a new start; dialog, recording and capture
                // states never time out.
                processState.wholeProcessStartTime = 0;
                if (!processState.timeOutFlag) {
                    showVerifyTimeoutDialog();
                    processState.timeOutFlag = true;
                } else {
                    if (videoFlag) {
                        showRecognizedFailedDialog(false);
                    } else {
                        showChangeDeviceDialog();
                    }
                }
            }
            // Nothing runs while the tip is still sliding in (STATE_OPEN_APP) or in the dialog and
            // recording states.
            if (processState.stateFlag != ProcessState.STATE_OPEN_APP
                    && processState.stateFlag != ProcessState.STATE_VIDEO_TIME_OUT
                    && processState.stateFlag != ProcessState.STATE_NO_CAMERA_PERMISSION
                    && processState.stateFlag != ProcessState.STAET_VIDEO_UNRECOGNIZED
                    && processState.stateFlag != ProcessState.STATE_RECORD_VIDEO) {
                // 当faceInfos可用时
                if (isFaceAvailable(faceInfos)) {
                    // Warnings are checked in priority order, too far, too near, too dark, head
                    // turned, and only in the active states; each one returns, so the state
                    // machine does not advance while a warning shows.
                    if (isFaceInsideRound(faceInfos) && SapiBiometricUtil.isTooFarFromCamera(faceInfos[0].landmarks, canvasBitmap)
                            && (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN
                            || processState.stateFlag == ProcessState.STATE_LIVE_NESS)) {
                        // 人脸相对摄像头过远时，显示距离过远提示
                        startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);
                        return;
                    } else if (isFaceInsideRound(faceInfos) && SapiBiometricUtil.isTooNearFromCamera(faceInfos[0].landmarks, canvasBitmap)
                            && (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN
                            || processState.stateFlag == ProcessState.STATE_LIVE_NESS)) {
                        // 人脸相对摄像头过近时，显示距离过近提示
                        startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);
                        return;
                    } else if (errorCode == FaceTracker.ErrCode.POOR_ILLUMINATION && (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN
                            || processState.stateFlag == ProcessState.STATE_LIVE_NESS)) {
                        // 环境光线太暗时， 显示加强光照
                        startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                        return;
                    } else if (isPitchOutOfRange(faceInfos[0], errorCode) && (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                            || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN
                            || processState.stateFlag == ProcessState.STATE_LIVE_NESS)) {
                        // 人脸角度过大时， 显示正对屏幕
                        startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                        return;
                    } else {
                        // No warning applies, so any earlier one is hidden and the next one will
                        // replay.
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                    }
                } else {
                    // With no face the warning is cleared only while finding the face; during
                    // tracking the lost-face branch below shows a warning instead.
                    if (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE) {
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                    }
                }
                // Face-finding step: inside the circle moves STATE_START_RECOGNIZE to
                // STATE_FIND_FACE; outside it resets the indicator, and after the scan animation
                // it also restarts finding and its stat clocks. Both outside cases end the tick.
                if (processState.stateFlag == ProcessState.STATE_START_RECOGNIZE || processState.stateFlag == ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE) {
                    if (isFaceInsideRound(faceInfos)
                            && processState.stateFlag == ProcessState.STATE_START_RECOGNIZE) {
                        statService.statFindFaceDoneTime = System.currentTimeMillis();
                        processState.stateFlag = ProcessState.STATE_FIND_FACE;
                    } else if (!isFaceInsideRound(faceInfos)
                            && processState.stateFlag == ProcessState.STATE_START_RECOGNIZE) {
                        Bitmap bitmap_ = getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed);
                        faceStateIv.setImageBitmap(bitmap_);
                        processState.firstFindFaceFlag = false;
                        return;
                    } else if (!isFaceInsideRound(faceInfos)
                            && processState.stateFlag == ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE) {
                        // 动画完成后，人脸从框中移出，重新判断
                        processState.stateFlag = ProcessState.STATE_START_RECOGNIZE;
                        Bitmap bitmap_ = getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed);
                        faceStateIv.setImageBitmap(bitmap_);
                        processState.firstFindFaceFlag = false;
                        statService.statStartFindFaceTime = System.currentTimeMillis();
                        statService.statStartBlinkTime = System.currentTimeMillis();
                        statService.statStartOpenMouthTime = System.currentTimeMillis();
                        statService.statFindFaceDoneTime = 0L;
                        statService.statBlinkDoneTime = 0L;
                        statService.statOpenMouthDoneTime = 0L;
                        statService.statLivenessSuccessStep = 0;
                        return;
                    }
                }
                // After the scan animation the distance gate decides: a pass moves to the
                // before-track state for the configured action and counts the attempt, a fail
                // returns to finding.
                if (processState.stateFlag == ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE) {
                    if (meetStartTrackRequirement(faceInfos)) {
                        if (firstLivenessRcogType == LIVENESS_RECOG_TYPE_BLINK) {
                            statService.statBlinkCounts++;
                            processState.stateFlag = ProcessState.STATE_BEFORE_TRACK_BLINK;
                        } else {
                            statService.statOpenMouthCounts++;
                            processState.stateFlag = ProcessState.STATE_BEFORE_TRACK_MOUTH_OPEN;
                        }
                        // For example 6 s gives 6000 ms, below 20000, so recogTimeCountRunnable
                        // fires if liveness is not done in time; 20 s or more posts nothing and
                        // only the whole-process limit applies.
                        long timeoutMillis = firstLivenessRecogTime * 1000;
                        if (timeoutMillis < ProcessState.DEFAULT_WHOLE_PROCESS_TIME_OUT) {
                            uiHandler.postDelayed(recogTimeCountRunnable, timeoutMillis);
                        }
                    } else {
                        processState.stateFlag = ProcessState.STATE_START_RECOGNIZE;
                        Bitmap bitmap_ = getScaleBitmap(R.drawable.sapi_liveness_recog_face_failed);
                        faceStateIv.setImageBitmap(bitmap_);
                        processState.firstFindFaceFlag = false;
                    }
                }

                // 当找到人脸时，显示人脸识别成功的状态
                if (processState.stateFlag == ProcessState.STATE_FIND_FACE) {
                    // Shows the success indicator and starts the 300 ms hold once per find.
                    if (!processState.firstFindFaceFlag) {
                        Bitmap bitmap = getScaleBitmap(R.drawable.sapi_liveness_recog_face_successed);
                        faceStateIv.setImageBitmap(bitmap);
                        lastCurMills = System.currentTimeMillis();
                        processState.firstFindFaceFlag = true;
                    }
                }
                // 人脸重新出现时，重新开始识别
                if (isFaceAvailable(faceInfos) && processState.stateFlag == ProcessState.STATE_LOST_FACE) {
                    // A face seen again in STATE_LOST_FACE sends the flow back to finding.
                    processState.stateFlag = ProcessState.STATE_START_RECOGNIZE;
                }
                // 人脸消失，显示：无人脸
                if ((faceInfos == null || faceInfos.length == 0) && (
                        processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                                || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN
                                || processState.stateFlag == ProcessState.STATE_LIVE_NESS
                )) {
                    // Losing the face while tracking shows a warning and restarts the stat clocks
                    // but keeps the state, so tracking resumes as soon as the face returns.
                    startPoseWarningAnim(IS_LOSE_FACE_FROM_CAMREA);
                    processState.blickFindFaceFlag = false;
                    statService.statStartBlinkTime = System.currentTimeMillis();
                    statService.statBlinkDoneTime = 0l;
                    statService.statStartOpenMouthTime = System.currentTimeMillis();
                    statService.statOpenMouthDoneTime = 0l;
                    statService.statStartFindFaceTime = System.currentTimeMillis();
                    statService.statFindFaceDoneTime = 0l;
                    statService.statLivenessSuccessStep = 0;
                }


                // 记录眨眼阶段找到人脸的时间
                if (isFaceInsideRound(faceInfos)
                        && processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK
                        && !processState.blickFindFaceFlag
                        && statService.statFindFaceDoneTime == 0l) {
                    // Records the find-face time once per blink-tracking phase, after the
                    // lost-face branch may have zeroed it.
                    statService.statFindFaceDoneTime = System.currentTimeMillis();
                    processState.blickFindFaceFlag = true;
                }
                // 检测到人脸超过0.3s后，进入人脸识别动画
                if (processState.stateFlag == ProcessState.STATE_FIND_FACE && isStateKeepMills(AnimState.FACE_KEEP_TIME)) {
                    // Example: found at t, the tick at t + 200 is not yet past 300 ms and the one
                    // at t + 400 is, so the scan starts on the second tick.
                    startRecognizingAnim();
                    lastCurMills = System.currentTimeMillis();
                } else {
                    // Each before-track state starts its action tip once; the tip's end listener
                    // moves the state to tracking.
                    if (processState.stateFlag == ProcessState.STATE_BEFORE_TRACK_BLINK) {
                        if (!animState.startBlinkAnimFlag) {
                            startPoseTipAnim(0, AnimState.POSE_STATE_BLINK);
                            animState.startBlinkAnimFlag = true;
                        }

                    } else if (processState.stateFlag == ProcessState.STATE_BEFORE_TRACK_MOUTH_OPEN) {
                        if (!animState.startMouthOpenAnimFlag) {
                            startPoseTipAnim(0, AnimState.POSE_STATE_MOUTH_OPEN);
                            animState.startMouthOpenAnimFlag = true;
                        }
                    }

                    if ((processState.stateFlag == ProcessState.STATE_START_TRACK_BLICK || processState.stateFlag == ProcessState.STATE_START_TRACK_MOUTH_OPEN)
                            && processState.stateFlag != ProcessState.STATE_PHOTOGRAPH_DONE
                            && processState.stateFlag != ProcessState.STATE_LIVE_NESS) {
                        liveNessDetect(faceInfos);

                    }
                    // Stores the ordinal of the last error code for the stat map, 0 before any
                    // frame was tracked; the number depends on the enum's declaration order.
                    statService.statFaceTrackerErrCode = errorCode != null ? errorCode.ordinal() : 0;
                    // 活体检测通过后，获取人脸图像并进行对比
                    if (isFaceAvailable(faceInfos) && !isActivityFinished
                            && processState.stateFlag == ProcessState.STATE_LIVE_NESS
                            && errorCode == FaceTracker.ErrCode.OK) {
                        // Capture step after liveness: the registration image and digest come from
                        // entry 2 of the verify data.
                        FaceVerifyData[] faceVerifyData = faceTracker.get_FaceVerifyData(0);
                        int[] regImg = null;
                        byte[] regDigest = null;
                        if (faceVerifyData != null) {
                            regImg = faceVerifyData[2].mRegImg;
                            regDigest = faceVerifyData[2].mRegDigest;
                        }
                        // Missing or empty data reports -306 to the callback and finishes with
                        // stats; RESULT_OK is set only when a guide page exists.
                        if (regImg == null || regDigest == null || regImg.length == 0 || regDigest.length == 0) {
                            // 人脸图像获取失败，返回错误码
                            LivenessRecogResult result = new LivenessRecogResult();
                            result.setResultCode(-306);
                            result.setResultMsg("获取人脸图像失败");
                            callback.onFailure(result);
                            if (showGuidePage) {
                                setActivityResult(RESULT_OK);
                            }
                            statService.statErrorCode = -306;
                            activityFinish(true);
                        } else {
                            statService.statGetVerifyDataCode = 1;
                            if (shouldPhotograph(faceInfos[0], errorCode)) {
                                if (regImg != null) {
                                    // STATE_PHOTOGRAPH_DONE blocks the timeout check and any
                                    // second capture; the pending timeout, the timer and the
                                    // preview all stop before the image is built.
                                    processState.stateFlag = ProcessState.STATE_PHOTOGRAPH_DONE;
                                    uiHandler.removeCallbacks(recogTimeCountRunnable);
                                    timerCount.cancel();

                                    cameraInterface.stopPreview();
                                    startSwipingAnim();

                                    // rows and cols give the height and width, and setPixels uses
                                    // cols as the stride, so regImg holds rows * cols ARGB ints.
                                    int rows = faceVerifyData[2].rows;
                                    int cols = faceVerifyData[2].cols;
                                    Bitmap headBitmap = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
                                    headBitmap.setPixels(regImg, 0, cols, 0, 0, cols, rows);
                                    constrastPortrait(headBitmap, regDigest);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when strictly more than interval milliseconds have passed since lastCurMills.
     */
    private boolean isStateKeepMills(long interval) {
        if (System.currentTimeMillis() - lastCurMills > interval) {
            return true;
        }
        return false;
    }

    private void playSound(final int soundIndex) {
        // A prompt plays only when none is playing; a prompt requested meanwhile is dropped, not
        // queued.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            mediaPlayer = MediaPlayer.create(this, SoundTag.sounds[soundIndex]);
            // Completion releases the player and clears the field only if it still points at this
            // player, so a newer player is not lost.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
            });
            // Returning true marks the error handled, which keeps MediaPlayer from also calling
            // the completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        if (mp != null) {
                            mp.release();
                        }
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                    } catch (Exception e) {
                        L.e(e);
                    }
                    return true;
                }
            });
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Volume keys adjust the music stream while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Muted prompts still play silently, so they also block other prompts for their
            // length.
            if (!soundSwitch) {
                mediaPlayer.setVolume(0, 0);
            }
            mediaPlayer.start();
        }
    }

    /**
     * Indexes into sounds; the array order has to match these constants.
     */
    static class SoundTag {
        static final int SOUND_TAG_BLINK = 0;
        static final int SOUND_TAG_FOUND_FACE = 1;
        static final int SOUND_TAG_PUT_FACE_ROUND = 2;
        static final int SOUND_TAG_NOD = 3;
        static final int SOUND_TAG_SPECIAL_RECG = 4;
        static final int SOUND_TAG_PHOTO_DONE = 5;
        static final int SOUND_TAG_TOO_NEAR = 6;
        static final int SOUND_TAG_TOO_FAR = 7;
        static final int SOUND_TAG_OPEN_MOUTH = 8;

        static int[] sounds = new int[]{R.raw.sapi_camera_blink, R.raw.sapi_camera_found_face,
                R.raw.sapi_camera_put_face_round, R.raw.sapi_camera_nod, R.raw.sapi_camera_special_recg,
                R.raw.sapi_camera_photo_done, R.raw.sapi_camera_too_near, R.raw.sapi_camera_too_far, R.raw.sapi_camera_open_mouth};
    }

    /**
     * Posted by onTick when an action prompt starts; runs if liveness is not reached within
     * firstLivenessRecogTime seconds and is removed by the dialogs, the capture step and init.
     */
    private Runnable recogTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoFlag) {
                showRecognizedFailedDialog(false);
            } else {
                showChangeDeviceDialog();
            }
        }
    };

    /**
     * Reads the system brightness mode; a missing setting yields false.
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 to the 0..1 window brightness, e.g. 255 gives 1.0 and 128 about 0.502; the
        // change applies to this window only.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key release cancels like the back button: cancel step 1 before the timeout
        // dialog, 2 after, and 3 during recording, which also resets alertGuide; stats are sent
        // only without a guide page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!showGuidePage) {
                userCancel();
            }
            statService.userCancel = true;
            if (statService.alertGuide == 0) {
                statService.statLivenessCancelStep = 1;
            } else {
                statService.statLivenessCancelStep = 2;
            }
            statService.statErrorCode = -204;
            /*
             * 录制视频时退出
             */
            if (processState.stateFlag == ProcessState.STATE_RECORD_VIDEO) {
                cameraInterface.stopRecord();// 取消视频录制，释放资源
                statService.statLivenessCancelStep = 3;
                statService.alertGuide = 0;
            }
            cameraInterface.doStopCamera();
            setActivityResult(RESULT_CANCELED);
            activityFinish(showGuidePage ? false : true);

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            // A grant clears permissionFlag so the next onResume starts the flow; a denial shows
            // the explanation dialog, which keeps the flag set.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processState.permissionFlag = false;
            } else {
                showPermissionDialog();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO) {
            // The dialog returns only when both camera and audio were denied; otherwise the video
            // countdown starts.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showVideoPermissionDialog();
            } else {
                startVideo();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the stat event only when asked, cancels the timer, stops a playing prompt and
     * finishes; callers pass !showGuidePage or true.
     */
    final void activityFinish(boolean isSendStat) {
        if (isSendStat) {
            statService.startStatService();
        }
        if (timerCount != null) {
            timerCount.cancel();
        }
        try {
            // 正在播放的要停止播放语音。
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            L.e(e);
        }
        finish();
    }

    /**
     * Rebuilds the stat map and puts it, with the cancel step, into the result intent; the last
     * call before finishing decides what the caller receives.
     */
    public void setActivityResult(int resultCode) {
        statService.prepareData();
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt(StatService.LIVENESS_CANCEL_STEP, statService.statLivenessCancelStep);
        extras.putSerializable(StatService.STAT_SERIALIZABLE_MAP, statService.serializableMap);
        intent.putExtras(extras);
        setResult(resultCode, intent);
    }

    final void uploadVideo() {
        byte[] data = null;
        // Reads the whole recorded video into memory; for a FileInputStream available() is the
        // bytes left, so the buffer matches the file size.
        final String path = SapiBioFileUtils.getFolderPath(this) + File.separator + "liveness_video.3gp";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            data = new byte[fis.available()];
            fis.read(data);
        } catch (Exception e) {
            // A read failure leaves data null, so only the retry dialog follows and no upload
            // starts.
            showUploadVideoFailDialog();
            L.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    L.e(e);
                }
            }
        }
        SapiLivenessHttpService httpService = new SapiLivenessHttpService(this);
        if (data != null) {

            // Success reports the video path through the callback, marks the upload stat 1 and
            // finishes; failure offers another upload.
            httpService.uploadVideo(
                    httpService.new OnUploadVideoListener() {
                        @Override
                        public void onSuccess() {
                            closeLoading();
                            if (callback != null) {
                                LivenessRecogResult result = new LivenessRecogResult();
                                result.setResultCode(0);
                                result.setResultMsg("识别成功");
                                result.setRecordVideoPath(path);
                                callback.onSuccess(result);
                                if (showGuidePage) {
                                    setActivityResult(RESULT_OK);
                                } else {
                                    setActivityResult(RESULT_CANCELED);
                                }
                                //upload Video success
                                statService.statUploadVideo = 1;
                                activityFinish(true);
                            }
                        }

                        @Override
                        public void onFailure() {
                            closeLoading();
                            showUploadVideoFailDialog();
                        }
                    }
                    , bduss, stoken, productID, data, null, 1, uuid);
        }
    }

    /**
     * Compresses the face image to JPEG at quality 100 on a background thread, then on the main
     * thread records the photo time, returns image and regDigest through the callback, sets the
     * result and finishes with error code 0.
     */
    private void constrastPortrait(final Bitmap head, final byte[] regDigest) {
        AsyncTask<Bitmap, Void, byte[]> task = new AsyncTask<Bitmap, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Bitmap... params) {
                // 压缩人脸图像
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
                return out.toByteArray();
            }

            @Override
            protected void onPostExecute(byte[] image) {
                statService.statPhotoDoneTime = System.currentTimeMillis();
                if (callback != null) {
                    LivenessRecogResult result = new LivenessRecogResult();
                    result.setResultCode(0);
                    result.setResultMsg("识别成功");
                    result.setBestImage0(image);
                    result.setResultObject(regDigest);
                    callback.onSuccess(result);
                }
                // RESULT_OK with a guide page and RESULT_CANCELED otherwise, the same choice the
                // other success and failure paths make.
                if (showGuidePage) {
                    setActivityResult(RESULT_OK);
                } else {
                    setActivityResult(RESULT_CANCELED);
                }
                statService.statErrorCode = 0;
                activityFinish(true);
            }
        };
        task.execute(new Bitmap[]{head});
    }

    /**
     * Builds a new dialog on each call; closeLoading dismisses only the most recent one.
     */
    final void showLoading() {
        if (!isFinishing()) {
            loadingDialog = new LoadingDialog(LivenessRecogActivity.this);
            loadingDialog.setMessage(getString(R.string.sapi_liveness_uploading));
            loadingDialog.show();
        }

    }

    final void closeLoading() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private LoadingDialog loadingDialog;

    private int getStatusBarHeight() {
        // 75 px is the fallback when the system dimension is missing or the lookup throws.
        int result = 75;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            L.e(e);
        }
        return result;
    }

    /**
     * Metrics for one session; time fields are epoch milliseconds that prepareData turns into
     * durations, reporting "0" for any negative result, e.g. blink start 1000 with done 0 gives
     * -1000 and "0".
     */
    public class StatService {
        public static final String STAT_NAME_LIVENESS_FACE = "camera_liveness_face";
        public static final String STAT_SERIALIZABLE_MAP = "serializable_map";
        public static final String LIVENESS_TPL = "tpl";
        public static final String LIVENESS_DISPLAY = "display";
        public static final String LIVENESS_PREVIEW = "preview";
        public static final String LIVENESS_ALERT_VIDEO = "liveness_alert_video";
        public static final String LIVENESS_CAMERA_READY = "liveness_camera_ready";
        public static final String LIVENESS_T_FACE_RECOG = "liveness_face_recog";
        public static final String LIVENESS_T_FACE_TRACKING = "t_face_tracking";
        public static final String LIVENESS_T_FACE_TRACK_DONE = "t_face_track_done";
        public static final String LIVENESS_T_GET_ARGBS = "t_get_argbs";
        public static final String LIVENESS_T_BLINK = "liveness_blink";
        public static final String LIVENESS_T_FIND_FACE_INTER = "find_face_inter";
        public static final String LIVENESS_T_TRACK_INTER = "track_inter";
        public static final String LIVENESS_T_OPEN_MOUTN = "liveness_open_mouth";
        public static final String LIVENESS_GET_VERIFYDATA = "liveness_getverifydata";
        public static final String LIVENESS_TAKE_PHOTO = "t_take_photo";
        public static final String LIVENESS_PROCESS_ID = "bio_processid";
        public static final String LIVENESS_RECOG_TYPE_ONLINE = "liveness_recog_type_online";// 在线配置
        public static final String LIVENESS_RECOG_TIME_ONLINE = "liveness_recog_time_online";//  在线配置
        public static final String LIVENESS_ERROR_CODE = "liveness_error_code";
        public static final String LIVENESS_CANCEL_STEP = "liveness_cancel_step";
        public static final String LIVENESS_SUCCESS_STEP = "liveness_success_step";
        public static final String LIVENESS_RECOG_TIMEOUT = "liveness_recog_timeout";
        public static final String LIVENESS_ENTER = "liveness_enter";
        public static final String LIVENESS_VIDEO_UPLOAD_RESULT = "liveness_video_upload_result";
        public static final String LIVENESS_ASYNC_RESULT = "liveness_async_result";
        public static final String LIVENESS_PREPARE_DATA_ERROR_CODE = "liveness_prepare_data_result";
        public static final String LIVENESS_BLINK_COUNT = "liveness_blink_count";
        public static final String LIVENESS_OPEN_MOUTH_COUNT = "liveness_open_mouth_count";
        public static final String LIVENESS_UID = "uid";
        public static final String LIVENESS_SUBPRO = "liveness_subpro";
        public static final String LIVENESS_CUID = "bio_cuid";
        public static final String LIVENESS_NETWORK = "network";
        public static final String LIVENESS_DEVICE_MODEL = "device_model";
        public static final String LIVENESS_PHONO_SYS = "phone_sys";

        /**
         * Set to 0 on success, -204 on cancel, -303 on module or tracker failure, -306 on missing
         * verify data, -209 on recorder failure and -211 on camera failure.
         */
        int statErrorCode;
        long statOpenAppTime;
        long statCameraReadyTime;
        long statStartBlinkTime;
        int statBlinkCounts = 0;
        int statOpenMouthCounts = 0;
        long statBlinkDoneTime;
        long statOpenMouthDoneTime;
        long statStartFindFaceTime;
        long statFindFaceDoneTime;
        long statStartOpenMouthTime;
        long statPhotoDoneTime;
        int statGetVerifyDataCode;
        /**
         * 1 when liveness passed before the timeout dialog, 2 after it, 0 after a reset.
         */
        int statLivenessSuccessStep;
        boolean userCancel = false;
        /**
         * 1 for a cancel before the timeout dialog, 2 after it or from it with no
         * recognized-failed dialog yet, 3 while recording or from the timeout dialog after one, 10
         * from the interrupt dialog.
         */
        int statLivenessCancelStep;
        /**
         * Number of recognized-failed dialogs shown since the last video reset.
         */
        int alertVideo;
        /**
         * Becomes 1 once the timeout dialog has been shown.
         */
        int alertGuide;
        CameraSize previewSize;
        int statLivenessEnter = 1; // 默认自动
        int statRecogTimeout = 0;// 默认没有超时
        int statUploadVideo = 0;
        int statFaceTrackerErrCode;
        long faceTrackTotalTime;
        /**
         * Per-frame durations in milliseconds, appended by faceRecognize and cleared by
         * resetPhotoData.
         */
        List<Long> findFaceIntervalTimeList = new ArrayList<Long>();
        List<Long> trackIntervalTimeList = new ArrayList<Long>();
        List<Long> getArgbTimeList = new ArrayList<Long>();
        List<Long> trackingMethodTimeList = new ArrayList<Long>();
        List<Long> trackMethodTimeList = new ArrayList<Long>();

        private LivenessSerializableMap serializableMap = new LivenessSerializableMap();

        /**
         * Clears the counters for a new recording attempt.
         */
        final void resetVideoData() {
            statLivenessCancelStep = 0;
            alertGuide = 0;
            alertVideo = 0;
        }

        /**
         * Restarts the find-face, blink and mouth-open clocks and clears the outcome fields and
         * timing lists; called by init and by the timeout retry.
         */
        final void resetPhotoData() {
            statStartFindFaceTime = System.currentTimeMillis();
            statFindFaceDoneTime = 0;
            statStartBlinkTime = System.currentTimeMillis();
            statBlinkDoneTime = 0;
            statStartOpenMouthTime = System.currentTimeMillis();
            statOpenMouthDoneTime = 0;
            statGetVerifyDataCode = 0;
            statPhotoDoneTime = 0;
            statLivenessSuccessStep = 0;
            statErrorCode = 0;
            userCancel = false;

            getArgbTimeList.clear();
            trackingMethodTimeList.clear();
            trackMethodTimeList.clear();
            findFaceIntervalTimeList.clear();
            trackIntervalTimeList.clear();
        }

        /**
         * Builds the stat map from the current fields and camera state and stores it in
         * serializableMap for setActivityResult.
         */
        private Map<String, String> prepareData() {

            long blickTime = statBlinkDoneTime - statStartBlinkTime;
            long openMouthTime = statOpenMouthDoneTime - statStartOpenMouthTime;

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Map<String, String> map = new HashMap<String, String>();
            map.put(LIVENESS_DISPLAY, display.getWidth() + "," + display.getHeight());
            previewSize = cameraInterface.getPreviewSize();
            if (previewSize != null) {
                map.put(LIVENESS_PREVIEW, previewSize.width + "," + previewSize.height);
            }
            map.put(LIVENESS_ALERT_VIDEO, String.valueOf(alertVideo));
            map.put(LIVENESS_CAMERA_READY, statCameraReadyTime - statOpenAppTime > 0 ? String.valueOf(statCameraReadyTime - statOpenAppTime) : "0");
            map.put(LIVENESS_T_FACE_RECOG, statFindFaceDoneTime - statStartFindFaceTime > 0 ? String.valueOf(statFindFaceDoneTime - statStartFindFaceTime) : "0");
            map.put(LIVENESS_T_BLINK, blickTime > 0 ? String.valueOf(blickTime) : "0");
            map.put(LIVENESS_GET_VERIFYDATA, "" + statGetVerifyDataCode);
            map.put(LIVENESS_TAKE_PHOTO, statPhotoDoneTime - statBlinkDoneTime > 0 ? String.valueOf(statPhotoDoneTime - statBlinkDoneTime) : "0");

            map.put(LIVENESS_BLINK_COUNT, "" + statBlinkCounts);
            map.put(LIVENESS_OPEN_MOUTH_COUNT, "" + statOpenMouthCounts);
            map.put(LIVENESS_T_OPEN_MOUTN, openMouthTime > 0 ? String.valueOf(openMouthTime) : "0");
            map.put(LIVENESS_RECOG_TYPE_ONLINE, "" + firstLivenessRcogType);
            map.put(LIVENESS_RECOG_TIME_ONLINE, "" + firstLivenessRecogTime);
            map.put(LIVENESS_ERROR_CODE, "" + statErrorCode);
            try {
                // Lists are joined with commas, e.g. [12, 15] gives "12,15"; the two interval
                // lists report "0" when empty, while the others give an empty string.
                map.put(LIVENESS_T_GET_ARGBS, TextUtils.join(",", LivenessRecogActivity.this.statService.getArgbTimeList));
                map.put(LIVENESS_T_FACE_TRACKING, TextUtils.join(",", LivenessRecogActivity.this.statService.trackingMethodTimeList));
                map.put(LIVENESS_T_FACE_TRACK_DONE, TextUtils.join(",", LivenessRecogActivity.this.statService.trackMethodTimeList));
                map.put(LIVENESS_T_FIND_FACE_INTER, LivenessRecogActivity.this.statService.findFaceIntervalTimeList.size() > 0 ? TextUtils.join(",", LivenessRecogActivity.this.statService.findFaceIntervalTimeList) : "0");
                map.put(LIVENESS_T_TRACK_INTER, LivenessRecogActivity.this.statService.trackIntervalTimeList.size() > 0 ? TextUtils.join(",", LivenessRecogActivity.this.statService.trackIntervalTimeList) : "0");
            } catch (Exception e) {
                L.e(e);
            }
            map.put(LIVENESS_ENTER, "" + statLivenessEnter);
            map.put(LIVENESS_CANCEL_STEP, "" + statLivenessCancelStep);
            map.put(LIVENESS_SUCCESS_STEP, "" + statLivenessSuccessStep);
            map.put(LIVENESS_RECOG_TIMEOUT, "" + statRecogTimeout);
            map.put(LIVENESS_VIDEO_UPLOAD_RESULT, "" + statUploadVideo);
            // Always reported as "1".
            map.put(LIVENESS_ASYNC_RESULT, "1");
            map.put(LIVENESS_PREPARE_DATA_ERROR_CODE, "" + statFaceTrackerErrCode);
            map.put(LIVENESS_UID, uid);
            map.put(LIVENESS_PROCESS_ID, uuid);
            map.put(LIVENESS_SUBPRO, productID);
            map.put(LIVENESS_TPL, tpl);
            map.put(LIVENESS_CUID, SapiBiometricUtil.getClientId(LivenessRecogActivity.this));
            map.put(LIVENESS_DEVICE_MODEL, SapiBiometricUtil.getOSModel());
            map.put(LIVENESS_PHONO_SYS, SapiBiometricUtil.getOSVersion());
            map.put(LIVENESS_NETWORK, SapiBioNetworkUtil.getNetworkClass(LivenessRecogActivity.this));
            serializableMap.setMap(map);
            return map;
        }

        /**
         * Rebuilds the map first so the event reflects the latest fields.
         */
        private void startStatService() {
            SapiStatService.onEvent(STAT_NAME_LIVENESS_FACE, prepareData(), LivenessRecogActivity.this);
        }
    }

    /**
     * frameStack is incremented on the main thread when each frame is queued and decremented on
     * the main thread once each frame is done.
     */
    class FaceRecognitionTask extends AsyncTask<YUVImg, Void, String> {
        /**
         * Runs faceRecognize on the background thread; execute uses AsyncTask's serial executor,
         * so queued frames are processed one after another and never use argbData or the tracker
         * at the same time.
         */
        @Override
        protected String doInBackground(YUVImg... yuvImgs) {
            faceRecognize(yuvImgs[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            --frameStack;
        }
    }

    /**
     * Per-frame timing holder; only trackIntervalTime is filled.
     */
    class TrackState {
        int flag = 0;
        long trackIntervalTime;
    }

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Drops frames once onDestroy has run.
            if (isActivityFinished) {
                return;
            }
            final YUVImg yuvImg = getYUVImg(data, camera);
            // 分配argb数据缓冲区
            if (argbData == null) {
                // Allocated once from the first frame's size and reused, so later frames are
                // expected to keep the same preview size.
                argbData = new int[yuvImg.width * yuvImg.height];
            }
            // At most three frames are pending at once; with three tasks queued a fourth frame is
            // skipped until one finishes and onPostExecute lowers the count.
            if (frameStack < 3) {
                faceRecognitionTask = new FaceRecognitionTask();
                ++frameStack;
                faceRecognitionTask.execute(yuvImg);
            }
        }
    };
}
