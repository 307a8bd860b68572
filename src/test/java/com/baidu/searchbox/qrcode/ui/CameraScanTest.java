package com.baidu.searchbox.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.BarcodeActivity;
import com.baidu.searchbox.qrcode.history.BarcodeControl;
import com.baidu.searchbox.qrcode.history.BarcodeDBOpenHelper;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.searchbox.client.android.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scanning with the camera: once the preview surface exists the scanner opens the back camera,
 * asks for preview frames until one holds a code, which is shown on the result screen and kept in
 * the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {

    @Test
    public void codeInAPreviewFrameIsShownAndKept() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        ScannerView scanner = findScanner(activity);
        SurfaceHolder holder = scanner.previewSurfaceView.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            callback.surfaceCreated(holder);
        }

        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        int rawContent = ResUtils.getIdResId(activity, "raw_content");
        byte[] frame = null;
        byte[] blank = null;
        int frames = 0;
        long end = System.currentTimeMillis() + 10000;
        // The camera works on its own thread, the decoder on another; answers come through the main looper.
        while (activity.findViewById(rawContent) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Camera camera = scanner.mCameraManager == null ? null : (Camera) cameraField.get(scanner.mCameraManager);
            if (camera != null && shadowOf(camera).isPreviewing()) {
                if (frame == null) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    frame = frameWithCode("scan 42", size.width, size.height);
                    blank = new byte[frame.length];
                    Arrays.fill(blank, (byte) 255);
                }
                // frames without a code come first: a miss must not stop the scanning
                shadowOf(camera).invokePreviewCallback(frames++ < 10 ? blank : frame);
            }
            Thread.sleep(50);
        }
        TextView shown = (TextView) activity.findViewById(rawContent);
        assertNotNull(shown);
        assertEquals("scan 42", shown.getText().toString());
        // the scan is also kept in the history, written off the main thread
        String newest = null;
        while (!"scan 42".equals(newest) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            List history = BarcodeControl.getInstance(activity).query();
            newest = history.isEmpty() ? null : ((BarcodeInfo) history.get(0)).getContent();
        }
        assertEquals("scan 42", newest);
    }

    @After
    public void clearHistory() {
        // the history keeps the first context it is given, so other tests would see this row
        BarcodeControl.getInstance(RuntimeEnvironment.getApplication()).deleteAll(false);
        BarcodeDBOpenHelper.release();
    }

    private static ScannerView findScanner(Activity activity) {
        ArrayList<View> views = new ArrayList<View>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ScannerView) {
                return (ScannerView) views.get(i);
            }
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        throw new AssertionError("no scanner");
    }

    /** An NV21 preview frame, white, with a QR code of the text in its middle. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        int side = Math.min(width, height) / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
