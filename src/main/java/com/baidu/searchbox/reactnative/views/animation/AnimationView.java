/*
 * Animates a React view group's alpha, rotation, scale and translation from a spec and reports the
 * animation's lifecycle back to JavaScript. applyAnimation cancels any running AnimatorSet, snaps
 * each property to its optional from value, then plays ObjectAnimators toward each given to value
 * together, using the spec's duration, interpolator and delay. AnimationListener relays the set's
 * callbacks through dispatchAnimationEvent. setDefault applies static transform values without
 * animating, and stop cancels the current set held in the one shared field.
 */
package com.baidu.searchbox.reactnative.views.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.baidu.searchbox.reactnative.views.animation.interpolator.InterpolatorFactory;
import com.baidu.searchbox.reactnative.views.animation2.AnimationSpec;
import com.baidu.searchbox.reactnative.views.animation2.PointSpec;
import com.baidu.searchbox.reactnative.views.animation2.TransformSpec;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.ArrayList;

/**
 * 功能:实现属性动画
 */

public class AnimationView extends ReactViewGroup {

    /**
     * The set started by the most recent applyAnimation call that produced animators; null until
     * then, and not cleared when it ends or is cancelled.
     */
    private AnimatorSet animatorSet;

    public AnimationView(Context context){
        super(context);
    }

    /**
     * Overridden with an empty body, so this view does no layout of its own children here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 不对子 View 布局
    }

    /**
     * The view's context must be a ReactContext or the cast throws; the event carries this view's
     * id so the matching JS component receives it.
     */
    final void dispatchAnimationEvent(String animId,String type) {
        ((ReactContext) getContext())
                .getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(
                        new AnimationChangeEvent(
                                getId(),
                                animId,
                                type));
    }

    /**
     * Cancelling fires the listener's cancel and end events; before any set has started this does
     * nothing.
     */
    public  void stop(){

        if (animatorSet != null){
            animatorSet.cancel();
        }

    }

    /**
     * Each property is set only when its value is non-null, so a translate with only x changes
     * translationX and keeps translationY.
     */
    public void setDefault(TransformSpec transform){

        if (transform.getTranslate() != null){
            PointSpec translate = transform.getTranslate();
            if (translate.getX() != null){
                setTranslationX(translate.getX());
            }
            if (translate.getY() != null){
                setTranslationY(translate.getY());
            }
        }
        if (transform.getOpacity() != null){
            setAlpha(transform.getOpacity());
        }
        if (transform.getRotate() != null){
            setRotation(transform.getRotate());
        }
        if (transform.getScale() != null){
            PointSpec scale = transform.getScale();
            if (scale.getX() != null){
                setScaleX(scale.getX());
            }
            if (scale.getY() != null){
                setScaleY(scale.getY());
            }
        }

    }

    /**
     * ofFloat with a single value animates from the property's current value, so each from value
     * is written before the animator is built; a spec with alpha to 1 and no from starts wherever
     * alpha already is, e.g. 0.3.
     */
    public void applyAnimation(AnimationSpec animation){

        ArrayList<Animator> animators = new ArrayList<>();
        // The previous set is cancelled and reports cancel and end for its own spec.
        // It stays referenced if this spec adds no animators.
        if (animatorSet != null){
            animatorSet.cancel();
        }

        if (animation.getOpacity() != null){

            Float from = animation.getOpacity().getFromValue();
            Float to = animation.getOpacity().getToValue();

            if (from != null){
                setAlpha(from);
            }

            if (to != null){
                animators.add(ObjectAnimator.ofFloat(this, "alpha", to.floatValue()));}

        }

        if (animation.getRotate() != null){

            Float from = animation.getRotate().getFromValue();
            Float to = animation.getRotate().getToValue();

            if (from != null){
                setRotation(from);
            }

            if (to != null){
                animators.add(ObjectAnimator.ofFloat(this, "rotation", to.floatValue()));}

        }

        if (animation.getScale() != null){

            // Scale takes x and y separately, so a from point with only x sets scaleX and leaves
            // scaleY untouched.
            PointSpec fromScale = animation.getScale().getFromPoint();
            PointSpec toScale = animation.getScale().getToPoint();

            Float scaleX = null;
            Float scaleY = null;

            if (fromScale != null){
                scaleX = fromScale.getX();
                scaleY = fromScale.getY();
            }

            Float scaleXTo = null;
            Float scaleYTo = null;

            if (toScale != null){
                scaleXTo = toScale.getX();
                scaleYTo = toScale.getY();
            }

            if (scaleX != null){
                setScaleX(scaleX);
            }
            if (scaleY != null){
                setScaleY(scaleY);
            }
            if (scaleXTo != null){
                animators.add(ObjectAnimator.ofFloat(this,"scaleX",scaleXTo.floatValue()));
            }
            if (scaleYTo != null){
                animators.add(ObjectAnimator.ofFloat(this,"scaleY",scaleYTo.floatValue()));
            }

        }

        if (animation.getTranslate() != null){

            PointSpec fromTransSpec = animation.getTranslate().getFromPoint();
            PointSpec toTransSpec = animation.getTranslate().getToPoint();

            Float fromTransX = null;
            Float fromTransY = null;

            if (fromTransSpec !=  null){
                fromTransX = fromTransSpec.getX();
                fromTransY = fromTransSpec.getY();
            }

            Float toTransX = null;
            Float toTransY = null;

            if (toTransSpec !=  null){
                toTransX = toTransSpec.getX();
                toTransY = toTransSpec.getY();
            }

            if (fromTransX != null){
                setTranslationX(fromTransX);
            }
            if (fromTransY != null){
                setTranslationY(fromTransY);
            }
            if (toTransX != null){
                animators.add(ObjectAnimator.ofFloat(this,"translationX",toTransX.floatValue()));
            }
            if (toTransY != null){
                animators.add(ObjectAnimator.ofFloat(this,"translationY", toTransY.floatValue()));
            }

        }

        // When no to values are given, the from values have already been applied but nothing
        // starts and no events are sent.
        if(animators.size() > 0){

            animatorSet = new AnimatorSet();
            // The set's duration and interpolator are applied to every child animator, so all
            // properties share one timing curve.
            animatorSet.setDuration(animation.getDuration()).setInterpolator(InterpolatorFactory.fromJson(animation.getInterpolator()));
            animatorSet.setStartDelay(animation.getDelay());
            animatorSet.addListener(new AnimationListener(this, animation));

            animatorSet.playTogether(animators);
            animatorSet.start();
        }
        
    }
}
