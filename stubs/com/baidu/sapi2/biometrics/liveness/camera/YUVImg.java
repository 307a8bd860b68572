package com.baidu.sapi2.biometrics.liveness.camera;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * One camera frame (NV21) with its size, the camera's rotation and whether to mirror it.
 */
public class YUVImg {
    public final byte[] data;
    public final int width;
    public final int height;
    public final int angle;
    public final int flip;

    public YUVImg(byte[] data, int width, int height, int angle, int flip) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.flip = flip;
    }
}
