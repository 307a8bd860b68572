package com.baidu.searchbox.comic.fragment;

import android.support.v4.app.Fragment;

/**
 * Works out whether a fragment is really visible to the user: resumed, its page selected
 * (user visible hint) and not hidden by its parent. Each change is dispatched once to the
 * listener, so a page's statistics flow starts and ends with what the user sees.
 */
public class FragmentVisibilityHelper {

    /** What a fragment that uses this helper implements. */
    public interface VisibilityListener {
        void dispatchVisibility(boolean visibility, boolean fromParent);

        void setHiddenByParent(boolean hidden);

        boolean getHiddenByParent();

        void setResumeOnShow(boolean enable);
    }

    private final Fragment mFragment;
    private final VisibilityListener mListener;
    private boolean mResumed;
    private boolean mUserVisible;
    private boolean mHiddenByParent;
    private boolean mVisible;

    public FragmentVisibilityHelper(Fragment fragment, VisibilityListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    /** Takes over the hidden state of a parent fragment that uses the helper too. */
    public void notifyParentHidden() {
        Fragment parent = mFragment.getParentFragment();
        if (parent instanceof VisibilityListener) {
            mHiddenByParent = ((VisibilityListener) parent).getHiddenByParent();
            update(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisible = isVisibleToUser;
        update(false);
    }

    public void resume() {
        mResumed = true;
        mUserVisible = mFragment.getUserVisibleHint();
        update(false);
    }

    public void pause() {
        mResumed = false;
        update(false);
    }

    public void setHiddenByParent(boolean hidden) {
        mHiddenByParent = hidden;
        update(true);
    }

    public boolean getHiddenByParent() {
        return mHiddenByParent;
    }

    private void update(boolean fromParent) {
        boolean visible = mResumed && mUserVisible && !mHiddenByParent;
        if (visible != mVisible) {
            mVisible = visible;
            mListener.dispatchVisibility(visible, fromParent);
        }
    }
}
