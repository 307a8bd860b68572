/*
 * Base class for the screens that BarcodeView swaps in and out. It supplies Activity-style hooks
 * (onCreate through onDestroy, state saving, activity results, back press) that the host calls on
 * its current child. By default these only log when DEBUG_BASE is on, except that onPause and
 * onResume also keep the resumed flag. setArguments delivers the shared config and callback, and
 * the host consults isValid, the orientation, the animations and portrait support while switching;
 * subclasses override these to change that behaviour.
 */
package com.baidu.searchbox.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ActivityUtils;
import com.baidu.searchbox.qrcode.utils.LogUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

public abstract class FragmentView extends FrameLayout {

    /**
     * Static and shared by every view; BarcodeView.setBarcodeConfig sets both flags from the
     * config's log switch.
     */
    public static boolean GLOBAL_DEBUG = false;

    protected static boolean DEBUG_BASE = false;

    protected static final String TAG_BASE = "Base";

    public static final String EXCEPTION_STAT_KEY = "018510";

    protected BarcodeConfig mBarcodeConfig;

    /**
     * Filled from the argument in setArguments, and null until then.
     */
    protected InternalBarcodeViewCallbackClient mCallbackClient;

    private ViewArgument argument;
   /*
    * 当前FragmentView是否处于前台（在onPause与onResume中更新）
    */
    private boolean resumed = false;
    
    public FragmentView(Context context) {
        super(context);
    }

    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns whatever ActivityUtils.finish reports; BarcodeView uses it as its back-press result
     * when nothing else handles back.
     */
    public boolean finish() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        return ActivityUtils.finish(getContext());
    }
    
    
    /**
     * Resource ids are looked up by name at run time; BarcodeView treats 0 as no animation.
     */
    public int getAnimIn() {
        return ResUtils.getAnimResId(getContext(), "barcode_slide_in_from_right");
    }
    
    public int getAnimOut() {
        return ResUtils.getAnimResId(getContext(), "barcode_slide_out_to_left");
    }
    
    public ViewArgument getArgument() {
        return argument;
    }
    
    /**
     * The orientation the host requests when this view doesn't support a portrait camera.
     */
    public int getDefaultOrientation(){
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    
    public boolean isResumed() {
        return resumed;
    }
    
    /**
     * Returning false makes BarcodeView.switchView detach this view right after attaching it and
     * stay on the current one.
     */
    public boolean isValid() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    /**
     * Returning false lets the host pop its stack or finish.
     */
    public boolean onBackPressed() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    public void onDestroy() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPause() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        resumed = false;
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    public void onResume() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    public void onStart() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    public void onStop() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
    }

    /**
     * A null argument is stored, but the config and callback keep their previous values.
     */
    public void setArguments(ViewArgument arguments) {
        this.argument = arguments;
        if (null != argument) {
            this.setBarcodeConfig(argument.config);
            this.mCallbackClient = argument.callback;
        }
    }

    public void setBarcodeConfig(BarcodeConfig mConfig) {
        this.mBarcodeConfig = mConfig;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity act = ActivityUtils.getActivity(getContext());
        if (null != act) {
            act.startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Defaults to the device-wide check; overriding it changes whether switchView animates this
     * view or sets the orientation for it.
     */
    public boolean supportCameraPortrait() {
        return PortraitUtils.supportCameraPortrait();
    }
}
