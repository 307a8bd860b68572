package com.baidu.searchbox.ui.multiwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.baidu.searchbox.common.res.CommonResources;

/**
 * This class performs the graphical effect used at the edges of scrollable
 * widgets when the user scrolls beyond the bounds set by the owner of the
 * EdgeEffect.
 */
public class EdgeEffect {
    /**
     * Only the identity of these values matters. Pull leads to pull-decay, then recede, then idle.
     * Absorb leads to recede.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_PULL = 1;

    private static final int STATE_ABSORB = 2;

    private static final int STATE_PULL_DECAY = 4;

    private static final int STATE_RECEDE = 3;

    /**
     * Time it will take the effect to fully recede in ms
     */
    private static final int RECEDE_TIME = 1000;

    /**
     * Time it will take before a pulled glow begins receding in ms
     */
    private static final int PULL_TIME = 167;

    /**
     * Time it will take in ms for a pulled glow to decay to partial strength
     * before release
     */
    private static final int PULL_DECAY_TIME = 1000;

    /**
     * PULL_EDGE_BEGIN and HELD_EDGE_SCALE_Y are the floors for edge alpha and edge scale while the
     * edge is pulled.
     */
    private static final float MAX_ALPHA = 1.f;
    private static final float HELD_EDGE_SCALE_Y = .5f;
    private static final float PULL_GLOW_BEGIN = 1.f;
    private static final float PULL_EDGE_BEGIN = .6f;

    /**
     * Minimum velocity that will be absorbed
     */
    private static final int MIN_VELOCITY = 100;

    private static final float EPSILON = 0.001f;

    /**
     * Dimensions of the edge effect in screen coordinates
     */
    private final Rect mBounds = new Rect();

    private final Drawable mEdge;
    private final Drawable mGlow;

    private final int mEdgeHeight;
    private final int mGlowHeight;
    private final int mGlowWidth;
    private final int mMaxGlowHeight;
    private final int mSmallWidthThreshold;

    private final Interpolator mInterpolator;

    /*
     * Time of the current state activation in currentAnimationTimeMillis()
     * terms.
     */
    private long mStartTime;

    /*
     * Current state of the edge
     */
    private int mState = STATE_IDLE;

    /*
     * Duration from start to fully faded
     */
    private float duration;

    /*
     * Accumulated pull distance
     */
    private float pullDistance;

    /*
     * Current strength of the edge
     */
    private float edgeAlpha;
    private float edgeScale;

    /*
     * Intensity of the glow on a scale ranging from 0.f to 1.f
     */
    private float glowAlpha;

    /*
     * Scale of the glow for applying basic scale transform
     */
    private float glowScale;

    /*
     * Start and finish values of the current animation
     */
    private float glowAlphaStart;
    private float glowAlphaFinish;

    private float glowScaleStart;
    private float glowScaleFinish;

    private float edgeAlphaStart;
    private float edgeAlphaFinish;

    private float edgeScaleStart;
    private float edgeScaleFinish;
    private int mWidth;
    private int mHeight;

    public EdgeEffect(Context context) {
        final Resources res = context.getResources();
        mEdge = res.getDrawable(CommonResources.DrawableResources.overscroll_edge);
        mGlow = res.getDrawable(CommonResources.DrawableResources.overscroll_glow);

        mEdgeHeight = mEdge.getIntrinsicHeight();
        mGlowHeight = mGlow.getIntrinsicHeight();
        mGlowWidth = mGlow.getIntrinsicWidth();

        // This is the glow height at the maximum scale of 4, using the aspect ratio times 0.6,
        // capped at 4x the intrinsic height and rounded. A 128x64 glow gives min(76.8, 256), which
        // rounds to 77.
        mMaxGlowHeight = (int) (Math.min(
                (float) mGlowHeight * 4.0f * mGlowHeight / mGlowWidth * .6f,
                (float) mGlowHeight * 4.0f) + 0.5f);

        // widths below this threshold are treated as small devices
        mSmallWidthThreshold = (int) (300.f * res.getDisplayMetrics().density + 0.5f);
        mInterpolator = new DecelerateInterpolator();
    }

    /**
     * Set the size of this edge effect in pixels.
     *
     * @param width Effect width in pixels
     * @param height Effect height in pixels
     */
    public void setSize(final int width, final int height) {
        // Must be called before draw. While the width is 0, nothing visible is drawn.
        mWidth = width;
        mHeight = height;
    }

    /**
     * Reports if this EdgeEffect's animation is finished. If this method
     * returns false after a call to EdgeEffect.draw(Canvas) the host widget
     * should schedule another drawing pass to continue the animation.
     *
     * @return true if animation is finished, false if drawing should continue
     *         on the next frame.
     */
    public boolean isFinished() {
        return mState == STATE_IDLE;
    }

    /**
     * Immediately finish the current animation. After this call
     * EdgeEffect.isFinished() will return true.
     */
    public void finish() {
        mState = STATE_IDLE;
    }

    /**
     * A view should call this when content is pulled away from an edge by the
     * user. This will update the state of the current visual effect and update
     * the EdgeEffect animation if necessary
     *
     * @param deltaDistance Change in distance since the last call. Values may
     *            be 0 (no change) to 1.f (full length of the view) or negative
     *            values to express change back toward the edge reached to
     *            initiate the effect.
     */
    public void onPull(final float deltaDistance) {
        final long now = AnimationUtils.currentAnimationTimeMillis();
        // Pulls that arrive while the decay is still running are dropped until its duration ends.
        if (mState == STATE_PULL_DECAY && (now - mStartTime) < duration) {
            return;
        }

        // A fresh pull resets the glow scale. Pulls that continue an existing pull build on the
        // current scale.
        if (mState != STATE_PULL) {
            glowScale = PULL_GLOW_BEGIN;
        }
        mState = STATE_PULL;

        // Every pull restarts the 167 ms window. If no further pull arrives within it, update
        // moves the state to PULL_DECAY.
        mStartTime = now;
        duration = PULL_TIME;

        pullDistance += deltaDistance;
        final float distance = Math.abs(pullDistance);

        // Start, current and finish are set equal, so update holds these values steady during the
        // pull. A distance of 0.1 gives alpha 0.6 (the floor) and scale 0.7.
        edgeAlphaFinish = edgeAlpha = edgeAlphaStart = Math.max(PULL_EDGE_BEGIN, Math.min(distance,
                MAX_ALPHA));
        edgeScaleFinish = edgeScale = edgeScaleStart = Math.max(HELD_EDGE_SCALE_Y, Math.min(distance
                * 7 / 1, 1.f));

        // The glow alpha grows by 1.1 x |delta| on each call and is capped at 1.
        glowAlphaFinish = glowAlpha =
                glowAlphaStart = Math.min(MAX_ALPHA, glowAlpha + (Math.abs(deltaDistance) * 1.1f));

        float glowChange = Math.abs(deltaDistance);
        // A positive delta while the total pull is negative shrinks the glow instead of growing
        // it.
        if (deltaDistance > 0 && pullDistance < 0) {
            glowChange = -glowChange;
        }
        // When the net pull returns to 0, the glow scale is reset before this change is added.
        if (pullDistance == 0) {
            glowScale = 0;
        }
        // Do not allow glow to get larger than MAX_GLOW_HEIGHT.
        glowScaleFinish = glowScale = glowScaleStart =
                Math.min(4.f, Math.max(0.f, glowScale + glowChange * 7 / 1));
    }

    /**
     * A view should call this when the user releases a pull. This will start
     * the recede animation if the effect is being pulled.
     */
    public void onRelease() {
        // The pull distance is cleared on every release, even when nothing was being pulled.
        pullDistance = 0;

        // Only the pull states recede here. Absorb and idle are left as they are.
        if (mState != STATE_PULL && mState != STATE_PULL_DECAY) {
            return;
        }
        mState = STATE_RECEDE;
        edgeAlphaStart = edgeAlpha;
        edgeScaleStart = edgeScale;
        glowAlphaStart = glowAlpha;
        glowScaleStart = glowScale;

        edgeAlphaFinish = 0.f;
        edgeScaleFinish = 0.f;
        glowAlphaFinish = 0.f;
        glowScaleFinish = 0.f;

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        duration = RECEDE_TIME;
    }

    /**
     * A view should call this when a fling intersects with an edge. This effect
     * will be displayed based on the velocity.
     *
     * @param velocity Velocity at impact in pixels per second.
     */
    public void onAbsorb(int velocity) {
        // Absorb overrides any current state, including an active pull.
        mState = STATE_ABSORB;
        // Velocities below 100 in magnitude count as 100. For 1000 px/s the duration is 30.1 ms.
        velocity = Math.max(MIN_VELOCITY, Math.abs(velocity));

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        duration = 0.1f + (velocity * 0.03f);

        glowAlphaStart = 0.5f;
        glowScaleStart = 0.f;

        // Growth for the size of the glow should be quadratic to properly
        // respond
        // to a user's scrolling speed. The faster the scrolling speed, the more
        // intense the effect should be for both the size and the saturation.
        glowScaleFinish = Math.min(0.025f + (velocity / 100 * velocity * 0.00015f), 1.75f);
        // Alpha should change for the glow as well as size.
        glowAlphaFinish = Math.max(glowAlphaStart, Math.min(velocity * 16 * .00001f,
                1.f));

        edgeAlphaStart = 0;
        edgeScaleStart = 0;
        edgeScale = 0;

        // Edge should never get larger than the size of its asset.
        edgeAlphaFinish = Math.max(0, Math.min(velocity * 8, 1));
        edgeScaleFinish = Math.max(0.5f, Math.min(velocity * 8, 1.0f));
    }

    /**
     * Draw into the provided canvas. Assumes that the canvas has been rotated
     * accordingly and the size has been set. The effect will be drawn the full
     * width of X=0 to X=width, beginning from Y=0 and extending to some factor
     * << height of the view.
     *
     * @param canvas Canvas to draw into
     * @return true if drawing should continue beyond this frame to continue the
     *         animation
     */
    public boolean draw(final Canvas canvas) {
        update();

        // The alpha is clamped to [0, 1] before being scaled to 0..255.
        mGlow.setAlpha((int) (Math.max(0, Math.min(glowAlpha, 1)) * 255));

        final int edgeHeight = (int) (mEdgeHeight * edgeScale);

        // Glow height is the scale x intrinsic height x aspect ratio x 0.6, capped at 4x the
        // intrinsic height.
        final int glowHeight = (int) Math.min(mGlowHeight * glowScale * mGlowHeight / mGlowWidth
                * .6f, mGlowHeight * 4.f);

        // Below the threshold the margin is negative, so the drawable spans the threshold width
        // centered on the view. With width 400 and threshold 600, the bounds run from -100 to 500.
        if (mWidth < mSmallWidthThreshold) {
            final int marginSide = (mWidth - mSmallWidthThreshold) / 2;
            mGlow.setBounds(marginSide, 0, mWidth - marginSide, glowHeight);
        } else {
            mGlow.setBounds(0, 0, mWidth, glowHeight);
        }

        mGlow.draw(canvas);

        mEdge.setAlpha((int) (Math.max(0, Math.min(edgeAlpha, 1)) * 255));

        if (mWidth < mSmallWidthThreshold) {
            final int marginSide = (mWidth - mSmallWidthThreshold) / 2;
            mEdge.setBounds(marginSide, 0, mWidth - marginSide, edgeHeight);
        } else {
            mEdge.setBounds(0, 0, mWidth, edgeHeight);
        }
        mEdge.draw(canvas);

        // The recede ends as soon as both heights truncate to 0 pixels, which can happen before
        // its duration runs out.
        if (mState == STATE_RECEDE && glowHeight == 0 && edgeHeight == 0) {
            mState = STATE_IDLE;
        }
        return mState != STATE_IDLE;
    }

    /**
     * Update the animation's configuration. This method will recalculate the
     * edge and glow animations according to the current progress of the
     * animation and the current render times of the edge and glow.
     */
    private void update() {
        final long time = AnimationUtils.currentAnimationTimeMillis();
        // Progress runs from 0 to 1. Before any state has started, duration is 0, the division
        // yields infinity, and t is clamped to 1.
        final float t = Math.min((time - mStartTime) / duration, 1.f);

        final float interp = mInterpolator.getInterpolation(t);

        edgeAlpha = edgeAlphaStart + (edgeAlphaFinish - edgeAlphaStart) * interp;
        edgeScale = edgeScaleStart + (edgeScaleFinish - edgeScaleStart) * interp;
        glowAlpha = glowAlphaStart + (glowAlphaFinish - glowAlphaStart) * interp;
        glowScale = glowScaleStart + (glowScaleFinish - glowScaleStart) * interp;

        if (t >= 1.f - EPSILON) {
            switch (mState) {
                case STATE_ABSORB:
                    // Recede starts from whatever values the absorb reached.
                    mState = STATE_RECEDE;
                    mStartTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = RECEDE_TIME;

                    edgeAlphaStart = edgeAlpha;
                    edgeScaleStart = edgeScale;
                    glowAlphaStart = glowAlpha;
                    glowScaleStart = glowScale;

                    // After absorb, the glow and edge should fade to nothing.
                    edgeAlphaFinish = 0.f;
                    edgeScaleFinish = 0.f;
                    glowAlphaFinish = 0.f;
                    glowScaleFinish = 0.f;
                    break;
                case STATE_PULL:
                    mState = STATE_PULL_DECAY;
                    mStartTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = PULL_DECAY_TIME;

                    edgeAlphaStart = edgeAlpha;
                    edgeScaleStart = edgeScale;
                    glowAlphaStart = glowAlpha;
                    glowScaleStart = glowScale;

                    // After pull, the glow and edge should fade to nothing.
                    edgeAlphaFinish = 0.f;
                    edgeScaleFinish = 0.f;
                    glowAlphaFinish = 0.f;
                    glowScaleFinish = 0.f;
                    break;
                case STATE_PULL_DECAY:
                    // Scale the edge by the inverse square of the glow's target scale.
                    float distanceInv = glowScaleFinish != 0 ? 1.0f / (glowScaleFinish * glowScaleFinish)
                            : Float.MAX_VALUE;
                    edgeScale = distanceInv * (interp * (edgeScaleFinish - edgeScaleStart)) + edgeScaleStart;

                    // The start time and duration from the decay are kept, so the next update
                    // finds t at 1 and moves to IDLE.
                    mState = STATE_RECEDE;
                    break;
                case STATE_RECEDE:
                    mState = STATE_IDLE;
                    break;
            }
        }
    }
}
