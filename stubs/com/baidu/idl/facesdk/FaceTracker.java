package com.baidu.idl.facesdk;

import android.content.Context;
import android.content.res.AssetManager;

import java.security.MessageDigest;

/**
 * Stand-in for the outside face SDK's tracker; not its code, and no face recognition. It finds
 * the "face" as the box of pixels that stand out in brightness from the frame's border, reads
 * light and pose from that box, and takes liveness from how the box changes between frames
 * (moves, or changes brightness inside). Frames are taken as rotated to portrait, so an image
 * of width x height is height pixels wide.
 */
public class FaceTracker {

    /** What a call to face_verification does. */
    public enum ActionType {
        RECOGNIZE
    }

    /** Result of one frame. */
    public enum ErrCode {
        OK,
        NO_FACE_DETECTED,
        POOR_ILLUMINATION,
        PITCH_OUT_OF_RANGE,
        YAW_OUT_OF_RANGE,
        TRACK_FAILED
    }

    private int minFaceSize = 100;
    private int maxRegImgNum = 1;
    private int eulurAngleThr = 15;
    private float illumThr = 40f;
    private long intervalTime;
    private boolean verifyLive;
    private boolean fineAlign;

    private FaceInfo[] tracked;
    private FaceInfo last;
    private float lastLum = -1;
    private FaceVerifyData[] verifyData;
    private long lastFrameTime;
    private ErrCode lastErr;

    public FaceTracker(AssetManager assets, Context context, String apiKey, String token,
            FaceSDK.AlignMethodType align, FaceSDK.ParsMethodType pars) {
        if (apiKey == null || apiKey.length() == 0 || token == null || token.length() == 0) {
            throw new IllegalArgumentException("face sdk key and token are needed");
        }
    }

    public void set_isFineAlign(boolean fineAlign) {
        this.fineAlign = fineAlign;
    }

    public void set_isVerifyLive(boolean verifyLive) {
        this.verifyLive = verifyLive;
    }

    public void set_min_face_size(int size) {
        this.minFaceSize = size;
    }

    public void set_max_reg_img_num(int num) {
        this.maxRegImgNum = Math.max(1, num);
    }

    public void set_eulur_angle_thr(int thr) {
        this.eulurAngleThr = thr;
    }

    /** Mean brightness (0-255) of the face box below which light is too poor, scaled by 0.4. */
    public void set_illum_thr(float thr) {
        this.illumThr = thr * 0.4f;
    }

    public void set_intervalTime(long ms) {
        this.intervalTime = ms;
    }

    /** Tracks the face in one ARGB frame; frames closer than the interval repeat the last answer. */
    public ErrCode face_verification(int[] argb, int width, int height, FaceSDK.ImgType type,
            ActionType action, String a, String b, String c) {
        long now = System.currentTimeMillis();
        if (lastErr != null && now - lastFrameTime < intervalTime) {
            return lastErr;
        }
        lastFrameTime = now;
        lastErr = track(argb, width, height);
        return lastErr;
    }

    private ErrCode track(int[] argb, int width, int height) {
        int w = height;
        int h = width;
        if (argb == null || argb.length < w * h) {
            tracked = null;
            return ErrCode.TRACK_FAILED;
        }
        // background: mean brightness of the border rows and columns
        long sum = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            sum += lum(argb[x]) + lum(argb[(h - 1) * w + x]);
            n += 2;
        }
        for (int y = 0; y < h; y++) {
            sum += lum(argb[y * w]) + lum(argb[y * w + w - 1]);
            n += 2;
        }
        float bg = (float) sum / n;
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        long cx = 0;
        long cy = 0;
        long faceLum = 0;
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = lum(argb[y * w + x]);
                if (Math.abs(l - bg) > 30) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    cx += x;
                    cy += y;
                    faceLum += l;
                    count++;
                }
            }
        }
        if (count == 0 || right - left < minFaceSize || bottom - top < minFaceSize) {
            tracked = null;
            last = null;
            return ErrCode.NO_FACE_DETECTED;
        }
        FaceInfo face = new FaceInfo();
        face.mCenter_x = (left + right) / 2;
        face.mCenter_y = (top + bottom) / 2;
        face.mWidth = right - left;
        face.landmarks = new int[] {left, top, right, top, right, bottom, left, bottom,
                face.mCenter_x, face.mCenter_y};
        float boxW = right - left;
        float boxH = bottom - top;
        face.headPose[0] = ((float) cx / count - face.mCenter_x) / boxW * 90f;
        face.headPose[1] = ((float) cy / count - face.mCenter_y) / boxH * 90f;
        float meanLum = (float) faceLum / count;
        if (last != null && verifyLive) {
            float dx = face.mCenter_x - last.mCenter_x;
            float dy = face.mCenter_y - last.mCenter_y;
            face.movedLeft = dx < -boxW * 0.05f;
            face.movedRight = dx > boxW * 0.05f;
            face.movedUp = dy < -boxH * 0.05f;
            face.movedDown = dy > boxH * 0.05f;
            face.blinked = lastLum >= 0 && Math.abs(meanLum - lastLum) > 8f;
            face.mouthMoved = Math.abs(boxH - (last.landmarks[5] - last.landmarks[1])) > boxH * 0.05f;
        }
        last = face;
        lastLum = meanLum;
        tracked = new FaceInfo[] {face};
        if (meanLum < illumThr) {
            return ErrCode.POOR_ILLUMINATION;
        }
        if (Math.abs(face.headPose[0]) >= eulurAngleThr) {
            return ErrCode.YAW_OUT_OF_RANGE;
        }
        if (Math.abs(face.headPose[1]) >= eulurAngleThr) {
            return ErrCode.PITCH_OUT_OF_RANGE;
        }
        verifyData = cut(argb, w, left, top, right, bottom);
        return ErrCode.OK;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return tracked;
    }

    /** The face box of the last good frame, once per registration image, or null. */
    public FaceVerifyData[] get_FaceVerifyData(int index) {
        return verifyData;
    }

    private FaceVerifyData[] cut(int[] argb, int w, int left, int top, int right, int bottom) {
        FaceVerifyData d = new FaceVerifyData();
        d.cols = right - left + 1;
        d.rows = bottom - top + 1;
        d.mRegImg = new int[d.cols * d.rows];
        for (int y = 0; y < d.rows; y++) {
            System.arraycopy(argb, (top + y) * w + left, d.mRegImg, y * d.cols, d.cols);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (int p : d.mRegImg) {
                md.update((byte) (p >> 16));
                md.update((byte) (p >> 8));
                md.update((byte) p);
            }
            d.mRegDigest = md.digest();
        } catch (Exception e) {
            d.mRegDigest = new byte[0];
        }
        FaceVerifyData[] all = new FaceVerifyData[maxRegImgNum];
        for (int i = 0; i < all.length; i++) {
            all[i] = d;
        }
        return all;
    }

    private static int lum(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }
}
