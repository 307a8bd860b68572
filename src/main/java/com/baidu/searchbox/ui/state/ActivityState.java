package com.baidu.searchbox.ui.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of a state stack, like a light fragment: it makes its view in
 * {@link #onCreateView}, gets the lifecycle calls of its host while it is on the stack, and can
 * start or finish states through the {@link ActivityContext} it was given.
 */
public abstract class ActivityState {

    /** A new instance is pushed each time. */
    public static final int LAUNCH_MODE_STANDARD = 0;

    /** An instance already on the stack is brought to the top instead. */
    public static final int LAUNCH_MODE_SINGLE_TOP = 1;

    private ActivityContext mContext;

    private Bundle mArguments;

    private Intent mIntent;

    private View mRootView;

    private boolean mDestroyed;

    private boolean mResumed;

    /** Gives the state its host and arguments; called once before {@link #onCreate}. */
    public void initialize(ActivityContext context, Bundle arguments) {
        mContext = context;
        mArguments = arguments;
    }

    public ActivityContext getActivityContext() {
        return mContext;
    }

    /** The host's Android context; null before {@link #initialize}. */
    public Context getContext() {
        return mContext != null ? mContext.getAndroidContext() : null;
    }

    /** The host activity, when the host's context is one. */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public Bundle getData() {
        return mArguments;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /** How the state is started; see the LAUNCH_MODE constants. */
    public int getLaunchMode() {
        return LAUNCH_MODE_STANDARD;
    }

    /** Called when the state is created; data holds the parameters it was started with. */
    public void onCreate(Bundle savedInstanceState, Bundle data) {
        mDestroyed = false;
    }

    /** Makes the state's view inside the container, keeping it as the root view. */
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(container != null ? container.getContext() : getContext());
        mRootView = onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    /** Makes the state's view; the container only supplies layout params. */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View getRootView() {
        return mRootView;
    }

    /** Replaces the state's view, for a subclass that wraps the view it made. */
    protected void setRootView(View rootView) {
        mRootView = rootView;
    }

    /** Called once the view exists and is in place. */
    public void onStateCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /** Called when the host activity is destroyed, whether or not the state is on the stack. */
    public void activityDestroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void onSaveState(Bundle outState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    /** Gets the result of a state or activity started for a result. */
    public void onStateResult(int requestCode, int resultCode, Intent data) {
    }

    /** Gets the answer to a permission request made by this state. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    public void onLowMemory() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** Returns true when the key was used. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Back finishes the state. */
    public void onBackPressed() {
        finish();
    }

    /** Asks the host to take this state off the stack. */
    public void finish() {
        if (mContext != null) {
            mContext.finishState(this);
        }
    }

    public void startState(Class<? extends ActivityState> clazz, Bundle params) {
        if (mContext != null) {
            mContext.startState(clazz, params);
        }
    }

    public void startState(ActivityState state, Bundle params) {
        if (mContext != null) {
            mContext.startState(state, params);
        }
    }

    public void startStateForResult(Class<? extends ActivityState> clazz, int requestCode, Bundle params) {
        if (mContext != null) {
            mContext.startStateForResult(clazz, requestCode, params);
        }
    }
}
