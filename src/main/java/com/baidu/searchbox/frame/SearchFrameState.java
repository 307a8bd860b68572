/*
 * Wraps a search frame as an activity state inside the main page host. The host supplies the
 * Android activity, and each lifecycle, focus, intent and key callback is forwarded to the frame
 * or its view. The launching intent travels in the extras bundle under the key "intent": onCreate
 * reads it and onSaveState writes it back, so it survives state recreation. The frame is built
 * only in onCreateView, so every forwarding method needs that call to have run first.
 */
package com.baidu.searchbox.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.ui.state.ActivityState;

public class SearchFrameState extends ActivityState {

    private final MainPageHost mMainContext;
    private View mSearchFrameView;
    private SearchFrameForMain mSearchFrame;

    public SearchFrameState(MainPageHost mainContext) {
        // A null host is rejected at once, since both view creation and the focus check call into
        // it.
        if (mainContext == null) {
            throw new IllegalArgumentException("The context can NOT be null.");
        }
        this.mMainContext = mainContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extrasFromIntent) {
        super.onCreate(savedInstanceState, extrasFromIntent);
        if (extrasFromIntent != null) {
            // Restores the intent stored by onSaveState under the same key. With no extras,
            // setIntent is not called and the current intent stays.
            Intent intent = extrasFromIntent.getParcelable("intent");
            setIntent(intent);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Activity activity = mMainContext.getAndroidActivity();
        mSearchFrame = new SearchFrameForMain(activity, null, mMainContext, getIntent());
        mSearchFrameView = mSearchFrame.onCreateView(inflater, container, savedInstanceState);
        return mSearchFrameView;
    }

    @Override
    public void onStateCreated(Bundle savedInstanceState) {
        // Deliver the focus change right away if the window already has focus
        Activity activity = mMainContext.getAndroidActivity();
        if (activity != null && activity.hasWindowFocus()) {
            onWindowFocusChanged(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSearchFrame.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSearchFrame.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchFrame.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSearchFrame.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchFrame.onDestroy();
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        Intent intent = getIntent();
        if (intent != null) {
            outState.putParcelable("intent", intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the frame's root view rather than the frame object, and the view's own
        // result tells the caller whether the key was handled.
        return mSearchFrameView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mSearchFrameView.onKeyUp(keyCode, event);
    }

    @Override
    public int getLaunchMode() {
        return 1;
    }
    
    public void hideInputMethod() {
        mSearchFrame.hideInputMethod();
    }
}
