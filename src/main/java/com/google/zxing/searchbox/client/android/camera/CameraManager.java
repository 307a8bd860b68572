/*
 * Runs all camera operations on one background HandlerThread shared by every instance. Public
 * methods only post a message whose what code selects a handler in handleMessage, so open,
 * preview, torch, focus and capture steps run one at a time in posting order. Caller callbacks are
 * wrapped so results reach the main thread. The camera, the preview flag and the autofocus manager
 * are the shared state: openDriver must precede startPreview, and stopPreview discards the
 * autofocus manager that startPreview builds. release quits the thread ten seconds later unless a
 * new instance is constructed first.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.baidu.searchbox.qrcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.decode.BarcodeReader;
import com.baidu.searchbox.qrcode.utils.APIUtils;
import com.google.zxing.searchbox.client.android.camera.focus.factory.AutoFocusManagerFactory;
import com.google.zxing.searchbox.client.android.camera.focus.manager.AutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.focus.manager.IAutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.open.OpenCameraInterface;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * qrcode,自己控制Camera的所有操作
 */
@SuppressWarnings("deprecation")
public final class CameraManager implements Handler.Callback {

    /**
     * Degree constants; adjustRotation uses 45, 90 and 360 to round sensor angles.
     */
    public static final int DEGREE_180 = 180;
    public static final int DEGREE_270 = 270;
    public static final int DEGREE_30 = 30;
    public static final int DEGREE_360 = 360;
    public static final int DEGREE_45 = 45;
    public static final int DEGREE_60 = 60;
    public static final int DEGREE_90 = 90;

    public static final String TAG = "CameraManager";
    public static final boolean DEBUG = BarcodeReader.DEBUG;

    // 拍照时不等待自动对焦的机型
    private static final String[] unsupportedModels = new String[] {"Lenovo A390e"};

    /**
     * Static, so every CameraManager shares this thread. HandlerThreadQuitter sets it to null,
     * after which the next constructor starts a fresh one.
     */
    static HandlerThread cameraThread;

    /**
     * Delivers wrapped callbacks and the delayed release task on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so the constructor can cancel a pending release with
     * removeCallbacks.
     */
    private static Runnable releaseTask = new HandlerThreadQuitter();

    private final CameraConfigurationManager configManager;
    private volatile Camera camera;
    /**
     * True between a successful preview start and the next stop or close. It refuses a second
     * start and drops focus and frame requests while stopped.
     */
    private boolean previewing;

    private final PreviewCallbackHandler previewCallback;

    /**
     * Created lazily and then reused, so it keeps the PictureCallback it was first built with.
     */
    private AutoFocusTakePictureCallback autoFocusCallback;
    private CameraManagerException managerException;
    /**
     * The caller-supplied time of the latest take-picture that used auto focus; isRecentlyFocused
     * measures against it.
     */
    private long lastFocusTime = 0;
    private final Context context;

    /**
     * Makes sizes get computed once per opened camera; handleSwitchCamera clears it so the next
     * camera gets its own sizes.
     */
    private boolean cameraConfigured;

    /**
     * Volatile because the camera thread writes it and supportTorch may read it from any thread.
     */
    private volatile boolean torchSupported;

    private IAutoFocusManager autoFocusManager;

    /**
     * Bound to the shared camera thread's looper; every operation is posted here.
     */
    Handler handler;

    private AutoFocusManagerFactory autoFocusManagerFactory;

    BarcodeViewCallbackClient callbackClient;
    private OrientationEventListener orientationListener;

    /**
     * @param context :应用上下文
     */
    public CameraManager(Context context, AutoFocusManagerFactory autoFocusManagerFactory,
            BarcodeViewCallbackClient callbackClient) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallbackHandler(configManager);
        this.callbackClient = callbackClient;

        // The first instance starts the thread. Later ones cancel a pending release so the thread
        // is not quit under the new handler. If the release has already run, cameraThread is null
        // and a new thread starts.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("CameraManagerThread");
            cameraThread.start();
        } else {
            mainHandler.removeCallbacks(releaseTask);
        }
        handler = new Handler(cameraThread.getLooper(), this);
        this.autoFocusManagerFactory = autoFocusManagerFactory;

        initOrientationListener();
    }

    /**
     * Uses the injected factory when there is one, otherwise the default AutoFocusManager; called
     * on each preview start.
     */
    private IAutoFocusManager buildAutoFocusManager(Context context, Camera camera) {
        return autoFocusManagerFactory != null ? autoFocusManagerFactory
                .createAutoFocusManager(context, camera) : new AutoFocusManager(context, camera);
    }

    /**
     * Called from AutoFocusTakePictureCallback to retry focus; cancelling first clears any focus
     * still in progress. The callback argument is used only when no cached callback exists yet.
     */
    void triggerAutoFocus(Camera.PictureCallback callback) {
        if (autoFocusCallback == null) {
            autoFocusCallback = new AutoFocusTakePictureCallback(this, callback);
        }
        camera.cancelAutoFocus();
        camera.autoFocus(autoFocusCallback);
    }

    private void adjustRotation(Message message) {
        final int orientation = message.arg1;

        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || camera == null) {
            return;
        }

        // Rounds to the nearest multiple of 90. 130 gives 175 / 90 = 1, so 90. 320 gives 365 / 90
        // = 4, so 360, which the modulo turns into 0.
        int modifiedOrientation = (orientation + DEGREE_45) / DEGREE_90 * DEGREE_90;

        int rotation = modifiedOrientation % DEGREE_360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(OpenCameraInterface.getCameraId(), info);
            // Front example: sensor 270 with the device at 90 gives 180. A back camera with sensor
            // 90 at 90 also gives 180.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - modifiedOrientation + DEGREE_360) % DEGREE_360;
            } else {
                rotation = (info.orientation + modifiedOrientation) % DEGREE_360;
            }
        }

        Camera.Parameters parameters = camera.getParameters();
        String strRotation = parameters.get("rotation");
        // Skips devices that have no "rotation" parameter, and skips unchanged values, so
        // setParameters runs only on a real change.
        if (strRotation == null || Integer.parseInt(strRotation) == rotation) {
            return;
        }

        parameters.setRotation(rotation);

        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            autoFocusManager.stop(); // 尝试Stop后再做一次rotation
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e2) {
                e.printStackTrace();
            }
            autoFocusManager.start();
        }
    }

    /**
     * Called only for GT-S5830i; writes TORCH or OFF directly without checking the current mode.
     */
    private void setTorchMode(boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        if (newSetting) {
            Camera.Parameters parameters2 = camera.getParameters();
            parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters2);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }

    }

    /**
     * GT-S5830i 只检查当前闪光灯模式, 其它机型检查是否支持"torch"模式
     */
    private boolean hasFlash(Camera camera) {
        boolean hasFlash; // 手机是否有闪关灯
        Camera.Parameters parameters = camera.getParameters();

        if (TextUtils.equals("GT-S5830i", android.os.Build.PRODUCT)) {
            hasFlash = (parameters.getFlashMode() != null);
        } else {
            // Substring match: any supported mode whose name contains "torch" counts as a flash.
            hasFlash = containsSubstring(parameters.getSupportedFlashModes(),
                    Camera.Parameters.FLASH_MODE_TORCH);
        }

        return hasFlash;
    }

    /**
     * A null or empty collection gives false.
     */
    private static boolean containsSubstring(Collection<String> strings, String substring) {
        if (strings == null || strings.isEmpty()) {
            return false;
        }
        for (String str : strings) {
            if (str.contains(substring)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects message.obj as {CameraCallbackWrapper, SurfaceHolder}, as built by openDriver and
     * switchCamera. An already open camera is reused and only rebound to the holder.
     */
    private void handleOpenCamera(Message message) {
        Object[] objs = (Object[]) message.obj;
        final SurfaceHolder holder = (SurfaceHolder) objs[1];
        CameraCallback callback = (CameraCallback) objs[0];

        try {
            Camera cameraT = camera;
            if (cameraT == null) {
                cameraT = OpenCameraInterface.open();
                if (cameraT == null) {
                    // A null camera from open is reported through onException like any other
                    // failure.
                    throw new IOException();
                }
                camera = cameraT;
            }

            cameraT.setPreviewDisplay(holder);

            if (!cameraConfigured) {
                cameraConfigured = true;
                configManager.initFromCameraParameters(cameraT);
            }
            Camera.Parameters camParams = cameraT.getParameters();
            // The original parameters are flattened first, so a rejected configuration can be
            // rolled back before the safe-mode retry.
            String parametersFlattened = camParams == null ? null : camParams.flatten();
            try {
                configManager.setDesiredParameters(cameraT, false);
            } catch (RuntimeException re) {
                Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
                Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
                // Reset:
                if (parametersFlattened != null) {
                    camParams = cameraT.getParameters();
                    camParams.unflatten(parametersFlattened);
                    try {
                        cameraT.setParameters(camParams);
                        configManager.setDesiredParameters(cameraT, true);
                    } catch (RuntimeException re2) {
                        // Well, darn. We couldn't even apply safe-mode parameters! Give up
                        Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                    }
                }
            }

            // Torch support needs both the system flash feature and a torch flash mode.
            torchSupported = context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)
                    && hasFlash(cameraT);
            // Rotation events start only once a camera is open; handleCloseCamera disables them
            // again.
            orientationListener.enable();

            callback.onResult(true);
        } catch (Exception ioe) {
            callback.onException(ioe);
        }
    }

    private void initOrientationListener() {
        orientationListener = new CameraOrientationListener(this, context);
    }

    /**
     * Reopens through handleOpenCamera with the same message, whose obj layout matches
     * openDriver's. With no open camera the caller gets false and nothing is switched.
     */
    private void handleSwitchCamera(Message message) {
        // 暂停操作
        if (camera != null) {
            handleStopPreview(null);
            // A null message means no callback is sent for this internal close.
            handleCloseCamera(null); // 结束之前的相机，再开启另外一个相机
            OpenCameraInterface.switchCamera(); // 切换相机
            cameraConfigured = false;
            handleOpenCamera(message);
        } else {
            ((CameraCallback) ((Object[]) message.obj)[0]).onResult(false);
        }
    }

    private void handleIsOpen(Message message) {
        ((CameraCallback) message.obj).onResult(camera != null);
    }

    /**
     * Exact match against Build.MODEL.
     */
    private boolean isBlacklistedModel() {
        boolean blackListModule = false;
        for (String unsupportedModel : unsupportedModels) {
            if (TextUtils.equals(unsupportedModel, android.os.Build.MODEL)) {
                blackListModule = true;
                break;
            }
        }
        return blackListModule;
    }

    /**
     * Preview callback and preview are stopped before release. The field is nulled so that later
     * messages see no camera.
     */
    private void handleCloseCamera(Message message) {
        try {
            orientationListener.disable();
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
                camera.release();
                camera = null;
            }
            if (message != null) {
                ((CameraCallback) message.obj).onResult(true);
            }
        } catch (Exception ex) {
            if (message != null) {
                ((CameraCallback) message.obj).onException(ex);
            }
        }
    }

    /**
     * True when less than 3000 ms have passed since lastFocusTime.
     */
    final boolean isRecentlyFocused() {
        return System.currentTimeMillis() - lastFocusTime < 3000L;
    }

    private void handleStartPreview(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        try {
            // A local copy of the volatile field, so the null check and the calls use the same
            // camera.
            Camera camera = this.camera;
            // The caller gets false when no camera is open or preview is already running.
            if (camera != null && !previewing) {
                camera.startPreview();
                previewing = true;
                // Builds a new autofocus manager on each preview start; handleStopPreview stops
                // and discards it.
                autoFocusManager = buildAutoFocusManager(context, this.camera);
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            }
            if (callback != null) {
                callback.onResult(false);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    private void handleStopPreview(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        try {
            // The autofocus manager is stopped even when preview was not running.
            if (autoFocusManager != null) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            boolean result;
            if (camera != null && previewing) {
                // 先取消预览帧请求，再stopPreview
                camera.setOneShotPreviewCallback(null);
                previewCallback.setHandler(null);
                camera.stopPreview();
                previewing = false;
                result = true;
            } else {
                result = false;
            }

            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    private void handleSetTorch(Message message) {
        // arg1 of 1 means on, as setTorch encodes it.
        boolean newSetting = message.arg1 == 1;
        CameraCallback callback = (CameraCallback) message.obj;

        try {
            // Preview is stopped around the flash change and restarted afterwards, which also
            // builds a fresh autofocus manager.
            handleStopPreview(null);

            if (TextUtils.equals("GT-S5830i", android.os.Build.PRODUCT)) {
                setTorchMode(newSetting);
            } else {
                // Other devices change the flash only when the requested state differs from
                // isTorchOn; the caller receives true either way.
                if (newSetting != configManager.isTorchOn(camera) && camera != null) {
                    if (autoFocusManager != null) {
                        autoFocusManager.stop();
                    }

                    configManager.setTorchState(camera, newSetting);

                    if (autoFocusManager != null) {
                        autoFocusManager.start();
                    }
                }
            }

            handleStartPreview(null);

            callback.onResult(true);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    private void handleRequestPreviewFrame(Message message) {
        // obj is the caller's Message, handed to the preview callback. Because the registration is
        // one-shot, each frame needs a new request. Requests made while not previewing are dropped
        // without a reply.
        Message callback = (Message) message.obj;
        Camera theCamera = camera;
        if (DEBUG) {
            Log.d(TAG, "requestPreviewFrame(camera=" + camera + ", previewing=" + previewing + ")");
        }
        if (theCamera != null && previewing) {
            previewCallback.setHandler(callback);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private void handleTakePicture(Message message) {
        Object[] objs = (Object[]) message.obj;
        Camera.PictureCallback callback = (Camera.PictureCallback) objs[0];
        // objs is {PictureCallback, Long} as built by takePicture. A request with no open camera
        // is dropped silently.
        long focusTime = (Long) objs[1];

        if (camera != null) {
            if (DEBUG) {
                Log.d(TAG, "takePicture");
            }
            try {
                // With auto focus in use, the time is recorded for isRecentlyFocused. Listed
                // models shoot at once; the others hand the cached AutoFocusTakePictureCallback to
                // the autofocus manager instead of shooting here.
                if (autoFocusManager != null && autoFocusManager.isUseAutoFocus()) {
                    lastFocusTime = focusTime;
                    if (isBlacklistedModel()) {
                        // 黑名单机型不等对焦，直接拍照
                        camera.takePicture(null, null, callback);
                    }else {
                        if (autoFocusCallback == null) {
                            autoFocusCallback = new AutoFocusTakePictureCallback(this, callback);
                        }
                        autoFocusManager.setAutoFocusCallback(autoFocusCallback);
                    }
                }else {
                    camera.takePicture(null, null, callback);
                }
            }catch (Exception e) {
                e.printStackTrace();
                if (DEBUG) {
                    Log.d(TAG, "takePicture Exception");
                }
                // Failures go to the optional exception listener, and preview is restarted through
                // the queue.
                if (managerException != null) {
                    managerException.catchException(e);
                }
                startPreview(null);
            }
        }
    }

    private void handleAutoFocus(Message message) {
        Camera.AutoFocusCallback callback = (Camera.AutoFocusCallback) message.obj;
        // Focus runs only during preview; any focus in progress is cancelled first.
        if (camera != null && previewing) {
            camera.cancelAutoFocus();
            camera.autoFocus(callback);
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        // Not synchronized, unlike the other posting methods; the work still runs on the camera
        // thread.
        Message message = handler.obtainMessage(10);
        message.obj = callback;
        message.sendToTarget();
    }

    public synchronized void closeDriver(CameraCallback callback) {
        Message message = handler.obtainMessage(3, new CameraCallbackWrapper(this,
                callback));
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;

        // 记录开始执行camera操作了
        if (callbackClient != null && msg.what != 0) {
            List<String> list = new LinkedList<String>();
            list.add("camera op");
            list.add(String.valueOf(msg.what));
            callbackClient.addStatistic("018510", list);
        }
        // Codes: 0 rotation, 1 open, 2 switch, 3 close, 4 start preview, 5 stop preview, 6 torch,
        // 7 preview frame, 8 take picture, 9 is-open query, 10 focus. Unknown codes return false,
        // so the Handler falls back to its own handleMessage.
        switch (msg.what) {
            case 1:
                handleOpenCamera(msg);
                break;

            case 2:
                handleSwitchCamera(msg);
                break;

            case 3:
                handleCloseCamera(msg);
                break;

            case 4:
                handleStartPreview(msg);
                break;
            case 5:
                handleStopPreview(msg);
                break;

            case 6:
                handleSetTorch(msg);
                break;

            case 7:
                handleRequestPreviewFrame(msg);
                break;

            case 8:
                handleTakePicture(msg);
                break;

            case 9:
                handleIsOpen(msg);
                break;

            case 10:
                handleAutoFocus(msg);
                break;
            case 0:
                adjustRotation(msg);
                break;

            default:
                handled = false;
        }
        return handled;
    }

    /**
     * 是否已打开相机
     */
    public synchronized void isOpen(CameraCallback callback) {
        // Answered on the camera thread, so the result reflects every operation posted before this
        // one.
        Message request = handler.obtainMessage(9);
        request.obj = new CameraCallbackWrapper(this, callback);
        request.sendToTarget();
    }

    /**
     * 打开相机，并配置相机参数
     */
    public synchronized void openDriver(CameraCallback callback, SurfaceHolder holder) {
        Message request = handler.obtainMessage(1);
        request.obj = new Object[] {new CameraCallbackWrapper(this, callback), holder};
        request.sendToTarget();
    }

    /**
     * 触发延时 异步释放 HandlerThread
     */
    public synchronized void release() {
        // Quits the shared thread 10 s later; constructing a CameraManager before then cancels
        // this.
        mainHandler.postDelayed(releaseTask, 10 * 1000L);
    }

    public synchronized void requestPreviewFrame(Message callback) {
        Message message = handler.obtainMessage(7);
        message.obj = callback;
        message.sendToTarget();
    }

    public void setCameraManagerException(CameraManagerException managerException) {
        this.managerException = managerException;
    }

    public synchronized void setTorch(boolean newSetting, CameraCallback callback) {
        Message message = handler.obtainMessage(6);
        message.arg1 = newSetting ? 1 : 0;
        message.obj = new CameraCallbackWrapper(this, callback);
        message.sendToTarget();
    }

    public synchronized void startPreview(CameraCallback callback) {
        Message msg = handler.obtainMessage(4,
                new CameraCallbackWrapper(this, callback));
        msg.sendToTarget();
    }

    public synchronized void stopPreview(CameraCallback callback) {
        Message msg = handler.obtainMessage(5,
                new CameraCallbackWrapper(this, callback));
        msg.sendToTarget();
    }

    /**
     * Meaningful only after an open has completed; it is false before then.
     */
    public boolean supportTorch() {
        return torchSupported;
    }

    public synchronized void switchCamera(CameraCallback callback, SurfaceHolder holder) {
        Message request = handler.obtainMessage(2);
        request.obj = new Object[] {new CameraCallbackWrapper(this, callback), holder};
        request.sendToTarget();
    }

    /**
     * 拍照
     */
    public synchronized void takePicture(Camera.PictureCallback callback, long time) {
        Message message = handler.obtainMessage(8);
        // The time is boxed as a Long inside the array and stored as lastFocusTime when auto focus
        // is used.
        message.obj = new Object[] {callback, time};
        message.sendToTarget();
    }

    /**
     * When passed through the public methods, results arrive on the main thread because those
     * methods wrap the callback in CameraCallbackWrapper.
     */
    public interface CameraCallback {
        void onException(Exception exception);
        void onResult(boolean success);
    }

    /**
     * Receives the failures caught in handleTakePicture.
     */
    public interface CameraManagerException {
        void catchException(Exception e);
    }

}
