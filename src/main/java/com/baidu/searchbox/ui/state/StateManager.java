package com.baidu.searchbox.ui.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a stack of {@link ActivityState}s inside one activity. The top state's view is shown in
 * the container and gets the lifecycle calls; the views below stay in place but hidden.
 */
public class StateManager implements ActivityContext {

    private static final boolean DEBUG = false;

    private static final String TAG = "StateManager";

    private final Activity mActivity;

    private final StateContainer mContainer;

    private final List<ActivityState> mStack = new ArrayList<ActivityState>();

    private boolean mResumed;

    public StateManager(Activity activity, StateContainer container) {
        mActivity = activity;
        mContainer = container;
    }

    @Override
    public Context getAndroidContext() {
        return mActivity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Sets the transition of the next state change, like the activity's own. */
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (mActivity != null) {
            mActivity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** Makes a state of the class; subclasses hand out their cached states instead. */
    protected ActivityState createState(Class<? extends ActivityState> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create state " + cls, e);
        }
    }

    @Override
    public void startState(Class<? extends ActivityState> clazz, Bundle params) {
        startState(createState(clazz), params);
    }

    /** States in one activity share its results, so this starts the state like startState. */
    @Override
    public void startStateForResult(Class<? extends ActivityState> clazz, int requestCode, Bundle params) {
        startState(clazz, params);
    }

    @Override
    public void startState(ActivityState state, Bundle params) {
        startState(state, params, (ActivityState[]) null);
    }

    /**
     * Puts the state on top, creating its view when it is new, then finishes the given states
     * (which may be null) without showing anything in between.
     */
    public void startState(ActivityState state, Bundle params, ActivityState... finishStates) {
        if (state == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "startState " + state + ", stack " + mStack);
        }
        ActivityState top = getTopState();
        if (top == state) {
            if (params != null) {
                state.onNewIntent(new Intent().putExtras(params));
            }
        } else {
            if (top != null) {
                if (mResumed) {
                    top.onPause();
                }
                setVisible(top, false);
            }
            if (mStack.contains(state)) {
                mStack.remove(state);
                mStack.add(state);
                setVisible(state, true);
                if (state.getRootView() != null) {
                    state.getRootView().bringToFront();
                }
            } else {
                mStack.add(state);
                state.initialize(this, params);
                state.onCreate(null, params);
                FrameLayout frame = mContainer.getStateContainer();
                View view = state.createView(frame, null);
                if (view != null && frame != null) {
                    if (view.getParent() == null) {
                        frame.addView(view);
                    }
                    view.setVisibility(View.VISIBLE);
                }
                state.onStateCreated(null);
            }
            if (mResumed) {
                state.onResume();
            }
        }
        if (finishStates != null) {
            for (ActivityState finish : finishStates) {
                if (finish != null && finish != state) {
                    removeState(finish);
                }
            }
        }
    }

    @Override
    public void finishState(ActivityState state) {
        finishState(state, true);
    }

    /** Takes the state off the stack and shows the state below it, if any. */
    public void finishState(ActivityState state, boolean animation) {
        if (state == null || !mStack.contains(state)) {
            return;
        }
        boolean wasTop = state == getTopState();
        removeState(state);
        if (wasTop) {
            ActivityState top = getTopState();
            if (top != null) {
                setVisible(top, true);
                if (mResumed) {
                    top.onResume();
                }
            }
        }
    }

    private void removeState(ActivityState state) {
        if (!mStack.contains(state)) {
            return;
        }
        if (state == getTopState() && mResumed) {
            state.onPause();
        }
        mStack.remove(state);
        View view = state.getRootView();
        FrameLayout frame = mContainer.getStateContainer();
        if (view != null && frame != null && view.getParent() == frame) {
            frame.removeView(view);
        }
        state.onDestroyView();
        state.onDestroy();
    }

    private static void setVisible(ActivityState state, boolean visible) {
        View view = state.getRootView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Finishes every state but the given one, which may be null; that one, left on top, is shown
     * and resumed as finishState shows the state below.
     */
    public void clearStates(ActivityState exceptState) {
        boolean wasTop = exceptState == getTopState();
        for (ActivityState state : new ArrayList<ActivityState>(mStack)) {
            if (state != exceptState) {
                removeState(state);
            }
        }
        if (!wasTop && mStack.contains(exceptState)) {
            setVisible(exceptState, true);
            if (mResumed) {
                exceptState.onResume();
            }
        }
    }

    public ActivityState getTopState() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public int getStateCount() {
        return mStack.size();
    }

    /** The stack index of the first state of the class, or -1. */
    public int getStateIndex(Class<? extends ActivityState> cls) {
        for (int i = 0; i < mStack.size(); i++) {
            if (mStack.get(i).getClass() == cls) {
                return i;
            }
        }
        return -1;
    }

    public boolean isResumed() {
        return mResumed;
    }

    /** True when a state of the class is on the stack. */
    public boolean hasStateClass(Class<? extends ActivityState> cls) {
        return getStateIndex(cls) >= 0;
    }

    public void resume() {
        mResumed = true;
        ActivityState top = getTopState();
        if (top != null) {
            top.onResume();
        }
    }

    public void pause() {
        mResumed = false;
        ActivityState top = getTopState();
        if (top != null) {
            top.onPause();
        }
    }

        public void windowFocusChanged(boolean hasFocus) {
        ActivityState top = getTopState();
        if (top != null) {
            top.onWindowFocusChanged(hasFocus);
        }
    }

    public void lowMemory() {
        for (ActivityState state : mStack) {
            state.onLowMemory();
        }
    }

    public void saveState(Bundle outState) {
        ActivityState top = getTopState();
        if (top != null) {
            top.onSaveState(outState);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        ActivityState top = getTopState();
        if (top != null) {
            top.onRestoreState(savedInstanceState);
        }
    }

    /** Hands an activity result to the top state. */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        ActivityState top = getTopState();
        if (top != null) {
            top.onStateResult(requestCode, resultCode, data);
        }
    }

    /** Hands a permission answer to the top state, as a result with the request code. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityState top = getTopState();
        if (top != null) {
            top.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean keyDown(int keyCode, KeyEvent event) {
        ActivityState top = getTopState();
        return top != null && top.onKeyDown(keyCode, event);
    }

    public boolean keyUp(int keyCode, KeyEvent event) {
        ActivityState top = getTopState();
        return top != null && top.onKeyUp(keyCode, event);
    }

    /** Takes the states' views out of the container, when the host's view goes. */
    public void destroyView() {
        FrameLayout frame = mContainer.getStateContainer();
        for (ActivityState state : mStack) {
            View view = state.getRootView();
            if (view != null && frame != null && view.getParent() == frame) {
                frame.removeView(view);
            }
            state.onDestroyView();
        }
    }

    /** Finishes all states, when the host is destroyed. */
    public void destroy() {
        clearStates(null);
    }
}
