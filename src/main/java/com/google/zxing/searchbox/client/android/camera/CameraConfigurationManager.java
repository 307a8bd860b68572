/*
 * Chooses and applies camera settings. initFromCameraParameters must run first: it picks preview
 * and picture sizes from the display size. setDesiredParameters then writes those sizes together
 * with focus, scene, stabilisation, zoom and rotation settings. It reads back the device's actual
 * preview size, so getCameraResolution reports what frames really use. The torch helpers read and
 * write the flash mode through fresh parameter objects.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.APIUtils;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.google.zxing.searchbox.client.android.camera.open.OpenCameraInterface;

 /**
 *  Camera 属性配置
  */

@SuppressWarnings("deprecation")
final class CameraConfigurationManager {
    public static final boolean DEBUG = BarcodeReader.DEBUG;

    private Point screenResolution;
    private Point cameraResolution;
    private Point pictureResolution;

    /**
     * Starts as true and is overwritten from BarcodeView.sConfig on each setDesiredParameters call
     * while that config exists.
     */
    private boolean autoFocus = true;
    private boolean disableContinuousFocus = false;

    private final Context context;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        // Display.getSize is missing on older platforms; there the NoSuchMethodError falls back to
        // the deprecated width and height getters.
        try {
            display.getSize(point);
        }catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void applyTorch(Camera.Parameters parameters, boolean on, boolean safeMode) {
        CameraConfigurationUtils.setTorch(parameters, on);
    }

    private int configureDisplayOrientation(final Camera camera) {
        int displayRotation = 0;
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;

            case Surface.ROTATION_90:
                displayRotation = 90;
                break;

            case Surface.ROTATION_180:
                displayRotation = 180;
                break;

            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                break;
        }

        // Without camera info the result is the inverse of the display rotation, so a display at
        // 90 gives 270.
        int finalRotation = (0 - displayRotation + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            // api level > 9
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(OpenCameraInterface.getCameraId(), info);
            // Front cameras mirror the image, so the sum is inverted. Sensor 270 with display
            // rotation 90 gives (360 - 0) % 360 = 0; with display rotation 0 it gives 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // camera是前置时，还需要反转displayRotation
                finalRotation = (360- ((displayRotation + info.orientation)
                        % 360)) % 360;
            } else {
                // Back camera example: sensor 90 gives 90 with display rotation 0, and 0 with
                // display rotation 90.
                finalRotation = (info.orientation - displayRotation + 360) % 360;
            }
        }
        // The same value is returned so that setDesiredParameters can store it as the "rotation"
        // parameter.
        camera.setDisplayOrientation(finalRotation);
        return finalRotation;
    }

    /**
     * @return The resolution of the camera according to the preview frame size preference.
     */
    Point getCameraResolution() {
        return cameraResolution;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = getDisplaySize(display);

        int widthPixels = DensityUtils.getDisplayWidth(context);
        int heightPixels = DensityUtils.getDisplayHeight(context);

        Point screenPoint = null;
        Point pictureSize = null;

        // When portrait is supported the height comes first, so a 1080x1920 display yields a
        // 1920x1080 target for both size searches.
        if (PortraitUtils.supportCameraPortrait()) {
            screenPoint = new Point(heightPixels, widthPixels);
            pictureSize = new Point(heightPixels, widthPixels);
        }else {
            screenPoint = new Point(widthPixels, heightPixels);
            pictureSize = new Point(widthPixels, heightPixels);
        }

        if (DEBUG) {
            Log.i("CameraConfiguration", "Screen resolution: " + screenPoint);
        }

        // setDesiredParameters reads both of these points, so it must not run before this method
        // has set them.
        cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, screenPoint);
        pictureResolution = CameraConfigurationUtils.findBestPictureSizeValue(parameters, pictureSize);

        if (DEBUG) {
            Log.i("CameraConfiguration", "Camera resolution: " + cameraResolution);
        }
    }

    void setDesiredParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        // A null parameter object skips all configuration, including the preview and picture
        // sizes.
        if (parameters == null) {
            if (DEBUG) {
                Log.w("CameraConfiguration", "Device error: no camera parameters are available. Proceeding without configuration.");
            }
            return;
        }

        if (DEBUG) {
            Log.i("CameraConfiguration", "Initial camera parameters: " + parameters.flatten());

            if (safeMode) {
                Log.w("CameraConfiguration", "In camera config safe mode -- most settings will not be honored");
            }
        }

        if (BarcodeView.sConfig != null) {
            autoFocus = BarcodeView.sConfig.isAutoFocus();
        }

        CameraConfigurationUtils.setFocus(parameters, autoFocus, disableContinuousFocus, safeMode);

        // CameraManager uses safe mode after the device rejects a full configuration; it then
        // applies only focus, rotation and sizes.
        if (!safeMode) {
            CameraConfigurationUtils.setBarcodeSceneMode(parameters);
            CameraConfigurationUtils.setVideoStabilization(parameters);
            CameraConfigurationUtils.setZoom(parameters, 1.0);
        }

        // Rotation is set only for portrait use on Froyo or later. configureDisplayOrientation
        // also changes the camera's display orientation as a side effect.
        if (PortraitUtils.supportCameraPortrait() && APIUtils.hasFroyo()) {
            parameters.set("rotation", configureDisplayOrientation(camera));
        }

        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y);

        // Can throw RuntimeException when the device rejects a value; CameraManager catches it,
        // restores the saved parameters and retries in safe mode.
        camera.setParameters(parameters);

        Camera.Parameters afterParameters = camera.getParameters();
        Camera.Size afterSize = afterParameters.getPreviewSize();
        // Here the applied preview size differs from the requested one. The actual size is written
        // into cameraResolution in place, so later callers of getCameraResolution see the true
        // dimensions.
        if (afterSize != null && (cameraResolution.x != afterSize.width || cameraResolution.y != afterSize.height)) {
            if (DEBUG) {
                Log.w("CameraConfiguration", "Camera said it supported preview size " + cameraResolution.x + 'x'
                                + cameraResolution.y + ", but after setting it, preview size is " + afterSize.width + 'x'
                                + afterSize.height);
            }
            cameraResolution.x = afterSize.width;
            cameraResolution.y = afterSize.height;
        }
    }

    /**
     * Read-modify-write of the flash mode; safe mode is never requested here.
     */
    void setTorchState(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        applyTorch(parameters, on, false);
        camera.setParameters(parameters);
    }

    boolean isTorchOn(Camera camera) {
        boolean torchState = false;
        if (camera == null) {
            return torchState;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return torchState;
        }

        // Both FLASH_MODE_ON and FLASH_MODE_TORCH count as lit. A null camera, null parameters or
        // a null flash mode all report off.
        String flashMode = camera.getParameters().getFlashMode();
        if (flashMode != null) {
            torchState = Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                    || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        }

        return torchState;
    }

}
