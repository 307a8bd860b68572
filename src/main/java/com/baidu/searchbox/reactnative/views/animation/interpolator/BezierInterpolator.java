/*
 * Maps animation progress through a cubic Bezier curve running from (0,0) to (1,1), with the
 * constructor's two points as inner control points. getInterpolation treats the input as an x
 * coordinate and finds the curve parameter with that x by Newton iteration. It then evaluates y at
 * that parameter. The coefficient fields are shared: sampleX fills the x coefficients that
 * sampleDerivativeX then reads.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    protected PointF startPoint ;

    protected PointF endPoint ;

    protected PointF coefC = new PointF();
    protected PointF coefB = new PointF();
    protected PointF coefA = new PointF();


    /**
     * Only the x coordinates are range-checked, so control y values outside [0, 1] are accepted
     * and make the output leave that range.
     */
    public BezierInterpolator(PointF p1, PointF p2) {
        if (p1.x < 0 || p1.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (p2.x < 0 || p2.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        startPoint = p1;
        endPoint = p2;
    }


    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this(new PointF(x1,y1),
                new PointF(x2,y2));
    }

    public BezierInterpolator(double x1, double y1, double x2, double y2) {
        this((float)x1, (float)y1,
             (float)x2, (float)y2);
    }

    @Override
    public float getInterpolation(float t) {
        return sampleY(solveForT(t));
    }


    protected float sampleY(float t) {
        // With end values 0 and 1, y(t) = a·t³ + b·t² + c·t, evaluated below in Horner form.
        coefC.y = 3.0f * startPoint.y;
        coefB.y = 3.0f * (endPoint.y - startPoint.y) - coefC.y;
        coefA.y = 1.0f - coefC.y - coefB.y;
        return ((coefA.y * t + coefB.y) * t + coefC.y) * t;
    }

    // Newton's method: finds the curve parameter whose x equals the input.
    protected float solveForT(float x) {
        // Starts from t = x and takes at most 13 Newton steps, stopping early once x(t) is within
        // 0.001 of the target.
        float t = x;
        for (int i = 1; i < 14; i++) {
            float delta = sampleX(t) - x;
            if (Math.abs(delta) < 0.001) break;
            t -= delta / sampleDerivativeX(t);
        }
        return t;

    }

    private float sampleDerivativeX(float t) {
        // Uses the coefficients left by the sampleX call just before it in solveForT.
        return coefC.x + (2 * coefB.x + 3 * coefA.x * t) * t;
    }


    private float sampleX(float t) {
        // Example: control x values 1/3 and 2/3 give c = 1, b = 0, a = 0, so x(t) = t.
        coefC.x = 3.0f * startPoint.x;
        coefB.x = 3.0f * (endPoint.x - startPoint.x) - coefC.x;
        coefA.x = 1.0f - coefC.x - coefB.x;
        return ((coefA.x * t + coefB.x) * t + coefC.x) * t;
    }


}
