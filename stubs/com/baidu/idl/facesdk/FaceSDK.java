package com.baidu.idl.facesdk;

/**
 * Stand-in for the outside face SDK's image helpers; not its code. It turns a camera frame
 * (NV21) into ARGB pixels, rotated by the camera's angle and mirrored when asked.
 */
public final class FaceSDK {

    /** Landmark alignment methods. */
    public enum AlignMethodType {
        SDM,
        SDM_7PTS
    }

    /** Face parsing methods. */
    public enum ParsMethodType {
        NOT_USE
    }

    /** Pixel formats that the tracker takes. */
    public enum ImgType {
        ARGB
    }

    private FaceSDK() {
    }

    /**
     * Converts an NV21 frame of width x height into argb (same pixel count). With angle 90 or
     * 270 the result is height wide; flip 1 mirrors it horizontally.
     */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int angle,
            int flip) {
        int frame = width * height;
        boolean swap = angle == 90 || angle == 270;
        int outW = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = yuv[y * width + x] & 0xff;
                int uvIndex = frame + (y >> 1) * width + (x & ~1);
                int v = uvIndex < yuv.length ? (yuv[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < yuv.length ? (yuv[uvIndex + 1] & 0xff) - 128 : 0;
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                int ox;
                int oy;
                switch (angle) {
                    case 90:
                        ox = height - 1 - y;
                        oy = x;
                        break;
                    case 180:
                        ox = width - 1 - x;
                        oy = height - 1 - y;
                        break;
                    case 270:
                        ox = y;
                        oy = width - 1 - x;
                        break;
                    default:
                        ox = x;
                        oy = y;
                }
                if (flip == 1) {
                    ox = outW - 1 - ox;
                }
                argb[oy * outW + ox] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
