/*
 * Builds an Interpolator from a JSON string such as {"easing": "poly", "value": 3, "inOut":
 * "out"}. fromJson reads the easing name and the optional number, and createInterpolator turns
 * them into an easing. When inOut is present, fromJson calls createInterpolator again with that
 * easing, so "in" or "out" can wrap it. createInterpolator maps each name to a class and
 * instantiates it by reflection, picking the constructor from the argument's type. Parse and
 * construction failures are printed to the error stream and end in a linear interpolator.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterpolatorFactory {

    public static Interpolator fromJson(final String json) {
        Interpolator finalInterpolator = null;
        // A null string skips parsing and goes straight to the linear default.
        if (json != null) {
            try {
                final JSONObject jsonObject = new JSONObject(json);

                final String easingName = jsonObject.getString("easing");
                // The value stays null when absent, which makes createInterpolator use the
                // no-argument constructor.
                final Float value = jsonObject.has("value") ? Float.valueOf((float) jsonObject.getDouble("value")) : null;
                final Interpolator easing = createInterpolator(easingName, value);
                // When inOut is present, that second lookup wraps the easing; if it yields
                // null, linear is used.
                finalInterpolator= jsonObject.has("inOut") ?
                        createInterpolator(jsonObject.getString("inOut"), easing) : easing;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached when json is null, when parsing throws, or when a lookup returns null.
        if (finalInterpolator == null) {
            finalInterpolator = new LinearInterpolator2();
        }

        return finalInterpolator;


    }

    /**
     * Returns a new instance for a known name. It returns null for an unknown or null name, or
     * when reflection fails.
     */
    public static Interpolator createInterpolator(String name, Object param) {
        Class clazz = null;
        if ("step0".equals(name)) {
            clazz = StepStartInterpolator.class;
        } else if ("step1".equals(name)) {
            clazz = StepEndInterpolator.class;
        } else if ("linear".equals(name)) {
            clazz = LinearInterpolator2.class;
        } else if ("ease".equals(name)) {
            clazz = EaseInterpolator.class;
        } else if ("quad".equals(name)) {
            clazz = QuadInterpolator.class;
        } else if ("cubic".equals(name)) {
            clazz = CubicInterpolator.class;
        } else if ("poly".equals(name)) {
            clazz = PolyInterpolator.class;
        } else if ("sin".equals(name)) {
            clazz = SinInterpolator.class;
        } else if ("circle".equals(name)) {
            clazz = CircleInterpolator.class;
        } else if ("exp".equals(name)) {
            clazz = ExpInterpolator.class;
        } else if ("elastic".equals(name)) {
            // The elastic period and the back tension below both come from the JSON value.
            clazz = ElasticInterpolator.class;
        } else if ("back".equals(name)) {
            clazz = OvershootInterpolator2.class;
        } else if ("bounce".equals(name)) {
            clazz = BounceInterpolator.class;
        } else if ("in".equals(name)) {
            // "in" returns the easing unchanged, while "out" mirrors it as 1 - easing(1 - t).
            clazz = DelegateInterpolator.class;
        } else if ("out".equals(name)) {
            clazz = DelegateInterpolator.Out.class;
        }

        if (clazz != null) {
            try {
                // A non-null param needs a public constructor declared with a boxed Float
                // parameter, not float, or with an Interpolator for the easing that "in" and
                // "out" wrap; otherwise the public no-argument constructor is used.
                if (param != null) {
                    // Example: {"easing": "quad", "value": 2} throws NoSuchMethodException here
                    // because quad has no Float constructor. The method returns null, and fromJson
                    // falls back to linear.
                    return (Interpolator) clazz.getConstructor(param instanceof Interpolator ? Interpolator.class : Float.class)
                            .newInstance(param);
                } else {
                    return (Interpolator) clazz.getConstructor()
                            .newInstance();
                }
            } catch (InstantiationException e) {
                // Each reflection failure is only printed, and control falls through to return
                // null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
