/*
 * Picks and drives one introduction builder for an activity. init collects the arguments and
 * creates the builder for the requested type, show installs the builder's view as the activity
 * content, and release tears it down. isReady and show throw IllegalStateException until init has
 * run. mIsShowing is only a flag, set by show and cleared by onHidden or release.
 */
package com.baidu.searchbox.introduction;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

public class IntroductionManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private IntroductionBuilder introductionBuilder;
    private Activity mActivity;
    private boolean mIsShowing;
    /**
     * Handed to the builder by reference through setParams, so its order defines the builder's
     * positional params.
     */
    private ArrayList<Object> pendingParams;
    
    public enum INTROTYPE{
        SWIPE,DYNAMIC,VIEWPAGER_DYNAMIC,SPLASH_SCREEN
    }
    
    public IntroductionBuilder getBuilder() {
        return introductionBuilder;
    }

    public IntroductionManager() {
        pendingParams = new ArrayList<Object>();
    }
    
    /**
     * Appends rather than replaces, so after a second init the first call's arguments remain at
     * indices 0 and 1, which the Slip and Dynamic builders read.
     */
    public void init(Activity activity,INTROTYPE type, Object... objs) {
        for (int i = 0; i < objs.length; i++) {
            pendingParams.add(objs[i]);
        }
        mActivity = activity;
        introductionBuilder = createBuilder(activity, type, pendingParams);
    }

    public boolean isReady() {
        if (introductionBuilder == null) {
            throw new IllegalStateException("call init first");
        }
        return introductionBuilder.isReady();
    }

    public void show() {
        if(introductionBuilder == null){
            throw new IllegalStateException("call init first");
        }
        View view = introductionBuilder.createView();
        // A null view from the builder is replaced by a blank white placeholder, so setContentView
        // always receives a view.
        if (view == null) {
            // 创建空白view
            view = createPlaceholderView(mActivity);
        }
        mActivity.setContentView(view);
        mIsShowing = true;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void onHidden() {
        mIsShowing = false;
    }

    private IntroductionBuilder createBuilder(Context context, INTROTYPE type, ArrayList<Object> params) {
        // 获取view inflater
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 创建builder
        IntroductionBuilder builder = null;
        // A null type throws NullPointerException here, because switching on an enum dereferences
        // it.
        switch (type) {
            case SWIPE:
                builder = new SlipIntroductionBuilder();
                break;
            case DYNAMIC:
                builder = new DynamicIntroductionBuilder();
                break;
            case VIEWPAGER_DYNAMIC:
                builder = new ViewPagerIntroductionBuilder();
                break;
            case SPLASH_SCREEN:
                builder = new SplashIntroductionBuilder();
                break;
            default:
                break;
        }
        // Any type the switch does not assign falls back to the swipe builder.
        if (builder == null) {
            //默认会创建这样式的builder
            builder = new SlipIntroductionBuilder();
        }
        // Each generic setter infers IntroductionBuilder in this chain, so the result needs no
        // cast.
        return builder.setContext(context).setInflater(inflater).setParams(params);
    }

    private View createPlaceholderView(Context context) {
        FrameLayout placeholder = new FrameLayout(context);
        placeholder.setBackgroundResource(R.drawable.white_drawable);
        return placeholder;
    }

    /**
     * Can be called before init; in that case it only clears the showing flag.
     */
    public void release() {
        if (introductionBuilder != null) {
            introductionBuilder.release();
        }
        mIsShowing = false;
    }

}
