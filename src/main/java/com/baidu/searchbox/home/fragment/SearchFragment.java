/*
 * Hosts a SearchFrameForMain on the main page and forwards the fragment lifecycle, window focus
 * and key events to it. Before the frame is built, the intent gets an extra marking it as coming
 * from a fragment, and that intent is saved in the instance state and restored in onCreate, so a
 * recreated fragment builds its frame from the same intent. The frame fills its query from the
 * intent only on a fresh start.
 */
package com.baidu.searchbox.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.frame.SearchFrameForMain;

public class SearchFragment extends MainPageFragment {

    private SearchFrameForMain mSearchFrame;
    private View mSearchFrameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the intent saved in onSaveInstanceState before onCreateView reads it.
            Intent intent = savedInstanceState.getParcelable("intent");
            setIntent(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without an activity no frame or view is built.
        if(activity == null)return null;
        getIntent().putExtra("extra_key_from", "fragment");
        mSearchFrame = new SearchFrameForMain(activity, null, mMainContext, getIntent());
        mSearchFrameView = mSearchFrame.onCreateView(inflater, container, savedInstanceState);
        return mSearchFrameView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // A window that already has focus sends no change event, so the frame is given the focused
        // state here.
        if (activity != null && activity.hasWindowFocus()) {
            onWindowFocusChanged(true);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a fresh start fills the query from the intent; with saved state it is left as
        // restored.
        if (savedInstanceState == null) {
            mSearchFrame.setupQueryFromIntent();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
        mSearchFrame.onWindowFocusChanged(isFocus);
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
    public void onDestroy() {
        super.onDestroy();
        mSearchFrame.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent is not saved, so onCreate's restore gets nothing to set.
            outState.putParcelable("intent", intent);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling goes to the frame's root view, and its result is returned as-is.
        return mSearchFrameView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mSearchFrameView.onKeyUp(keyCode, event);
    }
}
