package com.baidu.searchbox.home.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.home.HomeFeedToolView;
import com.baidu.searchbox.home.HomeViewState;

/**
 * The home screen as a fragment: it hosts HomeViewState's view (header, feed and tool bar) and
 * passes lifecycle and key events to it.
 */
public class HomeFragment extends MainPageFragment {

    private HomeViewState mHomeState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainContext == null) {
            return null;
        }
        mHomeState = new HomeViewState(mMainContext);
        return mHomeState.getHomeFeedToolView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomeState != null) {
            mHomeState.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHomeState != null) {
            mHomeState.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeState != null) {
            mHomeState.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mHomeState != null && mHomeState.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mHomeState != null && mHomeState.onKeyUp(keyCode, event);
    }

    /** Scrolls the feed back to the home header. */
    public void goHome() {
        if (mHomeState != null) {
            mHomeState.getHomeFeedToolView().gotoHomeTabTop();
        }
    }

    /** Tells the home view that the first screen is drawn, so it stops waiting for it. */
    public void onInitialUIReady() {
        if (mHomeState != null) {
            HomeFeedToolView view = mHomeState.getHomeFeedToolView();
            view.setHasNotifiedInitialUIReady(true);
        }
    }
}
