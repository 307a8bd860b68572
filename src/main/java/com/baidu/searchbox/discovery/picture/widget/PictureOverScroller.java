package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * This class encapsulates scrolling on two axes, including flings that may
 * over-scroll and spring back. You can query the position of the scroller at
 * any time by calling {@link #computeScrollOffset()}.
 */
public class PictureOverScroller {

    /**
     * Either 0, for startScroll with a fixed duration and an interpolation curve, or 1, for fling
     * and springBack, where each axis runs through its own physics phases.
     */
    private int mMode;

    private ScrollAxis mXAxis;

    private ScrollAxis mYAxis;

    /**
     * When this is null, mode 0 uses ViscousFluidInterpolator.viscousFluid instead.
     */
    private final Interpolator mInterpolator;

    /**
     * Creates and initializes a PictureOverScroller with default settings.
     *
     * @param context The context of the application.
     */
    public PictureOverScroller(Context context) {
        this(context, null);
    }

    /**
     * Creates and initializes a PictureOverScroller with a specified
     * interpolator and base friction.
     *
     * @param context The context of the application.
     * @param interpolator The scroll interpolator used by the scroller.
     */
    public PictureOverScroller(Context context, Interpolator interpolator) {
        // Both axes default to friction 0.16. Friction only scales the velocity when a spring
        // phase ends.
        this(context, interpolator, 0.16F, 0.16F);
    }

    /**
     * Creates and initializes a PictureOverScroller with a specified
     * interpolator and differential friction.
     *
     * @param context The context of the application.
     * @param interpolator The scroll interpolator used by the scroller.
     * @param xFriction Friction factor of the horizontal axis.
     * @param yFriction Friction factor of the vertical axis.
     */
    public PictureOverScroller(Context context, Interpolator interpolator, float xFriction,
            float yFriction) {
        mInterpolator = interpolator;

        mXAxis = new ScrollAxis();
        mYAxis = new ScrollAxis();

        // sPhysicalCoeff is static, so each new scroller recomputes it from this context's
        // density. The new value then applies to every instance.
        ScrollAxis.initPhysics(context);

        mXAxis.setFriction(xFriction);
        mYAxis.setFriction(yFriction);
    }

    /**
     * Returns whether the scroller has finished scrolling. Since this class
     * allows callers to operate on two axes at once, both axes must finish
     * scrolling before the scroller reports that it is stopped.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return mXAxis.mFinished && mYAxis.mFinished;
    }

    /**
     * Force the finished field of both axes to a particular value.
     */
    public final void forceFinished(boolean finished) {
        // Unlike abortAnimation, this leaves mCurrentPosition where it is.
        mYAxis.mFinished = finished;
        mXAxis.mFinished = finished;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return mYAxis.mCurrentPosition;
    }

    /**
     * Returns the magnitude of the current velocity, combined from both axes.
     */
    public float getCurrVelocity() {
        // Only update() writes mCurrVelocity, so this value follows the motion only in mode 1.
        return (float) Math.sqrt(mXAxis.mCurrVelocity * mXAxis.mCurrVelocity +
                mYAxis.mCurrVelocity * mYAxis.mCurrVelocity);
    }

    /**
     * Call this when you want to know the new location.  If it returns true, the
     * animation is not yet finished.
     */
    public boolean computeScrollOffset() {
        // The call that ends the animation still returns true, so the caller reads the final
        // position once.
        if (isFinished()) {
            return false;
        }

        switch (mMode) {
            case 0:
                // startScroll starts both axes together with the same duration, so the X axis
                // clock stands for both.
                long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - mXAxis.mStartTime;
                final int duration = mXAxis.mDuration;

                if (elapsedTime < duration) {
                    // q runs from 0 up to just below 1. Once the duration is reached, both axes
                    // snap to their ends instead.
                    float q = (float) (elapsedTime) / duration;

                    if (mInterpolator == null) {
                        q = ViscousFluidInterpolator.viscousFluid(q);
                    } else {
                        q = mInterpolator.getInterpolation(q);
                    }
                    mXAxis.interpolatePosition(q);
                    mYAxis.interpolatePosition(q);
                } else {
                    abortAnimation();
                }
                break;
            case 1:
                // The axes advance independently. An axis whose current curve has ended moves on
                // to its next phase, or finishes if it has none.
                if (!mXAxis.mFinished) {
                    if (!mXAxis.update() && !mXAxis.continueAnimation()) {
                        mXAxis.finish();
                    }
                }

                if (!mYAxis.mFinished) {
                    if (!mYAxis.update() && !mYAxis.continueAnimation()) {
                        mYAxis.finish();
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *            point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *            point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *            point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *            point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY) {
        // Zero over-scroll range on both axes.
        fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling. If the overX or overY
     * parameters are nonzero, the fling will allow over-scrolling and spring
     * back afterwards.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *             point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *             point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *             point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *             point.
     * @param overX Overfling range. If nonzero, the fling will allow the caller
     *            to overscroll in the X direction by up to this distance.
     * @param overY Overfling range. If nonzero, the fling will allow the caller
     *            to overscroll in the Y direction by up to this distance.
     * @see #springBack(int, int, int, int, int, int)
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        mMode = 1;

        mXAxis.startFling(startX, velocityX, minX, maxX, overX);
        mYAxis.startFling(startY, velocityY, minY, maxY, overY);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx X distance to travel
     * @param dy Y distance to travel
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = 0;
        mXAxis.startScroll2(startX, dx, duration);
        mYAxis.startScroll2(startY, dy, duration);
    }

    /**
     * Call this when you want to 'spring back' into a valid coordinate range.
     *
     * @param startX Starting X coordinate
     * @param startY Starting Y coordinate
     * @param minX Minimum valid X value
     * @param maxX Maximum valid X value
     * @param minY Minimum valid Y value
     * @param maxY Maximum valid Y value
     * @return true if a springback was initiated, false if startX and startY were
     *          already within the valid range.
     */
    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        mMode = 1;

        // Both axes are set up before the results are combined, so one axis already in range never
        // keeps the other from springing.
        boolean spingbackX = mXAxis.springBack2(startX, minX, maxX);
        boolean spingbackY = mYAxis.springBack2(startY, minY, maxY);

        return spingbackX || spingbackY;
    }

    /**
     * Stops the animation. Contrary to {@link #forceFinished(boolean)},
     * aborting the animating cause the scroller to move to the final x and y
     * position
     * @see #forceFinished(boolean)
     */
    public void abortAnimation() {
        mXAxis.finish();
        mYAxis.finish();
    }

    /**
     * Notify the scroller it has reached the vertical edge.
     * The scroller handles this case by applying an over-scroll interpolation curve.
     * @param position current position.
     * @param edge border edge in the direction of the velocity.
     * @param snapDistance The over scroll distance.
     */
    public void notifyVerticalEdgeReached(int position, int edge, int snapDistance) {
        // Only the vertical axis can be notified.
        mYAxis.notifyEdgeReached(position, edge, snapDistance);
    }

    /**
     * Fixed curve used when no interpolator is given.
     */
    public static class ViscousFluidInterpolator {
        /** Controls the viscous fluid effect (how much of it). */
        private static float sViscousScale = 8.0f;

        /** Normalizes the viscous fluid curve so that viscousFluid(1) is 1. */
        private static float sViscousNormalize = 1.0f;

        private static float sViscousMaxVelocity = 800.0f;

        private static float sStartTension = 0.4f;

        private static float sEndTension = 1.0f - sStartTension;

        /**
         * Entry i holds the curve value for input i/100, so 101 entries cover 0 to 1 inclusive.
         */
        private static final float[] sSplinePositions = new float[101];

        private static float sDecelerationExp = (float) (Math.log(0.75) / Math.log(0.9));

        /**
         * Fills the spline table by bisection over evenly spaced values in the range 0 to 1.
         */
        static {
            float vectorX = 0.0f;
            float y = 0.0f;
            int i = 0;

            // For each alpha, bisect on the curve parameter until the first coordinate equals
            // alpha. Then store the second coordinate, whose control values are 0, 1, 1, 1. The
            // lower bound carries over from the previous alpha. This holds because the first
            // coordinate rises with the parameter and alpha only increases.
            for (i = 0; i <= 100; i++) {
                float alpha = (float) i / 100;
                float x = 1.0f;

                while (true) {
                    // Fitted bezier from control point [0, 0], [sStartTension, 1.0f], [sEndTension, 1.0f], [1.0f, 1.0f]
                    float tx = vectorX + (x - vectorX) / 2.0f;

                    float coef = 3.0f * tx * (1.0f - tx);

                    y = coef * ((1.0f - tx) * sStartTension + tx * sEndTension) + tx * tx * tx;

                    // Bisection stops once y is within 1e-5 of alpha.
                    if (Math.abs(y - alpha) < 1E-5) {
                        sSplinePositions[i] = tx * tx * tx + coef;
                        break;
                    }

                    if (y > alpha) {
                        x = tx;
                    } else {
                        vectorX = tx;
                    }
                }
            }

            // Pins the last entry to exactly 1 rather than the bisection result.
            sSplinePositions[100] = 1.0f;

            // This controls the viscous fluid effect (how much of it)
            sViscousScale = 8.0f;
            // must be set to 1.0 (used in viscousFluid())
            sViscousNormalize = 1.0f;
            // The normalizer is 1 during this call, so the raw value comes back. For example, raw
            // viscousFluid(1) is about 0.99942, which makes the factor about 1.00058;
            // viscousFluid(1) then returns 1.
            sViscousNormalize = 1.0f / viscousFluid(1.0f);
        }

        static float viscousFluid(float x) {
            float normalize = sViscousScale * x;
            float y = 0.0f;

            // Both branches give exp(-1) at x = 1/8, so the curve is continuous where they meet.
            if (normalize < 1.0f) {
                y = normalize - (1.0f - (float) Math.exp(-normalize));
            } else {
                // exp(-1)
                float start = 0.36787945f;
                y = (1.0f - (float) Math.exp(1.0f - normalize)) * (1.0f - start) + start;
            }

            return y * sViscousNormalize;
        }
    }

    /**
     * Scroll state along one axis.
     */
    static class ScrollAxis {
        /** Decelerating from the initial fling velocity. */
        static final int SCROLL_MODE = 0;

        /** Running past the edge along the overshoot curve. */
        static final int FLING_MODE = 1;

        /** Springing back to the edge. */
        static final int SPRING_MODE = 2;

        /**
         * Initial velocity of the current phase.
         */
        int mVelocity;

        /**
         * This is the position reported to callers. mStart and mFinal bound only the current
         * phase.
         */
        int mCurrentPosition;
        int mFinal;
        int mStart;
        /**
         * Animation clock time, in ms, at which the current phase starts. Phase changes may move
         * it before or after now.
         */
        long mStartTime;
        int mDuration;

        float mCurrVelocity;  //Current velocity computed in update().

        /**
         * In px/s², always opposite in sign to the fling velocity; zero for startScroll.
         */
        float mDeceleration;

        private float mFriction = 0.16f;

        /**
         * How far past an edge the fling may run before it springs back.
         */
        private int mSnapDistance;
        private int mState = SCROLL_MODE;

        boolean mFinished = true;

        /**
         * Deceleration magnitude shared by every axis of every scroller.
         */
        static float sPhysicalCoeff;

        static void initPhysics(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // For example, density 2 gives base = 2 × 160 × 386.0878 ≈ 123548.
            float base = density * 160.0f * 386.0878f;
            sPhysicalCoeff = base * ViewConfiguration.getScrollFriction();
        }

        /**
         * Define the initial scrolling parameters
         */
        ScrollAxis() {
            mFinished = true;
            mDuration = 0;
        }

        /**
         * Compute position on scroll mode.
         *
         * @param position The interpolated position on 0-1.
         */
        void interpolatePosition(float position) {
            mCurrentPosition = mStart + Math.round((mFinal - mStart) * position);
        }

        /**
         * Deceleration opposes the velocity. A zero velocity gets the positive value.
         */
        static float signedDeceleration(int velocity) {
            return velocity > 0 ? -sPhysicalCoeff : sPhysicalCoeff;
        }

        /**
         * Return the time needed to decelerate from start to finish.
         *
         * @param start - start position
         * @param finish - end position
         * @param velocity the initial velocity
         * @param deceleration the current deceleration.
         * @return the duration in milliseconds, or 0 if finish is not reached.
         */
        static int getSplineFlingDuration(int start, int finish, float velocity, float deceleration) {
            int duration = 0;

            // Solves start + v·t + a·t²/2 = finish for t and takes the earlier root. A negative
            // discriminant means finish is never reached, so 0 is returned. For example, v = 1000,
            // a = −2000, start 0 and finish 200 give about 276 ms.
            float t = velocity * velocity - (start - finish) * (2.0f * deceleration);
            if (t >= 0.0f) {
                float sqrtT = (float) Math.sqrt(t);
                duration = (int) ((-velocity - ((deceleration < 0.0f) ? -sqrtT : sqrtT))
                        * 1000.0f / deceleration);
            }

            return duration;
        }

        void startScroll2(int start, int distance, int duration) {
            mFinished = false;

            mStart = start;
            mFinal = start + distance;

            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mDuration = duration;
            // Zero deceleration and velocity mark a plain timed scroll.
            mDeceleration = 0.0f;
            mVelocity = 0;
        }

        void finish() {
            mCurrentPosition = mFinal;
            mFinished = true;
        }

        void setFriction(float friction) {
            mFriction = friction;
        }

        /**
         * Call this to initiate a spring-back
         *
         * @param position Scroll position.
         * @param min The minimum scroll boundary.
         * @param max The maximum scroll boundary.
         *
         * @return true if a spring-back was initiated. false if the position was within the valid region.
         */
        boolean springBack2(int position, int min, int max) {
            // The axis is marked finished first, so a position inside min..max returns false with
            // nothing started. startSpring clears the flag.
            mFinished = true;

            mStart = position;
            mVelocity = 0;

            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mDuration = 0;

            if (position < min) {
                startSpring(position, min, false);
            } else if (position > max) {
                startSpring(position, max, true);
            }

            return !mFinished;
        }

        /**
         * The phase runs 200 ms with its start moved 100 ms back. It therefore begins at the peak
         * of update()'s sine curve, exactly at start with zero speed, and reaches end at 200 ms.
         * For example, 30 px past the edge gives a velocity of 30 × 15.707964 ≈ 471.
         */
        private void startSpring(int start, int end, boolean positive) {
            mFinished = false;
            mState = SPRING_MODE;
            mFinal = mStart = end;
            mDuration = 200;
            mStartTime -= 100L;
            mVelocity = (int) ((positive ? 1.0 : -1.0) * (Math.abs(end - start) * 15.707964f));
        }

        /**
         * Start an anchored fling. After computing the overscroll, the we start a springback.
         *
         * @param velocity The initial velocity of the scroller.
         * @param min The minimum scroller boundary.
         * @param max The maximum scroller boundary.
         * @param snapDistance The over scroll distance.
         */
        void startFling(int start, int velocity, int min, int max, int snapDistance) {
            mState = SCROLL_MODE;

            mSnapDistance = snapDistance;

            mFinished = false;

            mStart = start;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mVelocity = velocity;

            mDeceleration = signedDeceleration(velocity);
            // Stopping time in ms and stopping point. For example, velocity 1000 with deceleration
            // −2000 gives 500 ms and a final position 250 px ahead.
            mDuration = (int) (-1000.0f * velocity / mDeceleration);
            mFinal = start - Math.round(velocity * velocity / (2.0f * mDeceleration));

            // Clamping to an edge also shortens the duration to the moment the edge is reached.
            // continueAnimation later sees the shorter duration and starts the overshoot.
            if (mFinal < min) {
                mFinal = min;
                mDuration = getSplineFlingDuration(mStart, min, mVelocity, mDeceleration);
            }

            if (mFinal > max) {
                mFinal = max;
                mDuration = getSplineFlingDuration(mStart, max, mVelocity, mDeceleration);
            }

            // The fling starts beyond an edge. It springs from the start, springs from the limit
            // of the over-scroll range, or keeps going outward.
            if (start > max) {
                if (start >= max + snapDistance) {
                    // Beyond the over scroll range: spring back from its limit.
                    springBack2(max + snapDistance, min, max);
                } else if (velocity <= 0) {
                    // Not moving further out: spring back right away.
                    springBack2(start, min, max);
                } else {
                    // Still moving out: continue on the overshoot curve from the edge.
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    // Places the start on update()'s sine curve. tan(ωt) = ω·(start −
                    // max)/velocity gives the elapsed seconds, and the start time moves back by
                    // that amount. The amplitude velocity becomes velocity / cos(ωt), so the
                    // current speed still matches.
                    double velC = Math.atan((start - max) * 15.707964f / velocity) / 15.707963943481445;
                    mStartTime = (long) (now - velC * 1000);
                    mStart = max;
                    mVelocity = (int) (velocity / Math.cos(velC * 15.707963943481445));
                    adjustSplineEnd();
                }
            } else if (start < min) {
                if (start <= min - snapDistance) {
                    // Beyond the over scroll range: spring back from its limit.
                    springBack2(min - snapDistance, min, max);
                } else if (velocity >= 0) {
                    // Not moving further out: spring back right away.
                    springBack2(start, min, max);
                } else {
                    // Still moving out: continue on the overshoot curve from the edge.
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    // Same placement as above, measured from min.
                    double velC = Math.atan((start - min) * 15.707964f / velocity) / 15.707963943481445;
                    mStartTime = (long) (now - velC * 1000);
                    mStart = min;
                    mVelocity = (int) (velocity / Math.cos(velC * 15.707963943481445));
                    adjustSplineEnd();
                }
            }
        }

        void notifyEdgeReached(int start, int end, int overScroll) {
            // Starts from the current speed. The new mVelocity is the speed expected on reaching
            // end, from v_e² = v² + 2a(end − start), and keeps the sign of the motion.
            mDeceleration = signedDeceleration(mVelocity);
            float velFactor = mCurrVelocity / mDeceleration;
            float radicand = velFactor * velFactor + 2.0f * (end - start) / mDeceleration;
            float timeFactor = -(float) Math.sqrt(radicand);

            mVelocity = (int) (timeFactor * mDeceleration);

            mStart = end;
            mSnapDistance = overScroll;

            long now = AnimationUtils.currentAnimationTimeMillis();
            // Shifts the start time by the travel time still needed to reach end, so the overshoot
            // curve begins when the edge is reached.
            mStartTime = now - (long) ((velFactor - timeFactor) * 1000.0f);

            adjustSplineEnd();
        }

        /**
         * Picks the phase that follows hitting an edge.
         */
        private void adjustSplineEnd() {
            // Amplitude of the overshoot curve for the current velocity.
            float splineV = mVelocity / 15.707964f;

            // For example, velocity 3141.6 gives amplitude 200. With snap distance 100, the fling
            // branch runs to the edge plus 100 in asin(0.5)/15.708 s ≈ 33 ms. An amplitude below
            // the snap distance instead gives one 200 ms out-and-back from the edge.
            if (Math.abs(splineV) < mSnapDistance) {
                // The overshoot stays within the snap distance.
                mState = SPRING_MODE;
                mFinal = mStart;
                mDuration = 200;
            } else {
                mState = FLING_MODE;

                int factor = mVelocity > 0 ? mSnapDistance : -mSnapDistance;
                mFinal = mStart + factor;

                // Time to reach the snap distance on the overshoot curve.
                mDuration = (int) (Math.asin(factor / splineV) * 1000.0 / 15.707963943481445);
            }
        }

        /**
         * @return false if the animation has no further phase.
         */
        boolean continueAnimation() {
            switch (mState) {
                case SCROLL_MODE:
                    // Full time to stop. A shorter mDuration means the phase was cut at an edge,
                    // and the velocity there carries into the overshoot. Otherwise the fling
                    // stopped on its own and the axis finishes.
                    final int duration = (int) (-1000.0f * mVelocity / mDeceleration);
                    if (mDuration < duration) {
                        // Transition smoothly to the next spline.
                        mStart = mFinal;
                        mVelocity = (int) (mVelocity + mDeceleration * mDuration / 1000.0f);
                        mStartTime += mDuration;
                        adjustSplineEnd();
                        break;
                    }
                    return false;
                case FLING_MODE:
                    // After reaching the snap distance, the axis springs back toward the edge from
                    // mFinal. The new phase starts where the last one ended.
                    mStartTime += mDuration;
                    startSpring(mFinal, mFinal - (mVelocity > 0 ? mSnapDistance : -mSnapDistance),
                            mVelocity > 0);
                    break;
                case SPRING_MODE:
                    // This is the only place friction is applied.
                    mVelocity *= mFriction;
                    if (!(Math.abs(mVelocity) < Float.MAX_VALUE)) {
                        mStartTime += mDuration;
                        break;
                    }
                    return false;
                default:
                    break;
            }

            // Evaluates the new phase right away, so this frame already shows its position.
            update();
            return true;
        }

        /**
         * Updates the current scroller state.
         *
         * @return True it has not yet reached the end of the current curve.
         */
        boolean update() {
            long time = AnimationUtils.currentAnimationTimeMillis();
            long currentTime = time - mStartTime;

            // Past the end of the phase, the position is left as is and the caller moves on to the
            // next phase.
            if (currentTime > mDuration) {
                return false;
            }

            double distance;

            float t = (float) currentTime / 1000;
            if (mState == SCROLL_MODE) {
                // Velocity is a definite integral of acceleration.
                mCurrVelocity = mVelocity + mDeceleration * t;
                // Distance is found by double integrating acceleration.
                distance = mVelocity * t + t * (mDeceleration * t) / 2.0f;
            } else {
                // With ω ≈ 15.708 per second, a quarter period is 100 ms and a half period is 200
                // ms.
                float halfOmegaTt = t * 15.707964f;
                // Velocity is the derivative of position.
                mCurrVelocity = mVelocity * (float) Math.cos(halfOmegaTt);
                // Distance is the position.
                distance = mVelocity / 15.707964f * Math.sin(halfOmegaTt);
            }
            // The int cast truncates toward zero.
            mCurrentPosition = mStart + (int) distance;

            return true;
        }
    }
}
