package com.baidu.idl.facesdk;

/**
 * Stand-in for the outside face SDK's tracked face; not its code. The liveness answers come
 * from the motion that the tracker saw in the face box between frames.
 */
public class FaceInfo {
    /** Corners and centre of the face box as x,y pairs. */
    public int[] landmarks;
    public int mCenter_x;
    public int mCenter_y;
    public int mWidth;
    /** Yaw, pitch, roll in degrees. */
    public float[] headPose = new float[3];

    boolean blinked;
    boolean mouthMoved;
    boolean movedLeft;
    boolean movedRight;
    boolean movedUp;
    boolean movedDown;

    public boolean is_live() {
        return blinked;
    }

    public boolean is_live_mouth() {
        return mouthMoved;
    }

    public boolean is_live_head_turn_left() {
        return movedLeft;
    }

    public boolean is_live_head_turn_right() {
        return movedRight;
    }

    public boolean is_live_head_up() {
        return movedUp;
    }

    public boolean is_live_head_down() {
        return movedDown;
    }
}
