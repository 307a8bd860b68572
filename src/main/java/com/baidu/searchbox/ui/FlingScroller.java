/*
 * Drives two-axis scroll and fling animations. Each ScrollerAxis owns one axis's start, final and
 * current position, velocity, timing and phase, and FlingScroller steps both together. fling sets
 * mode 1 and starts a spline fling on each axis; the owner must then call computeScrollOffset on
 * every frame and read getCurrX and getCurrY. In mode 1, update computes each axis's position for
 * the current animation time. When a phase ends, continueFling chains the next one (spline, edge
 * overshoot, ease back) until the axis finishes. In mode 0 both axes are interpolated from start
 * to final, timed by the X axis.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static float sViscousCoefficient = 8.0f;
    /**
     * Must still be 1 when the static block runs, because viscousFluid multiplies by it while that
     * block computes its value. Static initializers run in textual order.
     */
    private static float sViscousNormalize = 1.0f;
    /**
     * 0 interpolates both axes toward their final positions; 1 runs per-axis physics. Only fling
     * assigns it, setting 1.
     */
    private int mMode;
    private Interpolator mInterpolator;
    private final boolean mFlywheel;
    private final ScrollerAxis mScrollerX;
    private final ScrollerAxis mScrollerY;

    static {
        // scale so that viscousFluid(1) == 1
        sViscousNormalize = 1.0f / viscousFluid(1.0f);
    }

    static class ScrollerAxis {
        /**
         * The rate r used as an exponent base in the spline distance and duration formulas.
         */
        private static float sDecelerationRate = ((float) (Math.log(0.78d) / Math.log(0.9d)));
        private static final float[] sSplinePositions = new float[101];
        private static final float[] sSplineVelocities = new float[101];
        private int mFinal;
        private int mVelocity;
        /**
         * Velocity per second at the latest update. Read by fling's flywheel check,
         * getCurrVelocity, and continueFling's hand-off to the overshoot phase.
         */
        private float mCurrVelocity;
        private float mDeceleration;
        /**
         * Overshoot cap, set from edgeRecoverLength in startSplineFling. clampDistance limits
         * overshoot to it, then stores the distance actually travelled, which phase 1 scales.
         */
        private int mMaxDistance;
        /**
         * Full spline duration before any edge clamp. adjustDuration shortens only mDuration, so
         * continueFling compares the two to tell whether an edge cut the fling short.
         */
        private int mSplineDuration;
        private int mSplineDistance;
        private int mStart;
        private int mCurrentPosition;
        private int mDuration;
        /**
         * Animation-clock time in ms at which the current phase starts. continueFling and
         * adjustForEdge shift it so each new phase continues seamlessly in time.
         */
        private long mStartTime;
        private float mFriction = ViewConfiguration.getScrollFriction();
        private float mPhysicalCoeff;
        /**
         * Phase of the axis: 0 is a spline fling read from the tables, 1 is a cubic ease from
         * mStart to mFinal, and 2 is constant deceleration. update and continueFling switch on it.
         */
        private int mState = 0;
        private boolean mFinished = true;

        // precomputed spline tables for fling position and velocity
        static {
            // For each alpha = i/100 with i from 0 to 99, bisects to a tolerance of 1e-5 for the x
            // where one cubic equals alpha, and stores the other cubic at that x. The y loop swaps
            // the two cubics for the velocity table. xMin and yMin carry over between i values, so
            // each search starts from the previous lower bound as alpha grows.
            int i;
            float xMin = 0.0f;
            float yMin = 0.0f;
            for (i = 0; i < 100; i++) {
                float coef;
                float x;
                float alpha = ((float) i) / 100.0f;
                float xMax = 1.0f;
                while (true) {
                    x = ((xMax - xMin) / 2.0f) + xMin;
                    coef = 3.0f * x * (1.0f - x);
                    float tx = (coef * ((0.35000002f * x) + ((1.0f - x) * 0.175f))) + (x * (x * x));
                    if (((double) Math.abs(tx - alpha)) < 1.0E-5d) {
                        break;
                    } else if (tx > alpha) {
                        xMax = x;
                    } else {
                        xMin = x;
                    }
                }
                sSplinePositions[i] = (coef * ((0.5f * (1.0f - x)) + x)) + (x * (x * x));
                float y;
                float yMax = 1.0f;
                while (true) {
                    y = ((yMax - yMin) / 2.0f) + yMin;
                    coef = 3.0f * y * (1.0f - y);
                    float dy = (coef * ((0.5f * (1.0f - y)) + y)) + (y * (y * y));
                    if (((double) Math.abs(dy - alpha)) < 1.0E-5d) {
                        break;
                    } else if (dy > alpha) {
                        yMax = y;
                    } else {
                        yMin = y;
                    }
                }
                sSplineVelocities[i] = (coef * ((0.35000002f * y) + ((1.0f - y) * 0.175f))) + (y * (y * y));
            }
            // The loop fills indexes 0 to 99 only; both tables end at 1.
            sSplineVelocities[100] = 1.0f;
            sSplinePositions[100] = 1.0f;
        }

        ScrollerAxis(Context context) {
            // Grows with display density. It enters fling distance and duration, together with
            // mFriction, through computeLogDeceleration.
            this.mPhysicalCoeff = (160.0f * context.getResources().getDisplayMetrics().density) * 386.0878f * 0.84f;
        }

        void interpolateTo(float value) {
            // Linear interpolation: start 100, final 300 and value 0.25 give 100 + round(50) =
            // 150.
            this.mCurrentPosition = this.mStart + Math.round(((float) (this.mFinal - this.mStart)) * value);
        }

        private static float signedDeceleration(int dir) {
            // Returns a deceleration opposite in sign to dir; a dir of 0 gives +2000.
            return dir > 0 ? -2000.0f : 2000.0f;
        }

        private void adjustDuration(int start, int fin, int adjusted) {
            // Shortens a spline fling that an edge cuts off. ratio is the fraction of the spline
            // distance reached at the edge, and mDuration is scaled by the velocity table at that
            // fraction, interpolated between neighbouring entries. Example: start 0, fin 400 and
            // edge 100 give ratio 0.25, index 25, and mDuration times sSplineVelocities[25]. A
            // ratio of 1 or more leaves mDuration as it was.
            float totalDiff = (float) (adjusted - start);
            float totalSplineDiff = (float) (fin - start);
            float ratio = Math.abs(totalDiff / totalSplineDiff);
            int indexFinal = (int) (100.0f * ratio);
            if (indexFinal < 100) {
                float splineTimeXF = ((float) (indexFinal + 1)) / 100.0f;
                float preSplineTimeXF = ((float) indexFinal) / 100.0f;
                float preVelo = sSplineVelocities[indexFinal];
                this.mDuration = (int) (((((sSplineVelocities[indexFinal + 1] - preVelo) * ((ratio - preSplineTimeXF) / (splineTimeXF - preSplineTimeXF))) + preVelo) * ((float) this.mDuration)));
            }
        }

        void finish() {
            this.mCurrentPosition = this.mFinal;
            this.mFinished = true;
        }

        private void startDecelerating(int start, int fin, int velocity) {
            // Sets phase 1, easing from start to fin. Duration is the time to cover the distance
            // at deceleration 2000: start 0 and fin 200 give totalDistance -200, deceleration
            // +2000, and sqrt(0.2) s, about 447 ms. mStartTime is left as the caller set it.
            this.mFinished = false;
            this.mState = 1;
            this.mStart = start;
            this.mFinal = fin;
            int totalDistance = start - fin;
            this.mDeceleration = signedDeceleration(totalDistance);
            this.mVelocity = -totalDistance;
            this.mMaxDistance = Math.abs(totalDistance);
            this.mDuration = (int) (Math.sqrt((-2.0d * ((double) totalDistance)) / ((double) this.mDeceleration)) * 1000.0d);
        }

        void startSplineFling(int start, int velocity, int minPosition, int maxPosition, int edgeRecoverLength) {
            // Kept as the overshoot cap that clampDistance applies in later phases.
            this.mMaxDistance = edgeRecoverLength;
            this.mFinished = false;
            this.mVelocity = velocity;
            this.mCurrVelocity = (float) velocity;
            this.mDuration = 0;
            this.mSplineDuration = 0;
            this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            this.mStart = start;
            this.mCurrentPosition = start;
            // A start strictly outside [min, max] goes to the edge logic instead of a spline.
            if (start > maxPosition || start < minPosition) {
                startAfterEdge(start, minPosition, maxPosition, velocity);
                return;
            }
            this.mState = 0;
            double totalDistance = 0.0d;
            // Zero velocity leaves both durations and the distance at 0, so mFinal equals mStart.
            if (velocity != 0) {
                this.mDuration = getSplineFlingDuration(velocity);
                this.mSplineDuration = this.mDuration;
                totalDistance = getSplineFlingDistance(velocity);
            }
            this.mSplineDistance = (int) (((double) Math.signum((float) velocity)) * totalDistance);
            this.mFinal = this.mStart + this.mSplineDistance;
            // A spline that would pass a bound has mFinal pinned to that bound and mDuration
            // shortened, while mSplineDuration keeps the full value for continueFling.
            if (this.mFinal < minPosition) {
                adjustDuration(this.mStart, this.mFinal, minPosition);
                this.mFinal = minPosition;
            }
            if (this.mFinal > maxPosition) {
                adjustDuration(this.mStart, this.mFinal, maxPosition);
                this.mFinal = maxPosition;
            }
        }

        private double computeLogDeceleration(int velocity) {
            // Receives only nonzero velocity, so the log never sees zero. startSplineFling checks
            // for zero, and startAfterEdge calls getSplineFlingDistance only when overDistance *
            // velocity < 0.
            return Math.log(0.35f * ((float) Math.abs(velocity)) / (this.mFriction * this.mPhysicalCoeff));
        }

        private double getSplineFlingDistance(int velocity) {
            // Distance is exp(coeff * l) * mFriction * mPhysicalCoeff, with coeff = r / (r - 1).
            // It grows with |velocity| and is unsigned, so callers apply the sign.
            double coeff = sDecelerationRate / (sDecelerationRate - 1.0d);
            double l = computeLogDeceleration(velocity);
            return Math.exp(coeff * l) * ((double) (this.mFriction * this.mPhysicalCoeff));
        }

        private int getSplineFlingDuration(int velocity) {
            // Duration in ms: exp(l / (r - 1)) seconds, using the same log term l.
            return (int) (Math.exp(computeLogDeceleration(velocity) / (sDecelerationRate - 1.0d)) * 1000.0d);
        }

        private void adjustForEdge(int start, int end, int velocity) {
            // Recasts the motion as a constant-deceleration arc that leaves edge end with velocity
            // mVelocity and stops at totalTime, the point where the current motion would come to
            // rest. time is how long the current velocity takes to stop, and moving mStartTime
            // back by totalTime - time puts "now" at the matching point on that arc. Example:
            // start 520, end 500, velocity 0 and deceleration -2000 give totalTime ≈ 0.141 s,
            // mStartTime 141 ms earlier, and mVelocity 282.
            float time = ((float) (-velocity)) / this.mDeceleration;
            float totalTime = (float) Math.sqrt((velocity * velocity / 2.0f / Math.abs(this.mDeceleration) + Math.abs(end - start)) * 2.0d / Math.abs(this.mDeceleration));
            this.mStartTime -= (long) ((int) ((totalTime - time) * 1000.0f));
            this.mStart = end;
            this.mVelocity = (int) (-(this.mDeceleration * totalTime));
        }

        private void startSpringback(int start, int end, int velocity) {
            // With no velocity, the sign comes from which side of the edge start lies on, so the
            // arc turns back toward end.
            this.mDeceleration = signedDeceleration(velocity == 0 ? start - end : velocity);
            adjustForEdge(start, end, velocity);
            // Caps the overshoot and sets mFinal and mDuration for phase 2.
            clampDistance();
        }

        private void startAfterEdge(int start, int min, int max, int velocity) {
            // Handles three cases for a start at or past a bound. Zero or outward velocity springs
            // back to the edge. Inward velocity whose spline distance passes the edge flings over
            // a range widened to include start, so the nested call starts in bounds. Slower inward
            // motion eases to the edge in phase 1. Example: max 500, start 520 and velocity -3000
            // take case two or three depending on whether the spline distance exceeds 20.
            boolean onEdge = true;
            if (start <= min || start >= max) {
                boolean positive = start > max;
                int edge = positive ? max : min;
                int overDistance = start - edge;
                if (overDistance * velocity < 0) {
                    onEdge = false;
                }
                if (onEdge) {
                    startSpringback(start, edge, velocity);
                } else if (getSplineFlingDistance(velocity) > ((double) Math.abs(overDistance))) {
                    startSplineFling(start, velocity, positive ? min : start, positive ? start : max, this.mMaxDistance);
                } else {
                    startDecelerating(start, edge, velocity);
                }
            } else if (FlingScroller.DEBUG) {
                Log.e("OverScroller", "startAfterEdge called from a valid position");
                this.mFinished = true;
            } else {
                // Reached only when start lies strictly inside (min, max); the axis is simply
                // marked finished.
                this.mFinished = true;
            }
        }

        private void clampDistance() {
            // Stopping distance under constant deceleration is v² / (2|a|). Past mMaxDistance it
            // is capped, and the deceleration is raised so the motion stops exactly at the cap.
            // Example: velocity 1000, deceleration -2000 and cap 100 give 250, which is capped to
            // 100; deceleration becomes -5000 and mDuration 200 ms.
            float absDistance = (this.mVelocity * this.mVelocity) / (Math.abs(this.mDeceleration) * 2.0f);
            float signedV = Math.signum((float) this.mVelocity);
            if (absDistance > ((float) this.mMaxDistance)) {
                absDistance = (float) this.mMaxDistance;
                this.mDeceleration = (-signedV) * this.mVelocity * this.mVelocity / (this.mMaxDistance * 2.0f);
            }
            this.mMaxDistance = (int) absDistance;
            this.mState = 2;
            this.mFinal = this.mStart + (this.mVelocity > 0 ? (int) absDistance : (int) (-absDistance));
            this.mDuration = -((int) (1000.0f * this.mVelocity / this.mDeceleration));
        }

        boolean continueFling() {
            // Chains the next phase once update reports the current one over. Returns false when
            // nothing follows, so computeScrollOffset can finish the axis.
            switch (this.mState) {
                case 0:
                    // A spline that ran its full length ends the fling. A shorter mDuration means
                    // an edge cut it off, so the axis overshoots from the edge with its last
                    // velocity, capped by mMaxDistance.
                    if (this.mDuration >= this.mSplineDuration) {
                        return false;
                    }
                    this.mStart = this.mFinal;
                    this.mVelocity = (int) this.mCurrVelocity;
                    this.mDeceleration = signedDeceleration(this.mVelocity);
                    // Advancing mStartTime by the ended phase's duration makes the new phase start
                    // exactly when the old one ended.
                    this.mStartTime += (long) this.mDuration;
                    clampDistance();
                    break;
                case 1:
                    return false;
                case 2:
                    // After the overshoot peaks at mFinal, the axis eases back to the edge held in
                    // mStart.
                    this.mStartTime += (long) this.mDuration;
                    startDecelerating(this.mFinal, this.mStart, 0);
                    break;
            }
            // Sets the position for the new phase straight away.
            update();
            return true;
        }

        boolean update() {
            // Returns false once elapsed time exceeds mDuration, leaving mCurrentPosition at its
            // last value. Otherwise sets the position to mStart plus the phase's distance.
            long time = AnimationUtils.currentAnimationTimeMillis() - this.mStartTime;
            if (time > ((long) this.mDuration)) {
                return false;
            }
            double distance = 0.0d;
            switch (this.mState) {
                case 0: {
                    // Interpolates linearly in the position table: normalizedT 0.255 uses entries
                    // 25 and 26, and velocityCoef is their slope. From index 100 on, the distance
                    // coefficient stays 1.
                    float normalizedT = ((float) time) / ((float) this.mSplineDuration);
                    int index = (int) (100.0f * normalizedT);
                    float velocityCoef = 0.0f;
                    float distanceCoef = 1.0f;
                    if (index < 100) {
                        float xPrev = ((float) index) / 100.0f;
                        float xNext = ((float) (index + 1)) / 100.0f;
                        float tPrev = sSplinePositions[index];
                        float tNext = sSplinePositions[index + 1];
                        velocityCoef = (tNext - tPrev) / (xNext - xPrev);
                        distanceCoef = tPrev + ((normalizedT - xPrev) * velocityCoef);
                    }
                    distance = distanceCoef * this.mSplineDistance;
                    // Times are in ms, so multiplying by 1000 gives velocity per second.
                    this.mCurrVelocity = ((velocityCoef * ((float) this.mSplineDistance)) / ((float) this.mSplineDuration)) * 1000.0f;
                    break;
                }
                case 1: {
                    float normalizedT = ((float) time) / ((float) this.mDuration);
                    float squaredT = normalizedT * normalizedT;
                    float sign = Math.signum((float) this.mVelocity);
                    // Cubic ease 3t² - 2t³, running from 0 at t = 0 to mMaxDistance at t = 1,
                    // signed by the direction from mStart to mFinal.
                    distance = this.mMaxDistance * sign * (3.0f * squaredT - 2.0f * normalizedT * squaredT);
                    this.mCurrVelocity = ((-normalizedT) + squaredT) * (sign * this.mMaxDistance * 6.0f);
                    break;
                }
                case 2: {
                    // Elapsed seconds; the position follows v·t + a·t²/2 from mStart.
                    float t = ((float) time) / 1000.0f;
                    this.mCurrVelocity = ((float) this.mVelocity) + (this.mDeceleration * t);
                    float tp = ((float) this.mVelocity) * t;
                    distance = t * (this.mDeceleration * t) / 2.0f + tp;
                    break;
                }
                default:
                    break;
            }
            this.mCurrentPosition = ((int) Math.round(distance)) + this.mStart;
            return true;
        }
    }

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    /**
     * A null interpolator makes mode 0 use viscousFluid. flywheel lets a new fling add to the
     * running velocity.
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.mInterpolator = interpolator;
        this.mFlywheel = flywheel;
        this.mScrollerX = new ScrollerAxis(context);
        this.mScrollerY = new ScrollerAxis(context);
    }

    public final boolean isFinished() {
        // True only when both axes have finished.
        return this.mScrollerX.mFinished && this.mScrollerY.mFinished;
    }

    public final int getCurrX() {
        return this.mScrollerX.mCurrentPosition;
    }

    public final int getCurrY() {
        return this.mScrollerY.mCurrentPosition;
    }

    public float getCurrVelocity() {
        // Magnitude of the two per-axis velocities: 300 and 400 give 500.
        return (float) Math.sqrt((double) ((this.mScrollerX.mCurrVelocity * this.mScrollerX.mCurrVelocity) + (this.mScrollerY.mCurrVelocity * this.mScrollerY.mCurrVelocity)));
    }

    public boolean computeScrollOffset() {
        // Returns true on every call made while scrolling, including the call that finishes and
        // snaps positions to mFinal. Returns false only once both axes are done.
        if (isFinished()) {
            return false;
        }
        float progress;
        switch (this.mMode) {
            case 0:
                long time = AnimationUtils.currentAnimationTimeMillis();
                long elapsedTime = time - this.mScrollerX.mStartTime;
                // Mode 0 times both axes using the X axis's mStartTime and mDuration.
                int duration = this.mScrollerX.mDuration;
                if (elapsedTime < ((long) duration)) {
                    float q = ((float) elapsedTime) / ((float) duration);
                    if (this.mInterpolator == null) {
                        progress = viscousFluid(q);
                    } else {
                        progress = this.mInterpolator.getInterpolation(q);
                    }
                    this.mScrollerX.interpolateTo(progress);
                    this.mScrollerY.interpolateTo(progress);
                    break;
                }
                // Past the duration, jumps both axes to their final positions.
                abortAnimation();
                break;
            case 1:
                // An axis whose phase ended with no next phase is snapped to mFinal and marked
                // finished; the other axis keeps running.
                if (!this.mScrollerX.mFinished && !this.mScrollerX.update() && !this.mScrollerX.continueFling()) {
                    this.mScrollerX.finish();
                }
                if (!this.mScrollerY.mFinished && !this.mScrollerY.update() && !this.mScrollerY.continueFling()) {
                    this.mScrollerY.finish();
                    break;
                }
        }
        return true;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Passes zero over-scroll, so each axis's overshoot cap is 0.
        fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Flywheel: while a fling is running and both new velocity signs match the current ones
        // (zero matches zero), the velocities add. Old 1500 and new 2000 on X give 3500.
        if (this.mFlywheel && !isFinished()) {
            float oldVelocityX = this.mScrollerX.mCurrVelocity;
            float oldVelocityY = this.mScrollerY.mCurrVelocity;
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX) && Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int) (((float) velocityX) + oldVelocityX);
                velocityY = (int) (((float) velocityY) + oldVelocityY);
            }
        }
        this.mMode = 1;
        this.mScrollerX.startSplineFling(startX, velocityX, minX, maxX, overX);
        this.mScrollerY.startSplineFling(startY, velocityY, minY, maxY, overY);
    }

    public void abortAnimation() {
        // Jumps both axes to mFinal and marks them finished at once.
        this.mScrollerX.finish();
        this.mScrollerY.finish();
    }

    static float viscousFluid(float x) {
        // Maps the elapsed fraction to progress. The input is scaled by sViscousCoefficient; below
        // 1 it follows x2 - (1 - e^-x2), and beyond that it approaches its limit exponentially.
        // The final factor comes from the static block.
        float x2 = sViscousCoefficient * x;
        if (x2 < 1.0f) {
            x2 -= 1.0f - ((float) Math.exp((double) (-x2)));
        } else {
            x2 = ((1.0f - ((float) Math.exp((double) (1.0f - x2)))) * (1.0f - 0.36787945f)) + 0.36787945f;
        }
        return x2 * sViscousNormalize;
    }
}
