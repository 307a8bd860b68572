package com.baidu.idl.facesdk;

/**
 * Stand-in for the outside face SDK's registration image; not its code: the face box's pixels
 * (rows x cols, row-major ARGB) and a digest of them.
 */
public class FaceVerifyData {
    public int[] mRegImg;
    public byte[] mRegDigest;
    public int rows;
    public int cols;
}
