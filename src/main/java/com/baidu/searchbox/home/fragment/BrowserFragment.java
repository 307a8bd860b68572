/*
 * Wraps one lazily built Browser so the main screen can show its frame view and pass lifecycle,
 * key, activity-result and voice calls to it. A browser can be built only after
 * setFragmentController and while the controller has an activity. Every forwarding method does
 * nothing while no browser exists. After release, the next handleIntent or onCreateView builds a
 * fresh browser from the same controller.
 */
package com.baidu.searchbox.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.Browser;
import com.baidu.browser.framework.BdFrameView;

/**
 * The browser as a fragment of the main screen. The Browser is created on first need with the
 * controller as its host; an intent that arrives before it exists is kept and applied then.
 */
public class BrowserFragment extends MainPageFragment {

    /**
     * Set by setFragmentController; while it is null, ensureBrowser never builds a browser, so
     * intents only pile up as pending.
     */
    private MainFragmentController mController;
    private Browser mBrowser;
    /**
     * Holds only the latest intent: a second handleIntent before the browser exists overwrites the
     * first, and onCreateView clears it once applied.
     */
    private Intent mPendingIntent;

    public void setFragmentController(MainFragmentController controller) {
        mController = controller;
    }

    public Browser getBrowser() {
        return mBrowser;
    }

    /**
     * Returns the same instance on every call until release clears it. It returns null, without
     * failing, while the controller or its activity is missing, so callers retry on their next
     * call.
     */
    private Browser ensureBrowser() {
        if (mBrowser == null && mController != null && mController.getAndroidActivity() != null) {
            mBrowser = new Browser(mController);
        }
        return mBrowser;
    }

    /** Loads what the intent asks for, now or as soon as the browser exists. */
    public void handleIntent(Intent intent) {
        Browser browser = ensureBrowser();
        if (browser != null) {
            browser.initFromIntent(intent);
        } else {
            mPendingIntent = intent;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Browser browser = ensureBrowser();
        if (browser == null) {
            // A null view leaves the fragment without content, and the pending intent stays for a
            // later onCreateView.
            return null;
        }
        // The intent is applied before the frame view is returned, so the first frame shown
        // already reflects it.
        if (mPendingIntent != null) {
            browser.initFromIntent(mPendingIntent);
            mPendingIntent = null;
        }
        BdFrameView frameView = browser.getFrameViewSafely();
        // The browser, and so its frame view, outlives the fragment's views between onCreateView
        // calls. A view may have only one parent, so it is detached from its old container first;
        // otherwise Android throws IllegalStateException when it is added again.
        if (frameView.getParent() instanceof ViewGroup) {
            ((ViewGroup) frameView.getParent()).removeView(frameView);
        }
        return frameView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBrowser != null) {
            mBrowser.getFrameViewSafely().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBrowser != null) {
            mBrowser.getFrameViewSafely().onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBrowser != null) {
            mBrowser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False without a browser, so the key stays unconsumed and the caller may handle it.
        return mBrowser != null && mBrowser.getFrameViewSafely().onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mBrowser != null && mBrowser.getFrameViewSafely().onKeyUp(keyCode, event);
    }

    public void setVoiceViewScrolledUp() {
        if (mBrowser != null) {
            mBrowser.getFrameViewSafely().setVoiceViewScrolledUp();
        }
    }

    /** Frees the browser's windows; the fragment can build a new browser afterwards. */
    public void release() {
        if (mBrowser != null) {
            mBrowser.getFrameViewSafely().release();
            // Clearing the field lets ensureBrowser build a new browser; the released frame view
            // is never used again.
            mBrowser = null;
        }
    }
}
