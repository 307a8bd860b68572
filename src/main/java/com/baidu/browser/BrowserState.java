/*
 * Wraps one Browser, built lazily, and forwards the host's events to it. Intents go to
 * initFromIntent, activity results and permission answers go to the browser, and resume, pause and
 * key events go to its frame view. The frame view is reached only through a browser that already
 * exists. Events that arrive before getBrowser has built one either fall back to the base state or
 * are dropped.
 */
package com.baidu.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.ui.state.ActivityState;

/**
 * The browsing state of the main screen's state stack: it holds the {@link Browser}, shows its
 * frame view and hands it the intents, life cycle and keys of the host.
 */
public class BrowserState extends ActivityState {

    /**
     * The constructor rejects null here so that getBrowser can always build a Browser from this
     * host.
     */
    private final MainPageHost mMainContext;

    private Browser mBrowser;

    public BrowserState(MainPageHost mainContext) {
        if (mainContext == null) {
            throw new IllegalArgumentException("The context can NOT be null.");
        }
        mMainContext = mainContext;
    }

    /** The browser of this state, created on first use. */
    public Browser getBrowser() {
        if (mBrowser == null) {
            mBrowser = new Browser(mMainContext);
        }
        return mBrowser;
    }

    /**
     * Unlike getBrowser, this never creates the browser. It returns null until one exists, and
     * callers take null to mean there is nothing to forward.
     */
    private BdFrameView getFrameView() {
        return mBrowser != null ? mBrowser.getFrameViewSafely() : null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This creates the browser if needed. A frame view made for an earlier state view may
        // still sit in its old parent, and Android throws if a view that already has a parent is
        // added again, so it is detached first.
        BdFrameView frameView = getBrowser().getFrameViewSafely();
        if (frameView.getParent() instanceof ViewGroup) {
            ((ViewGroup) frameView.getParent()).removeView(frameView);
        }
        // The view is shown explicitly, whatever visibility it was left with.
        frameView.setVisibility(View.VISIBLE);
        return frameView;
    }

    /** Loads what the intent asks for (a url, a search) in the browser. */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // The intent is stored on the state before the browser loads it, so the state keeps
            // the latest request.
            setIntent(intent);
            // getBrowser builds the browser here if it does not exist yet, so an intent is never
            // dropped.
            getBrowser().initFromIntent(intent);
        }
    }

    /** An intent that a plugin passes on is handled as any other browser intent. */
    public void handleIntentFromPluginUnit(Intent intent) {
        handleIntent(intent);
    }

    /** True when the browser has no window open. */
    public boolean isWindowEmpty() {
        // A browser that has not been built counts as empty, and this check does not build one.
        return mBrowser == null || mBrowser.getWindowCount() == 0;
    }

    public void setVoiceViewScrolledUp() {
        BdFrameView frameView = getFrameView();
        if (frameView != null) {
            frameView.setVoiceViewScrolledUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BdFrameView frameView = getFrameView();
        if (frameView != null) {
            frameView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BdFrameView frameView = getFrameView();
        if (frameView != null) {
            frameView.onPause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch loads the new intent into the same browser instead of a new state.
        handleIntent(intent);
    }

    @Override
    public void onStateResult(int requestCode, int resultCode, Intent data) {
        super.onStateResult(requestCode, resultCode, data);
        if (mBrowser != null) {
            mBrowser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mBrowser != null) {
            mBrowser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BdFrameView frameView = getFrameView();
        // Without a frame view the key goes to the base state's default handling.
        return frameView != null ? frameView.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BdFrameView frameView = getFrameView();
        return frameView != null ? frameView.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event);
    }

    @Override
    public int getLaunchMode() {
        return LAUNCH_MODE_SINGLE_TOP;
    }
}
