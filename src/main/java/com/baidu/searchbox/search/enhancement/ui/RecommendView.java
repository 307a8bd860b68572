/*
 * Abstract container that subclasses fill through initView and setData, and that slides its child
 * view in and out. The child view is fetched from getChildView on the first show or hide and then
 * cached in mChildView.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.searchbox.search.enhancement.data.UrlStateData;

public abstract class RecommendView extends RelativeLayout {
    protected abstract void initView(Context context);

    public abstract void updateUIForNight(boolean isNightMode);

    protected abstract View getChildView();

    View mChildView;

    public abstract void setData(UrlStateData data);

    public RecommendView(Context context){
        super(context);
        // initView runs before subclass constructors and field initializers, so a value it stores
        // in a subclass field that has an initializer is overwritten afterwards.
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public void showWithAnimation(){
        setVisibility(VISIBLE);
        if(mChildView == null)mChildView = getChildView();
        // The child is hidden here, and the slide-in is posted to run later on the UI thread
        // through SlideInRunnable.
        mChildView.setVisibility(INVISIBLE);
        post(new SlideInRunnable(this));
    }


    public void hideWithAnimation(){
        if(mChildView == null)mChildView = getChildView();
        // Moves the child down by this view's measured height, for example from 0 to 300 px, over
        // 200 ms; an AnimationEndListener given this view receives the end of the animation.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, getMeasuredHeight());
        ta.setDuration(200);

        ta.setInterpolator(new DecelerateInterpolator());
        ta.setAnimationListener(new AnimationEndListener(this));
        mChildView.startAnimation(ta);
    }
}
