package com.baidu.sapi2.biometrics.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Device facts for the pass server's requests, and the geometry that places a tracked face
 * (landmarks as x,y pairs) against the round guide of the camera frame.
 */
public final class SapiBiometricUtil {
    /** The round guide's radius as a share of the frame's smaller side. */
    private static final float ROUND_RATIO = 0.4f;

    private SapiBiometricUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's Android id, or "unknown". */
    public static String getClientId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }

    public static String getUaInfo(String tpl, Context context) {
        return "tpl:" + tpl + ";os:android;os_version:" + getOSVersion() + ";model:"
                + getOSModel() + ";package:" + context.getPackageName();
    }

    /** The first non-loopback IPv4 address of the device, or "". */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
        return "";
    }

    public static String getOSModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    /** The largest power of two that keeps the image at least width x height. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The square in the frame's middle where a face's centre must lie. */
    public static Rect getMaxStanardFaceRect(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int half = (int) (Math.min(w, h) * ROUND_RATIO / 2);
        return new Rect(w / 2 - half, h / 2 - half, w / 2 + half, h / 2 + half);
    }

    /** Every landmark lies inside the round guide. */
    public static boolean isFaceInsideRound(int[] landmarks, Bitmap frame) {
        if (landmarks == null || landmarks.length < 2 || frame == null) {
            return false;
        }
        float cx = frame.getWidth() / 2f;
        float cy = frame.getHeight() / 2f;
        float r = Math.min(frame.getWidth(), frame.getHeight()) * ROUND_RATIO;
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            float dx = landmarks[i] - cx;
            float dy = landmarks[i + 1] - cy;
            if (dx * dx + dy * dy > r * r) {
                return false;
            }
        }
        return true;
    }

    /** The face spans more than 80 % of the guide's diameter. */
    public static boolean isTooNearFromCamera(int[] landmarks, Bitmap frame) {
        return faceWidth(landmarks) > diameter(frame) * 0.8f;
    }

    /** The face spans less than 30 % of the guide's diameter. */
    public static boolean isTooFarFromCamera(int[] landmarks, Bitmap frame) {
        return faceWidth(landmarks) < diameter(frame) * 0.3f;
    }

    private static float diameter(Bitmap frame) {
        return frame == null ? 0 : Math.min(frame.getWidth(), frame.getHeight()) * ROUND_RATIO * 2;
    }

    private static int faceWidth(int[] landmarks) {
        if (landmarks == null || landmarks.length < 2) {
            return 0;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < landmarks.length; i += 2) {
            min = Math.min(min, landmarks[i]);
            max = Math.max(max, landmarks[i]);
        }
        return max - min;
    }
}
