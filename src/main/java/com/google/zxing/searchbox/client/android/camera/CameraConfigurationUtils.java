package com.google.zxing.searchbox.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the camera settings that suit scanning: preview and picture sizes, focus, torch, scene
 * and zoom, each only where the camera supports it.
 */
@SuppressWarnings("deprecation")
final class CameraConfigurationUtils {

    private static final String TAG = "CameraConfiguration";

    private static final boolean DEBUG = BarcodeReader.DEBUG;

    /** Previews with fewer pixels than this (480x320) are too coarse to decode from. */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    /** How far a preview's aspect ratio may stray from the screen's. */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    private CameraConfigurationUtils() {
        super();
    }

    /**
     * The preview size for a screen of screen's size (width x height, in the camera's landscape
     * orientation): an exact match, else the largest size with about the screen's aspect ratio,
     * else the camera's current preview size.
     */
    static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screen) {
        Camera.Size defaultSize = parameters.getPreviewSize();
        List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
        if (supported == null || supported.isEmpty()) {
            return defaultSize == null ? new Point(screen) : new Point(defaultSize.width, defaultSize.height);
        }
        List<Camera.Size> sizes = new ArrayList<Camera.Size>(supported);
        Collections.sort(sizes, new CameraSizeAreaComparator());
        double screenRatio = (double) screen.x / (double) screen.y;
        for (Camera.Size size : sizes) {
            if (size.width * size.height < MIN_PREVIEW_PIXELS) {
                continue;
            }
            boolean portrait = size.width < size.height;
            int longSide = portrait ? size.height : size.width;
            int shortSide = portrait ? size.width : size.height;
            if (longSide == screen.x && shortSide == screen.y) {
                return new Point(size.width, size.height);
            }
            double ratio = (double) longSide / (double) shortSide;
            if (Math.abs(ratio - screenRatio) <= MAX_ASPECT_DISTORTION) {
                if (DEBUG) {
                    Log.i(TAG, "Preview size " + size.width + "x" + size.height + " for screen " + screen);
                }
                return new Point(size.width, size.height);
            }
        }
        if (defaultSize != null) {
            return new Point(defaultSize.width, defaultSize.height);
        }
        Camera.Size largest = sizes.get(0);
        return new Point(largest.width, largest.height);
    }

    /** The picture size whose aspect ratio and size come nearest to screen's. */
    static Point findBestPictureSizeValue(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> supported = parameters.getSupportedPictureSizes();
        if (supported == null || supported.isEmpty()) {
            Camera.Size size = parameters.getPictureSize();
            return size == null ? new Point(screen) : new Point(size.width, size.height);
        }
        List<Camera.Size> sizes = new ArrayList<Camera.Size>(supported);
        Collections.sort(sizes, new CameraSizeAspectComparator(screen.x, screen.y));
        Camera.Size best = sizes.get(0);
        return new Point(best.width, best.height);
    }

    /**
     * Focus mode: continuous when allowed, else single auto focus; macro or extended depth of
     * field when auto focus is off or missing.
     */
    static void setFocus(Camera.Parameters parameters, boolean autoFocus, boolean disableContinuous,
            boolean safeMode) {
        List<String> modes = parameters.getSupportedFocusModes();
        String mode = null;
        if (autoFocus) {
            if (safeMode || disableContinuous) {
                mode = findValue(modes, Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                mode = findValue(modes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (!safeMode && mode == null) {
            mode = findValue(modes, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }

    /** Turns the flash on as a torch, or off. */
    static void setTorch(Camera.Parameters parameters, boolean on) {
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? findValue(modes, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON)
                : findValue(modes, Camera.Parameters.FLASH_MODE_OFF);
        if (mode != null && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
        }
    }

    /** The camera's barcode scene, where it has one. */
    static void setBarcodeSceneMode(Camera.Parameters parameters) {
        String mode = findValue(parameters.getSupportedSceneModes(), Camera.Parameters.SCENE_MODE_BARCODE);
        if (mode != null && !mode.equals(parameters.getSceneMode())) {
            parameters.setSceneMode(mode);
        }
    }

    /** Video stabilisation on, where the camera has it. */
    static void setVideoStabilization(Camera.Parameters parameters) {
        if (parameters.isVideoStabilizationSupported() && !parameters.getVideoStabilization()) {
            parameters.setVideoStabilization(true);
        }
    }

    /** The supported zoom step nearest to ratio (1.0 = no zoom). */
    static void setZoom(Camera.Parameters parameters, double ratio) {
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null || ratios.isEmpty()) {
            return;
        }
        double target = 100.0 * ratio;
        int best = 0;
        double smallest = Double.POSITIVE_INFINITY;
        int max = Math.min(ratios.size() - 1, parameters.getMaxZoom());
        for (int i = 0; i <= max; i++) {
            double distance = Math.abs(ratios.get(i) - target);
            if (distance < smallest) {
                smallest = distance;
                best = i;
            }
        }
        if (parameters.getZoom() != best) {
            parameters.setZoom(best);
        }
    }

    /** The first of wanted that supported holds; null when none. */
    private static String findValue(List<String> supported, String... wanted) {
        if (supported == null) {
            return null;
        }
        for (String value : wanted) {
            if (supported.contains(value)) {
                return value;
            }
        }
        return null;
    }
}
